/*
 * Stores and reads the messages of one chat conversation, either with a single user or with a
 * group, in that conversation's own SQLite table, and keeps its summary row in ConversationStorage
 * in step. Sent messages go createSend*Message → createSendMessage → buildMessage → insertMessage
 * → updateLatestMessage. Received ones go createReceivedMessage → receiveMessage along the same
 * build-and-insert path, but move the summary's latest message only when they are not older than
 * lastMsgDate. Each public method that reads or writes storage first calls
 * CallbackHelper.checkAppAndLogin and returns null or false when it fails. setTableName must run
 * before any message access, because every insert, delete and MessageDao call targets tableName.
 */
package cn.jpush.im.android.internalmodel;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.SdkConfig;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.common.UnreadCountHelper;
import cn.jpush.im.android.helpers.DatabaseManager;
import cn.jpush.im.android.storage.ConversationStorage;
import cn.jpush.im.android.storage.GroupInfoCache;
import cn.jpush.im.android.storage.MessageDao;
import cn.jpush.im.android.storage.UserInfoCache;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;
import cn.jpush.im.android.utils.CallbackHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implements the Conversation API on top of the local database. The inherited fields id, type,
 * targetId, title, targetInfo, latestMessage, latestText, latestType, unReadMsgCnt and lastMsgDate
 * are written through the setters below and read by the storage methods.
 */
public final class ConversationImpl extends Conversation implements Serializable {

