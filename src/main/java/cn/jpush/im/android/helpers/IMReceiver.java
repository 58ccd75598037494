/*
 * Turns broadcasts into SDK state changes, callbacks and events for an instant-messaging client.
 * onReceive branches on the intent action. One action carries one of three payloads: a
 * send-failure flag for a request cached in RequestCache, a JSON payload with push login times, or
 * raw protocol bytes. The bytes are parsed and dispatched by IM command type to background Tasks,
 * most chained with a continuation that fires the caller's callback and drops the cached request.
 * Pushed messages and user events are de-duplicated through two static id lists. The static
 * member-change helpers update GroupInfoCache and ConversationStorage, then post MessageEvents on
 * the default EventBus.
 */
package cn.jpush.im.android.helpers;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StringUtils;
import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.SdkConfig;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.UserDeletedEvent;
import cn.jpush.im.android.api.event.UserLogoutEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.bolts.Continuation;
import cn.jpush.im.android.bolts.Task;
import cn.jpush.im.android.common.UnreadCountHelper;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.internalmodel.ConversationImpl;
import cn.jpush.im.android.internalmodel.EventNotificationImpl;
import cn.jpush.im.android.internalmodel.GroupInfoImpl;
import cn.jpush.im.android.request.ChatRequest;
import cn.jpush.im.android.request.GroupMessageRequest;
import cn.jpush.im.android.request.SingleMessageRequest;
import cn.jpush.im.android.request.TransferRequest;
import cn.jpush.im.android.storage.ConversationStorage;
import cn.jpush.im.android.storage.GroupInfoCache;
import cn.jpush.im.android.storage.OfflineStorage;
import cn.jpush.im.android.storage.UserInfoCache;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetGroupMembersTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;
import cn.jpush.im.android.utils.CallbackHelper;
import cn.jpush.im.android.utils.JsonUtils;
import cn.jpush.im.android.utils.MediaDownloader;
import cn.jpush.im.android.utils.MessageParser;
import cn.jpush.im.android.utils.UserIdConverter;
import cn.jpush.im.api.BasicCallback;
import cn.jpush.im.proto.Push.ChatBody;
import cn.jpush.im.proto.Push.GroupBody;
import cn.jpush.im.proto.Push.MessageData;
import cn.jpush.im.proto.Push.PushMessage;
import cn.jpush.im.proto.Push.PushMessageList;
import cn.jpush.im.proto.Push.UserEvent;
import cn.jpush.proto.common.commands.CommandParser;
import cn.jpush.proto.common.commands.CommandWithPacket;
import cn.jpush.proto.common.commands.ProtoCommand;
import cn.jpush.proto.common.imcommands.AckCommand;
import cn.jpush.proto.common.imcommands.BaseImCommand;
import cn.jpush.proto.common.imcommands.ContentCommand;
import cn.jpush.proto.common.imcommands.EventCommand;
import cn.jpush.proto.common.imcommands.GroupCommand;
import cn.jpush.proto.common.imcommands.ImPacket;
import cn.jpush.proto.common.imcommands.MessageCommand;
import cn.jpush.proto.common.imcommands.SyncCommand;
import com.google.gson.jpush.annotations.SerializedName;
import com.google.gson.jpush.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class IMReceiver extends BroadcastReceiver {

    /**
     * Table of 42 strings filled once by the static initializer below and indexed across the class
     * for log tags, log texts and intent extra keys; entry 4 is the tag used by almost every
     * Logger call here.
     */
    static final String[] decodedStrings;
    /**
     * Ids of pushed messages already queued for handling; handleReceivedMessages skips any id
     * found here, using a linear contains() scan over a plain ArrayList.
     */
    public static List<Long> pendingMessageIds;
    /**
     * Event ids of user events already handled; onReceive checks and adds to this list before
     * acting on an event, so a repeated event id is only logged.
     */
    public static List<Long> pendingUserIds;

    // Decodes the obfuscated string table and creates the id lists
    static {
        // One slot per table entry; the loop below writes slots 0 through 41 strictly in order,
        // one per pass of the outer loop.
        String[] decoded = new String[42];
        int slot = 0;
        String encoded = "";
        // State starts at -1, which falls to the default branch of the switch and writes slot 0;
        // states 0 to 40 then write slots 1 to 41, and state 40 ends the loop.
        int state = -1;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int phase;
            // A source of exactly one character starts in the transform phase; any other length
            // starts in the end-of-string check, which moves to the transform phase if characters
            // remain.
            if (length > 0 && length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // Each character is XORed with one of five fixed constants picked by its
                        // position modulo 5, so positions 0, 5, 10 share a constant, positions 1,
                        // 6, 11 share the next, and so on.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 95;
                                break;
                            case 1:
                                key = 124;
                                break;
                            case 2:
                                key = 49;
                                break;
                            case 3:
                                key = 70;
                                break;
                            default:
                                key = 115;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    phase = 1;
                    continue;
                }
                // Once the position reaches the length, the transformed characters become an
                // interned String, and the state switch stores it and moves on to the next slot.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[slot] = value;
                            slot = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            decoded[slot] = value;
                            slot = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            decoded[slot] = value;
                            slot = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            decoded[slot] = value;
                            slot = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            decoded[slot] = value;
                            slot = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            decoded[slot] = value;
                            slot = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            decoded[slot] = value;
                            slot = 8;
                            encoded = "";
                            state = 7;
                            continue outer;
                        case 7:
                            decoded[slot] = value;
                            slot = 9;
                            encoded = "";
                            state = 8;
                            continue outer;
                        case 8:
                            decoded[slot] = value;
                            slot = 10;
                            encoded = "";
                            state = 9;
                            continue outer;
                        case 9:
                            decoded[slot] = value;
                            slot = 11;
                            encoded = "";
                            state = 10;
                            continue outer;
                        case 10:
                            decoded[slot] = value;
                            slot = 12;
                            encoded = "";
                            state = 11;
                            continue outer;
                        case 11:
                            decoded[slot] = value;
                            slot = 13;
                            encoded = "";
                            state = 12;
                            continue outer;
                        case 12:
                            decoded[slot] = value;
                            slot = 14;
                            encoded = "";
                            state = 13;
                            continue outer;
                        case 13:
                            decoded[slot] = value;
                            slot = 15;
                            encoded = "";
                            state = 14;
                            continue outer;
                        case 14:
                            decoded[slot] = value;
                            slot = 16;
                            encoded = "";
                            state = 15;
                            continue outer;
                        case 15:
                            decoded[slot] = value;
                            slot = 17;
                            encoded = "";
                            state = 16;
                            continue outer;
                        case 16:
                            decoded[slot] = value;
                            slot = 18;
                            encoded = "";
                            state = 17;
                            continue outer;
                        case 17:
                            decoded[slot] = value;
                            slot = 19;
                            encoded = "";
                            state = 18;
                            continue outer;
                        case 18:
                            decoded[slot] = value;
                            slot = 20;
                            encoded = "";
                            state = 19;
                            continue outer;
                        case 19:
                            decoded[slot] = value;
                            slot = 21;
                            encoded = "";
                            state = 20;
                            continue outer;
                        case 20:
                            decoded[slot] = value;
                            slot = 22;
                            encoded = "";
                            state = 21;
                            continue outer;
                        case 21:
                            decoded[slot] = value;
                            slot = 23;
                            encoded = "";
                            state = 22;
                            continue outer;
                        case 22:
                            decoded[slot] = value;
                            slot = 24;
                            encoded = "";
                            state = 23;
                            continue outer;
                        case 23:
                            decoded[slot] = value;
                            slot = 25;
                            encoded = "";
                            state = 24;
                            continue outer;
                        case 24:
                            decoded[slot] = value;
                            slot = 26;
                            encoded = "";
                            state = 25;
                            continue outer;
                        case 25:
                            decoded[slot] = value;
                            slot = 27;
                            encoded = "";
                            state = 26;
                            continue outer;
                        case 26:
                            decoded[slot] = value;
                            slot = 28;
                            encoded = "";
                            state = 27;
                            continue outer;
                        case 27:
                            decoded[slot] = value;
                            slot = 29;
                            encoded = "";
                            state = 28;
                            continue outer;
                        case 28:
                            decoded[slot] = value;
                            slot = 30;
                            encoded = "";
                            state = 29;
                            continue outer;
                        case 29:
                            decoded[slot] = value;
                            slot = 31;
                            encoded = "";
                            state = 30;
                            continue outer;
                        case 30:
                            decoded[slot] = value;
                            slot = 32;
                            encoded = "";
                            state = 31;
                            continue outer;
                        case 31:
                            decoded[slot] = value;
                            slot = 33;
                            encoded = "";
                            state = 32;
                            continue outer;
                        case 32:
                            decoded[slot] = value;
                            slot = 34;
                            encoded = "";
                            state = 33;
                            continue outer;
                        case 33:
                            decoded[slot] = value;
                            slot = 35;
                            encoded = "";
                            state = 34;
                            continue outer;
                        case 34:
                            decoded[slot] = value;
                            slot = 36;
                            encoded = "";
                            state = 35;
                            continue outer;
                        case 35:
                            decoded[slot] = value;
                            slot = 37;
                            encoded = "";
                            state = 36;
                            continue outer;
                        case 36:
                            decoded[slot] = value;
                            slot = 38;
                            encoded = "";
                            state = 37;
                            continue outer;
                        case 37:
                            decoded[slot] = value;
                            slot = 39;
                            encoded = "";
                            state = 38;
                            continue outer;
                        case 38:
                            decoded[slot] = value;
                            slot = 40;
                            encoded = "";
                            state = 39;
                            continue outer;
                        case 39:
                            decoded[slot] = value;
                            slot = 41;
                            encoded = "";
                            state = 40;
                            continue outer;
                        case 40:
                            decoded[slot] = value;
                            // The table field and both id lists are assigned only in this final
                            // state, after all 42 slots hold a value; every other branch just
                            // continues the outer loop with the next slot.
                            decodedStrings = decoded;
                            pendingMessageIds = new ArrayList<>();
                            pendingUserIds = new ArrayList<>();
                            break outer;
                        // Reached only from the starting state -1: writes slot 0 and hands off to
                        // state 0 with slot 1 next.
                        default:
                            decoded[slot] = value;
                            slot = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The client is initialised on every broadcast before the intent is read, so the SDK state
        // used below is in place even when the process was started just to deliver this broadcast.
        JMessageClient.init(context);

        String action = intent.getAction();
        // A broadcast without an action is only logged; nothing else in the receiver runs.
        if (null == action) {
            Logger.d();
        } else {
            Logger.d();
            // This action carries one of three payloads: a failure flag with a command type and
            // session id, a JSON string, or raw packet bytes, tested in that order.
            if (action.equals(decodedStrings[26])) {
                // Failure path: the int extra is the IM command type of the failed request and the
                // long extra is its session id; both default to 0 when absent, and session 0 then
                // looks up key 0 in the cache.
                if (intent.getBooleanExtra(decodedStrings[28], false)) {
                    int cmdResult = intent.getIntExtra(decodedStrings[15], 0);
                    long sessionId = intent.getLongExtra(decodedStrings[36], 0L);
                    // Requests are cached by session id when sent; a missing entry means the
                    // request was already answered or never cached, and the broadcast is only
                    // logged.
                    BaseImCommand request = RequestCache.requests.get(sessionId);
                    if (null == request) {
                        Logger.d();
                    } else {
                        // Every handled type reports error code 871201 with the same message text;
                        // types 3 and 4 also mark the stored message as send_fail, and type 8
                        // reports a group id of 0 through the create-group callback.
                        switch (cmdResult) {
                            case 1:
                            case 2:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 18:
                            case 19:
                                CallbackHelper.onResult(request.getCallback(), 871201, decodedStrings[24],
                                        CallbackHelper.CallbackType.BASIC);
                                break;
                            case 3:
                                {
                                    // Type 3 requests are cast to SingleMessageRequest; the
                                    // message is needed both to find its conversation and to route
                                    // the per-message callback.
                                    Message message = ((SingleMessageRequest) request).getMessage();
                                    if (null == message) {
                                        Logger.w(decodedStrings[4], decodedStrings[12]);
                                        // Returning here skips the removal at the end of the
                                        // switch, so a request with no message stays in
                                        // RequestCache.
                                        return;
                                    }
                                    // getOrCreateConversation may still return null; in that case
                                    // the status update is skipped but the callback below is still
                                    // dispatched.
                                    ConversationImpl conv = ConversationStorage.getInstance()
                                            .getOrCreateConversation(ConversationType.single, message.getTargetID());
                                    if (null != conv) {
                                        conv.updateMessageStatus(message, MessageStatus.send_fail);
                                    } else {
                                        Logger.w(decodedStrings[4], decodedStrings[34]);
                                    }
                                    // dispatchCallback is keyed by target type, target id and
                                    // message id rather than by the request's own callback, so
                                    // listeners registered per message hear the failure.
                                    CallbackHelper.dispatchCallback(message.getTargetType(), message.getTargetID(),
                                            message.getId(), 871201, decodedStrings[24]);
                                    break;
                                }
                            case 4:
                                {
                                    // Same steps as type 3 but for GroupMessageRequest and a group
                                    // conversation keyed by the message's target id.
                                    Message groupMsg = ((GroupMessageRequest) request).getMessage();
                                    if (null == groupMsg) {
                                        Logger.w(decodedStrings[4], decodedStrings[25]);
                                        return;
                                    }
                                    ConversationImpl groupConv = ConversationStorage.getInstance()
                                            .getOrCreateConversation(ConversationType.group, groupMsg.getTargetID());
                                    if (null != groupConv) {
                                        groupConv.updateMessageStatus(groupMsg, MessageStatus.send_fail);
                                    } else {
                                        Logger.w(decodedStrings[4], decodedStrings[35]);
                                    }
                                    CallbackHelper.dispatchCallback(groupMsg.getTargetType(), groupMsg.getTargetID(),
                                            groupMsg.getId(), 871201, decodedStrings[24]);
                                    break;
                                }
                            case 8:
                                // The create-group callback takes an extra result value; 0 is
                                // passed because no group was created.
                                CallbackHelper.onResult(request.getCallback(), 871201, decodedStrings[24],
                                        CallbackHelper.CallbackType.CREATE_GROUP, Long.valueOf(0L));
                                break;
                            default:
                                break;
                        }
                        // Runs after every command type that is not returned from early, including
                        // types the switch ignores, so a failed request is reported at most once
                        // through this path.
                        RequestCache.requests.remove(Long.valueOf(sessionId));
                    }
                } else {
                    // A non-empty string extra is treated as a JSON object; it takes precedence
                    // over any packet bytes in the same intent.
                    String errorMsg = intent.getStringExtra(decodedStrings[20]);
                    if (!StringUtils.isEmpty(errorMsg)) {
                        Logger.d();
                        LoginTimeInfo loginTimeInfo = JsonUtils.fromJson(errorMsg, new TypeToken<LoginTimeInfo>() {});
                        // Both times must be non-zero to be stored. For example, local time 1000
                        // with server time 0 skips the time update and instead reads a boolean
                        // from the same JSON to enable or disable the connection.
                        if (0L == loginTimeInfo.localTime || 0L == loginTimeInfo.serverTime) {
                            SdkConfig.setConnectionEnabled(
                                    ((Boolean) JsonUtils.parseToMap(errorMsg).get(decodedStrings[27])).booleanValue());
                        } else {
                            SdkConfig.setPushLoginLocalTime(loginTimeInfo.localTime);
                            SdkConfig.setPushLoginServerTime(loginTimeInfo.serverTime);
                        }
                    } else {
                        // Remaining case: the intent carries a serialized protocol packet, parsed
                        // by CommandParser into a command with header and IM payload.
                        byte[] packetBytes = intent.getByteArrayExtra(decodedStrings[17]);
                        new StringBuilder(decodedStrings[23]).append(packetBytes);
                        Logger.d();

                        ProtoCommand parseCommand = CommandParser.parse(packetBytes);
                        new StringBuilder(decodedStrings[30]).append(parseCommand.toString());
                        Logger.d();
                        // A non-zero parse error code stops processing; only a log is written and
                        // no cached request is touched.
                        if (parseCommand.errorCode != 0) {
                            new StringBuilder(decodedStrings[31]).append(parseCommand.errorCode);
                            Logger.d();
                        } else {
                            // The header's session id is the key the request was cached under when
                            // it was sent; pushed data (types 13 and 14) arrives without a
                            // matching request.
                            long sessionId = parseCommand.getHeader().getSessionId();
                            // The cast assumes every successfully parsed command carries an IM
                            // packet.
                            ImPacket imPacket = ((CommandWithPacket) parseCommand).getImPacket();
                            new StringBuilder(decodedStrings[19]).append(imPacket.toString());
                            Logger.d();

                            int imType = imPacket.getCommand();
                            Logger.d();
                            BaseImCommand request = RequestCache.requests.get(sessionId);
                            new StringBuilder(decodedStrings[9]).append(request);
                            Logger.d();

                            // Type 14 is a list of pushed messages and type 13 a user event; both
                            // are handled only when checkInit succeeds for the given tag.
                            if (imType == 14 && CallbackHelper.checkInit(decodedStrings[13])) {
                                handleReceivedMessages(context, imPacket);
                            } else if (imType == 13 && CallbackHelper.checkInit(decodedStrings[13])) {
                                UserEvent userEvent = (UserEvent) imPacket.getBody();
                                Logger.i(decodedStrings[4],
                                        new StringBuilder(decodedStrings[22]).append(userEvent.getEventId()).toString());
                                // De-duplication by event id: the id is recorded before the event
                                // is acted on, so a second delivery of the same event only logs.
                                if (pendingUserIds.contains(userEvent.getEventId())) {
                                    Logger.d(decodedStrings[4],
                                            new StringBuilder(decodedStrings[33]).append(userEvent.getEventId()).toString());
                                } else {
                                    pendingUserIds.add(Long.valueOf(userEvent.getEventId()));
                                    // Event type 1 ends the local session: a non-zero sender posts
                                    // a UserLogoutEvent and logs out, while a zero sender posts a
                                    // UserDeletedEvent and clears the stored session. Both events
                                    // carry the user info read before either step.
                                    if (userEvent.getEventType() == 1) {
                                        UserInfo myInfo = JMessageClient.getMyInfo();
                                        if (0L != userEvent.getFromUid()) {
                                            Logger.d(decodedStrings[4], decodedStrings[18]);
                                            EventBus.getDefault().post(new UserLogoutEvent(myInfo));
                                            JMessageClient.logout();
                                        } else {
                                            Logger.d(decodedStrings[4], decodedStrings[14]);
                                            EventBus.getDefault().post(new UserDeletedEvent(myInfo));
                                            RequestCache.clearSession(AppContext.context);
                                        }
                                    } else if (SdkConfig.getMyUserId() == userEvent.getFromUid()) {
                                        new StringBuilder(decodedStrings[11]).append(userEvent.getEventType());
                                        Logger.d();
                                    } else {
                                        Task.a(new UserEventTask(userEvent));
                                    }
                                }
                            } else if (14 != imType && 13 != imType || CallbackHelper.checkInit(decodedStrings[13])) {
                                // A response with no cached request cannot be routed to a
                                // callback, so it is only logged; this guard also means every cast
                                // of request below is to a non-null value.
                                if (null == request && imType != 14 && imType != 13) {
                                    Logger.d();
                                } else {
                                    // The continuation's executor defaults to the UI thread and
                                    // switches to the background executor only when the request
                                    // has a callback that does not ask to run on the UI thread.
                                    Executor sendExecutor = Task.UI_THREAD_EXECUTOR;
                                    if (null != request && null != request.getCallback()) {
                                        if (request.getCallback().isRunInUIThread()) {
                                            sendExecutor = Task.UI_THREAD_EXECUTOR;
                                        } else {
                                            sendExecutor = Task.BACKGROUND_EXECUTOR;
                                        }
                                    }
                                    // Each response type pairs a processing task with a
                                    // continuation on the chosen executor. The response code and
                                    // text are read now, on the receiver's thread, and passed to
                                    // the continuation, which fires the callback and removes the
                                    // request from RequestCache.
                                    switch (imType) {
                                        case 1:
                                            {
                                                // The cast assumes the cached request for a type 1
                                                // response is a MessageCommand; a different request
                                                // type here would throw ClassCastException.
                                                MessageCommand msg = (MessageCommand) request;
                                                Logger.d();
                                                Task.a(new ChatMessageTask(imPacket, msg))
                                                        .a(new SendCallbackTask(sessionId, msg.getCallback(),
                                                                imPacket.getResponse().getCode(),
                                                                imPacket.getResponse().getMessage().toStringUtf8()),
                                                        sendExecutor);
                                                break;
                                            }
                                        case 2:
                                            {
                                                // Type 2 has no continuation, so this branch fires
                                                // no callback and does not remove the request from
                                                // RequestCache.
                                                Task.a(new ReadReceiptTask(imPacket));
                                                break;
                                            }
                                        case 3:
                                            {
                                                // The builder and the body read below only feed
                                                // debug logs; the status update and callback for
                                                // type 3 happen in handleSendResult.
                                                new StringBuilder(decodedStrings[21]).append(sessionId)
                                                        .append(decodedStrings[10]).append(System.currentTimeMillis());
                                                Logger.d();

                                                MessageData msgData = ((ChatBody) imPacket.getBody()).getMessageData();
                                                new StringBuilder(decodedStrings[32]).append(msgData.getContent());
                                                Logger.d();

                                                // Single-chat send results go through
                                                // handleSendResult, which updates the message status
                                                // before dispatching the per-message callback.
                                                handleSendResult(sessionId, ConversationType.single, request, imPacket);
                                                break;
                                            }
                                        case 4:
                                            {
                                                MessageData msgData1 = ((GroupBody) imPacket.getBody()).getMessageData();
                                                new StringBuilder(decodedStrings[16]).append(msgData1.getContent());
                                                Logger.d();

                                                // Group send results take the same route as single
                                                // ones, keyed by the group conversation type so the
                                                // request is cast to GroupMessageRequest.
                                                handleSendResult(sessionId, ConversationType.group, request, imPacket);
                                                break;
                                            }
                                        case 8:
                                            {
                                                ContentCommand contentCommand = (ContentCommand) request;
                                                // Type 8 ends with ResultTask instead of
                                                // SendCallbackTask; it receives the whole packet,
                                                // and its executor is the one chosen above.
                                                Task.a(new GroupMessageTask(imPacket, contentCommand))
                                                        .a(new ResultTask(sessionId, imPacket), sendExecutor);
                                                break;
                                            }
                                        case 9:
                                            {
                                                AckCommand ackCommand = (AckCommand) request;
                                                // Types 9, 10, 11, 12, 18 and 19 share one pattern:
                                                // cast the cached request to its command class, run
                                                // the type's task, then report the response code and
                                                // text through SendCallbackTask.
                                                Task.a(new RequestTask(imPacket, ackCommand))
                                                        .a(new SendCallbackTask(sessionId, ackCommand.getCallback(),
                                                                imPacket.getResponse().getCode(),
                                                                imPacket.getResponse().getMessage().toStringUtf8()),
                                                        sendExecutor);
                                                break;
                                            }
                                        case 10:
                                            {
                                                TransferRequest transferRequest = (TransferRequest) request;
                                                Task.a(new TransferRequestTask(imPacket, transferRequest))
                                                        .a(new SendCallbackTask(sessionId, transferRequest.getCallback(),
                                                                imPacket.getResponse().getCode(),
                                                                imPacket.getResponse().getMessage().toStringUtf8()),
                                                        sendExecutor);
                                                break;
                                            }
                                        case 11:
                                            {
                                                ChatRequest chatRequest = (ChatRequest) request;
                                                Task.a(new ChatRequestTask(imPacket, chatRequest))
                                                        .a(new SendCallbackTask(sessionId, chatRequest.getCallback(),
                                                                imPacket.getResponse().getCode(),
                                                                imPacket.getResponse().getMessage().toStringUtf8()),
                                                        sendExecutor);
                                                break;
                                            }
                                        case 12:
                                            {
                                                GroupCommand groupCommand = (GroupCommand) request;
                                                Task.a(new SingleMessageTask(imPacket, groupCommand))
                                                        .a(new SendCallbackTask(sessionId, groupCommand.getCallback(),
                                                                imPacket.getResponse().getCode(),
                                                                imPacket.getResponse().getMessage().toStringUtf8()),
                                                        sendExecutor);
                                                break;
                                            }
                                        case 18:
                                            {
                                                EventCommand eventCommand = (EventCommand) request;
                                                Task.a(new EventTask(eventCommand))
                                                        .a(new SendCallbackTask(sessionId, eventCommand.getCallback(),
                                                                imPacket.getResponse().getCode(),
                                                                imPacket.getResponse().getMessage().toStringUtf8()),
                                                        sendExecutor);
                                                break;
                                            }
                                        case 19:
                                            {
                                                SyncCommand syncCommand = (SyncCommand) request;
                                                Task.a(new SyncTask(syncCommand))
                                                        .a(new SendCallbackTask(sessionId, syncCommand.getCallback(),
                                                                imPacket.getResponse().getCode(),
                                                                imPacket.getResponse().getMessage().toStringUtf8()),
                                                        sendExecutor);
                                                break;
                                            }
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                // Reached only for types 13 and 14 when both checkInit calls fail;
                                // the packet is dropped after logging.
                                Logger.d();
                            }
                        }
                    }
                }
            } else if (action.equals(decodedStrings[29])) {
                // The second action is handed to ActionTask with this receiver, the intent and the
                // context; nothing else is done for it here.
                Task.a(new ActionTask(this, intent, context));
            }
        }
    }

    /**
     * Starts an activity from the receiver's context; both a null intent and
     * ActivityNotFoundException are logged instead of thrown.
     */
    static void launchActivity(Context context, Intent intent) {
        try {
            if (intent != null) {
                // setFlags replaces any flags already on the intent with this fixed value, rather
                // than adding to them.
                intent.setFlags(335544320);
                context.startActivity(intent);
            } else {
                Logger.e(decodedStrings[4], decodedStrings[41]);
            }
        } catch (ActivityNotFoundException e) {
            Logger.e(decodedStrings[4], decodedStrings[40]);
        }
    }

    /**
     * Only image and voice messages start a download; other content types and a null message do
     * nothing. For these two types the status update and MessageEvent are deferred to
     * MediaDownloadCallback.onComplete.
     */
    static void downloadMedia(Context context, Message msg) {
        if (null != msg) {
            MediaDownloader downloader = new MediaDownloader();
            switch (msg.getContentType()) {
                case image:
                    downloader.downloadImage(msg, new MediaDownloadCallback(context, msg));
                    break;
                case voice:
                    downloader.downloadVoice(msg, new MediaDownloadCallback(context, msg));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared end step for a received message: refreshes the conversation summary, fetches missing
     * group or user info in the background, posts a MessageEvent and updates the unread count.
     */
    static void onMessageReceived(Context context, ConversationImpl conv, Message msg) {
        // Custom messages leave the conversation summary unchanged; every other type refreshes it.
        if (msg.getContentType() != ContentType.custom) {
            conv.updateConversationSummary();
        }

        if (conv.getType() == ConversationType.group) {
            long groupId;
            try {
                // Group conversation target ids must parse as a long; a non-numeric id logs and
                // returns, so no MessageEvent is posted and no unread count changes for that
                // message.
                groupId = Long.parseLong(conv.getTargetId());
            } catch (NumberFormatException e) {
                Logger.e(decodedStrings[4], decodedStrings[5]);
                return;
            }
            // A group not in the cache triggers a full group-info fetch; a cached group with a
            // null or empty member list triggers only a member fetch. Both run without a callback.
            GroupInfoImpl info = GroupInfoCache.getGroup(groupId);
            if (null == info) {
                new GetGroupInfoTask(groupId, null, false).execute();
            } else {
                List<String> members = info.getMembers();
                if (null == members || members.isEmpty()) {
                    new GetGroupMembersTask(groupId, null, false).execute();
                }
            }
        } else {
            UserInfoCache.getInstance();
            // Single conversations are keyed by user name; the user's info is fetched only when
            // the name is not yet cached.
            if (UserInfoCache.getUserByName(conv.getTargetId()) == null) {
                new GetUserInfoTask(conv.getTargetId(), null, false, false).execute();
            }
        }

        MessageEvent event = new MessageEvent(msg);
        EventBus.getDefault().post(event);
        // The unread count is not raised for the conversation currently open, whose target id is
        // held in sChattingTarget.
        if (!msg.getTargetID().equals(JMessageClient.sChattingTarget)) {
            int myAppId = SdkConfig.getMyAppId();
            UnreadCountHelper.getInstance(context).updateUnread(myAppId, msg);
        }
    }

    /**
     * Two-step handling of a send response: a background Callable finds the sent message through
     * the cached request and marks it send_success for response code 0 or send_fail otherwise; a
     * continuation then dispatches the per-message callback and removes the request from
     * RequestCache.
     */
    private static void handleSendResult(final long requestId, final ConversationType convType,
            final BaseImCommand request, final ImPacket imPacket) {
        Task.a(new Callable<Message>() {
            // Per-instance table of 3 strings, used only by this Callable for its log tag and
            // texts.
            private final String[] decodedStrings;

            {
                // Same scheme as the class-level table with its own five-constant cycle; states
                // -1, 0 and 1 fill slots 0, 1 and 2 in that order before the field is set.
                String[] decoded = new String[3];
                String encoded = "";
                int state = -1;
                String[] target = decoded;
                int slot = 0;
                outer: while (true) {
                    char[] chars = encoded.toCharArray();
                    int length = chars.length;
                    int pos;
                    int phase;
                    if (length > 0 && length <= 1) {
                        pos = 0;
                        phase = 0;
                    } else {
                        pos = 0;
                        phase = 1;
                    }
                    while (true) {
                        if (phase == 0) {
                            int keyIndex = pos;
                            char[] buffer = chars;
                            while (true) {
                                char ch = buffer[pos];
                                int key;
                                switch (keyIndex % 5) {
                                    case 0:
                                        key = 40;
                                        break;
                                    case 1:
                                        key = 10;
                                        break;
                                    case 2:
                                        key = 82;
                                        break;
                                    case 3:
                                        key = 112;
                                        break;
                                    default:
                                        key = 76;
                                        break;
                                }
                                buffer[pos] = (char) (key ^ ch);
                                pos = keyIndex + 1;
                                if (length != 0) {
                                    break;
                                }
                                buffer = chars;
                                keyIndex = pos;
                                pos = length;
                            }
                            phase = 1;
                            continue;
                        }
                        if (length <= pos) {
                            String value = new String(chars).intern();
                            switch (state) {
                                case 0:
                                    decoded[slot] = value;
                                    slot = 2;
                                    decoded = target;
                                    encoded = "";
                                    state = 1;
                                    continue outer;
                                case 1:
                                    decoded[slot] = value;
                                    decodedStrings = target;
                                    break outer;
                                default:
                                    decoded[slot] = value;
                                    encoded = "";
                                    slot = 1;
                                    decoded = target;
                                    state = 0;
                                    continue outer;
                            }
                        }
                        phase = 0;
                    }
                }
            }

            @Override
            public Message call() throws Exception {
                Message innerMsg = null;
                // convType selects the request class: SingleMessageRequest for single and
                // GroupMessageRequest for group; any other type leaves the message null.
                switch (convType) {
                    case single:
                        innerMsg = ((SingleMessageRequest) request).getMessage();
                        break;
                    case group:
                        innerMsg = ((GroupMessageRequest) request).getMessage();
                        break;
                    default:
                        break;
                }
                if (null == innerMsg) {
                    Logger.w(decodedStrings[2], decodedStrings[1]);
                    // A null result makes the continuation log and return early, so the request
                    // stays in RequestCache.
                    return null;
                } else {
                    // The conversation is looked up by the message's own target type and id, not
                    // by convType.
                    ConversationImpl conv1 = ConversationStorage.getInstance().getOrCreateConversation(innerMsg.getTargetType(), innerMsg.getTargetID());
                    if (null == conv1) {
                        Logger.w(decodedStrings[2], decodedStrings[0]);
                    } else {
                        // Response code 0 is the only success value; any other code marks the
                        // message send_fail but still returns it, so the callback reports that
                        // code.
                        int errorCode = imPacket.getResponse().getCode();
                        if (0 == errorCode) {
                            conv1.updateMessageStatus(innerMsg, MessageStatus.send_success);
                        } else {
                            conv1.updateMessageStatus(innerMsg, MessageStatus.send_fail);
                            Logger.d();
                        }
                    }
                    return innerMsg;
                }
            }
        }).a(new Continuation<Message, Void>() {
            @Override
            public Void then(Task<Message> task) throws Exception {
                // The continuation sees the Callable's returned message; it holds the status
                // already written by the Callable.
                Message msg = task.getResult();

                if (null == msg) {
                    Logger.w();
                    return null;
                }
                CallbackHelper.dispatchCallback(msg.getTargetType(), msg.getTargetID(),
                        msg.getId(), imPacket.getResponse().getCode(), imPacket.getResponse().getMessage().toStringUtf8());
                // Removal happens only after the callback is dispatched, so the request stays
                // cached while the callback runs.
                RequestCache.requests.remove(Long.valueOf(requestId));
                return null;
            }
        });
    }

    /**
     * Splits a pushed message list into one background Callable per new message id; ids already in
     * pendingMessageIds are skipped and each new id is recorded before its task is queued.
     */
    private static void handleReceivedMessages(final Context context, ImPacket imPacket) {
        PushMessageList pms = (PushMessageList) imPacket.getBody();
        List<PushMessage> msgs = pms.getMessages();
        for (final PushMessage pushMessage : msgs) {
            Logger.i(decodedStrings[4], new StringBuilder(decodedStrings[39]).append(pushMessage.getMsgId()).toString());
            if (pendingMessageIds.contains(pushMessage.getMsgId())) {
                new StringBuilder(decodedStrings[38]).append(pushMessage.getMsgId());
                Logger.d();
                continue;
            }
            // Recording the id before scheduling means a second delivery arriving while the first
            // is still being parsed is already skipped.
            pendingMessageIds.add(Long.valueOf(pushMessage.getMsgId()));
            Task.a(new Callable<Void>() {
                private final String[] decodedStrings;

                {
                    // Table of 2 strings for this Callable; the default branch fills slot 0 and
                    // state 0 fills slot 1 and ends the loop.
                    String[] decoded = new String[2];
                    String encoded = "";
                    int state = -1;
                    String[] target = decoded;
                    int slot = 0;
                    outer: while (true) {
                        char[] chars = encoded.toCharArray();
                        int length = chars.length;
                        int pos;
                        int phase;
                        if (length > 0 && length <= 1) {
                            pos = 0;
                            phase = 0;
                        } else {
                            pos = 0;
                            phase = 1;
                        }
                        while (true) {
                            if (phase == 0) {
                                int keyIndex = pos;
                                char[] buffer = chars;
                                while (true) {
                                    char ch = buffer[pos];
                                    int key;
                                    switch (keyIndex % 5) {
                                        case 0:
                                            key = 53;
                                            break;
                                        case 1:
                                            key = 109;
                                            break;
                                        case 2:
                                            key = 83;
                                            break;
                                        case 3:
                                            key = 76;
                                            break;
                                        default:
                                            key = 21;
                                            break;
                                    }
                                    buffer[pos] = (char) (key ^ ch);
                                    pos = keyIndex + 1;
                                    if (length != 0) {
                                        break;
                                    }
                                    buffer = chars;
                                    keyIndex = pos;
                                    pos = length;
                                }
                                phase = 1;
                                continue;
                            }
                            if (length <= pos) {
                                String value = new String(chars).intern();
                                switch (state) {
                                    case 0:
                                        decoded[slot] = value;
                                        decodedStrings = target;
                                        break outer;
                                    default:
                                        decoded[slot] = value;
                                        encoded = "";
                                        slot = 1;
                                        decoded = target;
                                        state = 0;
                                        continue outer;
                                }
                            }
                            phase = 0;
                        }
                    }
                }

                @Override
                public Void call() throws Exception {
                    final MessageData msgData = pushMessage.getMessageData();
                    new StringBuilder(decodedStrings[1]).append(msgData.getContent().toStringUtf8());
                    Logger.d();

                    // The packet's create time is scaled by 1000 in long arithmetic, so a create
                    // time of 1500 gives 1500000; a null result from the parser means nothing
                    // further happens for this message.
                    Message msg = MessageParser.parse(msgData.getContent().toStringUtf8(), pushMessage.getCreateTime() * 1000L);
                    if (null != msg) {
                        // Text and custom messages are marked receive_success and announced at
                        // once; image and voice wait for their media download; location messages
                        // get no status update and no event here; other types are only logged.
                        switch (msg.getContentType()) {
                            case custom:
                            case text:
                                {
                                    ConversationImpl conv = ConversationStorage.getInstance().getOrCreateConversation(msg.getTargetType(), msg.getTargetID());
                                    if (null != conv) {
                                        conv.updateMessageStatus(msg, MessageStatus.receive_success);
                                        onMessageReceived(context, conv, msg);
                                    }
                                    break;
                                }
                            case image:
                            case voice:
                                downloadMedia(context, msg);
                                break;
                            case location:
                                break;
                            default:
                                {
                                    new StringBuilder(decodedStrings[0]).append(msg.getContentType().toString()).append("");
                                    Logger.e();
                                    break;
                                }
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Static synchronized, so it shares the class lock with the removal and join handlers; the
     * callback started inside runs later and does not hold that lock.
     */
    synchronized static void handleMemberExit(final long sender, final long groupId,
            List<String> members, int timestamp) {
        // The owner name is read before the cache is changed, so it can be compared against the
        // leaving members below.
        String ownerName = GroupInfoCache.getGroupOwner(groupId);
        final List<String> membersBefore = GroupInfoCache.getGroupMemberNames(groupId);
        // With no cached member list for the group nothing is updated, stored or posted.
        if (null == membersBefore) {
            return;
        }
        // removeAll drops every occurrence of each leaving name. For example, cached [a, b, c]
        // with leavers [b] leaves [a, c].
        membersBefore.removeAll(members);

        ContentValues values = new ContentValues();
        String membersJson = JsonUtils.toJson(membersBefore);
        // The remaining names are written back as a JSON array under the member column key; the
        // rest of the method runs only if the cache update succeeds.
        values.put(decodedStrings[0], membersJson);
        boolean updateResult = GroupInfoCache.updateGroup(groupId, values);

        if (updateResult) {
            ConversationStorage.getInstance().removeGroupMembers(groupId, members);

            // When the owner is among those leaving, the member list is fetched again; the
            // callback only acts on failure, falling back to the first remaining cached name as
            // owner.
            if (!TextUtils.isEmpty(ownerName) && members.contains(ownerName)) {
                Logger.d(decodedStrings[4], decodedStrings[8]);
                new GetGroupMembersTask(groupId, new GetGroupMembersCallback() {
                    private final String[] decodedStrings;

                    {
                        // Table of 3 strings for this callback: slot 1 is its log tag, slot 0 its
                        // log text and slot 2 the owner column key.
                        String[] decoded = new String[3];
                        String encoded = "";
                        int state = -1;
                        String[] target = decoded;
                        int slot = 0;
                        outer: while (true) {
                            char[] chars = encoded.toCharArray();
                            int length = chars.length;
                            int pos;
                            int phase;
                            if (length > 0 && length <= 1) {
                                pos = 0;
                                phase = 0;
                            } else {
                                pos = 0;
                                phase = 1;
                            }
                            while (true) {
                                if (phase == 0) {
                                    int keyIndex = pos;
                                    char[] buffer = chars;
                                    while (true) {
                                        char ch = buffer[pos];
                                        int key;
                                        switch (keyIndex % 5) {
                                            case 0:
                                                key = 43;
                                                break;
                                            case 1:
                                                key = 64;
                                                break;
                                            case 2:
                                                key = 36;
                                                break;
                                            case 3:
                                                key = 48;
                                                break;
                                            default:
                                                key = 1;
                                                break;
                                        }
                                        buffer[pos] = (char) (key ^ ch);
                                        pos = keyIndex + 1;
                                        if (length != 0) {
                                            break;
                                        }
                                        buffer = chars;
                                        keyIndex = pos;
                                        pos = length;
                                    }
                                    phase = 1;
                                    continue;
                                }
                                if (length <= pos) {
                                    String value = new String(chars).intern();
                                    switch (state) {
                                        case 0:
                                            decoded[slot] = value;
                                            slot = 2;
                                            decoded = target;
                                            encoded = "";
                                            state = 1;
                                            continue outer;
                                        case 1:
                                            decoded[slot] = value;
                                            decodedStrings = target;
                                            break outer;
                                        default:
                                            decoded[slot] = value;
                                            encoded = "";
                                            slot = 1;
                                            decoded = target;
                                            state = 0;
                                            continue outer;
                                    }
                                }
                                phase = 0;
                            }
                        }
                    }

                    @Override
                    public void gotResult(int status, String desc, List<UserInfo> members) {
                        if (0 != status) {
                            Logger.d(decodedStrings[1], decodedStrings[0]);
                            // membersBefore is the list after removeAll, so the first name left in
                            // the local cache becomes owner when the fetch fails.
                            String newOwner = membersBefore.get(0);
                            ContentValues values = new ContentValues();
                            values.put(decodedStrings[2], newOwner);
                            GroupInfoCache.updateGroup(groupId, values);
                        }
                    }
                }, false).execute();
            }

            // The exit notification passes null group members, so buildMemberEvent fills no member
            // nicknames.
            ConversationImpl conv = ConversationStorage.getInstance().getOrCreateConversation(ConversationType.group, String.valueOf(groupId));
            if (null != conv) {
                final EventNotificationImpl notif = buildMemberEvent(groupId, sender,
                        EventNotificationContent.EventNotificationType.group_member_exit, members, null);
                // The timestamp is widened to long before scaling; 3000000 * 1000L gives
                // 3000000000, which would overflow an int.
                Message msg = conv.createReceivedMessage(notif, "",
                        decodedStrings[3],
                        timestamp * 1000L);

                MessageEvent event = new MessageEvent(msg);
                EventBus.getDefault().post(event);
            } else {
                Logger.w(decodedStrings[4], decodedStrings[7]);
            }
        } else {
            Logger.w(decodedStrings[4], decodedStrings[6]);
        }
    }

    /**
     * Same cache, storage and event steps as handleMemberExit, but without the owner check; a
     * failed cache update here is silent.
     */
    synchronized static void handleMembersRemoved(final long sender, final long groupId,
            List<String> members, int timestamp) {
        List<String> membersBefore = GroupInfoCache.getGroupMemberNames(groupId);
        if (null == membersBefore) {
            return;
        }
        membersBefore.removeAll(members);
        ContentValues values = new ContentValues();
        String membersJson = JsonUtils.toJson(membersBefore);
        values.put(decodedStrings[0], membersJson);
        boolean updateResult = GroupInfoCache.updateGroup(groupId, values);

        if (updateResult) {
            ConversationStorage.getInstance().removeGroupMembers(groupId, members);

            ConversationImpl conv = ConversationStorage.getInstance().getOrCreateConversation(ConversationType.group, String.valueOf(groupId));
            if (null != conv) {
                final EventNotificationImpl notif = buildMemberEvent(groupId, sender,
                        EventNotificationContent.EventNotificationType.group_member_removed, members, null);
                Message msg = conv.createReceivedMessage(notif, "",
                        decodedStrings[3],
                        timestamp * 1000L);
                MessageEvent event = new MessageEvent(msg);
                EventBus.getDefault().post(event);
            } else {
                Logger.w(decodedStrings[4], decodedStrings[37]);
            }
        }
    }

    /**
     * When the current user is among those joining, the full member list is fetched from the
     * server because the local cache may not hold the group's existing members; otherwise the
     * joiners are appended to the cached list.
     */
    synchronized static void handleMemberJoin(final long sender, final long groupId,
            final List<String> members, final int timestamp) {
        String myName = SdkConfig.getMyUsername();
        if (null != myName && members.contains(myName)) {
            Logger.d();
            new GetGroupMembersTask(groupId, new GetGroupMembersCallback() {
                @Override
                public void gotResult(int status, String desc, List<UserInfo> memberInfos) {
                    // On success the member list is rebuilt from the fetched user names, so it
                    // replaces the cached list instead of extending it.
                    if (status == 0) {
                        List<String> newMembers = new ArrayList<String>();
                        for (UserInfo memberInfo : memberInfos) {
                            newMembers.add(memberInfo.getUserName());
                        }

                        applyFetchedMembers(sender, groupId, timestamp, members, newMembers);
                    } else {
                        // On failure the cached names plus the joiners are used; with no cache, an
                        // empty list is passed on and written as the group's members.
                        List<String> newMembers = GroupInfoCache.getGroupMemberNames(groupId);
                        if (null != newMembers) {
                            newMembers.addAll(members);
                        } else {
                            newMembers = new ArrayList<String>();
                        }

                        applyFetchedMembers(sender, groupId, timestamp, members, newMembers);
                    }
                }
            }, false).execute();
        } else {
            List<String> memberIds = GroupInfoCache.getGroupMemberNames(groupId);
            if (null != memberIds) {
                // addAll does not check for names already present, so a joiner already in the
                // cache appears twice; a null cache passes null on, and applyMemberChange then
                // does nothing.
                memberIds.addAll(members);
            }
            applyMemberChange(sender, groupId, timestamp, members, memberIds, true);
        }
    }

    /**
     * Passes add as true; applyMemberChange takes the same path for the join callback and the
     * direct join path.
     */
    static void applyFetchedMembers(long sender, long groupId, int timestamp,
            List<String> members, List<String> newMembers) {
        applyMemberChange(sender, groupId, timestamp, members, newMembers, true);
    }

    /**
     * Writes the new member list to GroupInfoCache and ConversationStorage and posts the
     * notification; does nothing when newMembers is null.
     */
    private static void applyMemberChange(final long sender, final long groupId,
            final int timestamp, final List<String> members, List<String> newMembers,
            boolean add) {
        if (null != newMembers) {
            ContentValues values = new ContentValues();
            final String membersJson = JsonUtils.toJson(newMembers);
            values.put(decodedStrings[0], membersJson);
            // The notification is built before the cache write so it can be stored offline if the
            // write fails or no conversation is available. Its type is group_member_added whatever
            // the add flag, and every caller here passes true.
            final EventNotificationImpl notif = buildMemberEvent(groupId, sender,
                    EventNotificationContent.EventNotificationType.group_member_added, members, newMembers);
            if (GroupInfoCache.updateGroup(groupId, values)) {
                if (add) {
                    // On the add path the whole new member list is handed to the conversation
                    // storage, not just the joiners.
                    ConversationStorage.getInstance().addGroupMembers(groupId, newMembers);
                } else {
                    ConversationStorage.getInstance().removeGroupMembers(groupId, members);
                }

                ConversationImpl conv = ConversationStorage.getInstance().getOrCreateConversation(
                        ConversationType.group, String.valueOf(groupId));
                if (null != conv) {
                    Message msg = conv.createReceivedMessage(notif, "",
                            decodedStrings[3],
                            timestamp * 1000L);
                    MessageEvent event = new MessageEvent(msg);
                    EventBus.getDefault().post(event);
                } else {
                    Logger.w(decodedStrings[4], decodedStrings[2]);
                    // Both failure paths keep the notification through OfflineStorage, keyed by
                    // group and timestamp, instead of dropping it.
                    OfflineStorage.storeOffline(groupId, timestamp, notif);
                }
            } else {
                Logger.w(decodedStrings[4], decodedStrings[1]);
                OfflineStorage.storeOffline(groupId, timestamp, notif);
            }
        }
    }

    /**
     * Builds a member-change notification. Target nicknames always come from the affected names,
     * and the member nicknames are filled only when a member list is given.
     */
    private static EventNotificationImpl buildMemberEvent(long groupId, long sender,
            EventNotificationContent.EventNotificationType type,
            List<String> targets, List<String> groupMembers) {
        List<String> targetNames = CallbackHelper.getNicknames(targets);
        List<String> groupMemberNames = null;
        String senderName = UserIdConverter.toUsername(sender);
        if (null != groupMembers) {
            List<String> tmp = new ArrayList<String>();
            tmp.addAll(groupMembers);
            String myName = SdkConfig.getMyUsername();
            // List.remove drops only the first match. For example, members [a, b, c] with sender a
            // and current user c leave [b], whose nicknames become the member names.
            tmp.remove(senderName);
            tmp.remove(myName);
            groupMemberNames = CallbackHelper.getNicknames(tmp);
        }

        final EventNotificationImpl notif = new EventNotificationImpl(groupId, sender,
                type, targets, targetNames, groupMemberNames);
        return notif;
    }

    /**
     * Continuation that fires a basic callback with a response code and text fixed when it was
     * built, then drops the request from RequestCache; it does not read the preceding task's
     * result or error.
     */
    private static final class SendCallbackTask implements Continuation<Object, Void> {

        /**
         * Holds the request's session id, the key used to remove it from RequestCache.
         */
        private long messageId;
        private BasicCallback callback;
        private int errorCode;
        private String errorDesc;

        public SendCallbackTask(long requestId, BasicCallback callback, int errorCode,
                    String errorDesc) {
            this.messageId = requestId;
            this.callback = callback;
            this.errorCode = errorCode;
            this.errorDesc = errorDesc;
        }

        private Void invokeCallback() throws Exception {
            // Exceptions from the callback are caught and printed so the removal below still runs.
            try {
                if (null != callback) {
                    CallbackHelper.onResult(callback, errorCode, errorDesc, CallbackHelper.CallbackType.BASIC);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Removal runs whether or not a callback was set, so a request without a callback is
            // still cleared.
            RequestCache.requests.remove(Long.valueOf(messageId));
            return null;
        }

        @Override
        public Void then(Task<Object> task) throws Exception {
            return invokeCallback();
        }
    }

    /**
     * Finishes a received image or voice message once its media download completes, for success
     * and failure alike.
     */
    private static final class MediaDownloadCallback extends DownloadCompletionCallback {

        private Context context;
        private Message message;

        public MediaDownloadCallback(Context context, Message message) {
            super(false);
            this.context = context;
            this.message = message;
        }

        @Override
        public void onComplete(int status, String desc, File file) {
            String targetID = message.getTargetID();
            ConversationType targetType = message.getTargetType();
            ConversationImpl conv = ConversationStorage.getInstance().getOrCreateConversation(targetType, targetID);
            // With no conversation the message gets no status update and no MessageEvent.
            if (null == conv) {
                Logger.w();
                return;
            }
            // Status 0 marks the message receive_success and anything else receive_fail; both
            // paths go on to onMessageReceived, so a failed download still posts an event and
            // counts as unread.
            if (status == 0) {
                conv.updateMessageStatus(message, MessageStatus.receive_success);
            } else {
                conv.updateMessageStatus(message, MessageStatus.receive_fail);
            }
            onMessageReceived(context, conv, message);
        }
    }

    /**
     * Gson target for the login-time JSON in onReceive; each field is filled from the key in its
     * SerializedName, and a key absent from the JSON leaves its field at 0, which sends onReceive
     * to the connection-enabled branch.
     */
    final class LoginTimeInfo {
        @SerializedName("push_login_local_time")
        public long localTime;
        @SerializedName("push_login_server_time")
        public long serverTime;
    }
}
