/*
 * Reacts to IM responses: handleResponse takes the ImMessage out of an ImResponseCommand and
 * updates login state on login and logout replies. For session-info and user-list replies it
 * rebuilds the body and posts it to the given Handler as an ImMessageCommand, with what 7501 or
 * 7502. Every response that carries a message is then also passed, with its raw bytes, to
 * PushUtils.handleRawMessage. Log texts come from a string table filled once in the static
 * initializer.
 */
package cn.jpush.proto.common.imcommands;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.Configs;
import cn.jpush.android.helpers.ImHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PushUtils;
import cn.jpush.im.proto.chat.SessionInfo;
import cn.jpush.im.proto.chat.User;
import cn.jpush.im.proto.chat.UserList;
import cn.jpush.im.proto.packet.Header;
import cn.jpush.proto.common.commands.BaseCommand;
import cn.jpush.proto.common.commands.ImMessageCommand;
import cn.jpush.proto.common.commands.ImResponseCommand;

/**
 * Handles received IM command responses and forwards some of them to the
 * handler.
 */

public final class ImCommandHandler {

	public static void handleResponse(Context context, Handler handler,
			BaseCommand _command, byte[] rawMsg) {
		// The command must be an ImResponseCommand; any other BaseCommand makes this cast throw
		// ClassCastException.
		ImResponseCommand response = (ImResponseCommand) _command;
		ImMessage message = response.getMessage();
		if (message != null) {
			int type = message.getType();
			// The timestamp comes from the response head, not from the ImMessage, and it is the
			// value the posted ImMessageCommands carry.
			long timestamp = response.getHead().getTimestamp();
			Logger.debug(strings[1], strings[6] + type + strings[3]
					+ timestamp);
			switch (type) {
			case 1:
				Header header = message.getHeader();
				// Only a present header with code 0 marks the IM session as logged in; a failed
				// login reply leaves the flag as it was.
				if (header != null && header.getCode() == 0) {
					Configs.setImLoggedIn(true);
				}
				break;
			case 2:
				Logger.logDebug();
				Configs.setImLoggedIn(false);
				ImHelper.onLogout(context);
				break;
			case 14:
				handleUserList(handler, timestamp, message);
				break;
			case 13:
				// The cast relies on ImMessage(byte[]) having stored a SessionInfo body for type
				// 13.
				SessionInfo body = (SessionInfo) message.getBody();
				new StringBuilder(strings[5]).append(timestamp).append(strings[4])
						.append(body.getId());
				Logger.logDebug();
				// Copies only id, target, title and status into a fresh SessionInfo and swaps it
				// into the message, so the handler sees just those fields.
				SessionInfo imSessionInfo = SessionInfo
                        .newBuilder().setId(body.getId())
                        .setTarget(body.getTarget()).setTitle(body.getTitle()).setStatus(body.getStatus()).build();
				message.body = imSessionInfo;
				ImMessageCommand command = new ImMessageCommand(timestamp, message);
				// sendToTarget queues the command on the handler's thread, so the handler runs it
				// after this method returns.
				Message.obtain(handler, 7501, command).sendToTarget();
				break;
			}

			// Runs for every message type, including those the switch ignores, but not when the
			// message is null.
			PushUtils.handleRawMessage(context, strings[2], strings[7], rawMsg);
		} else {
			Logger.logError();
		}
	}

	/**
	 * Rebuilds a type 14 user list keeping only uid, nickname, username and note for each user, in
	 * the original order; an empty list still posts an empty UserList with what 7502.
	 */
	private static void handleUserList(Handler handler, long timestamp,
			ImMessage message) {
		Logger.logDebug();
		UserList body = (UserList) message
				.getBody();
		UserList.Builder listProto = UserList
                .newBuilder();
		for (User user : body.getUsersList()) {
			new StringBuilder(strings[0]).append(user.getUid());
			Logger.logVerbose();
			User reUser = User
                    .newBuilder()
                    .setUid(user.getUid()).setNickname(user.getNickname())
					.setUsername(user.getUsername()).setNote(user.getNote()).build();
			listProto.addUsers(reUser);
		}
		message.body = listProto.build();
		ImMessageCommand command = new ImMessageCommand(timestamp, message);
		Message.obtain(handler, 7502, command).sendToTarget();
	}

	private static final String[] strings;
	
	// Decodes the obfuscated string table.
	static {
		// The state machine below fills the table in order: the first pass (state -1) writes index
		// 0, states 0 to 6 write indexes 1 to 7, and state 6 publishes the 8-entry array and
		// stops.
		String[] decoded = new String[8];
		int index = 0;
		String encoded = "";
		int state = -1;
		outer: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int phase;
			if (length > 0 && length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					int keyPos = pos;
					char[] buffer = chars;
					while (true) {
						char ch = buffer[pos];
						int key;
						switch (keyPos % 5) {
						case 0:
							key = 65;
							break;
						case 1:
							key = 93;
							break;
						case 2:
							key = 7;
							break;
						case 3:
							key = 7;
							break;
						default:
							key = 69;
							break;
						}
						buffer[pos] = (char) (key ^ ch);
						pos = keyPos + 1;
						if (length != 0) {
							break;
						}
						buffer = chars;
						keyPos = pos;
						pos = length;
					}
					phase = 1;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (state) {
					case 0:
						decoded[index] = value;
						index = 2;
						encoded = "";
						state = 1;
						continue outer;
					case 1:
						decoded[index] = value;
						index = 3;
						encoded = "";
						state = 2;
						continue outer;
					case 2:
						decoded[index] = value;
						index = 4;
						encoded = "";
						state = 3;
						continue outer;
					case 3:
						decoded[index] = value;
						index = 5;
						encoded = "";
						state = 4;
						continue outer;
					case 4:
						decoded[index] = value;
						index = 6;
						encoded = "";
						state = 5;
						continue outer;
					case 5:
						decoded[index] = value;
						index = 7;
						encoded = "";
						state = 6;
						continue outer;
					case 6:
						decoded[index] = value;
						strings = decoded;
						break outer;
					default:
						decoded[index] = value;
						index = 1;
						encoded = "";
						state = 0;
						continue outer;
					}
				}
				phase = 0;
			}
		}
	}

}
