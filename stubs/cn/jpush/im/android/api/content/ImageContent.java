// Stands in for cn.jpush.im.android.api.content.ImageContent (the IM SDK's image content, served
// by no registry): keeps the local path of its image.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageContent extends MessageContent {
    private String localPath;

    public ImageContent(File image) throws FileNotFoundException {
        if (image == null || !image.exists()) {
            throw new FileNotFoundException(String.valueOf(image));
        }
        localPath = image.getAbsolutePath();
    }

    public String getLocalPath() {
        return localPath;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }

    public abstract static class CreateImageContentCallback extends BasicCallback {
        public CreateImageContentCallback() {
            super();
        }

        public CreateImageContentCallback(boolean runInUIThread) {
            super(runInUIThread);
        }

        public abstract void gotResult(int responseCode, String responseMessage, ImageContent imageContent);

        @Override
        public void gotResult(int responseCode, String responseMessage) {
            gotResult(responseCode, responseMessage, null);
        }
    }
}
