/*
 * A global switch; while true, VerifyResponseHandler logs each raw answer.
 */
package sdk.core.fcm.debug.log;

public class DebugConfig {
    public static boolean enabled;
}
