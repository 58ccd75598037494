/*
 * Builds type 8 messages whose StringPair payload holds two strings plus a mode and a level. The
 * constructor sets mode to 1 and level to 3, and the getters expose all four values.
 */
package cn.jpush.proto.common.imcommands;

import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

import cn.jpush.im.proto.group.StringPair;

public class StringPairCommand extends ImCommand {
	
	@Expose
	String username;
	@Expose
	String password;
	@Expose
	int mode;
	@Expose
	int level;

	public StringPairCommand(String string1, String string2, long timestamp,
			long sequence) {
		type = 8;
		this.timestamp = timestamp;
		this.sequence = sequence;
		username = string1;
		password = string2;
		mode = 1;
		level = 3;
	}

	@Override
	final protected ImMessage buildMessage(long sequence, String tag) {
		StringPair.Builder imMessage = StringPair
				.newBuilder().setMode(mode).setLevel(level);
		// Each string is written as UTF-8 only when it is non-null, so a missing one is left unset
		// in the payload rather than sent empty.
		if (username != null) {
			imMessage.setUsername(ByteString.copyFromUtf8(username));
		}
		if (password != null) {
			imMessage.setPassword(ByteString.copyFromUtf8(password));
		}

		return new ImMessage(8, sequence, tag, imMessage.build());
	}

	public final String getUsername() {
		return username;
	}

	public final String getPassword() {
		return password;
	}
	
	public final int getMode(){
		return mode;
	}
	
	public final int getLevel(){
		return level;
	}

}
