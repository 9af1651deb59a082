/*
 * Immutable pair of game id and screen orientation; AppActivity builds one from the manifest's
 * game id and the current configuration's orientation.
 */
package com.m3839.union.fcm;

public class UnionFcmParam {
    private final String gameId;
    private final int orientation;

    public UnionFcmParam(String gameId, int orientation) {
        this.gameId = gameId;
        this.orientation = orientation;
    }

    public String getGameId() {
        return gameId;
    }

    public int getOrientation() {
        return orientation;
    }
}
