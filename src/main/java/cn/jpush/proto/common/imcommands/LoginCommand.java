/*
 * Builds type 1 login messages from a username, a password and a mode set to 1, writing each
 * string as UTF-8 only when it is non-null. The constructor leaves sequence at 0, so toCommand
 * gives the outgoing message a time of 0 unless that field is changed.
 */
package cn.jpush.proto.common.imcommands;

import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

import cn.jpush.im.proto.auth.Login;

public class LoginCommand extends ImCommand {

	@Expose
	String username;
	@Expose
	String password;
	@Expose
	int mode;

	public LoginCommand(String string1, String string2, long timestamp) {
		this.type = 1;
		this.timestamp = timestamp;
		username = string1;
		password = string2;
		mode = 1;
	}

	@Override
	final ImMessage buildMessage(long sequence, String tag) {
		Login.Builder imMessage = Login.newBuilder()
                .setMode(mode);
		if (username != null) {
			imMessage.setUsername(ByteString.copyFromUtf8(username));
		}
		if (password != null) {
			imMessage.setPassword(ByteString.copyFromUtf8(password));
		}

		return new ImMessage(1,sequence, tag, imMessage.build());
	}

	public final String getUsername() {
		return username;
	}

	public final String getPassword() {
		return password;
	}
	
}
