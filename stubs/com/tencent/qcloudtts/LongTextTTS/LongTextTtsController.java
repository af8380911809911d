// Stand-in for the cloud voice service's long-text controller. The cloud service can't be had
// here, so the text is spoken by Android's own TextToSpeech engine; credentials are kept, not checked.
package com.tencent.qcloudtts.LongTextTTS;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.tencent.qcloudtts.callback.QCloudPlayerCallback;
import com.tencent.qcloudtts.callback.TtsExceptionHandler;
import com.tencent.qcloudtts.exception.TtsException;
import com.tencent.qcloudtts.exception.TtsNotInitializedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Speaks texts in order. The engine starts at the first text; texts given before it is ready
 * wait for it. Called on the main thread.
 */
public class LongTextTtsController {

    private Context context;
    private TextToSpeech tts;
    private boolean ready;
    private int nextId;
    private final List<Runnable> waiting = new ArrayList<>();
    private final Map<String, QCloudPlayerCallback> playing = new HashMap<>();

    /**
     * Only the context is kept here; projectId, secretId and secretKey are ignored, whereas the
     * real controller uses them to sign its cloud requests.
     */
    public void init(Context context, long projectId, String secretId, String secretKey) {
        this.context = context;
    }

    public void startTts(String text, TtsExceptionHandler handler, QCloudPlayerCallback callback)
            throws TtsNotInitializedException {
        if (context == null) {
            throw new TtsNotInitializedException("init was not called");
        }
        Runnable speak = () -> speak(text, handler, callback);
        if (ready) {
            speak.run();
            return;
        }
        waiting.add(speak);
        if (tts == null) {
            tts = new TextToSpeech(context, status -> onEngineInit(status, handler));
            tts.setOnUtteranceProgressListener(new Listener());
        }
    }

    /**
     * Here pause stops the Android engine, which drops every queued text, so nothing can carry on
     * afterwards; the real controller's pause can be resumed.
     */
    public void pause() {
        if (tts != null) {
            tts.stop();
        }
    }

    private void onEngineInit(int status, TtsExceptionHandler handler) {
        if (status != TextToSpeech.SUCCESS) {
            waiting.clear();
            tts = null;
            handler.onRequestException(new TtsException("TextToSpeech did not start: " + status));
            return;
        }
        ready = true;
        tts.setLanguage(Locale.CHINESE);
        for (Runnable speak : waiting) {
            speak.run();
        }
        waiting.clear();
    }

    private void speak(String text, TtsExceptionHandler handler, QCloudPlayerCallback callback) {
        String id = "tts_" + (nextId++);
        playing.put(id, callback);
        if (tts.speak(text, TextToSpeech.QUEUE_ADD, null, id) != TextToSpeech.SUCCESS) {
            playing.remove(id);
            handler.onRequestException(new TtsException("TextToSpeech could not speak: " + text));
        }
    }

    private class Listener extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
            QCloudPlayerCallback callback = playing.get(utteranceId);
            if (callback != null) {
                callback.onTTSPlayStart();
            }
        }

        @Override
        public void onDone(String utteranceId) {
            QCloudPlayerCallback callback = playing.remove(utteranceId);
            if (callback != null) {
                callback.onTTSPlayEnd();
            }
        }

        @Override
        public void onError(String utteranceId) {
            playing.remove(utteranceId);
        }
    }
}
