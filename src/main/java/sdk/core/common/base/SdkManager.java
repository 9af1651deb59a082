/*
 * Owns one shared single-thread executor, created on first use, so tasks run one at a time in
 * submission order; both methods lock the instance around the field.
 */
package sdk.core.common.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's requests off the main thread; clear() stops them, and the next request gets a
 * new executor.
 */
public class SdkManager {
    public boolean debug;
    private ExecutorService executor;

    public static class InstanceHolder {
        public static final SdkManager instance = new SdkManager();
    }

    public synchronized void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(task);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public synchronized void clear() {
        if (executor != null) {
            // shutdownNow interrupts the running task and drops queued ones; the field is nulled
            // because a shut-down executor rejects new tasks.
            executor.shutdownNow();
            executor = null;
        }
    }
}
