/*
 * Only groups a callback interface with no arguments and no result.
 */
package org.cocos2dx.javascript;

public class Callback {
    public interface PermissionCallback {
        void result();
    }
}
