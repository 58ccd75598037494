/*
 * Builds type 19 messages whose UserIdList payload holds the given ids; it differs from the type
 * 18 IdList command only in payload class and type code.
 */
package cn.jpush.proto.common.imcommands;

import java.util.List;

import com.google.gson.jpush.annotations.Expose;

import cn.jpush.im.proto.users.UserIdList;

public class UserIdListCommand extends ImCommand {
	
	@Expose
	List<Long> ids;
	
	public UserIdListCommand(List<Long> ids,long timestamp,long sequence){
		this.type = 19;
		this.timestamp=timestamp;
		this.sequence=sequence;
		this.ids = ids;
	}
	
	@Override
	final ImMessage buildMessage(long sequence,String tag){
		UserIdList messageContent = UserIdList.newBuilder().addAllIds(ids).build();
		return new ImMessage(19, sequence, tag,messageContent);
	}

	public final List<Long> getIds(){
		return ids;
	}
	
}
