/*
 * Builds type 4 messages whose LongString payload holds an id and, when content is non-null, that
 * text as UTF-8 wrapped in a StringContent.
 */
package cn.jpush.proto.common.imcommands;

import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

import cn.jpush.im.proto.chat.LongString;
import cn.jpush.im.proto.chat.StringContent;

public class LongStringCommand extends ImCommand {
    
    @Expose
    long id;
    @Expose
    String content;

    public LongStringCommand(long id, String content,long timestamp,long sequence) {
        this.type = 4;
        this.timestamp=timestamp;
        this.sequence=sequence;
        this.id = id;
        this.content = content;
        
    }

    @Override
    final ImMessage buildMessage(long sequence,String tag){
        LongString.Builder messageContent = LongString.newBuilder().setId(id);
        // A null content sends only the id, with no StringContent at all, rather than an empty
        // text.
        if(content != null){
            messageContent.setContent(StringContent.newBuilder().setText(ByteString.copyFromUtf8(content)).build());
        }
        return new ImMessage(4, sequence, tag,messageContent.build());
    }
    
}
