/*
 * Robolectric tests of the start path, with the Page shadow over the web view. They check that a
 * started MainActivity registers every page handler, prints one cut line, loads the set URL and
 * listens for payment results. They also check the back key, that exitApplication finishes every
 * tracked activity, and that AppType.checkType accepts only four codes.
 */
package com.talrotro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.sunmi.peripheral.printer.SunmiPrinterService;
import com.talrotro.mall.bean.AppType;
import com.talrotro.mall.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The start, the back key and the app type codes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class AppStartTest {

    @Test
    public void launcherStartsMainActivityWithPageHandlersPrinterAndPaymentReceiver() {
        MainActivity activity = Till.start().get();

        // The static field must point at the running Application by the time the activity is up.
        assertSame(MyApplication.application, activity.getApplication());
        assertTrue(activity.findViewById(R.id.main_wv) instanceof BridgeWebView);
        assertEquals(MainActivity.web_url, shadowOf(activity.main_wv).getLastLoadedUrl());
        Page page = Page.of(activity.main_wv);
        for (String handler : new String[]{"startPayment", "openDrawer", "getOpenDrawerTimes", "getDeviceInfo",
                "getSend", "startGetInput", "showTextDialog", "startSunmiScan", "printlnText", "printlnTextrBuffer",
                "scaleZero", "scaleTare", "getCalStatus", "getScaleResult", "isScaleCanUse", "cutPager",
                "palyPaySpeech", "openTipMusic", "closeTipMusic", "openScanActivity"}) {
            // An answer equal to the default handler's text means the name fell through to
            // defaultHandler, so every name here must be registered exactly as spelled.
            assertFalse(handler, "DefaultHandler response data".equals(page.answer(page.callHandler(handler, ""))));
        }
        // Starting the activity must print the cut line and nothing else.
        assertEquals(List.of(SunmiPrinterService.CUT_LINE), Till.printed());
        // The receiver for the payment result action is checked on the application's shadow.
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("sunmi.payment.action.result")));
    }

    /** Back presses here are the first of each activity: a second one within 1 s calls System.exit. */
    @Test
    public void backGoesBackInThePageElseAsksForASecondPress() {
        MainActivity atRoot = Till.start().get();
        // At the page root a back press must show the toast and leave the activity running.
        atRoot.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("在按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(atRoot.isFinishing());

        MainActivity deeper = Till.start().get();
        // With page history, a back press goes back in the web view once; the toast count staying
        // at 1 shows that no second toast appeared.
        shadowOf(deeper.main_wv).setCanGoBack(true);
        deeper.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(deeper.main_wv).getGoBackInvocations());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void exitFinishesEveryActivityOnTheStack() {
        MainActivity first = Till.start().get();
        MainActivity second = Till.start().get();

        // Both activities must already be on the stack for this to finish them, so starting an
        // activity must add it there.
        CoreJob.exitApplication();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void onlyTheFourKnownAppTypesPass() {
        // Only these four codes pass.
        for (String type : new String[]{"00", "01", "02", "51"}) {
            assertTrue(type, AppType.checkType(type));
        }
        // Near misses, the empty string and null must all be rejected without throwing;
        // String.valueOf lets null serve as the failure message.
        for (String type : new String[]{"03", "5", "", null}) {
            assertFalse(String.valueOf(type), AppType.checkType(type));
        }
    }
}
