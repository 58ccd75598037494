/*
 * Builds type 11 messages that pair one id with a list of ids in a LongAndIdList payload.
 */
package cn.jpush.proto.common.imcommands;

import java.util.List;

import com.google.gson.jpush.annotations.Expose;

import cn.jpush.im.proto.group.LongAndIdList;

public class LongAndIdListCommand extends ImCommand {

	@Expose
	long id;
	@Expose
	List<Long> userIds;

	public LongAndIdListCommand(long id, List<Long> uIds, long timestamp,
			long sequence) {
		type = 11;
		this.timestamp = timestamp;
		this.sequence = sequence;
		this.id = id;
		this.userIds = uIds;
	}

	@Override
	final ImMessage buildMessage(long sequence, String tag) {
		LongAndIdList messageContent = LongAndIdList.newBuilder()
				.setId(id).setCount(userIds.size()).addAllIds(userIds).build();
		return new ImMessage(11, sequence, tag,messageContent);
	}

	public final long getId() {
		return id;
	}

}
