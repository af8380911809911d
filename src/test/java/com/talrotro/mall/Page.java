/*
 * A Robolectric shadow of WebView that plays the shop page in tests. It records every script the
 * app evaluates. It calls the app's BridgeNative JavaScript interface by reflection, the way the
 * page script would. It reads the app's replies back by scanning the recorded scripts for
 * _handleResponse calls. callHandler and respond both go through bridge, which idles the main
 * looper afterwards, so work the app posted there has run before a test reads answers.
 */
package com.talrotro.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONTokener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shop's page, as the tests play it: it calls the app through the bridge object that the page
 * script uses, and keeps every script that the app runs in it.
 */
@Implements(WebView.class)
public class Page extends ShadowWebView {

    /**
     * Public so tests can look for an exact script. It only grows for the life of the WebView, so
     * answers(...) sees every reply ever sent for an id.
     */
    public final List<String> scripts = new ArrayList<>();
    /**
     * Robolectric keeps one shadow per WebView, so ids start again at cb_1 for each new activity's
     * WebView.
     */
    private int callbackIds;

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // Recorded first, then handed to ShadowWebView so its own handling still runs.
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    public static Page of(WebView webView) {
        return Shadow.extract(webView);
    }

    /** Loads a page that loads whole. */
    public void load(String url) {
        // Armed before loadUrl so that this load runs the client's page-load callbacks as a
        // success. The idle below then runs whatever they posted.
        performSuccessfulPageLoadClientCallbacks();
        ((WebView) realView).loadUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * WebViewJavascriptBridge.callHandler(handlerName, data, responseCallback); gives the id of
     * the page's responseCallback once the main thread has run the handler.
     */
    public String callHandler(String handlerName, String data) {
        // Pre-increment makes the first id cb_1.
        String callbackId = "cb_" + (++callbackIds);
        bridge("callHandler", handlerName, data, callbackId);
        return callbackId;
    }

    /** The page's answer to send(...): calls the function that the page's handler was given. */
    public void respond(String callbackId, String responseData) {
        bridge("response", callbackId, responseData);
    }

    /** Every answer that reached the page's responseCallback, in order. */
    public List<String> answers(String callbackId) {
        // The prefix includes the closing quote and comma after the id, so asking for cb_1 never
        // picks up replies for cb_10.
        String prefix = "WebViewJavascriptBridge._handleResponse('" + callbackId + "', ";
        List<String> answers = new ArrayList<>();
        for (String script : scripts) {
            if (script.startsWith(prefix)) {
                // Dropping the two closing characters leaves the second argument, which must be
                // one JSON string literal. A script of any other shape fails in jsString.
                answers.add(jsString(script.substring(prefix.length(), script.length() - 2)));
            }
        }
        return answers;
    }

    /** The last answer that reached the page's responseCallback, or null. */
    public String answer(String callbackId) {
        List<String> answers = answers(callbackId);
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    static String jsString(String literal) {
        try {
            // nextValue turns a quoted literal such as "a\nb" into its unescaped text. A literal
            // that doesn't parse, or parses to a non-string, fails the test with an
            // AssertionError.
            return (String) new JSONTokener(literal).nextValue();
        } catch (Exception e) {
            throw new AssertionError(literal, e);
        }
    }

    private void bridge(String method, String... args) {
        Object bridge = getJavascriptInterface("BridgeNative");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        try {
            // getDeclaredMethod finds only methods declared on the bridge object's own class. It
            // matches them by name and by an all-String parameter list as long as args.
            Method m = bridge.getClass().getDeclaredMethod(method, types);
            m.setAccessible(true);
            m.invoke(bridge, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Idling runs what the handler posted to the main thread, so any answer is already in
        // scripts when the caller returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
