/*
 * Runs a staged start-up chain in which each stage creates the task for the next one. It moves
 * from the constructor's stage 0 through a delayed main-thread post and a one-thread background
 * executor to the profile write.
 */
package app.result;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import cn.jiguang.commons.a.ec;

import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class StagedInitTask implements Runnable {
    public final int stage;
    public final Context context;

    /**
     * The initializer argument is not stored, and this constructor always starts the chain at
     * stage 0.
     */
    public StagedInitTask(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.stage = 0;
        this.context = context;
    }

    /**
     * Stage 0 schedules stage 1 on the main thread after 5-6 seconds, stage 1 hands stage 2
     * to a single background thread, stage 2 runs the profile write; any other stage calls
     * {@code ec.b}.
     */
    @Override
    public void run() {
        switch (this.stage) {
            case 0: {
                Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? HandlerApi28.create(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // The delay is 5000 plus 0–999 ms, so stage 1 runs between 5000 and 5999 ms later.
                handler.postDelayed(new StagedInitTask(this.context, 1), new Random().nextInt(1000) + 5000);
                return;
            }
            case 1:
                // With zero core threads, a keep-alive of 0 and an unbounded queue, the executor
                // starts one thread for the task, and that thread ends once it goes idle.
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new StagedInitTask(this.context, 2));
                return;
            case 2:
                ProfileWriter.write(this.context, new ProfileWriteExecutor(), ProfileWriter.DEFAULT_CALLBACK, false);
                return;
            default:
                ec.b(this.context);
                return;
        }
    }

    public StagedInitTask(Context context, int stage) {
        this.stage = stage;
        this.context = context;
    }
}
