/*
 * Process-wide holder of the verified user: VerifyResponseHandler sets it on success and clear()
 * forgets it.
 */
package sdk.core.fcm.user;

import sdk.core.fcm.user.model.UserInfo;

public class UserManager {
    public UserInfo currentUser;

    public static class InstanceHolder {
        public static final UserManager instance = new UserManager();
    }

    public void clear() {
        currentUser = null;
    }
}
