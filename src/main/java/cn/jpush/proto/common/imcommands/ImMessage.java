/*
 * Models one IM packet: a head of type, flag, time and optional text, and a body made of an
 * optional Header plus one typed payload chosen by the type code. The byte-array constructor
 * parses an incoming Packet, and the other constructor builds an outgoing message. toProto turns
 * either one back into a Packet, using the same type-to-field mapping as the parser.
 * ImCommandHandler reads the body and replaces it through package access.
 */
package cn.jpush.proto.common.imcommands;

import com.google.protobuf.jpush.ByteString;
import com.google.protobuf.jpush.InvalidProtocolBufferException;

import cn.jpush.im.proto.packet.Body;
import cn.jpush.im.proto.packet.Head;
import cn.jpush.im.proto.packet.Header;
import cn.jpush.im.proto.packet.Packet;
import cn.jpush.proto.common.utils.ProtoLogger;

public final class ImMessage {
	/**
	 * Type code that picks which Body field holds the payload, e.g. 13 for SessionInfo and 14 for
	 * UserList.
	 */
	int type;
	int flag;
	long time;
	String text;
	/**
	 * Stays -1 unless it is set elsewhere in the package; toString prints the return code and the
	 * tag only when this is 0 or more.
	 */
	int retCode = -1;
	String tag;

	/**
	 * Set only when parsing; toProto writes it into the Body only when it is non-null.
	 */
	Header header;
	Object body;

	/**
	 * The timestamp argument becomes the head time and the tag becomes the head text; command
	 * classes pass their sequence here, so the sequence travels in the time field. The flag is set
	 * to 1 and the header stays null.
	 */
	public ImMessage(int type, long timestamp, String tag, Object body) {
		this.type = type;
		this.flag = 1;
		this.time = timestamp;
		this.text = tag;
		this.body = body;
	}

	public ImMessage(byte[] data) throws InvalidProtocolBufferException {
		// Throws InvalidProtocolBufferException for bytes that do not parse as a Packet.
		Packet messages = Packet.parseFrom(data);

		Head base = messages.getHead();
		Body extra = messages.getBody();
		this.type = base.getType();
		this.flag = base.getFlag();
		this.time = base.getTime();
		if (base.getText() != null)
			this.text = base.getText().b();

		this.header = extra.getHeader();
		// Picks the payload field by type; a code with no case, such as 17, is printed and leaves
		// body null, which toProto then skips.
		switch (type) {
		case 8:
			this.body = extra.getStringPair();
			break;
		case 9:
			this.body = extra.getSingleId();
			break;
		case 10:
			this.body = extra.getLongIdList();
			break;
		case 11:
			this.body = extra.getLongAndIdList();
			break;
		case 13:
			this.body = extra.getSessionInfo();
			break;
		case 14:
			this.body = extra.getUserList();
			break;
		case 18:
			this.body = extra.getIdList();
			break;
		case 19:
			this.body = extra.getUserIdList();
			break;
		case 1:
			this.body = extra.getLogin();
			break;
		case 2:
			this.body = extra.getLogout();
			break;
		case 3:
			this.body = extra.getType3Payload();
			break;
		case 4:
			this.body = extra.getLongString();
			break;
		case 5:
			this.body = extra.getType5Payload();
			break;
		case 6:
			this.body = extra.getType6Payload();
			break;
		case 7:
			this.body = extra.getType7Payload();
			break;
		case 12:
			this.body = extra.getType12Payload();
			break;
		case 15:
			this.body = extra.getType15Payload();
			break;
		case 16:
			this.body = extra.getType16Payload();
			break;
		default:
			System.out.println(strings[0] + (strings[1] + type));
			this.body = null;
		}
	}

