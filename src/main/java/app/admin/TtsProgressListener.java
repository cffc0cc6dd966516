/*
 * Receives per-utterance progress callbacks from the Android text-to-speech engine. Start and
 * completion are ignored, and only an error is written as a warning log.
 */
package app.admin;

import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

/** 播报进度监听：错误转 Log，成功静默。 */
public final class TtsProgressListener extends UtteranceProgressListener {
    @Override
    public final void onStart(String utteranceId) { }

    @Override
    public final void onDone(String utteranceId) { }

    @Override
    public final void onError(String utteranceId) {
        Log.w("admin-tts", "播报失败 id=" + utteranceId);
    }
}
