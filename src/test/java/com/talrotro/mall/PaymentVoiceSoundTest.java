/*
 * Robolectric tests that drive the app through the page bridge. They check startPayment's answers
 * to sunmi.payment.action.result broadcasts, palyPaySpeech reaching text to speech, and the tip
 * sound, which the playMusic interface starts only while it is switched on. Each test starts the
 * activity with Till.start and reads answers back through Page.
 */
package com.talrotro.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Payment, voice and the tip sound. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class PaymentVoiceSoundTest {

    @Test
    public void paymentAppAnswersUnpaidThenItsResultBroadcastAnswers200() throws Exception {
        MainActivity activity = Till.start().get();
        Page page = Page.of(activity.main_wv);
        // a result before any payment is asked for has no handler to answer: dropped, not a crash
        activity.sendBroadcast(new Intent("sunmi.payment.action.result").putExtra("response", "{}"));
        Till.idle();

        // The first answer comes at once, with code 201 and this message. The payment result later
        // arrives as a further answer to the same callback id, which answer() returns as the last
        // one.
        String cb = page.callHandler("startPayment", "{\"amount\":100,\"orderId\":\"A1\"}");
        JSONObject failed = new JSONObject(page.answer(cb));
        assertEquals("201", failed.getString("code"));
        assertEquals("支付掉起失败", failed.getString("msg"));

        // A result broadcast without a response extra sends nothing to the page, so there is still
        // one answer.
        activity.sendBroadcast(new Intent("sunmi.payment.action.result"));
        Till.idle();
        assertEquals(1, page.answers(cb).size());

        // Code 200 carries the response extra as an unchanged string.
        String response = "{\"resultCode\":\"T00\",\"amount\":100}";
        activity.sendBroadcast(new Intent("sunmi.payment.action.result").putExtra("response", response));
        Till.idle();
        JSONObject paid = new JSONObject(page.answer(cb));
        assertEquals("200", paid.getString("code"));
        assertEquals(response, paid.getString("data"));
    }

    @Test
    public void palyPaySpeechSpeaksTheContent() {
        Page page = Page.of(Till.start().get().main_wv);

        page.callHandler("palyPaySpeech", "{\"content\":\"收款100元\"}");
        // The test calls onInit(SUCCESS) itself, after the handler ran. The content is then
        // expected as the last text spoken.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        assertEquals("收款100元", tts.getLastSpokenText());
    }

    @Test
    public void tipSoundPlaysOnlyWhileSwitchedOn() throws Exception {
        List<MediaPlayer> played = new ArrayList<>();
        // Every data source gets a 300 ms clip with no preparation delay. Each player the app
        // creates is recorded, so played.size() counts plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        Page page = Page.of(Till.start().get().main_wv);
        // Both methods are reached by reflection, and setAccessible lets the test call them
        // whatever their access level.
        Object playMusic = page.getJavascriptInterface("playMusic");
        Method startPlay = playMusic.getClass().getDeclaredMethod("startPlay");
        Method funAndroid = playMusic.getClass().getDeclaredMethod("funAndroid", String.class);
        startPlay.setAccessible(true);
        funAndroid.setAccessible(true);

        startPlay.invoke(playMusic);
        assertEquals(1, played.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(played.get(0)).getState());

        // While the sound is closed, a play creates no player. Once it is opened again, a play
        // creates one more, making 2.
        page.callHandler("closeTipMusic", "");
        startPlay.invoke(playMusic);
        page.callHandler("openTipMusic", "");
        startPlay.invoke(playMusic);
        assertEquals(2, played.size());

        // funAndroid flips the same switch: "0" turns it off and creates no player, then "1" turns
        // it on and the play creates the third.
        funAndroid.invoke(playMusic, "0");
        startPlay.invoke(playMusic);
        funAndroid.invoke(playMusic, "1");
        startPlay.invoke(playMusic);
        assertEquals(3, played.size());
    }
}
