/*
 * Builds type 10 messages that carry one id and a list of ids in a LongIdList payload.
 */
package cn.jpush.proto.common.imcommands;

import java.util.List;

import com.google.gson.jpush.annotations.Expose;

import cn.jpush.im.proto.group.LongIdList;

public class LongIdListCommand extends ImCommand {

	@Expose
	long id;
	@Expose
	List<Long> userIds;

	public LongIdListCommand(long id, List<Long> ids, long timestamp,
			long sequence) {
		type = 10;
		this.timestamp = timestamp;
		this.sequence = sequence;
		this.id = id;
		this.userIds = ids;
	}

	@Override
	final protected ImMessage buildMessage(long sequence, String tag) {
		// Count is set from the list size, so three ids give count 3; userIds must not be null, or
		// size() throws.
		LongIdList messageContent = LongIdList.newBuilder().setId(id).addAllIds(userIds)
				.setCount(userIds.size()).build();
		return new ImMessage(10, sequence, tag,messageContent);
	}

	public final long getId() {
		return id;
	}

}
