/*
 * Mutable user fields, filled one by one from the server's JSON.
 */
package sdk.core.fcm.user.model;

public class UserInfo {
    public String userId;
    public String nick;
    public int type;
    public String accessToken;
}
