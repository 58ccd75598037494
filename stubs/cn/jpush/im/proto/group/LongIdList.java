// Stands in for cn.jpush.im.proto.group.LongIdList (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once.
package cn.jpush.im.proto.group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class LongIdList implements Serializable {
    private long id;
    private int count;
    private final List<Long> ids = new ArrayList<Long>();

    public long getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    /**
     * The mutable backing list, unlike protobuf's unmodifiable one.
     */
    public List<Long> getIdsList() {
        return ids;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final LongIdList m = new LongIdList();

        public Builder setId(long value) {
            m.id = value;
            return this;
        }

        public Builder setCount(int value) {
            m.count = value;
            return this;
        }

        public Builder addAllIds(Iterable<? extends Long> values) {
            for (Long v : values) {
                m.ids.add(v);
            }
            return this;
        }

        public LongIdList build() {
            return m;
        }
    }
}
