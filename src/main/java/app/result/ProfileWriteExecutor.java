/*
 * Runs each command synchronously on the caller's thread, so the task finishes before execute
 * returns.
 */
package app.result;

import java.util.concurrent.Executor;

/** Runs each task on the calling thread. */
public final class ProfileWriteExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
