/*
 * Wraps the system text-to-speech engine so callers can hand it one line at a time. speak() trims
 * and deduplicates the text, creates the engine on first use, and either holds the text while init
 * is pending or speaks it at once. onInit() configures the engine, sets ready and replays the held
 * text through speak(). The ready and failed flags, the single-slot pending queue and
 * lastText/lastSpokenAt are the state these two methods share.
 */
package app.admin;

import android.media.AudioAttributes;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.xiaopig.xiaopig_admin.MainActivity;

import java.util.ArrayDeque;
import java.util.Locale;

/**
 * 语音播报 —— Android 系统 {@link TextToSpeech} 引擎包装。
 *
 * <h2>设计</h2>
 * <ul>
 *   <li>引擎懒初始化：第一次播报时才创建。</li>
 *   <li>init 异步：onInit 之前到达的播报先入队（只保留最新一条），init 完成后排空。</li>
 *   <li>中文语言：{@code setLanguage(Locale.SIMPLIFIED_CHINESE)}；返回包缺失
 *       {@link TextToSpeech#LANG_MISSING_DATA} / {@link TextToSpeech#LANG_NOT_SUPPORTED}
 *       只 Log 不阻断（仍尝试播报，引擎会按自身默认语言读出来）。</li>
 *   <li>音频属性：{@code USAGE_NOTIFICATION_EVENT} + {@code CONTENT_TYPE_SPEECH}。</li>
 *   <li>{@code QUEUE_FLUSH} 覆盖式：新的播报打断正在读的旧播报。</li>
 * </ul>
 *
 * <h2>失败模式</h2>
 * init 返回非 {@code TextToSpeech.SUCCESS} 时只记一条 Log，之后不再播报。
 */
public final class TtsSpeaker implements TextToSpeech.OnInitListener {

    public final MainActivity activity;
    public TextToSpeech tts;
    public boolean ready;
    public boolean failed;
    /** init 未完成时把后到的待播报排队，init 成功后按到达顺序排空。 */
    public final ArrayDeque<String> pending = new ArrayDeque<>();
    /** 上一条播报文本 + 触发时间，用于短时间内重复文本去重。 */
    public String lastText = "";
    public long lastSpokenAt;

    public TtsSpeaker(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 播报一行文本。同一段文本在 2 秒内重复触发会被去重。
     *
     * @return true 表示已经显式入队/播报；false 表示因失败模式、空文本或播报出错没播。
     */
    public final boolean speak(String text) {
        // 去掉首尾空白（含 Unicode 空格字符）
        int start = 0;
        // This is a manual trim: start moves past leading blanks until a non-blank is found, then
        // end moves back over trailing blanks. For "  hi " this gives start=2, end=3 and the
        // result "hi". Empty or all-blank input ends with start=end+1, so the result is empty.
        int end = text.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            char ch = text.charAt(startFound ? end : start);
            boolean blank = Character.isWhitespace(ch) || Character.isSpaceChar(ch);
            if (!startFound) {
                if (!blank) {
                    startFound = true;
                } else {
                    start++;
                }
                continue;
            }
            if (!blank) break;
            end--;
        }
        final String trimmed = text.subSequence(start, end + 1).toString();
        if (trimmed.isEmpty()) return false;

        final long now = System.currentTimeMillis();
        // This check runs before the failed flag is tested, so a repeat within 2000 ms returns
        // true even after the engine has failed. For example, if a text was spoken at 1000 ms, the
        // same text at 2999 ms is skipped but at 3000 ms it is spoken.
        if (trimmed.equals(lastText) && now - lastSpokenAt < 2000) {
            return true; // 去重——视作已播过
        }
        if (failed) return false;

        if (tts == null) ensureEngine();

        if (!ready) {
            // init 中——只保留最新的一条，避免堆积
            pending.clear();
            // lastText is not updated for queued text, so deduplication only applies once the text
            // is actually spoken.
            pending.add(trimmed);
            return true;
        }

        // These are recorded before the engine call, so a failed speak still suppresses the same
        // text for 2 seconds.
        lastText = trimmed;
        lastSpokenAt = now;
        final Bundle params = new Bundle();
        // This is the utterance id that TtsProgressListener logs on error.
        final String id = "admin-" + now;
        final int rc = tts != null ? tts.speak(trimmed, TextToSpeech.QUEUE_FLUSH, params, id) : TextToSpeech.ERROR;
        if (rc != TextToSpeech.SUCCESS) {
            Log.w("admin-tts", "speak 返回 " + rc);
            return false;
        }
        return true;
    }

    private void ensureEngine() {
        // Once init has failed, no new engine is created, so failure is permanent for this
        // instance.
        if (tts != null || failed) return;
        tts = new TextToSpeech(activity.getApplicationContext(), this);
    }

    @Override
    public final void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            failed = true;
            Log.w("admin-tts", "TTS 引擎初始化失败 status=" + status
                    + "（设备可能没装语音引擎）");
            pending.clear();
            return;
        }
        final TextToSpeech engine = tts;
        if (engine == null) return;

        int langRc = engine.setLanguage(Locale.SIMPLIFIED_CHINESE);
        if (langRc == TextToSpeech.LANG_MISSING_DATA
                || langRc == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.w("admin-tts", "TTS 中文包缺失/不支持 (result=" + langRc
                    + ")，将按引擎默认语言播报");
        }

        engine.setSpeechRate(1.05f);
        engine.setPitch(1.0f);
        engine.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        engine.setOnUtteranceProgressListener(new TtsProgressListener());

        // ready must be set before draining, because speak() re-queues while not ready, which
        // would keep refilling pending and loop forever.
        ready = true;
        // 排空 init 期间积压的待播文本
        while (!pending.isEmpty()) {
            final String next = pending.pollFirst();
            if (next == null) return;
            // The drained text goes through deduplication and the QUEUE_FLUSH speak like a fresh
            // call, and its return value is ignored.
            speak(next);
        }
    }
}
