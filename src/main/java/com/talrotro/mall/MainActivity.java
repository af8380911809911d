/*
 * Hosts a bridge-enabled WebView that loads `web_url` and gives the page access to the device:
 * payment, cash drawer, printer, USB device list, customer-facing displays, barcode scanning, an
 * electronic scale, speech and a tip sound. Each named bridge handler stores its
 * `CallBackFunction` in `callbacks` under its own name. Replies that arrive later (the payment
 * broadcast, activity results, scale callbacks, AIDL callbacks) look that entry up and answer with
 * a Gson-serialized `ResponBean`. `onCreate` builds the views, web settings, handlers, service
 * bindings, receiver, keyboard listener and TTS, and `onDestroy` unregisters and unbinds them.
 * Hardware key events are routed to a `ScanKeyManager` whenever the soft keyboard is hidden.
 */
package com.talrotro.mall;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talrotro.mall.bean.PaymentResponse;
import com.talrotro.mall.bean.ResponBean;
import com.talrotro.mall.bean.ScaleResultBean;
import com.talrotro.mall.bean.ScaleStateBean;
import com.talrotro.mall.fuping.TextDisplay;
import com.talrotro.mall.fuping.TextDisplay1;
import com.talrotro.mall.fuping.TextDisplay2;
import com.talrotro.mall.fuping.TextDisplay3;
import com.talrotro.mall.jsbridge.BridgeHandler;
import com.talrotro.mall.jsbridge.BridgeWebView;
import com.talrotro.mall.jsbridge.CallBackFunction;
import com.talrotro.mall.utils.ImmersionBarUtil;
import com.talrotro.mall.utils.MediaPlayUtils;
import com.talrotro.mall.utils.ScalePresenter;
import com.talrotro.mall.utils.ScreenManager;
import com.google.gson.Gson;
import com.sunmi.payment.PaymentService;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.InnerResultCallbcak;
import com.sunmi.peripheral.printer.SunmiPrinterService;
import com.tencent.qcloudtts.LongTextTTS.LongTextTtsController;
import com.tencent.qcloudtts.callback.QCloudPlayerCallback;
import com.tencent.qcloudtts.callback.TtsExceptionHandler;
import com.tencent.qcloudtts.exception.TtsException;
import com.tencent.qcloudtts.exception.TtsNotInitializedException;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import sunmi.ds.DSKernel;
import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class MainActivity extends Activity {
    /**
     * Request code for the web page's image picker; `onActivityResult` uses it to route the picked
     * file back to whichever chooser callback is pending.
     */
    private final static int FILECHOOSER_RESULTCODE = 101;
    /**
     * Read in `initViews` as the cookie domain, so it must be assigned before this activity's
     * `onCreate` runs.
     */
    public static String cookie_url = "";
    /**
     * Request code for the external scanner activity; its result extras carry a serialized list of
     * maps whose VALUE entries are joined into one string.
     */
    private final static int START_SCAN = 100;
    /**
     * Pending chooser callback for the `openFileChooser` overloads; it is set when a chooser opens
     * and cleared after its value is delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending chooser callback for `onShowFileChooser`; it is delivered and nulled in
     * `onActivityResultAboveL`, so the next chooser starts from a clean state.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Loaded by `initViews` right after the bridge handlers are registered; like `cookie_url`, it
     * must be set before `onCreate`.
     */
    public static String web_url = "";
    /**
     * Time of the last back press that did not exit; `exit` compares against it with a 1000 ms
     * window.
     */
    private long exitTime = 0;
    public Button btn;
    public ProgressDialog progressDialog = null;
    /**
     * Gate for the tip sound: `openTipMusic`, `closeTipMusic` and `AndroidtoJs.funAndroid` set it,
     * and `AndroidtoJs.startPlay` plays only while it is true.
     */
    private boolean isPlayMusic = true;
    /**
     * Set false when a page starts loading and true when it finishes, by `MyWebViewClient`.
     */
    private boolean pageIsFinish = false;
    public BridgeWebView main_wv;
    private RelativeLayout rl_content = null;
    /**
     * Maps a handler name to the most recent JS callback for it. A new call with the same name
     * overwrites the entry, so only the latest caller receives a late result. Only
     * `getScaleResult` and `getCalStatus` remove their entry after answering; the others stay
     * until replaced.
     */
    HashMap<String, CallBackFunction> callbacks = new HashMap<>();
    /**
     * Shared display manager; `showTextDialog` initializes it with this activity before asking for
     * presentation displays.
     */
    private ScreenManager screenManager = ScreenManager.getInstance();

    //添加广播接收线进行接收
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("sunmi.payment.action.result".equals(action)) {
                String response = intent.getStringExtra("response");
                // A null or empty response sends nothing, so the page's `startPayment` callback
                // stays unanswered.
                if (TextUtils.isEmpty(response)) {
                    //无返回结果
                    return;
                }
                PaymentResponse paymentResponse = new Gson().fromJson(response, PaymentResponse.class);
                // The broadcast can arrive without an earlier `startPayment` call from this page,
                // so the stored callback may be absent.
                if (callbacks.get("startPayment") != null)
                    callbacks.get("startPayment").onCallBack(new Gson().toJson(new ResponBean("200", "", response)));
            }
        }
    };
    private DSKernel mDSKernel;
    private SunmiPrinterService service;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registering in the shared activity stack lets `CoreJob.exitApplication`, called from
        // `exit`, close this activity along with the others.
        CoreJob.addToActivityStack(this);
        progressDialog = new ProgressDialog(this);
        myHandler = new MyHandler(this);
        initViews();

        //绑定广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sunmi.payment.action.result");
        //注册广播
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        //注册键盘监听
        onKeyBoardListener();
        // Binding failures are swallowed, which leaves `service` null. The print handlers check
        // for null and reply with a "not started" message instead of printing.
        try {
            InnerPrinterManager.getInstance().bindService(this, innerPrinterCallback);
        } catch (Exception e){

        }

        // The light system-bar styling is applied only below API 33.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ImmersionBarUtil.setSystemBarLight(this, R.id.ll_head, 0x13);
        }
        //初始化语音合成
        initTts();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // The dual-screen kernel is set up first, before any view lookup, so its callbacks exist
        // as early as possible.
        initSdk();
        main_wv = findViewById(R.id.main_wv);
        tvContent = findViewById(R.id.tv_content);
        btn = findViewById(R.id.btn);
        main_wv.setSaveEnabled(true);
        main_wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        btn = findViewById(R.id.btn);
        rl_content = findViewById(R.id.rl_content);
        // The cookies are written for `cookie_url` before `loadUrl` so that the very first page
        // request already carries them.
        CookieManager.getInstance().setCookie(cookie_url, "isApp=true");
        CookieManager.getInstance().setCookie(cookie_url, "isAppThirdLogin=true");
        CookieManager.getInstance().setCookie(cookie_url, "");
        // Third-party cookie acceptance is a per-WebView setting that exists from API 21, hence
        // the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(main_wv, true);
        }

        // From API 16 the setter is called directly; older platforms go through reflection, so a
        // missing method only prints a stack trace instead of failing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            main_wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
        } else {
            try {
                Method m = main_wv.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(main_wv.getSettings(), false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        //网页选择图片文件
        main_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
                // Returning true tells the WebView that this code owns `filePathCallback` and will
                // call it, which happens in `onActivityResultAboveL`.
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @SuppressWarnings("unused")
            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });
        // LOAD_NO_CACHE makes every page load fetch from the network, so the page never runs from
        // a stale copy. DOM storage and database support let it keep state locally instead.
        WebSettings settings = main_wv.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultFixedFontSize(36);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持数据库缓存
        settings.setDatabaseEnabled(true);

        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setAllowFileAccess(true);
        // `setAppCacheEnabled` was removed from the API 33 SDK, so it is called reflectively and
        // only below that level; any failure is just printed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            try {
                WebSettings.class.getMethod("setAppCacheEnabled", boolean.class).invoke(settings, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Allows the page to start audio or video without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images,
            // instead of blocking all of them.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setDefaultTextEncodingName("utf-8");
        // Exposes `startCapture` to page scripts as `window.JsToNative`, an alternative to the
        // `openScanActivity` bridge handler.
        main_wv.addJavascriptInterface(new JsToNativeObject(), "JsToNative");
        // Handlers are registered before `loadUrl`, so scripts that call the bridge during page
        // load find them.
        webviewRegisterHandler();
        main_wv.loadUrl(web_url);

        // Both `initWoyouService` and `initDayin` bind with the same `connService`, so whichever
        // connection comes up sets `woyouService`.
        initWoyouService();
        initDayin();
        // The native button starts the camera scan flow, whose result returns through request code
        // 1001.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startIntent();
            }
        });
        // `scalePresenter` is created here. `onDestroy` calls its `onDestroy` unconditionally, so
        // this call must run during `onCreate`.
        initAction();
        // Attaching a listener makes the container clickable, so taps on it are consumed by it and
        // do nothing.
        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Starts and binds the printer-related service with the activity context, then exposes
     * `JsObject` and `AndroidtoJs`, the latter as `window.playMusic`, to page scripts.
     */
    private void initDayin() {
        Intent intent = new Intent();
        intent.setPackage("");
        intent.setAction("");
        startService(intent);
        bindService(intent, connService, Context.BIND_AUTO_CREATE);
        main_wv.addJavascriptInterface(new JsObject(), "");
        main_wv.addJavascriptInterface(new AndroidtoJs(), "playMusic");
    }

    /**
     * Binds with the application context, so this binding is not tied to the activity. It is
     * skipped while `woyouService` is set. `openDrawer` calls it on each request to rebind after a
     * disconnect.
     */
    private void initWoyouService() {
        if (woyouService == null) {
            Intent intent = new Intent();
            intent.setPackage("");
            intent.setAction("");
            MyApplication.application.startService(intent);
            MyApplication.application.bindService(intent, connService, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Null until the binding connects asynchronously, and null again after a disconnect; every
     * handler that uses it checks for null first.
     */
    public IWoyouService woyouService;
    /**
     * Shared by both bindings; `onDestroy` unbinds it from the activity and from the application
     * context.
     */
    public ServiceConnection connService = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Double-press exit with a 1000 ms window. A press more than 1000 ms after the last one
     * navigates back in web history, or shows a hint toast when there is none, and records the
     * time. A press within 1000 ms ends the app. Example: presses at T and T+600 exit; presses at
     * T and T+1500 only go back twice. The first press always takes the first branch because
     * `exitTime` starts at 0.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 1000) {
            exitTime = System.currentTimeMillis();
            if (main_wv.canGoBack()) {
                main_wv.goBack();
            } else {
                Toast.makeText(this, "在按一次退出", 3000).show();
            }
        } else {
            // `CoreJob` finishes the stacked activities first, then `System.exit` ends the process
            // so that bound services and static state do not survive.
            CoreJob.exitApplication();
            System.exit(0);
        }
    }


    /**
     * Teardown mirrors `onCreate`. Each unbind sits in an empty catch because unbinding a
     * connection that never bound throws; these failures are ignored.
     */
    protected void onDestroy() {
        super.onDestroy();
        CoreJob.removeFromActivityStack(this);
        // 注销广播
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }
        try {
            InnerPrinterManager.getInstance().unBindService(this,innerPrinterCallback);

        } catch (Exception e){

        }
        scalePresenter.onDestroy();
        try {
            unbindService(connService);
            MyApplication.application.unbindService(connService);
        } catch (Exception e){

        }

    }

    /**
     * Returns true only if some installed activity can handle the payment-scheme URI;
     * `resolveActivity` returns null when none can.
     */
    public boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_SCAN && data != null) {
            String result = "";
            List<HashMap<String, String>> scanResults = (List<HashMap<String, String>>) data.getExtras().getSerializable("data");
            // The scanner may return several codes; their VALUE strings are concatenated without
            // separators. For example, entries "123" and "45" give "12345".
            for (HashMap<String, String> map : scanResults) {
                result = result + map.get("VALUE");
            }
            if (callbacks.get("startSunmiScan") != null)
                callbacks.get("startSunmiScan").onCallBack(new Gson().toJson(new ResponBean("200", "", result)));
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            // Nothing is pending when the chooser was not opened by the web page, so the result is
            // ignored.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            // A cancelled pick yields null. Delivering null tells the WebView that the selection
            // ended, and it will not open another chooser until some value has been delivered.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode,resultCode,data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
        // This is a separate `if`, not part of the chain above, and it only fires for the camera
        // scanner's request code 1001.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("codedContent");
                    if (callbacks.get("openScanActivity") != null) {
                        callbacks.get("openScanActivity").onCallBack(new Gson().toJson(new ResponBean("200", "", result)));
                    }
                    String callbackJson = new Gson().toJson(new ResponBean("200", "", result));
                    // The JSON is embedded in a single-quoted JS string argument; the returned
                    // value is ignored.
                    main_wv.evaluateJavascript("javascript:androidCallJsCapture('" + callbackJson + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            }
        }
    }

    /**
     * 5.0以上版本+
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Registers the native functions that page scripts call by name through the bridge. Each
     * handler receives the script's data string and a `CallBackFunction` for the reply.
     */
    private void webviewRegisterHandler() {
        //注册供js调用的原生方法
        main_wv.registerHandler("startPayment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The reply comes later: from the payment broadcast on a result, or from
                // `callFail` in `startSdk` with code "201".
                callbacks.put("startPayment", function);
                startSdk(data);
            }
        });
        // Calls `initWoyouService` first to rebind after a disconnect. Binding is asynchronous, so
        // a request made before the service connects gets the "400" reply from the else branch.
        main_wv.registerHandler("openDrawer", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                callbacks.put("openDrawer", function);
                initWoyouService();
                if (woyouService != null) {
                    try {
                        // The outcome arrives in the AIDL callback: success replies "200", failure
                        // "400", both with the service's error message.
                        woyouService.openDrawer(new ICallback.Stub() {
                            @Override
                            public void onRunResult(boolean isSuccess, int resultCode, String errMsg) throws RemoteException {
                                if (isSuccess) {
                                    callbacks.get("openDrawer").onCallBack(new Gson().toJson(new ResponBean("200", errMsg, "开启钱箱成功")));
                                } else {
                                    callbacks.get("openDrawer").onCallBack(new Gson().toJson(new ResponBean("400", errMsg, "开启钱箱失败")));
                                }
                            }
                        });
                    } catch (Exception e) {
                        callbacks.get("openDrawer").onCallBack(new Gson().toJson(new ResponBean("400", "开启钱箱异常", "开启钱箱异常")));
                        e.printStackTrace();
                    }
                } else {
                    callbacks.get("openDrawer").onCallBack(new Gson().toJson(new ResponBean("400", "", "")));
                }
            }
        });
        main_wv.registerHandler("getOpenDrawerTimes", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                callbacks.put("getOpenDrawerTimes", function);
                if (woyouService != null) {
                    try {
                        // The drawer-open count is returned as a string in the ResponBean data,
                        // for example "12".
                        int openDrawerTime = woyouService.getOpenDrawerTimes();
                        callbacks.get("getOpenDrawerTimes").onCallBack(new Gson().toJson(new ResponBean("200", "获取结果成功", openDrawerTime + "")));
                    } catch (RemoteException e) {
                        callbacks.get("getOpenDrawerTimes").onCallBack(new Gson().toJson(new ResponBean("400", "", "")));
                        e.printStackTrace();
                    }
                } else {
                    callbacks.get("getOpenDrawerTimes").onCallBack(new Gson().toJson(new ResponBean("400", "", "")));
                }
            }
        });
        main_wv.registerHandler("getDeviceInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                callbacks.put("getDeviceInfo", function);
                try {
                    // Lists attached USB devices and replies "200" with the Gson-serialized device
                    // list. An empty list replies "400"; any exception replies "400" with the
                    // exception text as data.
                    final UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
                    Collection<UsbDevice> usbDevices = manager.getDeviceList().values();
                    Iterator<UsbDevice> deviceIterator = usbDevices.iterator();
                    List<UsbDevice> deviceList = new ArrayList<>();
                    while (deviceIterator.hasNext()) {
                        UsbDevice usbDevice = deviceIterator.next();
                        deviceList.add(usbDevice);
                        Log.e("", "getDeviceList: " + usbDevice.getDeviceName());
                    }
                    if (deviceList.size() == 0) {
                        callbacks.get("getDeviceInfo").onCallBack(new Gson().toJson(new ResponBean("400", "", "")));
                    } else {
                        callbacks.get("getDeviceInfo").onCallBack(new Gson().toJson(new ResponBean("200", "获取设备信息成功", gson.toJson(deviceList))));
                    }
                } catch (Exception e) {
                    callbacks.get("getDeviceInfo").onCallBack(new Gson().toJson(new ResponBean("400", "", e.toString())));
                    e.printStackTrace();
                }
            }
        });
        main_wv.registerHandler("getSend", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });
        main_wv.registerHandler("startGetInput", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Each call replaces `scanKeyManager`. From then on `dispatchKeyEvent` feeds it
                // non-back keys while the soft keyboard is hidden. Every decoded value goes to the
                // stored callback, which is not removed, so later scans keep replying until
                // another call replaces it.
                callbacks.put("startGetInput", function);
                scanKeyManager = new ScanKeyManager(new ScanKeyManager.OnScanValueListener() {
                    @Override
                    public void onScanValue(String value) {
                        Log.e("ScanValue", value);
                        callbacks.get("startGetInput").onCallBack(new Gson().toJson(new ResponBean("200", "数据获取成功", value)));
                    }
                });
            }
        });
        main_wv.registerHandler("showTextDialog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                callbacks.put("showTextDialog", function);
                screenManager.init(MainActivity.this);
                try {
                    // The payload is URL-encoded JSON. Its "type" from "0" to "3" picks which
                    // presentation class shows the full decoded JSON on the secondary display. Any
                    // other type, or no presentation display, shows nothing. No reply is sent on
                    // any path.
                    String decode = URLDecoder.decode(data, "UTF-8");
                    JSONObject jsonObject = new JSONObject(decode);
                    String type = jsonObject.optString("type");
                    if (screenManager.getPresentationDisplays() != null) {
                        if ("0".equals(type)) {
                            new TextDisplay(MainActivity.this, screenManager.getPresentationDisplays(), decode).show();
                        } else if ("1".equals(type)) {
                            new TextDisplay1(MainActivity.this, screenManager.getPresentationDisplays(), decode).show();
                        } else if ("2".equals(type)) {
                            new TextDisplay2(MainActivity.this, screenManager.getPresentationDisplays(), decode).show();
                        } else if ("3".equals(type)) {
                            new TextDisplay3(MainActivity.this, screenManager.getPresentationDisplays(), decode).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        main_wv.registerHandler("startSunmiScan", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                callbacks.put("startSunmiScan", function);
                // 扫码页面参数
                Intent intent = new Intent("com.summi.scan");
                intent.setClassName("com.sunmi.sunmiqrcodescanner", "com.sunmi.sunmiqrcodescanner.activity.ScanActivity");
                intent.putExtra("CURRENT_PPI", 3);
                intent.putExtra("PLAY_SOUND", true);
                intent.putExtra("PLAY_VIBRATE", false);
                intent.putExtra("IDENTIFY_MORE_CODE", false);
                intent.putExtra("IS_SHOW_SETTING", true);
                intent.putExtra("IS_SHOW_ALBUM", true);
                startActivityForResult(intent, START_SCAN);
            }
        });
        main_wv.registerHandler("printlnText", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                callbacks.put("printlnText", function);
                try {
                    // The payload is URL-encoded JSON. Type "0" prints its "text" directly. Any
                    // other type prints each entry of "tables" as one row of columns. Replies are
                    // sent only for a missing printer service (a plain string, not a ResponBean)
                    // or for an exception (an empty string); successful prints send none.
                    String decode = URLDecoder.decode(data, "UTF-8");
                    JSONObject object = new JSONObject(decode);
                    String type = object.optString("type");
                    if ("0".equals(type)) {
                        String text = object.optString("text");
                        if (service != null) {
                            service.printText(text, innerResultCallback);
                        } else {
                            callbacks.get("printlnText").onCallBack("打印服务未开启");
                        }
                    } else {
                        JSONArray tables = object.optJSONArray("tables");
                        if (tables != null && tables.length() != 0) {
                            for (int i = 0; i < tables.length(); i++) {
                                JSONObject jsonObject = tables.optJSONObject(i);
                                JSONArray jsonArray = jsonObject.optJSONArray("conten");
                                JSONArray jsonArrayWidth = jsonObject.optJSONArray("width");
                                JSONArray jsonArrayAlign = jsonObject.optJSONArray("align");
                                // The "conten", "width" and "align" arrays are parallel, indexed
                                // by column, and sized by "conten". For example, contents A and B
                                // with colsWidth 2 and 1 and colsAlign 0 and 2 give texts [A, B],
                                // widths [2, 1] and aligns [0, 2]. A shorter width or align array
                                // throws, which the catch answers with an empty reply.
                                String[] texts = new String[jsonArray.length()];
                                int[] widths = new int[jsonArray.length()];
                                int[] aligns = new int[jsonArray.length()];
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject column = jsonArray.optJSONObject(j);
                                    JSONObject width = jsonArrayWidth.optJSONObject(j);
                                    JSONObject align = jsonArrayAlign.optJSONObject(j);
                                    texts[j] = column.optString("content");
                                    widths[j] = width.optInt("colsWidth");
                                    aligns[j] = align.optInt("colsAlign");
                                }
                                if (service != null) {
                                    service.printColumnsString(texts, widths, aligns, innerResultCallback);
                                } else {
                                    callbacks.get("printlnText").onCallBack("打印服务未开启");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    callbacks.get("printlnText").onCallBack("");
                    e.printStackTrace();
                }

            }
        });

        main_wv.registerHandler("printlnTextrBuffer", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                callbacks.put("printlnTextrBuffer", function);
                try {

                    // Prints a whole receipt as one buffered transaction. It enters the printer
                    // buffer, sends each top-level entry as a styled text line or a column row,
                    // then commits and leaves the buffer. Android's JSONObject keeps keys in
                    // insertion order, so entries print in the order they appear in the JSON.
                    String decode = URLDecoder.decode(data, "UTF-8");
                    JSONObject object = new JSONObject(decode);
                    // Without a printer service nothing is buffered; the page gets an empty reply
                    // and the user sees a toast.
                    if(service==null){
                        callbacks.get("printlnTextrBuffer").onCallBack("");
                        Toast.makeText(MainActivity.this, "掉起打印机错误", 3000).show();
                        return;
                    }
                    service.enterPrinterBuffer(true);

                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        JSONObject ob = object.optJSONObject(next);
                        String type = ob.optString("type");
                        if ("text".equals(type)) {
                            String text = ob.optString("conten");
                            int alignment = ob.optInt("alignment");
                            int fontsize = ob.optInt("fontsize");
                            boolean bold = ob.optBoolean("bold");
                            // Alignment is set before the text so that it applies to this line.
                            service.setAlignment(alignment, innerResultCallback);
                            if (bold) {
                                byte[] cmd = new byte[]{};

                                service.sendRAWData(cmd, innerResultCallback);
                            } else {
                                byte[] cmd = new byte[]{};
                                service.sendRAWData(cmd, innerResultCallback);
                            }
                            // A missing or zero "fontsize" reads as 0 via `optInt`, so the line
                            // uses the printer's current font; only a positive size goes through
                            // `printTextWithFont`.
                            if (fontsize > 0) {
                                service.printTextWithFont(text, "", fontsize, innerResultCallback);
                            } else {
                                service.printText(text, innerResultCallback);
                            }
                        } else {
                            // Any entry whose type is not "text" is treated as a column row and
                            // parsed the same way as the "tables" rows in `printlnText`.
                            JSONArray jsonArray = ob.optJSONArray("conten");
                            JSONArray jsonArrayWidth = ob.optJSONArray("width");
                            JSONArray jsonArrayAlign = ob.optJSONArray("align");
                            String[] texts = new String[jsonArray.length()];
                            int[] widths = new int[jsonArray.length()];
                            int[] aligns = new int[jsonArray.length()];
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject column = jsonArray.optJSONObject(j);
                                JSONObject width = jsonArrayWidth.optJSONObject(j);
                                JSONObject align = jsonArrayAlign.optJSONObject(j);
                                texts[j] = column.optString("content");
                                widths[j] = width.optInt("colsWidth");
                                aligns[j] = align.optInt("colsAlign");
                            }
                            service.printColumnsString(texts, widths, aligns, innerResultCallback);
                        }
                    }
                    // Nothing buffered reaches the printer until `commitPrinterBuffer` runs.
                    service.commitPrinterBuffer();
                    service.exitPrinterBuffer(true);
                } catch (Exception e) {
                    callbacks.get("printlnTextrBuffer").onCallBack("");
                    e.printStackTrace();
                }

            }
        });
        // Zeroing and taring send no reply. The new reading reaches the page through the scale
        // callbacks set up in `initAction`.
        main_wv.registerHandler("scaleZero", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                scalePresenter.zero();
            }
        });
        main_wv.registerHandler("scaleTare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                scalePresenter.tare();
            }
        });
        main_wv.registerHandler("getCalStatus", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only stores the callback. The next `getStatus` from the scale answers it once
                // and removes it.
                callbacks.put("getCalStatus", function);
            }
        });
        main_wv.registerHandler("getScaleResult", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only stores the callback. The next `getData` reading answers it once and removes
                // it.
                callbacks.put("getScaleResult", function);
            }
        });
        main_wv.registerHandler("isScaleCanUse", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                callbacks.put("isScaleCanUse", function);
                try {
                    // `getPackageInfo` throws when the scale service package is not installed; the
                    // catch turns that into the "400" reply.
                    getPackageManager().getPackageInfo("com.sunmi.electronicscaleservice", PackageManager.GET_ACTIVITIES);
                    callbacks.get("isScaleCanUse").onCallBack(new Gson().toJson(new ResponBean("200", "电子秤开启成功", "电子秤开启成功")));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.get("isScaleCanUse").onCallBack(new Gson().toJson(new ResponBean("400", "电子秤无法使用", "电子秤无法使用")));

                }

            }
        });
        main_wv.registerHandler("cutPager", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Cuts paper only when the printer service is connected; no callback is passed and
                // no reply is sent.
                if (service != null) {
                    try {
                        service.cutPaper(null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        main_wv.registerHandler("palyPaySpeech", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                callbacks.put("palyPaySpeech", function);
                try {
                    // The URL-encoded JSON's "content" is spoken through the cloud TTS controller.
                    // Decode or parse errors are swallowed, and no reply is sent.
                    String decode = URLDecoder.decode(data, "UTF-8");
                    JSONObject jsonObject = new JSONObject(decode);
                    startTts(jsonObject.optString("content"));
                } catch (Exception e) {

                }

            }
        });
        main_wv.registerHandler("openTipMusic", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Toast.makeText(MainActivity.this, "", 3000).show();
                callbacks.put("openTipMusic", function);
                // Only flips the tip-sound gate; no reply is sent, and the stored callback is
                // never used.
                isPlayMusic = true;

            }
        });
        main_wv.registerHandler("closeTipMusic", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Toast.makeText(MainActivity.this, "", 3000).show();
                callbacks.put("closeTipMusic", function);
                isPlayMusic = false;
            }
        });
        main_wv.registerHandler("openScanActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The scan result does not come back here. `onActivityResult` answers this stored
                // callback under request code 1001.
                tvContent.setText("");
                callbacks.put("openScanActivity", function);
                try {
                    startIntent();

                } catch (Exception e) {
                    e.printStackTrace();
                    tvContent.setText("" + e.toString());
                    callbacks.get("openScanActivity").onCallBack(new Gson().toJson(new ResponBean("400", "电子秤无法使用", "电子秤无法使用")));
                }
            }
        });

    }

    /**
     * Hands the page's payment request string unchanged to the payment service. Success sends no
     * reply here, because the result arrives later as the `sunmi.payment.action.result` broadcast.
     * On failure the service is re-initialized and the page gets code "201".
     */
    private void startSdk(String data) {
        PaymentService.getInstance().callPayment(data, new PaymentService.PaymentCallback() {
            @Override
            public void callSuccess() {

            }

            @Override
            public void callFail() {
                PaymentService.getInstance().init(getApplication());
                String json = new Gson().toJson(new ResponBean("201", "支付掉起失败", ""));
                callbacks.get("startPayment").onCallBack(json);
            }
        });
    }

    /**
     * Creates the dual-screen kernel and attaches the connection and receive callbacks before
     * anything else in `initViews` runs.
     */
    private void initSdk() {
        mDSKernel = DSKernel.newInstance();
        mDSKernel.init(this, mIConnectionCallback);
        mDSKernel.addReceiveCallback(mIReceiveCallback);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || isInput) {
            return super.dispatchKeyEvent(event);
        }
        // 当前界面可以扫描才分析，否则当作一般的按键事件处理。
        if (scanKeyManager != null) {
            scanKeyManager.analysisKeyEvent(event);
        }
        return true;
    }

    private ScanKeyManager scanKeyManager;
    private TextToSpeech tts;

    /**
     * Tracks the soft keyboard so that `dispatchKeyEvent` can let typed keys through to input
     * fields.
     */
    private void onKeyBoardListener() {

        new SoftKeyBoardListener(MainActivity.this).setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("", height + "");
                isInput = true;
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("", height + "");
                isInput = false;
            }
        });
    }

    //ture 输入状态下
    private boolean isInput = false;

    /**
     * Scale callbacks can arrive off the UI thread, so each one posts to the UI thread before
     * touching the WebView. WebView methods must be called on the UI thread.
     */
    private void initAction() {
        scalePresenter = new ScalePresenter(MainActivity.this, new ScalePresenter.ScalePresenterCallback() {
            @Override
            public void getData(int net, int pnet, int statu) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The three integers from the scale are serialized as JSON for the page.
                        ScaleResultBean scaleResultBean = new ScaleResultBean(net, pnet, statu);
                        String json = new Gson().toJson(scaleResultBean);
                        // While a page is loaded the reading is pushed to the page function
                        // `callJS` as a quoted JSON string, on every reading.
                        if (main_wv.pageIsFinish) {
                            String url = "javascript:callJS('"
                                    + json + "')";
                            main_wv.evaluateJavascript(url, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                        // A pending `getScaleResult` request is answered once with the same JSON
                        // and then removed, so each request gets exactly one reading.
                        if (callbacks.get("getScaleResult") != null) {
                            callbacks.get("getScaleResult").onCallBack(json);
                            callbacks.remove("getScaleResult");
                        }
                    }
                });
            }

            @Override
            public void getStatus(boolean isLightWeight, boolean overload, boolean clearZeroErr, boolean calibrationErr) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The four status flags are serialized as JSON, pushed to `callJS1` and
                        // sent once to a pending `getCalStatus` request, mirroring `getData`.
                        ScaleStateBean scaleStateBean = new ScaleStateBean(isLightWeight, overload, clearZeroErr, calibrationErr);
                        String json = new Gson().toJson(scaleStateBean);
                        if (main_wv.pageIsFinish) {
                            String url = "javascript:callJS1('"
                                    + json + "')";
                            main_wv.evaluateJavascript(url, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                        if (callbacks.get("getCalStatus") != null) {
                            callbacks.get("getCalStatus").onCallBack(json);
                            callbacks.remove("getCalStatus");

                        }
                    }
                });
            }

            @Override
            public void isScaleCanUse(boolean isCan) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callbacks.get("isScaleCanUse") == null) {


                        }
                    }
                });
            }
        });
    }

    /**
     * Creates a new TextToSpeech engine on each call; speaking waits until the engine reports
     * readiness in `PlayListener.onInit`.
     */
    private void playContent(String content) {
        tts = new TextToSpeech(MainActivity.this, new PlayListener(content));

    }

    /**
     * Holds the text to speak until the engine is initialized.
     */
    private class PlayListener implements TextToSpeech.OnInitListener {
        public String content;

        public PlayListener(String content) {
            this.content = content;
        }

        @Override
        public void onInit(int status) {
            // Speaks only when `setLanguage` returns exactly LANG_AVAILABLE. Country-specific
            // availability codes also skip speaking, as do missing data and unsupported language.
            if (status == TextToSpeech.SUCCESS) {
                // 设置使用中文语音朗读
                int result = tts.setLanguage(Locale.CHINESE);
                // 判断是否支持中文
                if (result != TextToSpeech.LANG_MISSING_DATA
                        && result != TextToSpeech.LANG_NOT_SUPPORTED
                        && result == TextToSpeech.LANG_AVAILABLE) {
                    // 朗读中文类容
                    tts.speak(content, TextToSpeech.QUEUE_ADD, null);
                }
            } else {
                Log.e("TAG", "");
            }
        }

        //    取消朗读
        public void stopTTS() {
            if (tts != null) {
                tts.shutdown();
                tts.stop();
                tts = null;
            }
        }
    }

    private float DownX;// 手指按下的X轴的值
    private float DownY;// 手指按下的Y轴的值
    private float moveX;// 手指X轴移动的距离的和
    private float moveY;// 手指Y轴移动的距离的和
    /**
     * Accumulates the absolute distance moved between consecutive move events, resetting on each
     * down event. For example, a touch going down at x=0 and then moving to 8, 15 and 10 gives
     * moveX 8+7+5=20. The event always goes on to super, so touch handling is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DownX = ev.getX();
                DownY = ev.getY();
                moveX = 0;
                moveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // 因为是代码的累加，所以我们需要将X,Y轴的距离分别累加，做为总的距离
                moveX += Math.abs(ev.getX() - DownX);
                moveY += Math.abs(ev.getY() - DownY);
                // 不断的更新Down的x,y 坐标值
                DownX = ev.getX();
                DownY = ev.getY();

                break;
            case MotionEvent.ACTION_UP:
                // 判断我们滑动的距离是否大于20,我这里设置是20，

                if (moveX > 20) {
                    // 添加自己处理的滑动事件
                } else if(moveX == 20){
                    // 添加自己处理的点击事件

                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }




    /**
     * Shared Gson instance; `getDeviceInfo` uses it to serialize the USB device list.
     */
    private Gson gson = new Gson();
    private TextView tvContent;
    public ScalePresenter scalePresenter;
    /**
     * 连接状态监听
     */
    private IConnectionCallback mIConnectionCallback = new IConnectionCallback() {
        @Override
        public void onDisConnect() {
            Message message = new Message();
            message.what = 1;
            message.obj = "";
            myHandler.sendMessage(message);
        }

        @Override
        public void onConnected(ConnState connState) {
            Message message = new Message();
            message.what = 1;

            switch (connState) {
                case AIDL_CONN:
                    message.obj = "";
                    break;
                case VICE_SERVICE_CONN:
                    message.obj = "";
                    break;
                case VICE_APP_CONN:
                    message.obj = "";
                    break;
            }
            myHandler.sendMessage(message);
        }
    };

    /**
     * 副屏数据接收监听
     */
    private IReceiveCallback mIReceiveCallback = new IReceiveCallback() {
        @Override
        public void onReceiveCMD(DSData data) {
        }

        @Override
        public void onReceiveData(DSData data) {
        }

        @Override
        public void onReceiveFile(DSFile file) {
        }

        @Override
        public void onReceiveFiles(DSFiles files) {
        }
    };

    private MyHandler myHandler;

    /**
     * Static, with a weak reference, so queued messages do not keep a destroyed activity alive;
     * messages are dropped once the activity is gone or finishing.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null || mActivity.get().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tracks page load state and calls the page's `callJS` with no argument once a page finishes
     * loading.
     */
    public class MyWebViewClient extends WebViewClient {
        // 网络请求的资源url

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageIsFinish = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            pageIsFinish = true;
            main_wv.evaluateJavascript("javascript:callJS()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });

        }
    }


    /**
     * When the printer binding connects, the service is stored in the activity's `service` field,
     * which every print handler checks before use.
     */
    InnerPrinterCallback innerPrinterCallback = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService service) {
            //service就是打印服务实例，获取成功后就可以正常进行打印操作了
            MainActivity.this.service = service;

        }

        @Override
        protected void onDisconnected() {
            //service连接断开
        }
    };
    /**
     * All printer results and errors are received here and discarded, so print outcomes never
     * reach the page.
     */
    InnerResultCallbcak innerResultCallback = new InnerResultCallbcak() {

        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {
        }

        @Override
        public void onReturnString(String result) throws RemoteException {
            //返回的字符串result
        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
            //回调异常，错误码code与对应的错误信息msg
        }

        @Override
        public void onPrintResult(int code, String msg) throws RemoteException {
            //回调打印状态码code与对应的错误信息
        }
    };

    /**
     * Permission request code that `onRequestPermissionsResult` matches before opening the camera.
     */
    private static final int RC_CAMERA = 10086;

    /**
     * Exposed to page scripts as `JsToNative`. It starts the same permission-checked camera scan
     * as the native button, and the result returns through `androidCallJsCapture`.
     */
    class JsToNativeObject {
        @JavascriptInterface
        public void startCapture() {
            startIntent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted camera permission opens the scanner; a denial, or an empty result from an
        // interrupted request, does nothing.
        if (requestCode == RC_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * Explains the camera need before asking. Only the positive button triggers the permission
     * request; the negative button just dismisses the dialog.
     */
    private void showPermissionExplanation() {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("我们需要相机权限进行扫码功能")
                .setPositiveButton("", (dialog, which) -> ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                RC_CAMERA))
                .setNegativeButton("", null)
                .show();
    }

    /**
     * Opens the scanner directly when the camera permission is already granted; otherwise it shows
     * the explanation dialog and waits for `onRequestPermissionsResult`.
     */
    private void startIntent() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showPermissionExplanation();
            tvContent.setText("");
        } else {
            tvContent.setText("");
            openCamera();
        }
    }

    private void openCamera() {
        tvContent.setText("");
        // `CaptureActivity` returns the decoded text as the "codedContent" extra under request
        // code 1001.
        startActivityForResult(new Intent(this, CaptureActivity.class), 1001);
    }

    MediaPlayUtils mediaPlayUtil = new MediaPlayUtils(this);

    class AndroidtoJs {
        /**
         * The value "1" enables the tip sound; any other value, including null, disables it.
         */
        @JavascriptInterface
        public void funAndroid(String tipMusic) {

            if ("1".equals(tipMusic)) {
                isPlayMusic = true;
            } else {
                isPlayMusic = false;
            }
        }

        @JavascriptInterface
        public void startPlay() {
            if (isPlayMusic) {
                try {
                    mediaPlayUtil.playMusic();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    class JsObject {
        /**
         * Prints when the printer service is connected and the URL-encoded JSON has type "0",
         * using the "text" inside its "data" object. Other types, a null service and parse errors
         * all do nothing.
         */
        @JavascriptInterface
        public void funAndroid(String data) {
            try {
                if (service == null) {
                } else {
                    String decode = URLDecoder.decode(data, "UTF-8");
                    JSONObject object = new JSONObject(decode);
                    String type = object.optString("type");
                    if ("0".equals(type)) {
                        JSONObject data1 = object.optJSONObject("data");
                        String text = data1.optString("text");
                        service.printText(text, innerResultCallback);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * A failed TTS request pauses the controller so that playback does not continue from a broken
     * stream.
     */
    private final TtsExceptionHandler mTtsExceptionHandler = new TtsExceptionHandler() {
        @Override
        public void onRequestException(TtsException exception) {
            Log.e("ContentValues", "tts onRequestException :" + exception.getMessage());
            mTtsController.pause();
        }
    };
    private void startTts(String content) {
        // Playback events are only logged. A controller that was never initialized throws
        // TtsNotInitializedException, which is logged and ignored.
        try {
            mTtsController.startTts(content, mTtsExceptionHandler, new QCloudPlayerCallback() {
                @Override
                public void onTTSPlayStart() {
                    Log.d(TAG, "onPlayStart");

                }

                @Override
                public void onTTSPlayWait() {
                    Log.d(TAG, "onPlayWait");
                }

                @Override
                public void onTTSPlayResume() {

                    Log.d(TAG, "onPlayResume");
                }

                @Override
                public void onTTSPlayNext() {
                    Log.d(TAG, "onPlayNext");
                }

                @Override
                public void onTTSPlayStop() {

                    Log.d(TAG, "onPlayStop");
                }

                @Override
                public void onTTSPlayEnd() {

                    Log.d(TAG, "onPlayEnd");
                }

                @Override
                public void onTTSPlayProgress(String uuid, int currentDuration) {
                    Log.d(TAG, "onTTSPlayProgress" + uuid + currentDuration);
                }



                @Override
                public void onTTSPlayAudioCachePath(String path) {
                    Log.d("ContentValues", "onTTSPlayAudioCachePath: " + path);
                }
            });
        } catch (TtsNotInitializedException e) {
            // 未初始化会抛出此异常
            Log.e(TAG, "TtsNotInitializedException e:" + e.getMessage());
        }
    }
    private static final String TAG = "";
    LongTextTtsController mTtsController;
    //projectId为项目ID的占位符，不能直接使用
    public void initTts()  {
        // Called from `onCreate`, so the controller exists before any `palyPaySpeech` call reaches
        // `startTts`.
        mTtsController = new LongTextTtsController();
        mTtsController.init(this,
                0L,
                "",
                "");
    }
}
