/*
 * Copies a bundled profile asset into app storage and writes a header file next to it, skipping
 * the copy when the stored header still matches. write reads the whole asset into memory and
 * builds a header from the package's last update time, the byte count, the format version and the
 * SDK level. It compares that header with the one on disk unless force is set. It always ends by
 * reporting exactly one result code through the given executor, with the exception as data on
 * failure.
 */
package app.result;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Copies the app's profile asset into its files, with a FileHeader beside it that tells whether
 * the copy is up to date.
 */
public final class ProfileWriter {
    public static final int RESULT_WRITTEN = 1;
    public static final int RESULT_UP_TO_DATE = 2;
    public static final int RESULT_NO_PROFILE = 3;
    public static final int RESULT_FAILED = 4;
    /** FileHeader type: the format version of the written profile. */
    static final int FORMAT_VERSION = 1;
    static final String PROFILE_ASSET = "dexopt/baseline.prof";
    static final String PROFILE_FILE = "baseline.prof";
    static final String HEADER_FILE = "baseline.prof.header";

    public static final ResultCallback DEFAULT_CALLBACK = new ResultCallback() {
        @Override
        public void onFinish() {
        }

        @Override
        public void onResult(int code, Object data) {
            Log.d("ProfileWriter", "result " + code + (data != null ? ": " + data : ""));
        }
    };

    private ProfileWriter() {
    }

    public static void write(Context context, Executor executor, ResultCallback callback, boolean force) {
        int code;
        Object data = null;
        // Set once the asset stream opens, so that a later FileNotFoundException from creating the
        // output file is not mistaken for a missing asset.
        boolean assetOpened = false;
        try (InputStream in = context.getAssets().open(PROFILE_ASSET)) {
            assetOpened = true;
            ByteArrayOutputStream profile = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until read returns -1 at end of stream; the buffer is never empty, so a read
            // cannot return 0 and end the loop early.
            for (int n; (n = in.read(buffer)) > 0; ) {
                profile.write(buffer, 0, n);
            }
            long lastUpdateTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            // Any change in app update time, profile size, format or Android version gives a
            // header that differs from the stored one, and that triggers a rewrite.
            FileHeader header = new FileHeader(lastUpdateTime, profile.size(), FORMAT_VERSION, Build.VERSION.SDK_INT);
            File headerFile = new File(context.getFilesDir(), HEADER_FILE);
            if (!force && headerFile.exists() && header.equals(FileHeader.read(headerFile))) {
                code = RESULT_UP_TO_DATE;
            } else {
                try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), PROFILE_FILE))) {
                    profile.writeTo(out);
                }
                // The header is written only after the profile copy succeeds; if the copy throws,
                // the header on disk is left as it was.
                header.write(headerFile);
                code = RESULT_WRITTEN;
            }
        } catch (Exception e) {
            // Only a missing asset means no profile; a profile file that can't be made has failed.
            if (!assetOpened && e instanceof FileNotFoundException) {
                code = RESULT_NO_PROFILE;
            } else {
                code = RESULT_FAILED;
                data = e;
            }
        }
        final int resultCode = code;
        final Object resultData = data;
        // The result is delivered only after all file work is done, with onResult always called
        // before onFinish.
        executor.execute(() -> {
            callback.onResult(resultCode, resultData);
            callback.onFinish();
        });
    }
}
