/*
 * Drives the bridge from the page side through the Page shadow. Handler calls must run on the main
 * thread and get every answer back. send must queue the expected scripts and route the page's
 * answers by id, and pageIsFinish must follow page loads. getDeviceInfo must answer 400 with no
 * USB device and 200 with a JSON list once one is attached. The page's file input must open an
 * image picker and pass back the chosen URI, or null.
 */
package com.talrotro.mall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The JS bridge, USB devices and the page's file picker. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class BridgeTest {

    private MainActivity activity;
    private Page page;

    @Before
    public void start() {
        // A new activity and page for each test, so the handler maps and the native callback
        // counter start fresh.
        activity = Till.start().get();
        page = Page.of(activity.main_wv);
    }

    @Test
    public void pageCallsReachHandlersOnMainThreadAndAnswersReachThePage() {
        List<String> received = new ArrayList<>();
        // The handler answers twice, to show that the page callback keeps receiving answers.
        activity.main_wv.registerHandler("echo", (data, function) -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            received.add(data);
            function.onCallBack("got " + data);
            function.onCallBack("and again");
        });

        // The data mixes a non-ASCII character, a single quote and escaped double quotes, all of
        // which must come through unchanged in both directions.
        String cb = page.callHandler("echo", "{\"a\":\"它's \\\"1\\\"\"}");

        assertEquals(List.of("{\"a\":\"它's \\\"1\\\"\"}"), received);
        assertEquals(List.of("got {\"a\":\"它's \\\"1\\\"\"}", "and again"), page.answers(cb));
        // An unregistered name is answered by the default handler.
        assertEquals("DefaultHandler response data", page.answer(page.callHandler("noSuchHandler", "x")));
    }

    @Test
    public void sendHandsDataToThePageAndItsAnswerBack() {
        List<String> answers = new ArrayList<>();
        activity.main_wv.send("hello 'page'", answers::add);
        activity.main_wv.send("no answer wanted");
        // send only posts its scripts, so nothing is evaluated until the main looper runs.
        Till.idle();

        int n = page.scripts.size();
        // The first send with a callback gets native_1 because the counter starts at zero for this
        // web view; the single quotes in the data stay as they are inside the double-quoted JSON
        // string.
        assertEquals("WebViewJavascriptBridge._handleMessage(\"hello 'page'\", 'native_1');", page.scripts.get(n - 2));
        assertEquals("WebViewJavascriptBridge._handleMessage(\"no answer wanted\", '');", page.scripts.get(n - 1));
        page.respond("native_1", "thanks");
        // An answer under the empty id finds no stored callback and is dropped, so only thanks
        // arrives.
        page.respond("", "dropped");
        assertEquals(List.of("thanks"), answers);
    }

    @Test
    public void pageIsFinishFollowsPageLoadsAndEachPageGetsTheBridge() {
        // Before any load finishes the flag is false.
        assertFalse(activity.main_wv.pageIsFinish);
        page.load("https://shop.example/");
        assertTrue(activity.main_wv.pageIsFinish);
        // The last script run after a finished load must be the bridge script.
        assertTrue(page.scripts.get(page.scripts.size() - 1).contains("window.WebViewJavascriptBridge = {"));

        WebViewClient client = page.getWebViewClient();
        // Starting another load clears the flag again.
        client.onPageStarted(activity.main_wv, "https://shop.example/next", null);
        assertFalse(activity.main_wv.pageIsFinish);
    }

    @Test
    public void getDeviceInfoGivesAttachedUsbDevicesElse400() throws Exception {
        String cb = page.callHandler("getDeviceInfo", "");
        // With no USB device attached, the reply code is 400.
        assertEquals("400", new JSONObject(page.answer(cb)).getString("code"));

        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        // The device name is set directly on the field, because the shadow device starts without
        // one.
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        cb = page.callHandler("getDeviceInfo", "");

        JSONObject answer = new JSONObject(page.answer(cb));
        assertEquals("200", answer.getString("code"));
        // data holds the device list as a JSON string, so it is parsed a second time; each entry
        // carries the device's mName field.
        JSONArray devices = new JSONArray(answer.getString("data"));
        assertEquals(1, devices.length());
        assertEquals("/dev/bus/usb/001/002", devices.getJSONObject(0).getString("mName"));
    }

    @Test
    public void fileInputPicksImagesAndHandsTheUriOrNullBack() {
        List<Uri[]> picked = new ArrayList<>();
        ValueCallback<Uri[]> callback = picked::add;

        // Returning true means the app, not the web view, handles the file chooser.
        assertTrue(page.getWebChromeClient().onShowFileChooser(activity.main_wv, callback, null));
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // The chooser intent wraps the GET_CONTENT intent that asks for images.
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("image/*", getContent.getType());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // A successful pick must pass the URI back as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));

        page.getWebChromeClient().onShowFileChooser(activity.main_wv, callback, null);
        // A cancelled pick must pass null, because a WebView file chooser that is never answered
        // cannot be opened again.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);

        assertEquals(2, picked.size());
        assertArrayEquals(new Uri[]{uri}, picked.get(0));
        assertNull(picked.get(1));
    }
}
