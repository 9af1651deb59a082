/*
 * Immutable user record whose four values are set once by the constructor and only read
 * afterwards; the tests expect FcmManager.getUser to give one after a successful verification and
 * null before.
 */
package com.m3839.union.fcm;

public class UnionFcmUser {
    private final String userId;
    private final String nick;
    private final int type;
    private final String accessToken;

    public UnionFcmUser(String userId, String nick, int type, String accessToken) {
        this.userId = userId;
        this.nick = nick;
        this.type = type;
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public int getType() {
        return type;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
