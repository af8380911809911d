/*
 * Static helpers that set up what the host device offers and read back what the app did.
 * bindDrawer, addCustomerDisplay and installScaleService must run before start(), which builds
 * MainActivity from the launcher intent. printed() reads printer output from ShadowLog, and idle()
 * runs the main looper's queued work. Robolectric resets this shadow state between tests, so each
 * test sets its host up again.
 */
package com.talrotro.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sunmi.electronicscaleservice.Scale;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import woyou.aidlservice.jiuiv5.DrawerService;

/**
 * The host's part of the till: its drawer service, customer display and scale service, and the
 * start of the app through the launcher.
 */
final class Till {

    private Till() {
    }

    /** Binds the drawer service to the intent that the app binds (its package and action empty). */
    static DrawerService bindDrawer() {
        // A bind for the matching intent hands back this object, which is returned so a test can
        // keep it.
        DrawerService drawer = new DrawerService();
        Intent intent = new Intent();
        intent.setPackage("");
        intent.setAction("");
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(DrawerService.class.getPackage().getName(), DrawerService.class.getName()), drawer);
        return drawer;
    }

    /** Adds an external display, which is a presentation display, and gives its id. */
    static int addCustomerDisplay() {
        return ShadowDisplayManager.addDisplay("w800dp-h480dp", 2);
    }

    static void installScaleService() {
        PackageInfo info = new PackageInfo();
        // Only the package name is set, which is all Scale.connect looks up.
        info.packageName = Scale.SERVICE_PACKAGE;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Starts the activity that the launcher intent resolves to. */
    static ActivityController<MainActivity> start() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The activity gets the intent the launcher would send. setup runs create, start,
        // post-create, resume and visible, and the idle then runs work posted during them.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle();
        return controller;
    }

    /** The lines that the printer printed, in order. */
    static List<String> printed() {
        List<String> lines = new ArrayList<>();
        // Each printed line is one log entry under the printer's tag, with the line as its
        // message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SunmiPrinterService.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
