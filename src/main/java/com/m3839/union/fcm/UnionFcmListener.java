/*
 * Receives one verification result as a code and a message.
 */
package com.m3839.union.fcm;

public interface UnionFcmListener {
    void onFcm(int code, String message);
}
