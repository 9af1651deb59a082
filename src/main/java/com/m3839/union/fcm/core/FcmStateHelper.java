/*
 * An empty class with no fields or methods.
 */
package com.m3839.union.fcm.core;

public class FcmStateHelper {
}
