/*
 * Keeps one process-wide in-memory map of conversations on top of ConversationDao, keyed by
 * KeyUtils.createConversationKey(type, targetId). Lookups check the map first and fall back to the
 * DAO, caching whatever the DAO finds, while the create methods always go through the DAO and then
 * cache the result. Conversation field updates write to the DAO first and change the cached object
 * only when that write reports success. Group-member and user-info updates change only the cached
 * target info, and deletes drop the cache entry before deleting from storage.
 */
package cn.jpush.im.android.storage;

import android.content.ContentValues;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.internalmodel.ConversationImpl;
import cn.jpush.im.android.internalmodel.GroupInfoImpl;
import cn.jpush.im.android.internalmodel.UserInfoImpl;
import cn.jpush.im.android.utils.CallbackHelper;
import cn.jpush.im.android.utils.JsonUtils;
import cn.jpush.im.android.utils.KeyUtils;

import com.google.gson.jpush.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/***
 * 操作缓存的类，用于JPush内部存储的数据
 *
 */
public final class ConversationStorage {

    /**
     * Created lazily in the synchronized getInstance; the private constructor leaves that method
     * as the only way to obtain an instance.
     */
    private static ConversationStorage instance;
	/* 混淆过的字符串表 */
	private static final String[] STRINGS;
	/* 缓存的对话列表 */
	private Map<String, ConversationImpl> conversations = new ConcurrentHashMap<String, ConversationImpl>();

	static {
		// Built once when the class loads: 32 entries, and the highest index read elsewhere in the
		// class is 31. STRINGS[0] is the first Logger.d argument at every logging call.
		STRINGS = new String[]{
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("")
		};
	}

	/**
	 * 还原混淆字符串：每个字符按其位置循环异或
	 */
	private static String decode(String encoded){
		// toCharArray gives a separate array, so the input string is not changed while its
		// characters are rewritten.
		char[] chars = encoded.toCharArray();
		int index = 0;
		// An empty input skips the do-while entirely, so chars[0] is never read on a zero-length
		// array and an empty string comes back.
		if (chars.length > 0)
		do {
			int key;
			// The key repeats every five positions; for example, index 7 gives 7 % 5 = 2 and takes
			// the case-2 key.
			switch (index % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 105;
					break;
			}
			// XOR with the same key is its own inverse, so running this loop twice over a string
			// returns the starting characters.
			chars[index] = (char) (key ^ chars[index]);
			index++;
		} while (index < chars.length);
		// intern makes equal decoded strings share one canonical instance.
		return new String(chars).intern();
	}

	private ConversationStorage(){
    }
	
	public static synchronized ConversationStorage getInstance() {
		if (instance == null) {
			instance = new ConversationStorage();
		}
		return instance;
	}
	
	/**
	 * A null conversation is only logged and gives false. Otherwise put replaces any conversation
	 * already stored under the same type and target key, so the last one added wins.
	 */
	private boolean addToCache(ConversationImpl c){
		boolean ret = false;
		if(c == null){
			Logger.d(STRINGS[0], STRINGS[23]);
		}else{
			String key = KeyUtils.createConversationKey(c.getType(), c.getTargetId());
    		conversations.put(key,c);
    		ret = true;
		}
		return ret;
	}
	
	/**
	 * Static and cache-free: the count comes straight from ConversationDao.getUnreadCount on every
	 * call.
	 */
	public static int getConversationIndex(ConversationType c, String targetId){
		return ConversationDao.getUnreadCount(c, targetId);
	}

    /**
     * 根据类型和目标id，获取缓存中的对话
     * @param type 	对话类型
     * @param targetId 	对话目标id
     * @return 缓存中的对话
     */
    private ConversationImpl getFromCache(ConversationType type , String targetId){
		ConversationImpl c = null;
		String key = null;
		// A null type or id stops the lookup before a key is built, so the caller simply gets
		// null.
		if(type == null || targetId == null){
			Logger.d(STRINGS[0], STRINGS[24]);
		}else{
			key = KeyUtils.createConversationKey(type, targetId);
			// A null key from KeyUtils is also treated as a miss rather than being passed to the
			// ConcurrentHashMap.
			if(key == null){
				Logger.d(STRINGS[0], STRINGS[24]);
			}else{
				c = conversations.get(key);
			}
		}
		
		return c;
	}
	
