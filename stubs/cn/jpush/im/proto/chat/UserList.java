// Stands in for cn.jpush.im.proto.chat.UserList (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once.
package cn.jpush.im.proto.chat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class UserList implements Serializable {
    private final List<User> users = new ArrayList<User>();

    /**
     * Mutable here; protobuf returns an unmodifiable list.
     */
    public List<User> getUsersList() {
        return users;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final UserList m = new UserList();

        public Builder addUsers(User value) {
            m.users.add(value);
            return this;
        }

        public UserList build() {
            return m;
        }
    }
}
