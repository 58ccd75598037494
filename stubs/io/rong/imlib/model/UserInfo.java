// Stands in for io.rong.imlib.model.UserInfo (RongCloud IM SDK, served by no registry): a plain
// stand-in holding an IM user's id, name and portrait.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }
}
