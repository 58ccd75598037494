// Stands in for cn.jpush.im.android.api.model.UserInfo (the IM SDK's user, served by no registry):
// keeps and returns the user's fields.
package cn.jpush.im.android.api.model;

import java.io.File;

public abstract class UserInfo {

    public enum Gender {
        male, female, unknown
    }

    protected long userID;
    protected String userName;
    protected String nickname;
    protected String notename;
    protected String noteText;
    protected String signature;
    protected String region;
    protected String address;
    protected String birthday;
    protected String avatar;
    protected int star;
    protected int blacklist;
    protected Gender gender = Gender.unknown;

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotename() {
        return notename;
    }

    public String getNoteText() {
        return noteText;
    }

    public String getSignature() {
        return signature;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    /** The avatar as a local file, or null where there is none on this device. */
    public File getAvatarFile() {
        if (avatar == null) {
            return null;
        }
        File f = new File(avatar);
        return f.exists() ? f : null;
    }

    public int getStar() {
        return star;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public Gender getGender() {
        return gender;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserInfo && userName != null && userName.equals(((UserInfo) o).userName);
    }

    @Override
    public int hashCode() {
        return userName == null ? 0 : userName.hashCode();
    }
}
