// Stands in for cn.jpush.im.android.api.model.GroupInfo (the IM SDK's group, served by no
// registry): keeps and returns the group's fields, member names and member users.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class GroupInfo {
    protected long groupID;
    protected String groupName;
    protected String groupDescription;
    protected String groupOwner;
    protected int groupLevel;
    protected int groupFlag;
    protected List<String> memberNames = new ArrayList<String>();
    protected Map<String, UserInfo> memberInfos = new LinkedHashMap<String, UserInfo>();

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public int getGroupFlag() {
        return groupFlag;
    }

    /** The member users that are known. */
    public List<UserInfo> getGroupMembers() {
        return new ArrayList<UserInfo>(memberInfos.values());
    }

    public UserInfo getGroupMemberInfo(String userName) {
        return memberInfos.get(userName);
    }
}
