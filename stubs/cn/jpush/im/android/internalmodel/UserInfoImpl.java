// Stands in for cn.jpush.im.android.internalmodel.UserInfoImpl (the IM SDK's user, served by no
// registry): keeps the fields it is given. The gender string is kept as given; a string naming a
// Gender sets that gender.
package cn.jpush.im.android.internalmodel;

import cn.jpush.im.android.api.model.UserInfo;

public class UserInfoImpl extends UserInfo {
    private String genderString = "";
    private String extra;

    public UserInfoImpl() {
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar(long avatarId) {
        this.avatar = String.valueOf(avatarId);
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setGender(String gender) {
        setGenderString(gender);
        for (Gender g : Gender.values()) {
            if (g.name().equals(gender)) {
                this.gender = g;
            }
        }
    }

    public String getGenderString() {
        return genderString;
    }

    public void setGenderString(String genderString) {
        this.genderString = genderString == null ? "" : genderString;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** Takes over the fields that the other user has. */
    public void mergeFrom(UserInfoImpl other) {
        if (other.nickname != null) nickname = other.nickname;
        if (other.notename != null) notename = other.notename;
        if (other.noteText != null) noteText = other.noteText;
        if (other.signature != null) signature = other.signature;
        if (other.region != null) region = other.region;
        if (other.address != null) address = other.address;
        if (other.birthday != null) birthday = other.birthday;
        if (other.avatar != null) avatar = other.avatar;
        if (other.extra != null) extra = other.extra;
        if (other.userID != 0) userID = other.userID;
        star = other.star;
        blacklist = other.blacklist;
        gender = other.gender;
        genderString = other.genderString;
    }
}
