/*
 * Starts the app with every host device present and prints what came up, with no assertions, so it
 * is run by hand. It reports whether the activity resumed or is finishing, and whether the main
 * layout is shown. It also reports the URL asked for, the registered bridge handlers, the printer
 * and drawer bindings, and any customer display.
 */
package com.talrotro.mall;

import static org.robolectric.Shadows.shadowOf;

import android.view.Display;
import android.view.View;

import com.talrotro.mall.utils.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.TreeMap;

/**
 * Starts the app as the till does and prints what came up: mvn -q test -Dtest=StartApp
 * (surefire's default includes skip this class).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class StartApp {

    @Test
    public void start() {
        // The host devices are set up before start, so the activity finds them while it starts.
        Till.addCustomerDisplay();
        Till.bindDrawer();
        Till.installScaleService();
        MainActivity activity = Till.start().get();

        System.out.println("started: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ", resumed"));
        View content = activity.findViewById(R.id.rl_content);
        System.out.println("layout activity_main: " + (content != null && content.isShown() ? "shown" : "missing"));
        System.out.println("main_wv: " + activity.main_wv.getClass().getName());
        System.out.println("page load asked for: \"" + shadowOf(activity.main_wv).getLastLoadedUrl()
                + "\" (web_url \"" + MainActivity.web_url + "\")");
        // Read by reflection from the WebView. A TreeMap sorts the handler names for printing.
        Map<String, ?> handlers = ReflectionHelpers.getField(activity.main_wv, "messageHandlers");
        System.out.println("bridge handlers (" + handlers.size() + "): " + new TreeMap<>(handlers).keySet());
        System.out.println("printer bound: " + (ReflectionHelpers.getField(activity, "service") != null));
        System.out.println("drawer service bound: " + (activity.woyouService != null));
        // ScreenManager is given the activity first, then asked for the customer display. A null
        // display prints "none".
        ScreenManager.getInstance().init(activity);
        Display display = ScreenManager.getInstance().getPresentationDisplays();
        System.out.println("customer display: " + (display == null ? "none" : display.getName()));
    }
}
