// Stands in for cn.jpush.im.android.api.content.VoiceContent (the IM SDK's voice content, served
// by no registry): keeps the local path and the duration of its recording.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;
import java.io.FileNotFoundException;

public class VoiceContent extends MessageContent {
    private String localPath;
    private int duration;

    public VoiceContent(File voice, int duration) throws FileNotFoundException {
        if (voice == null || !voice.exists()) {
            throw new FileNotFoundException(String.valueOf(voice));
        }
        this.localPath = voice.getAbsolutePath();
        this.duration = duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.voice;
    }
}
