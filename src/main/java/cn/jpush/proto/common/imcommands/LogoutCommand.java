/*
 * Builds type 2 logout messages whose Logout payload carries the token as UTF-8; a null token
 * leaves that field unset. Through toCommand, the stored sequence becomes the message time.
 */
package cn.jpush.proto.common.imcommands;

import com.google.gson.jpush.annotations.Expose;

import cn.jpush.im.proto.auth.Logout;

public class LogoutCommand extends ImCommand {
	@Expose
	String token;

	public LogoutCommand(String token,long timestamp, long sequence){
		this.type =2;
		this.timestamp = timestamp;
		this.sequence = sequence;
		this.token=token;
	}
	
	@Override
	final ImMessage buildMessage(long sequence,String tag){
        Logout.Builder base = Logout.newBuilder();
        if(token != null){
        	base.setToken(com.google.protobuf.jpush.ByteString.copyFromUtf8(token));
        }
		Logout messageBase = base.build();
		return new ImMessage(2, sequence, tag,messageBase);
	}
}