	public final Packet toProto() {
		Head messageBase;
		Head.Builder base = Head.newBuilder()
                .setType(type)
                .setFlag(flag)
                .setTime(time);
		// Text that is null, empty or only whitespace is left out of the head; otherwise it is
		// written untrimmed as UTF-8.
		if (text != null && !"".equalsIgnoreCase(text.trim()))
			base.setText(ByteString.copyFromUtf8(text));
		messageBase = base.build();
		Packet.Builder messages = Packet
                .newBuilder().setHead(messageBase);

		int type = this.type;
		Object body = this.body;
		Header header = this.header;
		Body.Builder extra = Body
                .newBuilder();

		if (header != null) {
			extra.setHeader(header);
		}
		// The body must be the payload class for its type, e.g. IdList for 18, or the cast throws
		// ClassCastException; a null body yields a Body that holds at most the header.
		if (body != null) {
			switch (type) {
			case 8:
				extra.setStringPair((cn.jpush.im.proto.group.StringPair) body);
				break;
			case 9:
				extra.setSingleId((cn.jpush.im.proto.group.SingleId) body);
				break;
			case 10:
				extra.setLongIdList((cn.jpush.im.proto.group.LongIdList) body);
				break;
			case 11:
				extra.setLongAndIdList((cn.jpush.im.proto.group.LongAndIdList) body);
				break;
			case 13:
				extra.setSessionInfo((cn.jpush.im.proto.chat.SessionInfo) body);
				break;
			case 14:
				extra.setUserList((cn.jpush.im.proto.chat.UserList) body);
				break;
			case 18:
				extra.setIdList((cn.jpush.im.proto.users.IdList) body);
				break;
			case 19:
				extra.setUserIdList((cn.jpush.im.proto.users.UserIdList) body);
				break;
			case 1:
				extra.setLogin((cn.jpush.im.proto.auth.Login) body);
				break;
			case 2:
				extra.setLogout((cn.jpush.im.proto.auth.Logout) body);
				break;
			case 3:
				extra.setType3Payload((cn.jpush.im.proto.chat.Type3Payload) body);
				break;
			case 4:
				extra.setLongString((cn.jpush.im.proto.chat.LongString) body);
				break;
			case 5:
				extra.setType5Payload((cn.jpush.im.proto.users.Type5Payload) body);
				break;
			case 6:
				extra.setType6Payload((cn.jpush.im.proto.users.Type6Payload) body);
				break;
			case 7:
				extra.setType7Payload((cn.jpush.im.proto.users.Type7Payload) body);
				break;
			case 12:
				extra.setType12Payload((cn.jpush.im.proto.group.Type12Payload) body);
				break;
			case 15:
				extra.setType15Payload((cn.jpush.im.proto.chat.Type15Payload) body);
				break;
			case 16:
				extra.setType16Payload((cn.jpush.im.proto.chat.Type16Payload) body);
				break;
			default:
				// An unknown type is only logged; the packet is still built, with no payload.
				ProtoLogger.log(strings[9] + type);
				break;
			}
		}
		return messages.setBody(extra.build()).build();
	}

	public final int getType() {
		return type;
	}

	public final long getTime() {
		return time;
	}

	public final Header getHeader() {
		return header;
	}

	public final Object getBody() {
		return body;
	}

	private static final String[] strings;
	
	@Override
	public final String toString() {
	    // For example, type 18, flag 1, time 5 and retCode -1 print only type, flag, time and
	    // text; the body part is appended only when the body is non-null.
	    return new StringBuilder(strings[6]).append(this.type).append(strings[8])
                .append(this.flag).append(strings[3]).append(this.time).append(strings[2]).append(this.text)
                .append(this.retCode >= 0 ? new StringBuilder(strings[5]).append(this.retCode).toString() : "")
                .append((this.retCode >= 0) && (this.tag != null) ? new StringBuilder(strings[7]).append(this.tag).toString() : "").append(this.body == null ? "" : new StringBuilder(strings[4]).append(this.body.toString()).toString())
                .toString();
	}

	// Decodes the obfuscated string table.
	static {
		// Filled in order by the state machine below: the first pass writes index 0, states 0 to 8
		// write indexes 1 to 9, and state 8 publishes the 10-entry array.
		String[] decoded = new String[10];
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
							key = 76;
							break;
						case 1:
							key = 36;
							break;
						case 2:
							key = 104;
							break;
						case 3:
							key = 114;
							break;
						default:
							key = 11;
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
						index = 8;
						encoded = "";
						state = 7;
						continue outer;
					case 7:
						decoded[index] = value;
						index = 9;
						encoded = "";
						state = 8;
						continue outer;
					case 8:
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
