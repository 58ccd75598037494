/*
 * Builds type 9 messages whose SingleId payload carries one id, set at construction and readable
 * through getId; through toCommand, the stored sequence becomes the message time.
 */
package cn.jpush.proto.common.imcommands;

import com.google.gson.jpush.annotations.Expose;

import cn.jpush.im.proto.group.SingleId;

public class LongCommand extends ImCommand {
	
	@Expose
	long id;

	public LongCommand(long id, long timestamp, long sequence) {
		type = 9;
		this.timestamp = timestamp;
		this.sequence = sequence;
		this.id = id;
	}

	public final long getId() {
		return id;
	}
	
	@Override
	final ImMessage buildMessage(long sequence,String tag){
		SingleId messageContent = SingleId.newBuilder().setId(id).build();
		return new ImMessage(9, sequence, tag,messageContent);
	}

}
