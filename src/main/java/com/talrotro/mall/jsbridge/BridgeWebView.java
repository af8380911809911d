/*
 * Connects page scripts and Java through a named JavaScript interface and an injected script. Page
 * calls arrive on a WebView background thread at BridgeInterface. They are posted to the main
 * thread and routed by name to a registered BridgeHandler, or else to the default one. Answers go
 * back by evaluating _handleResponse with the page's callback id. In the other direction, send
 * evaluates _handleMessage, and the page's answer comes back through BridgeInterface.response,
 * matched to the stored callback by its native_ id. The script is injected after each page
 * finishes loading, so page calls made before then find no bridge object.
 */
package com.talrotro.mall.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a bridge to the page. Every page that loads gets window.WebViewJavascriptBridge:
 * callHandler(handlerName, data, responseCallback) runs the registered BridgeHandler on the main
 * thread, and each answer it gives reaches responseCallback; init(handler) takes what send(...)
 * hands to the page, with a function for the page's answer.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    /** Name of the object through which the page script calls the app. */
    static final String INTERFACE_NAME = "BridgeNative";

    /**
     * Injected script. It returns early if the bridge object already exists, so a second injection
     * keeps the page's callbacks. text() turns non-string data into JSON and leaves strings and
     * null as they are. Page callbacks are stored as cb_1, cb_2 and so on, and an empty id means
     * no answer is wanted. _handleResponse keeps a callback after calling it, so a handler may
     * answer more than once. The ready event fires once the object exists, so the page can wait
     * for it.
     */
    static final String BRIDGE_JS = "(function() {"
            + "if (window.WebViewJavascriptBridge) return;"
            + "var callbacks = {}, uniqueId = 0, messageHandler;"
            + "function text(data) { return data == null ? null : typeof data === 'string' ? data : JSON.stringify(data); }"
            + "window.WebViewJavascriptBridge = {"
            + "init: function(handler) { messageHandler = handler; },"
            + "callHandler: function(handlerName, data, responseCallback) {"
            + "var callbackId = '';"
            + "if (responseCallback) { callbackId = 'cb_' + (++uniqueId); callbacks[callbackId] = responseCallback; }"
            + INTERFACE_NAME + ".callHandler(handlerName, text(data), callbackId); },"
            + "_handleResponse: function(callbackId, responseData) {"
            + "if (callbacks[callbackId]) callbacks[callbackId](responseData); },"
            + "_handleMessage: function(data, callbackId) {"
            + "if (messageHandler) messageHandler(data, function(responseData) {"
            + INTERFACE_NAME + ".response(callbackId, text(responseData)); }); }"
            + "};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));"
            + "})();";

    /**
     * False from onPageStarted until onPageFinished has queued the bridge script.
     */
    public boolean pageIsFinish = false;
    /**
     * Handlers by name; registering a name again replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Callbacks waiting for the page's answer to send, keyed native_1, native_2 and so on. Each is
     * removed when its answer arrives, so it runs at most once; one whose answer never comes stays
     * in the map.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /**
     * Both bridge entry points and runJavascript post their work through this, so handlers,
     * callbacks and script evaluation all happen on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counter for native callback ids; it starts at 0 and is pre-incremented, so the first id is
     * native_1.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // JavaScript must be enabled for both the injected script and the interface calls to work.
        getSettings().setJavaScriptEnabled(true);
        // Registered in the constructor, before any load, because WebView exposes an added
        // interface only to pages loaded after it was added.
        addJavascriptInterface(new BridgeInterface(), INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient());
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        String callbackId = "";
        // Without a callback the id stays empty. The page may still answer, but response finds
        // nothing stored under an empty id and drops the answer.
        if (responseCallback != null) {
            callbackId = "native_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
        }
        // JSONObject.quote turns the data into a JSON string literal, which is also a valid
        // JavaScript string, so quotes and non-ASCII text survive; for example, hello 'page'
        // becomes "hello 'page'". The id is only native_ plus digits, or empty, so it is placed
        // between single quotes without escaping.
        runJavascript("WebViewJavascriptBridge._handleMessage(" + JSONObject.quote(data) + ", '" + callbackId + "');");
    }

    /** Runs the script on the main thread, whichever thread the answer comes from. */
    private void runJavascript(String script) {
        // Because the script is posted, it runs in queue order after the calling code returns,
        // even when called on the main thread.
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    private class BridgeInterface {

        @JavascriptInterface
        public void callHandler(String handlerName, String data, String callbackId) {
            // Posting moves the handler onto the main thread. An unknown name falls back to
            // defaultHandler. The answer function may be called any number of times, and each call
            // reaches the page callback.
            mainHandler.post(() -> {
                BridgeHandler handler = messageHandlers.get(handlerName);
                if (handler == null) {
                    handler = defaultHandler;
                }
                // Without a page callback the answer is dropped.
                handler.handler(data, responseData -> {
                    if (!callbackId.isEmpty()) {
                        runJavascript("WebViewJavascriptBridge._handleResponse('" + callbackId + "', "
                                + JSONObject.quote(responseData) + ");");
                    }
                });
            });
        }

        @JavascriptInterface
        public void response(String callbackId, String responseData) {
            mainHandler.post(() -> {
                // The callback is removed rather than read, so a second answer with the same id,
                // or an answer with an id never issued, finds nothing and is dropped.
                CallBackFunction function = responseCallbacks.remove(callbackId);
                if (function != null) {
                    function.onCallBack(responseData);
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared at every start, so the flag stays false while a new page loads.
            pageIsFinish = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Injected after every finished load, because each new page starts without the bridge
            // object; the script's own check stops a second copy if finish fires twice.
            // evaluateJavascript runs asynchronously, so the flag turns true once the script is
            // queued, possibly before it has run.
            evaluateJavascript(BRIDGE_JS, null);
            pageIsFinish = true;
        }
    }
}
