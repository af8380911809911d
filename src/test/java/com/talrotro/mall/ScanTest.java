/*
 * Robolectric tests of the three ways a code reaches the page. A scan gun types keys ended by
 * Enter, answered to startGetInput. The scanner app started by startSunmiScan returns a result.
 * The camera CaptureActivity starts once the camera permission is granted. type, shift and
 * resizeWindow imitate key presses, a held Shift and the window changing height when a soft
 * keyboard shows. Results go back through ShadowActivity, and answers are read from Page.
 */
package com.talrotro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.yzq.zxinglibrary.android.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The scan gun, the scanner app and the camera scan. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class ScanTest {

    /**
     * Sends each key down and then up to the activity's dispatchKeyEvent.
     */
    private static void type(Activity activity, int... keyCodes) {
        for (int keyCode : keyCodes) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    /**
     * Holds Shift down around one key.
     */
    private static void shift(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
        type(activity, keyCode);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
    }

    /**
     * Changes the display height, then fires a global layout so that the app's layout listeners
     * see the new size.
     */
    private static void resizeWindow(Activity activity, int height) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void scanGunKeysUpToEnterGiveTheCodeUnlessTheKeyboardShows() throws Exception {
        MainActivity activity = Till.start().get();
        Page page = Page.of(activity.main_wv);
        // This one callback id receives every code read from now on, and answers(cb) collects
        // them.
        String cb = page.callHandler("startGetInput", "");

        // Shifted A and B, then 1 and 2, give "AB12" on Enter.
        shift(activity, KeyEvent.KEYCODE_A);
        shift(activity, KeyEvent.KEYCODE_B);
        type(activity, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_ENTER);
        Till.idle();
        JSONObject answer = new JSONObject(page.answer(cb));
        assertEquals("200", answer.getString("code"));
        assertEquals("数据获取成功", answer.getString("msg"));
        assertEquals("AB12", answer.getString("data"));

        // Unshifted keys give lower case, and minus gives "-", so the code is "x-".
        type(activity, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_ENTER);
        Till.idle();
        assertEquals("x-", new JSONObject(page.answer(cb)).getString("data"));

        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        // A window 300 px shorter makes "c" plus Enter add no answer, so there are still two.
        resizeWindow(activity, height - 300);
        type(activity, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_ENTER);
        Till.idle();
        assertEquals(2, page.answers(cb).size());

        resizeWindow(activity, height);
        // Back at full height, the next code is "d" alone, so the "c" typed while the window was
        // short is not kept.
        type(activity, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_ENTER);
        Till.idle();
        assertEquals("d", new JSONObject(page.answer(cb)).getString("data"));
    }

    @Test
    public void sunmiScanStartsTheScannerAndJoinsTheValues() throws Exception {
        MainActivity activity = Till.start().get();
        Page page = Page.of(activity.main_wv);
        // Starts the scanner app for a result. The request code, the action and the package are
        // checked below, spelled as the app spells them.
        String cb = page.callHandler("startSunmiScan", "");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals("com.summi.scan", started.intent.getAction());
        assertEquals("com.sunmi.sunmiqrcodescanner", started.intent.getComponent().getPackageName());

        // The scanner returns a list of maps, and each map's VALUE is joined with no separator.
        // Here "6901234567892" and "-A" give "6901234567892-A".
        ArrayList<HashMap<String, String>> values = new ArrayList<>();
        for (String value : new String[]{"6901234567892", "-A"}) {
            HashMap<String, String> map = new HashMap<>();
            map.put("VALUE", value);
            values.add(map);
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", values));
        Till.idle();
        JSONObject answer = new JSONObject(page.answer(cb));
        assertEquals("200", answer.getString("code"));
        assertEquals("6901234567892-A", answer.getString("data"));

        // a recreated activity holds no handler: its result is dropped, not a crash
        Till.start().get().onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("data", values));
    }

    @Test
    public void cameraScanAsksForThePermissionFirst() {
        MainActivity activity = Till.start().get();

        // Without the camera permission, the button first shows this dialog and starts no
        // activity.
        activity.btn.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("我们需要相机权限进行扫码功能", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Till.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant result 0 is PackageManager.PERMISSION_GRANTED. Once the permission is also
        // granted in the shadow, the result starts CaptureActivity for a result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void cameraScanWithPermissionStartsCaptureAndHandsOnTheCode() throws Exception {
        // Granted before start, so every capture request starts CaptureActivity at once.
        shadowOf(Till.app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Till.start().get();
        Page page = Page.of(activity.main_wv);
        Object jsToNative = page.getJavascriptInterface("JsToNative");
        Method startCapture = jsToNative.getClass().getDeclaredMethod("startCapture");
        startCapture.setAccessible(true);

        // The button, JsToNative.startCapture and the openScanActivity handler each start a
        // capture. The loop drains all three and checks request code 1001 on each.
        activity.btn.performClick();
        startCapture.invoke(jsToNative);
        String cb = page.callHandler("openScanActivity", "");

        List<Intent> captures = new ArrayList<>();
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            assertEquals(1001, started.requestCode);
            assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
            captures.add(started.intent);
        }
        assertEquals(3, captures.size());

        // A result for request 1001 carrying codedContent QR-42 is answered to the
        // openScanActivity callback. The same answer is also passed to androidCallJsCapture.
        shadowOf(activity).receiveResult(captures.get(2), Activity.RESULT_OK, new Intent().putExtra("codedContent", "QR-42"));
        Till.idle();
        JSONObject answer = new JSONObject(page.answer(cb));
        assertEquals("200", answer.getString("code"));
        assertEquals("QR-42", answer.getString("data"));
        assertTrue(page.scripts.contains("javascript:androidCallJsCapture('" + page.answer(cb) + "')"));
    }
}
