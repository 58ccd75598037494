// Stands in for cn.jpush.im.android.internalmodel.GroupInfoImpl (the IM SDK's group, served by no
// registry): keeps the fields, member names and member users it is given.
package cn.jpush.im.android.internalmodel;

import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.List;

public class GroupInfoImpl extends GroupInfo {
    private int id;
    private boolean membersPreset;

    public GroupInfoImpl() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setGroupId(long groupId) {
        this.groupID = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public void setGroupFlag(int groupFlag) {
        this.groupFlag = groupFlag;
    }

    public List<String> getMemberNames() {
        return memberNames;
    }

    public List<String> getMembers() {
        return memberNames;
    }

    public void setMemberNames(List<String> names) {
        memberNames.clear();
        if (names != null) {
            memberNames.addAll(names);
        }
    }

    public void addMemberNames(List<String> names) {
        for (String name : names) {
            if (!memberNames.contains(name)) {
                memberNames.add(name);
            }
        }
    }

    public void removeMemberNames(List<String> names) {
        memberNames.removeAll(names);
    }

    public void addMemberInfo(UserInfo user) {
        memberInfos.put(user.getUserName(), user);
    }

    public void removeMemberInfo(String userName) {
        memberInfos.remove(userName);
    }

    /** Marks the member names as set by the app rather than fetched. */
    public void markMembersPreset() {
        membersPreset = true;
    }
}
