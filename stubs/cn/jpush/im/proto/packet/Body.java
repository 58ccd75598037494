// Stands in for cn.jpush.im.proto.packet.Body (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once.
package cn.jpush.im.proto.packet;

import java.io.Serializable;

/**
 * Holds one packet body as nineteen optional parts, each filled only through its Builder setter.
 * Generated protobuf code gives an immutable message; here build() returns the builder's own
 * object instead, so a setter called after build() changes the Body already handed out. A part
 * never set reads as null here, where a generated protobuf getter gives that field's default
 * instance. Setters here also take null without throwing, where generated setters throw
 * NullPointerException.
 */
public final class Body implements Serializable {
    private Header header;
    private cn.jpush.im.proto.auth.Login login;
    private cn.jpush.im.proto.auth.Logout logout;
    private cn.jpush.im.proto.chat.Type3Payload type3Payload;
    private cn.jpush.im.proto.chat.LongString longString;
    private cn.jpush.im.proto.users.Type5Payload type5Payload;
    private cn.jpush.im.proto.users.Type6Payload type6Payload;
    private cn.jpush.im.proto.users.Type7Payload type7Payload;
    private cn.jpush.im.proto.group.StringPair stringPair;
    private cn.jpush.im.proto.group.SingleId singleId;
    private cn.jpush.im.proto.group.LongIdList longIdList;
    private cn.jpush.im.proto.group.LongAndIdList longAndIdList;
    private cn.jpush.im.proto.group.Type12Payload type12Payload;
    private cn.jpush.im.proto.chat.SessionInfo sessionInfo;
    private cn.jpush.im.proto.chat.UserList userList;
    private cn.jpush.im.proto.chat.Type15Payload type15Payload;
    private cn.jpush.im.proto.chat.Type16Payload type16Payload;
    private cn.jpush.im.proto.users.IdList idList;
    private cn.jpush.im.proto.users.UserIdList userIdList;

    public Header getHeader() {
        return header;
    }

    public cn.jpush.im.proto.auth.Login getLogin() {
        return login;
    }

    public cn.jpush.im.proto.auth.Logout getLogout() {
        return logout;
    }

    public cn.jpush.im.proto.chat.Type3Payload getType3Payload() {
        return type3Payload;
    }

    public cn.jpush.im.proto.chat.LongString getLongString() {
        return longString;
    }

    public cn.jpush.im.proto.users.Type5Payload getType5Payload() {
        return type5Payload;
    }

    public cn.jpush.im.proto.users.Type6Payload getType6Payload() {
        return type6Payload;
    }

    public cn.jpush.im.proto.users.Type7Payload getType7Payload() {
        return type7Payload;
    }

    public cn.jpush.im.proto.group.StringPair getStringPair() {
        return stringPair;
    }

    public cn.jpush.im.proto.group.SingleId getSingleId() {
        return singleId;
    }

    public cn.jpush.im.proto.group.LongIdList getLongIdList() {
        return longIdList;
    }

    public cn.jpush.im.proto.group.LongAndIdList getLongAndIdList() {
        return longAndIdList;
    }

    public cn.jpush.im.proto.group.Type12Payload getType12Payload() {
        return type12Payload;
    }

    public cn.jpush.im.proto.chat.SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public cn.jpush.im.proto.chat.UserList getUserList() {
        return userList;
    }

    public cn.jpush.im.proto.chat.Type15Payload getType15Payload() {
        return type15Payload;
    }

    public cn.jpush.im.proto.chat.Type16Payload getType16Payload() {
        return type16Payload;
    }

    public cn.jpush.im.proto.users.IdList getIdList() {
        return idList;
    }

    public cn.jpush.im.proto.users.UserIdList getUserIdList() {
        return userIdList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Body m = new Body();

        public Builder setHeader(Header value) {
            m.header = value;
            return this;
        }

        public Builder setLogin(cn.jpush.im.proto.auth.Login value) {
            m.login = value;
            return this;
        }

        public Builder setLogout(cn.jpush.im.proto.auth.Logout value) {
            m.logout = value;
            return this;
        }

        public Builder setType3Payload(cn.jpush.im.proto.chat.Type3Payload value) {
            m.type3Payload = value;
            return this;
        }

        public Builder setLongString(cn.jpush.im.proto.chat.LongString value) {
            m.longString = value;
            return this;
        }

        public Builder setType5Payload(cn.jpush.im.proto.users.Type5Payload value) {
            m.type5Payload = value;
            return this;
        }

        public Builder setType6Payload(cn.jpush.im.proto.users.Type6Payload value) {
            m.type6Payload = value;
            return this;
        }

        public Builder setType7Payload(cn.jpush.im.proto.users.Type7Payload value) {
            m.type7Payload = value;
            return this;
        }

        public Builder setStringPair(cn.jpush.im.proto.group.StringPair value) {
            m.stringPair = value;
            return this;
        }

        public Builder setSingleId(cn.jpush.im.proto.group.SingleId value) {
            m.singleId = value;
            return this;
        }

        public Builder setLongIdList(cn.jpush.im.proto.group.LongIdList value) {
            m.longIdList = value;
            return this;
        }

        public Builder setLongAndIdList(cn.jpush.im.proto.group.LongAndIdList value) {
            m.longAndIdList = value;
            return this;
        }

        public Builder setType12Payload(cn.jpush.im.proto.group.Type12Payload value) {
            m.type12Payload = value;
            return this;
        }

        public Builder setSessionInfo(cn.jpush.im.proto.chat.SessionInfo value) {
            m.sessionInfo = value;
            return this;
        }

        public Builder setUserList(cn.jpush.im.proto.chat.UserList value) {
            m.userList = value;
            return this;
        }

        public Builder setType15Payload(cn.jpush.im.proto.chat.Type15Payload value) {
            m.type15Payload = value;
            return this;
        }

        public Builder setType16Payload(cn.jpush.im.proto.chat.Type16Payload value) {
            m.type16Payload = value;
            return this;
        }

        public Builder setIdList(cn.jpush.im.proto.users.IdList value) {
            m.idList = value;
            return this;
        }

        public Builder setUserIdList(cn.jpush.im.proto.users.UserIdList value) {
            m.userIdList = value;
            return this;
        }

        public Body build() {
            return m;
        }
    }
}
