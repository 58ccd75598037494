/*
 * Base for outgoing IM commands: each subclass sets a type code in its constructor, holds its
 * payload fields, and turns them into an ImMessage in buildMessage. toCommand wraps that message
 * with the stored timestamp into an ImMessageCommand, and passes the stored sequence on to
 * buildMessage. Commands are also written and read as JSON through one shared Gson instance:
 * toJson writes one, and parse picks the subclass from a type code and reads it back.
 */
package cn.jpush.proto.common.imcommands;

import com.google.gson.jpush.Gson;
import com.google.gson.jpush.GsonBuilder;
import com.google.gson.jpush.annotations.Expose;

import cn.jpush.im.api.BasicCallback;

public abstract class ImCommand {
	
	/**
	 * toJson and parse share this instance, so both directions use the same Gson settings.
	 */
	protected static Gson gson = new GsonBuilder().a().b();
	protected BasicCallback callback;
	protected int type;
	@Expose
	protected long timestamp = 0;
	@Expose
	protected long sequence = 0;
	
	public final cn.jpush.proto.common.commands.ImMessageCommand toCommand(String tag){
		return new cn.jpush.proto.common.commands.ImMessageCommand(timestamp,buildMessage(sequence,tag));
	}
	
	abstract ImMessage buildMessage(long sequence,String tag);
	
	/**
	 * The type code picks the subclass to read into, e.g. 18 selects IdListCommand; a code with no
	 * case is printed and yields null, so callers must check for null.
	 */
	public static ImCommand parse(String string,int type) {
		Class<? extends ImCommand> cls = null;
		switch(type){
		case 1:
			cls = LoginCommand.class;
			break;
		case 9:
			cls = LongCommand.class;
			break;
		case 4:
			cls = LongStringCommand.class;
			break;
		case 18:
			cls = IdListCommand.class;
			break;
        case 8:
            cls = StringPairCommand.class;
            break;
		case 10:
            cls = LongIdListCommand.class;
            break;
		case 12: 
            cls = Type12Command.class;
            break;
		case 19: 
            cls = UserIdListCommand.class;
            break;
		case 3: 
            cls = Type3Command.class;
            break;
		case 11: 
            cls = LongAndIdListCommand.class;
            break;
		case 2:
			cls = LogoutCommand.class;
			break;
		default:
			System.out.println(strings +type);
			return null;
		}

		return gson.fromJson(string, cls);
	}

	public final void setCallback(BasicCallback callback) {
		this.callback = callback;
	}

	public final BasicCallback getCallback() {
		return callback;
	}

	public final int getType() {
		return type;
	}

	public final String toJson() {
		return gson.a(this).toString();
	}

	private static final String strings;

	// Decodes the obfuscated string.
	static {
		// Each character is XORed with a key chosen by its index modulo 5, and the interned result
		// is the prefix parse prints for unknown types.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		if (length > 0 && (length <= 1 || length > pos)) {
			do {
				int keyPos = pos;
				char[] buffer = chars;
				while (true) {
					char ch = buffer[pos];
					int key;
					switch (keyPos % 5) {
					case 0:
						key = 86;
						break;
					case 1:
						key = 10;
						break;
					case 2:
						key = 56;
						break;
					case 3:
						key = 50;
						break;
					default:
						key = 63;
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
			} while (length > pos);
		}
		strings = new String(chars).intern();
	}
}