    // Encoded string tables, decoded once when the class loads
    private static final String[] STRINGS = decode(new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", ""
    }, 104, 70, 65, 28, 59);

    /**
     * Tag and message for the Logger.d call in the user-info fetch callback: index 1 is the tag
     * and index 0 is the text.
     */
    private static final String[] USER_INFO_CALLBACK_STRINGS = decode(new String[]{
            "", ""
    }, 61, 127, 17, 69, 62);

    /**
     * Tag and message for the Logger.d call in the group-info fetch callback, laid out the same
     * way: index 1 is the tag and index 0 is the text.
     */
    private static final String[] GROUP_INFO_CALLBACK_STRINGS = decode(new String[]{
            "", ""
    }, 42, 98, 10, 42, 28);

    /**
     * Name of the SQLite table that holds this conversation's messages. It stays null until
     * setTableName runs.
     */
    protected String tableName;
    /**
     * Handed to every MessageImpl that buildMessage creates. Because it starts empty, the first
     * send fills it from resolveTargetName, and each received message replaces it again.
     */
    protected String senderName = "";

    public ConversationImpl() {
        super();
        // A random UUID gives each new instance a distinct id at once; setId can replace it
        // afterwards.
        this.id = UUID.randomUUID().toString();
    }

    // XORs every character with the key cycling over five values
    private static String[] decode(String[] encoded, int key0, int key1, int key2, int key3, int key4) {
        // The key for character i is picked by i % 5, so a character at index 7 uses key2 because
        // 7 % 5 == 2. XOR is its own inverse, so applying the same five keys again gives back the
        // input.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = key0;
                        break;
                    case 1:
                        key = key1;
                        break;
                    case 2:
                        key = key2;
                        break;
                    case 3:
                        key = key3;
                        break;
                    default:
                        key = key4;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            // intern() lets equal decoded strings share one instance across all three tables.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Writes one row for the message into tableName, with column keys taken from STRINGS, and
     * stores the returned row id on the message. SQLiteDatabase.insert returns -1 on failure, and
     * that -1 becomes the message id.
     */
    private long insertMessage(MessageImpl messageImpl) {
        String tableName = this.tableName;
        SQLiteDatabase db = DatabaseManager.getHelper(AppContext.context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[18], messageImpl.getFromName());
        cv.put(STRINGS[17], messageImpl.getFromID());
        cv.put(STRINGS[22], messageImpl.getDirect().toString());
        // Custom content is serialized through CustomContent's own toJson; every other type uses
        // MessageContent.toJson.
        if (ContentType.custom == messageImpl.getContentType()) {
            cv.put(STRINGS[21], ((CustomContent) messageImpl.getContent()).toJson());
        } else {
            cv.put(STRINGS[21], messageImpl.getContent().toJson());
        }
        cv.put(STRINGS[20], messageImpl.getContentType().toString());
        cv.put(STRINGS[19], messageImpl.getStatus().toString());
        cv.put(STRINGS[16], messageImpl.getCreateTime());
        long id = db.insert(tableName, null, cv);
        messageImpl.setMessageId((int) id);
        // The helper is released after the write, the same pairing used in deleteAllMessage and
        // deleteMessage.
        DatabaseManager.getHelper(AppContext.context).release();
        return id;
    }

    /**
     * Builds an in-memory MessageImpl bound to this conversation's target and type, without
     * persisting it. The sender is the target user for a received single chat, the group member
     * named fromUserName for a received group message, and the current user for any sent message.
     */
    private MessageImpl buildMessage(MessageDirect direct, MessageContent messageContent, String fromUserName, String fromAppKey, long createTime) {

        MessageImpl message = new MessageImpl(direct, messageContent, fromUserName, fromAppKey,
                senderName);
        message.setTargetId(this.targetId);
        message.setConversationType(this.type);
        // A createTime of 0 means "now". A received message passed 0 is stamped with the current
        // server time, while 1500 is kept as 1500.
        if (0 == createTime) {
            message.setCreateTime(CallbackHelper.getServerTimeNow());
        } else {
            message.setCreateTime(createTime);
        }
        // getTargetInfo may return a placeholder while an asynchronous fetch runs, so the sender
        // attached here may hold only a user name or group id.
        Object targetInfo = getTargetInfo();
        message.setTargetInfo(targetInfo);
        if (this.type == ConversationType.single) {
            UserInfo user = (UserInfo) targetInfo;
            if (message.getDirect() == MessageDirect.receive) {
                message.setFromUser(user);
            } else if (message.getDirect() == MessageDirect.send) {
                message.setFromUser(JMessageClient.getMyInfo());
            }
        } else if (this.type == ConversationType.group) {
            GroupInfo group = (GroupInfo) targetInfo;
            if (message.getDirect() == MessageDirect.receive) {
                message.setFromUser(group.getGroupMemberInfo(fromUserName));
            } else if (message.getDirect() == MessageDirect.send) {
                message.setFromUser(JMessageClient.getMyInfo());
            }
        }
        return message;
    }

    /**
     * Shared path for both createReceivedMessage overloads. It validates the input, picks the
     * sender name, builds and inserts the message, then advances the summary only if the message
     * is not older than the current latest one.
     */
    private Message receiveMessage(MessageContent messageContent, String fromUserName, String fromAppKey, String senderName, long createTime) {
        MessageImpl message = null;
        if (!CallbackHelper.checkAppAndLogin(
                STRINGS[10], null, 0)) {
            return null;
        }
        // Null content or an empty app key is logged and returns null, and no row is written.
        if (messageContent == null || TextUtils.isEmpty(fromAppKey)) {
            Logger.e(STRINGS[0], STRINGS[9] + messageContent
                    + STRINGS[8] + fromAppKey);
            return null;
        }

        MessageDirect direct = MessageDirect.receive;
        // An explicit senderName wins. Otherwise the cached user nickname or group name is used,
        // and that value stays in the field for later builds.
        if (!TextUtils.isEmpty(senderName)) {
            this.senderName = senderName;
        } else {
            this.senderName = resolveTargetName();
        }
        message = buildMessage(direct, messageContent, fromUserName, fromAppKey, createTime);
        insertMessage(message);

        // Older messages are stored but leave the summary alone. With lastMsgDate 1000, a message
        // stamped 900 is inserted without an update, while one stamped 1000 or later becomes the
        // latest.
        if (message.getCreateTime() >= getLastMsgDate()) {
            updateLatestMessage(message);
        }
        return message;
    }

    private void updateLatestMessage(Message message) {
        ConversationStorage conversationStorage = ConversationStorage.getInstance();
        // Passing null, as deleteAllMessage does, hands null to ConversationStorage as the latest
        // message.
        conversationStorage.updateLastMessage(type, targetId, message);
    }

    /**
     * Display name for the target. A single chat uses the cached user's nickname, or the user name
     * when the nickname is null. A group uses the cached group name when it is non-empty,
     * otherwise title. An uncached user, a non-numeric group targetId or any other type yields "".
     */
    private String resolveTargetName() {
        String name = "";
        if (ConversationType.single == type) {
            UserInfoCache.getInstance();
            UserInfo userInfo = UserInfoCache.getUserByName(targetId);
            if (userInfo != null) {
                name = userInfo.getNickname() == null ? userInfo.getUserName() : userInfo
                        .getNickname();
            }
        } else if (ConversationType.group == type) {
            try {
                GroupInfo groupInfo = GroupInfoCache.getGroup(Long.parseLong(targetId));
                if (null != groupInfo && !TextUtils.isEmpty(groupInfo.getGroupName())) {
                    name = groupInfo.getGroupName();
                } else {
                    name = title;
                }
            } catch (NumberFormatException e) {
                // A targetId that does not parse as a long is only logged here, and name stays "".
                Logger.e(STRINGS[0], STRINGS[39]);
            }
        }
        return name;
    }

    public final Message createReceivedMessage(MessageContent content, String fromAppkey, String groupId, long createTime) {
        // Arguments are passed by position: fromAppkey fills receiveMessage's fromUserName slot
        // and groupId fills its fromAppKey slot, which must be non-empty. senderName is null, so
        // resolveTargetName supplies the name.
        return receiveMessage(content, fromAppkey, groupId, null, createTime);
    }

    public final Message createReceivedMessage(MessageContent content, String fromAppkey, String groupId, String senderName, long createTime) {
        // Same positional mapping as the other overload, but a non-empty senderName here overrides
        // resolveTargetName.
        return receiveMessage(content, fromAppkey, groupId, senderName, createTime);
    }

    public final String getTableName() {
        return tableName;
    }

    public final void setUnreadCount(int count) {
        // Changes only the in-memory count; nothing is written to storage.
        unReadMsgCnt = count;
    }

    public final void setLastMsgDate(long createTime) {
        lastMsgDate = createTime;
    }

    public final void setLatestType(ContentType contentType) {
        latestType = contentType;
    }

    public final void setType(ConversationType t) {
        type = t;
    }

    public final void setLatestMessage(Message msg) {
        // Once set, getLatestMessage returns this object instead of querying the table.
        latestMessage = msg;
    }

    public final void setTargetInfo(Object targetInfo) {
        // Only UserInfoImpl or GroupInfoImpl objects are accepted. Anything else, null included,
        // is ignored silently, so a placeholder set by getTargetInfo stays in place.
        if (targetInfo instanceof UserInfoImpl
                || targetInfo instanceof GroupInfoImpl) {
            this.targetInfo = targetInfo;
        }
    }

    public final void setId(String id) {
        this.id = id;
    }

    /**
     * The message must be a MessageImpl, since the cast is not guarded. Its content is replaced in
     * memory before the database write, so a failed or throwing update still leaves the object
     * changed. The method returns false for null arguments or a SQLiteException.
     */
    public final boolean updateMessageContent(Message message, MessageContent newContent) {
        if (!CallbackHelper.checkAppAndLogin(
                STRINGS[1], null, 0)) {
            return false;
        }
        boolean result = false;
        try {
            if (message != null && newContent != null) {
                ((MessageImpl) message).setContent(newContent);
                result = MessageDao.updateContent(tableName, message.getId(), newContent);
            } else {
                Logger.e(STRINGS[0], STRINGS[3] + message
                        + STRINGS[2] + newContent);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Mirrors updateMessageContent for the status column. The in-memory status is set first, then
     * persisted by message id in tableName.
     */
    public final boolean updateMessageStatus(Message message, MessageStatus status) {
        if (!CallbackHelper.checkAppAndLogin(
                STRINGS[37], null, 0)) {
            return false;
        }
        boolean result = false;
        try {
            if (message != null && status != null) {
                ((MessageImpl) message).setStatus(status);
                result = MessageDao.updateStatus(tableName, message.getId(), status);
            } else {
                Logger.e(STRINGS[0], STRINGS[36] + message
                        + STRINGS[38] + status);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Static, so one monitor serializes updateConversationSummary across every conversation
     * instance, not just this one.
     */
    private static final Object lock = new Object();

    /**
     * Each call counts one more unread message. It reads the stored value, adds one, and rewrites
     * the count along with the latest-message preview fields in a single updateConversation call.
     */
    public final boolean updateConversationSummary() {
        if (!CallbackHelper.checkAppAndLogin(
                STRINGS[33], null, 0)) {
            return false;
        }
        boolean result = false;
        synchronized (lock) {
            // The value returned by getConversationIndex is taken as the stored count. For
            // example, 3 becomes 4 in both the field and the row.
            unReadMsgCnt = ConversationStorage.getInstance().getConversationIndex(type, targetId);
            unReadMsgCnt++;
            ContentValues cv = new ContentValues();
            // 更新未读消息条数
            cv.put(STRINGS[29], unReadMsgCnt);
            // 设置会话列表显示的内容
            Message message = getLatestMessage();
            // getLatestMessage may query the database here, and it runs while the static lock is
            // held.
            if (message != null) {
                // 更新最后一条消息的相关字段
                cv.put(STRINGS[30], message.getContentType().toString());
                // Only text content contributes a preview string; every other type writes an empty
                // preview.
                if (message.getContentType() == ContentType.text) {
                    TextContent hiRoContent = (TextContent) message.getContent();
                    cv.put(STRINGS[31], hiRoContent.getText());
                } else {
                    cv.put(STRINGS[31], "");
                }
                cv.put(STRINGS[32], message.getCreateTime());
            } else {
                // When there is no message at all, the preview fields fall back to type text,
                // empty text and time 0.
                cv.put(STRINGS[30], ContentType.text.toString());
                cv.put(STRINGS[31], "");
                cv.put(STRINGS[32], 0);
            }
            result = ConversationStorage.getInstance().updateConversation(type, targetId, cv);
        }
        return result;
    }

    public final void setLatestText(String targetName) {
        this.latestText = targetName;
    }

    /**
     * 创建自定义的Message对象
     * 没有附加信息
     *
     * @param contentMap 自定义Message类中的各属性及对应的值
     *                   为只支持字符串类型key-value对
     * @return Message 返回message
     */
    @Override
    public final Message createSendCustomMessage(Map<? extends String, ? extends String> contentMap) {
        // Passing a null fromName lets createSendMessage choose the sender name.
        return createSendCustomMessage(contentMap, null);
    }

    /**
     * 创建自定义的Message对象
     *
     * @param contentMap 自定义Message类中的各属性及对应的值
     *                   为只支持字符串类型key-value对
     * @param fromName   发送者名称，为空时使用当前用户的昵称或用户名
     * @return Message 返回message
     */
    @Override
    public final Message createSendCustomMessage(Map<? extends String, ? extends String> contentMap, String fromName) {
        // The map's string pairs become the content's values before the shared send path runs.
        CustomContent content = new CustomContent();
        content.setAllValues(contentMap);

        return createSendMessage(content, fromName);
    }

    /**
     * 创建一条图片消息
     *
     * @param imgPath 图片文件
     * @return Message的实例message
     * @throws java.io.FileNotFoundException
     */
    @Override
    public final Message createSendImageMessage(File imgPath) throws FileNotFoundException {
        // Passes a null fromName on to the overload below.
        return createSendImageMessage(imgPath, null);
    }

    /**
     * 创建一条图片消息
     *
     * @param imgPath  图片文件
     * @param fromName 发送者名称，为空时使用当前用户的昵称或用户名
     * @return Message的实例message
     * @throws java.io.FileNotFoundException
     */
    @Override
    public final Message createSendImageMessage(File imgPath, String fromName) throws FileNotFoundException {
        // FileNotFoundException can only come from the ImageContent constructor, because
        // createSendMessage declares no checked exception.
        MessageContent content = new ImageContent(imgPath);
        return createSendMessage(content, fromName);
    }

    /**
     * 该会话创建一个消息
     * 没有附加信息
     *
     * @param messageContent Message类中的各属性及对应的值
     * @return Message 返回message
     */
    @Override
    public final Message createSendMessage(MessageContent messageContent) {
        // Passes a null fromName on to the overload below.
        return createSendMessage(messageContent, null);
    }

    /**
     * 该会话创建一个消息
     *
     * @param messageContent Message类中的各属性及对应的值
     * @param fromName       发送者名称，为空时使用当前用户的昵称或用户名
     */
    @Override
    public final Message createSendMessage(MessageContent messageContent, String fromName) {
        // Builds, inserts and promotes a sent message. The sender name is fromName when non-empty,
        // else the current user's nickname, else their user name, and null when getMyInfo returns
        // null. Null content is logged and returns null, with nothing stored.
        if (!CallbackHelper.checkAppAndLogin(
                STRINGS[27], null, 0)) {
            return null;
        }
        MessageImpl message = null;
        if (messageContent == null) {
            Logger.e(STRINGS[0], STRINGS[26]);
        } else {
            MessageDirect direct = MessageDirect.send;
            String username = null;
            if (!TextUtils.isEmpty(fromName)) {
                username = fromName;
            } else {
                UserInfoImpl myInfo = (UserInfoImpl) JMessageClient.getMyInfo();
                if (myInfo != null && !TextUtils.isEmpty(myInfo.getNickname())) {
                    username = myInfo.getNickname();
                } else if (myInfo != null) {
                    username = myInfo.getUserName();
                }
            }

            String fromAppkey = SdkConfig.getAppKey();
            // senderName is resolved only while it is empty, so later sends reuse the first
            // resolved or explicitly set value.
            if (TextUtils.isEmpty(senderName)) {
                this.senderName = resolveTargetName();
            }
            // The time is taken from the server clock, so buildMessage's 0 fallback is not what
            // stamps sent messages.
            long time = CallbackHelper.getServerTimeNow();
            message = buildMessage(direct, messageContent, username, fromAppkey, time);
            insertMessage(message);
            // Unlike receiveMessage, a sent message always becomes the latest one, with no
            // lastMsgDate check.
            updateLatestMessage(message);
        }
        return message;
    }

    /**
     * 创建文本消息
     * 没有附加信息
     *
     * @param text 文本消息
     * @return Message的实例message
     */
    @Override
    public final Message createSendTextMessage(String text) {
        // Passes a null fromName on to the overload below.
        return createSendTextMessage(text, null);
    }

    /**
     * 创建文本消息
     *
     * @param text     文本消息
     * @param fromName 发送者名称，为空时使用当前用户的昵称或用户名
     * @return Message的实例message
     */
    @Override
    public final Message createSendTextMessage(String text, String fromName) {
        // Text is wrapped into TextContent and sent through the shared path.
        TextContent content = new TextContent(text);
        return createSendMessage(content, fromName);
    }

    /**
     * 创建音频消息
     * 没有附加信息
     *
     * @param file     文件对象
     * @param duration 录音时长
     * @return 创建的message
     * @throws java.io.FileNotFoundException
     */
    @Override
    public final Message createSendVoiceMessage(File file, int duration) throws FileNotFoundException {
        // Passes a null fromName on to the overload below.
        return createSendVoiceMessage(file, duration, null);
    }

    /**
     * 创建音频消息
     *
     * @param file     文件对象
     * @param duration 录音时长
     * @return 创建的message
     * @throws java.io.FileNotFoundException
     */
    @Override
    public final Message createSendVoiceMessage(File file, int duration, String fromName) throws FileNotFoundException {
        // FileNotFoundException can only come from the VoiceContent constructor.
        MessageContent content = new VoiceContent(file, duration);
        return createSendMessage(content, fromName);
    }

    public final void setSenderName(String name) {
        // Overrides the name attached to later built messages, and stops createSendMessage from
        // resolving one while it is non-empty.
        this.senderName = name;
    }


    @Override
    public final boolean deleteAllMessage() {
        // Deleting with a null where clause removes every row and returns the count. The method
        // returns true only when at least one row went. An empty table returns false, and then the
        // unread count and latest message are left as they are.
        if (!CallbackHelper.checkAppAndLogin(
                STRINGS[23], null, 0)) {
            return false;
        }
        boolean result = false;
        try {
            String tableName = this.tableName;
            SQLiteDatabase db = DatabaseManager.getHelper(AppContext.context).getWritableDatabase();
            int rows = db.delete(tableName, null, null);
            DatabaseManager.getHelper(AppContext.context).release();
            result = rows != 0;
            if (result) {
                resetUnreadCount();
                updateLatestMessage(null);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public final boolean deleteMessage(int id) {
        // The where clause from STRINGS[24] is bound to the single id argument. Only a successful
        // delete re-reads the newest remaining row and makes it the summary's latest message, so
        // removing the current latest moves the summary back to the one before it.
        if (!CallbackHelper.checkAppAndLogin(STRINGS[25], null,
                0)) {
            return false;
        }
        boolean result = false;
        try {
            String deleteIdx = STRINGS[24];
            String tableName = this.tableName;
            SQLiteDatabase db = DatabaseManager.getHelper(AppContext.context).getWritableDatabase();
            int rows = db.delete(tableName, deleteIdx, new String[]{String.valueOf(id)});
            DatabaseManager.getHelper(AppContext.context).release();
            result = rows != 0;
            if (result) {
                updateLatestMessage(MessageDao.getLatestMessage(getTargetInfo(), type, tableName));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Existence is checked once, when the path is set. A missing file, or a null path, leaves
     * avatar null.
     */
    public final void setAvatarPath(String avatar) {
        if (avatar == null) {
            this.avatar = null;
        } else {
            File f = new File(avatar);
            if (f.exists()) {
                this.avatar = f;
            } else {
                this.avatar = null;
            }
        }
    }

    public final void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * 获取当前会话的所有Message
     *
     * @return 返回当前会话的所有Message的列表
     */

    @Override
    public final List<Message> getAllMessage() {
        // Returns null when the login check fails or SQLite throws; otherwise it returns
        // MessageDao's list, filled into a fresh ArrayList.
        if (!CallbackHelper.checkAppAndLogin(
                STRINGS[40], null, 0)) {
            return null;
        }
        List<Message> result = null;
        try {
            result = MessageDao.getAllMessages(new ArrayList<Message>(), getTargetInfo(), type,
                    tableName);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final long getLastMsgDate() {
        return lastMsgDate;
    }

    @Override
    public final Message getLatestMessage() {
        // Prefers the cached latestMessage. The database result is not stored back into the field,
        // so each call queries again until setLatestMessage runs. It returns null on a failed
        // login check or a SQLiteException.
        if (!CallbackHelper.checkAppAndLogin(
                STRINGS[49], null, 0)) {
            return null;
        }
        Message message = null;
        if (latestMessage != null) {
            message = latestMessage;
        } else {
            try {
                message = MessageDao.getLatestMessage(getTargetInfo(), type, tableName);
                if (message != null) {
                    ((MessageImpl) message).setFromName(resolveTargetName());
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    @Override
    public final String getLatestText() {
        return latestText;
    }

    @Override
    public final ContentType getLatestType() {
        return latestType;
    }

    /**
     * 获取当前会话指定id的消息
     *
     * @param mid 消息的id
     * @return 返回message
     */
    @Override
    public final Message getMessage(int mid) {
        // Returns null on a failed login check or a SQLiteException; otherwise it returns whatever
        // getMessageById gives for mid in tableName.
        if (!CallbackHelper.checkAppAndLogin(
                STRINGS[52], null, 0)) {
            return null;
        }
        MessageImpl message = null;
        try {
            message = MessageDao.getMessageById(mid, getTargetInfo(), type, tableName);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 获取当前会话从最新开始的指定数量的消息
     *
     * @param limit  获取消息的条数
     * @param offset 偏移量，获取的消息在消息列表中的偏移量（即所偏移的记录数）
     * @return 返回消息列表
     */
    @Override
    public final List<Message> getMessagesFromNewest(int limit, int offset) {
        if (!CallbackHelper.checkAppAndLogin(STRINGS[14], null,
                0)) {
            return null;
        }
        List<Message> messages = null;
        try {
            // The two paging methods differ only in the STRINGS entry passed to getMessagesPage:
            // index 15 here and index 51 in getMessagesFromOldest.
            messages = MessageDao.getMessagesPage(new ArrayList<Message>(), STRINGS[15], limit, offset, getTargetInfo(), type, tableName);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * 获取当前会话从最早开始的指定数量的消息
     *
     * @param limit  获取消息的条数
     * @param offset 偏移量，获取的消息在消息列表中的偏移量（即所偏移的记录数）
     * @return 返回消息列表
     */
    @Override
    public final List<Message> getMessagesFromOldest(int limit, int offset) {
        if (!CallbackHelper.checkAppAndLogin(STRINGS[50], null,
                0)) {
            return null;
        }
        List<Message> messages = null;
        try {
            // Same paging call as getMessagesFromNewest, with STRINGS[51] as the second argument.
            messages = MessageDao.getMessagesPage(new ArrayList<Message>(), STRINGS[51], limit, offset, getTargetInfo(), type, tableName);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return messages;
    }


    @Override
    public final String getTargetId() {
        return targetId;
    }

    @Override
    public final Object getTargetInfo() {
        // Resolves the target in order: the cached field, then UserInfoCache or GroupInfoCache,
        // then a placeholder plus a background fetch. Once a placeholder is stored the field is
        // non-null, so later calls return it without fetching again. A failed fetch is only logged
        // and never retried by this instance.
        if (!CallbackHelper.checkAppAndLogin(
                STRINGS[35], null, 0)) {
            return null;
        }
        if (targetInfo != null) {
            return targetInfo;
        } else if (type == ConversationType.single) {
            UserInfoCache.getInstance();
            targetInfo = UserInfoCache.getUserByName(targetId);
            if (null == targetInfo) {
                // Placeholder until the user info has been fetched
                UserInfoImpl tmpInfo = new UserInfoImpl();
                tmpInfo.setUserName(targetId);
                targetInfo = tmpInfo;
                new GetUserInfoTask(targetId, new GetUserInfoCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseDesc,
                                          UserInfo userInfo) {
                        if (responseCode == 0) {
                            // Runs when the task completes. It replaces the placeholder only if
                            // the returned object passes setTargetInfo's
                            // UserInfoImpl/GroupInfoImpl check.
                            setTargetInfo(userInfo);
                        } else {
                            Logger.d(USER_INFO_CALLBACK_STRINGS[1], USER_INFO_CALLBACK_STRINGS[0]);
                        }
                    }
                }, true, false).execute();
            }
            return targetInfo;
        } else if (type == ConversationType.group) {
            // Long.parseLong is not caught here, unlike in resolveTargetName, so a non-numeric
            // group targetId throws NumberFormatException out of this method.
            targetInfo = GroupInfoCache.getGroup(Long.parseLong(targetId));
            if (null == targetInfo) {
                // Placeholder until the group info has been fetched
                GroupInfoImpl tmpInfo = new GroupInfoImpl();
                tmpInfo.setGroupId(Long.parseLong(targetId));
                targetInfo = tmpInfo;
                new GetGroupInfoTask(Long.parseLong(targetId), new GetGroupInfoCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseDesc,
                                          GroupInfo groupInfo) {
                        if (responseCode == 0) {
                            // Replaces the group placeholder on success, under the same type check
                            // in setTargetInfo.
                            setTargetInfo(groupInfo);
                        } else {
                            Logger.d(GROUP_INFO_CALLBACK_STRINGS[1], GROUP_INFO_CALLBACK_STRINGS[0]);
                        }
                    }
                }, false).execute();
            }
            return targetInfo;
        } else {
            // Any conversation type other than single or group is logged and returns null.
            Logger.d(STRINGS[0], STRINGS[34]);
            return null;
        }
    }
    
    @Override
    public final boolean resetUnreadCount() {
        if (!CallbackHelper.checkAppAndLogin(
                STRINGS[28], null, 0)) {
            return false;
        }
        // Clears the count in three places: the field, UnreadCountHelper's entry for targetId, and
        // the stored row. Only the storage result is returned.
        unReadMsgCnt = 0;
        UnreadCountHelper.getInstance(AppContext.context).clearUnread(targetId);
        return ConversationStorage.getInstance().resetUnreadCount(type, targetId);
    }

    @Override
    public final String toString() {
        // Joins the fields after labels taken from STRINGS. A quote character follows id,
        // targetId, latestText and tableName, and a closing brace ends the text.
        return STRINGS[42] +
                id + '\'' +
                STRINGS[48] + type +
                STRINGS[43] + targetId + '\'' +
                STRINGS[46] + latestText + '\'' +
                STRINGS[41] + latestType +
                STRINGS[47] + lastMsgDate +
                STRINGS[44] + unReadMsgCnt +
                STRINGS[45] + tableName + '\'' +
                '}';
    }

    @Override
    public final boolean updateMessageExtra(Message message, String key, Boolean newValue) {
        // Sets one boolean extra on the message's content in place, then rewrites the whole
        // content by message id. It returns false for any null argument, a failed login check or a
        // SQLiteException.
        if (!CallbackHelper.checkAppAndLogin(STRINGS[6], null,
                0)) {
            return false;
        }
        boolean result = false;
        try {
            if (message != null && message.getContent() != null && key != null && newValue != null) {
                ((MessageImpl) message).getContent().setBooleanExtra(key, newValue);
                result = MessageDao.updateContent(tableName, message.getId(), ((MessageImpl)message).getContent());
            } else {
                Logger.e(STRINGS[0], STRINGS[4] + message
                        + STRINGS[5] + key + STRINGS[7] + newValue);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final boolean updateMessageExtra(Message message, String key, Number newValue) {
        // Number variant of the same flow: the extra is set in memory first, then the full content
        // is persisted.
        if (!CallbackHelper.checkAppAndLogin(STRINGS[6], null,
                0)) {
            return false;
        }
        boolean result = false;
        try {
            if (message != null && message.getContent() != null && key != null && newValue != null) {
                ((MessageImpl) message).getContent().setNumberExtra(key, newValue);
                result = MessageDao.updateContent(tableName, message.getId(), ((MessageImpl)message).getContent());
            } else {
                Logger.e(STRINGS[0], STRINGS[4] + message
                        + STRINGS[5] + key + STRINGS[7] + newValue);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final boolean updateMessageExtra(Message message, String key, String newValue) {
        // String variant of the same flow, sharing the login-check identifier and log pieces with
        // the other two overloads.
        if (!CallbackHelper.checkAppAndLogin(STRINGS[6], null,
                0)) {
            return false;
        }
        boolean result = false;
        try {
            if (message != null && message.getContent() != null && key != null && newValue != null) {
                ((MessageImpl) message).getContent().setStringExtra(key, newValue);
                result = MessageDao.updateContent(tableName, message.getId(), ((MessageImpl)message).getContent());
            } else {
                Logger.e(STRINGS[0], STRINGS[4] + message
                        + STRINGS[5] + key + STRINGS[7] + newValue);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final boolean updateMessageExtras(Message message, Map<String, String> newExtras) {
        // Hands the whole map to the content's setExtras, then persists the full content. Null
        // message, content or map is logged and returns false.
        if (!CallbackHelper.checkAppAndLogin(STRINGS[11], null,
                0)) {
            return false;
        }
        boolean result = false;
        try {
            if (message != null && message.getContent() != null && newExtras != null) {
                ((MessageImpl) message).getContent().setExtras(newExtras);
                result = MessageDao.updateContent(tableName, message.getId(), ((MessageImpl)message).getContent());
            } else {
                Logger.e(STRINGS[0], STRINGS[12] + message
                        + STRINGS[13] + newExtras);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }
}
