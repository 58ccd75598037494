/*
 * Builds outgoing type 18 messages whose IdList payload holds the given ids. ImCommand.toCommand
 * calls buildMessage with this command's stored sequence and the caller's tag, and that sequence
 * becomes the message time.
 */
package cn.jpush.proto.common.imcommands;

import java.util.List;

import com.google.gson.jpush.annotations.Expose;

import cn.jpush.im.proto.users.IdList;

public class IdListCommand extends ImCommand {
    
    @Expose
    List<Long> ids;
    
    public IdListCommand(List<Long> ids,long timestamp,long sequence){
        this.type = 18;
        this.timestamp=timestamp;
        this.sequence=sequence;
        this.ids = ids;
    }
    
    @Override
    final ImMessage buildMessage(long sequence,String tag){
        IdList messageContent = IdList.newBuilder().addAllIds(ids).build();
        return new ImMessage(18, sequence, tag,messageContent);
    }
    
    public final List<Long> getIds(){
        return ids;
    }
    
}
