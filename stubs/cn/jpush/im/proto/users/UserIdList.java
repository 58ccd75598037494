// Stands in for cn.jpush.im.proto.users.UserIdList (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once.
package cn.jpush.im.proto.users;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class UserIdList implements Serializable {
    private final List<Long> ids = new ArrayList<Long>();

    public List<Long> getIdsList() {
        return ids;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final UserIdList m = new UserIdList();

        public Builder addAllIds(Iterable<? extends Long> values) {
            for (Long v : values) {
                m.ids.add(v);
            }
            return this;
        }

        public UserIdList build() {
            return m;
        }
    }
}