	/**
	 * Reports true whenever both arguments are non-null, even if nothing was cached under that
	 * key.
	 */
	private boolean removeFromCache(ConversationType type, String targetId){
		boolean ret = false;
		if(type == null || targetId == null){
			Logger.d(STRINGS[0], STRINGS[2]);
		}else{
			String key = KeyUtils.createConversationKey(type, targetId);
			conversations.remove(key);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 创建一个对话
	 * @param type
	 * @param targetId
	 * @return 	Conversation或null
	 */
	public final ConversationImpl createConversation(ConversationType type, String targetId){
		// The DAO returns an existing row or a new one. addToCache ignores null, so a null from
		// the DAO reaches the caller unchanged.
		ConversationImpl c = ConversationDao.getOrCreateConversation(type, targetId);
		addToCache(c);
		return c;
	}
	
	public final ConversationImpl createConversationWithId(ConversationType type ,String targetId ,String conversationId) {
		ConversationImpl c = ConversationDao.getOrCreateConversation(type, targetId ,conversationId);
		addToCache(c);
		return c;
	}
	
	public final ConversationImpl createSingleConversation(String name){
		ConversationImpl c =ConversationDao.getOrCreateConversation(ConversationType.single, name);
		addToCache(c);
		return c;
	}
	
	public final ConversationImpl createGroupConversation(String gid){
		ConversationImpl c = ConversationDao.getOrCreateConversation(ConversationType.group, gid);
		addToCache(c);
		return c;
	}
	
	/**
	 * 用于获取对话，先从缓存中获取，缓存中没有则从数据库中查找
	 * @param type	对话类型
	 * @param id	对话id（具体为聊天的人的用户名或群组id）
	 * @return	返回和指定用户或者指定群的对话，如果检查未通过或者不存在，则返回null
	 */
	public final ConversationImpl getOrCreateConversation(ConversationType type, String id){
		ConversationImpl c = null;
		// If the app or login check fails, neither the cache nor the DAO is consulted and null is
		// returned.
		if(CallbackHelper.checkAppAndLogin(STRINGS[22], null, 0)){
			c = getFromCache(type, id);
			if(c == null){
				// On a cache miss, this only looks the conversation up in the DAO and does not
				// create one. Only a found conversation is cached, so a missing one is queried
				// again on the next call.
				c = ConversationDao.findConversation(type, id);
				if(c != null){
					addToCache(c);
				}
			}
		}
		
		return c;
	}

	/**
	 * 获取所有的对话
	 * @return	所有对话的列表
	 */
	public final List<ConversationImpl> getAllConversations() {
		// With a non-empty cache, the cached conversations are re-read from the DAO by their keys.
		// With an empty cache, every stored conversation is loaded.
		List<ConversationImpl> result = new ArrayList<ConversationImpl>();
		Collection<ConversationImpl> v = conversations.values();
		List<ConversationImpl> newList = new ArrayList<ConversationImpl>();
		if (!v.isEmpty()) {
			List<String> cons = new ArrayList<String>();
			for (ConversationImpl conversation : v) {
				String key = KeyUtils.createConversationKey(conversation.getType(),
						conversation.getTargetId());
				cons.add(key);
			}
			
			List<ConversationImpl> result0 = ConversationDao.queryConversations(cons);
			
			newList.addAll(result0);
		} else {
			// 如果缓存中为空，则去数据库中查询所有的。
			ConversationDao.loadAllConversations(newList);
		}
		// 将数据库中的所有对话加载进缓存
		for (ConversationImpl conv : newList) {
			// Each DAO result replaces the cached object under its key, so cached entries are
			// refreshed from storage.
			addToCache(conv);
		}
		
		// v is a live view of the map's values, so this copy already includes the entries added
		// just above. An empty cache and an empty database give an empty list.
		result.addAll(v);
		return result;
	}

	/**
	 * 重置对话的IM未读消息数
	 * @param cType	对话的类型
	 * @param targetId	对话的目标id
	 * @return	是否重置成功
	 */
	public final boolean resetUnreadCount(ConversationType cType, String targetId) {
		// The cached count is zeroed only after storage confirms the change, so the cache never
		// shows a reset that failed in the DAO.
		boolean ret = ConversationDao.clearUnreadCount(cType, targetId);
		if (ret) {
			ConversationImpl c = getFromCache(cType, targetId);
			if(c != null){
				c.setUnreadCount(0);
			}
		}else{
			Logger.b();
		}
		return ret;
	}

	/**
	 * 设置对话的拓展字段
	 * @param cType	对话的类型
	 * @param targetId	对话的目标id
	 * @param extra	拓展字段的内容
	 * @return	是否更新成功
	 */
	public final boolean updateExtra(ConversationType cType, String targetId, String extra) {
		// The DAO result decides the return value; a conversation that is not cached is only
		// logged and still counts as success.
		boolean ret = ConversationDao.updateAvatarPath(cType, targetId, extra);
		if (ret) {
			ConversationImpl c = getFromCache(cType, targetId);
			if(c != null){
				c.setExtra(extra);
			}else{
				Logger.b();
			}
		}
		return ret;
	}
	
	/**
	 * 设置对话的标题（群名称）
	 * @param cType	对话的类型
	 * @param targetId	对话的目标id
	 * @param newTitle	新的title
	 * @return	是否更新成功
	 */
	public final boolean updateTitle(ConversationType cType, String targetId,
                                     String newTitle) {
		boolean ret = ConversationDao.updateTitle(cType, targetId, newTitle);
		if (ret) {
			ConversationImpl conv = getFromCache(cType, targetId);
			if(conv != null){
				// Both title and display name take the new value, so the cached object reads the
				// same through either getter.
				conv.setTitle(newTitle);
				conv.setDisplayName(newTitle);
			}else{
				Logger.b();
			}
		}

		return ret;
	}

	/**
	 * 获取一个群聊的对话
	 * @param gid	群聊的id（注意：不是名称）
	 * @return	群聊的对话（注意：可能为null，若对话不存在）。
	 */
	public final ConversationImpl getGroupConversation(String gid) {
		return getOrCreateConversation(ConversationType.group, gid);
	}
	
	/**
	 * 删除一个单聊的对话
	 * @param gid	单聊对象的用户名
	 * @return	是否删除成功
	 */
	public final boolean deleteSingleConversation(String gid){
		// The cache entry is removed whatever the DAO does; the return value reflects only the
		// storage delete.
		removeFromCache(ConversationType.single, gid);
		return ConversationDao.deleteConversation(ConversationType.single, gid);
	}
	
	/**
	 * 删除一个群聊的对话
	 * @param gid	群聊群组的id（注意，非名称）
	 * @return	是否删除成功
	 */
	public final boolean deleteGroupConversation(String gid) {
		removeFromCache(ConversationType.group, gid);
		return ConversationDao.deleteConversation(ConversationType.group, gid);
	}

	/**
	 * 更新群信息
	 * @param groupId	群聊ID（注意，是id而不是名字，下同）
	 * @param fields	要更新的群信息
	 * @return	是否更新成功
	 */
	public final boolean updateGroupInfo(long groupId, ContentValues fields) {
		boolean ret = false;
		if(fields == null){
			Logger.d(STRINGS[0], STRINGS[21]);
		}else {
			// Group conversations are keyed by the decimal text of the id, e.g. 42 becomes "42",
			// so this lookup matches only groups whose target id was stored that way.
			String targetId = String.valueOf(groupId);
			ConversationImpl c = getFromCache(ConversationType.group,
					targetId);
			if (c != null) {
				// The cast assumes a cached group conversation always carries a GroupInfoImpl.
				GroupInfoImpl g = (GroupInfoImpl) c.getTargetInfo();
				// Only the first key present, in this order, is applied; any other keys in the
				// same ContentValues are left unused.
				if (fields.containsKey(STRINGS[20])) {
					String value = fields
							.getAsString(STRINGS[20]);
					g.setGroupDescription(value);
				} else if (fields.containsKey(STRINGS[17])) {
					String value = fields
							.getAsString(STRINGS[17]);
					g.setGroupOwner(value);
				} else if (fields.containsKey(STRINGS[19])) {
					String value = fields
							.getAsString(STRINGS[19]);
					g.setGroupName(value);
				} else if (fields.containsKey(STRINGS[18])) {
					String jsonStr = fields
							.getAsString(STRINGS[18]);
					// Member names arrive as a JSON array string and are parsed into a
					// List<String> through the TypeToken.
					List<String> value = JsonUtils.fromJson(jsonStr,
							new TypeToken<List<String>>() {
							});
					g.setMemberNames(value);
				}
				// Success means only that the group was cached, even if no recognised key was
				// present. Nothing here writes to the DAO.
				ret = true;
			} else {
				Logger.b();
			}
		}
		return ret;
	}
	
	/**
	 * 更新单聊的个人信息
	 * @param uName	用户名（单聊对象）
	 * @param fields	所要跟新的用户信息
	 * @return	是否更新成功
	 */
	public final boolean updateSingleUserInfo(String uName, ContentValues fields){
		boolean ret = false;
		
		if(fields == null){
			Logger.d(STRINGS[0], STRINGS[13]);
		}else{
			ConversationImpl c = getFromCache(ConversationType.single, uName);
			if(c != null){
				UserInfoImpl u = (UserInfoImpl)c.getTargetInfo();
				if(u != null){
					// As with groups, only the first key matched in this order updates the cached
					// user info.
					if(fields.containsKey(STRINGS[6])) {
			        	String value = fields.getAsString(STRINGS[6]);
			        	u.setGender(value);
			        }else if(fields.containsKey(STRINGS[7])) {
			        	String value = fields.getAsString(STRINGS[7]);
			        	u.setBirthday(value);
			        }else if(fields.containsKey(STRINGS[16])) {
			        	Integer value = fields.getAsInteger(STRINGS[16]);
			        	u.setBlacklist(value);
			        }else if(fields.containsKey(STRINGS[14])) {
			        	String value = fields.getAsString(STRINGS[14]);
			        	u.setAddress(value);
			        }else if(fields.containsKey(STRINGS[10])) {
			        	String value = fields.getAsString(STRINGS[10]);
			        	u.setNickname(value);
			        }else if(fields.containsKey(STRINGS[15])) {
			        	String value = fields.getAsString(STRINGS[15]);
			        	u.setSignature(value);
			        }else if(fields.containsKey(STRINGS[12])) {
			        	String value = fields.getAsString(STRINGS[12]);
			        	u.setRegion(value);
			        }else if(fields.containsKey(STRINGS[9])) {
			        	Integer value = fields.getAsInteger(STRINGS[9]);
			        	u.setStar(value);
			        }else if(fields.containsKey(STRINGS[11])) {
			        	String value = fields.getAsString(STRINGS[11]);
			        	u.setNotename(value);
			        }else if(fields.containsKey(STRINGS[8])) {
			        	String value = fields.getAsString(STRINGS[8]);
			        	u.setNoteText(value);
			        }else if(fields.containsKey(STRINGS[5])) {
			        	// The avatar comes back as a Long and is unboxed before being set.
			        	Long value = fields.getAsLong(STRINGS[5]);
						u.setAvatar(value.longValue());
			        }
					ret = true;
				}else{
					Logger.d(STRINGS[0], STRINGS[4]);
				}
			}else{
				Logger.b();
			}
		}
		return ret;
	}

	/**
	 * 设置群成员
	 * @param groupId	群ID
	 * @param memberIds	要预置的群成员
	 * @return 是否预置群成员成功
	 */
	public final boolean setGroupMembers(long groupId, List<String> memberIds) {
		boolean ret = false;
		if (memberIds == null) {
			Logger.d(STRINGS[0], STRINGS[1]);
		}else{
			String gid = String.valueOf(groupId);
			ConversationImpl c = getFromCache(ConversationType.group,
					gid);
			if (c != null) {
				GroupInfoImpl g = (GroupInfoImpl) c.getTargetInfo();
				// The member list is replaced as a whole rather than merged, and it is then marked
				// as preset.
				g.setMemberNames(memberIds);
				// 确认预置成功
				g.markMembersPreset();
				ret = true;
			} else {
				Logger.b();
			}
		}
		return ret;
	}

	/**
	 * 添加群成员
	 * @param id	群ID
	 * @param member	要添加的群成员
	 * @return	是否添加群成员成功
	 */
	public final boolean addGroupMembers(long id, List<String> member) {

		boolean ret = false;
		if (member == null) {
			Logger.d(STRINGS[0], STRINGS[3]);
		} else {
        	// Member UserInfo objects are fetched before the group is touched. A null list leaves
        	// the group unchanged and returns false.
        	List<UserInfo> list = UserInfoCache.getInstance().getUsers(member,-1);

        	if(list != null){
        		String gid = String.valueOf(id);
				ConversationImpl c = getFromCache(ConversationType.group,
						gid);
				if (c != null) {
					GroupInfoImpl g = (GroupInfoImpl) c.getTargetInfo();
					// Names are added first, then each fetched UserInfo is added, so both the
					// names and the details grow together.
					g.addMemberNames(member);
					for (UserInfo u:list) {
						g.addMemberInfo(u);
					}
					ret = true;
				}else{
					Logger.b();
				}
        	}else{
        		Logger.d(STRINGS[0], STRINGS[3]);
        	}
		}
		return ret;
	}
	
	/**
	 * 删除一组群成员
	 * @param gId	群ID
	 * @param memberNames	要删除的成员
	 * @return	是否删除群成员成功
	 */
	public final boolean removeGroupMembers(long gId, List<String> memberNames) {
		
		boolean ret = false;
		if (memberNames == null) {
			Logger.d(STRINGS[0], STRINGS[1]);
		} else {
			String gid = String.valueOf(gId);
			ConversationImpl c = getFromCache(ConversationType.group,
					gid);
			if (c != null) {
				GroupInfoImpl g = (GroupInfoImpl) c.getTargetInfo();
				// Names are removed as a batch, then each name's member info is removed one at a
				// time.
				g.removeMemberNames(memberNames);
				for (String name : memberNames) {
					g.removeMemberInfo(name);
				}
				ret = true;
			} else {
				Logger.b();
			}
		}
		return ret;
	}

	/**
	 * 更新对话的字段
	 * @param type	对话类型
	 * @param targetId	对话目标id
	 * @param values	要更新的字段
	 * @return	是否更新成功
	 */
	public final boolean updateConversation(ConversationType type, String targetId, ContentValues values) {
		// Storage is written first; the cached conversation receives at most one field, from the
		// first key matched in this order.
		boolean ret = ConversationDao.updateConversation(type, targetId, values);
		if (ret) {
			ConversationImpl c = getFromCache(type, targetId);
			if(c != null){
				if(values.containsKey(STRINGS[6])) {
					c.setExtra(values.getAsString(STRINGS[6]));
				}else if(values.containsKey(STRINGS[27])) {
					c.setTitle(values.getAsString(STRINGS[27]));
				}else if(values.containsKey(STRINGS[28])) {
					c.setUnreadCount(values.getAsInteger(STRINGS[28]).intValue());
				}else if(values.containsKey(STRINGS[26])) {
					c.setLastMsgDate(values.getAsLong(STRINGS[26]).longValue());
				}else if(values.containsKey(STRINGS[29])) {
					c.setLatestText(values.getAsString(STRINGS[29]));
				}else if(values.containsKey(STRINGS[30])) {
					// valueOf needs the stored string to be an exact ContentType constant name.
					c.setLatestType(ContentType.valueOf(values.getAsString(STRINGS[30])));
				}else if(values.containsKey(STRINGS[31])) {
					c.setDraft(values.getAsString(STRINGS[31]));
				}else if(values.containsKey(STRINGS[25])) {
					c.setType(ConversationType.valueOf(values.getAsString(STRINGS[25])));
				}
			}else{
				Logger.b();
			}
		}
		return ret;
	}
	
	/**
	 * 更新最后一条消息
	 * @param cType	对话类型
	 * @param cId	对话id
	 * @param msg	最后一条消息
	 * @return	是否更新成功
	 */
	public final boolean updateLastMessage(ConversationType cType, String cId, Message msg) {
		// The cache mirrors the new latest message only if the DAO update succeeded.
		boolean ret = ConversationDao.updateLatestMessage(cType, cId, msg);
		if (ret){
			ConversationImpl c = getFromCache(cType, cId);
			if(c != null){
				if(msg != null){
					c.setLatestMessage(msg);
					c.setLatestType(msg.getContentType());
					c.setLastMsgDate(msg.getCreateTime());
					// Latest text is refreshed only for text messages, so other content types
					// leave the previous latest text in the cache.
					if(ContentType.text == msg.getContentType()){
						c.setLatestText((((TextContent)msg.getContent()).getText()));
					}
				}else{
					// A null message resets the cached latest message to none, with text type and
					// empty text.
					c.setLatestMessage((Message)null);
					c.setLatestType(ContentType.text);
					c.setLatestText("");
				}
			}else{
				Logger.b();
			}
		}
		return ret;
	}
	
	/**
	 * 清除缓存的对话
	 */
	public final void clearCache(){
		// Only the memory map is cleared; storage is untouched, and the next getAllConversations
		// will reload every conversation from the DAO.
		conversations.clear();
	}
}
