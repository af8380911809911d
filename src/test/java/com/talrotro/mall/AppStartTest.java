package com.talrotro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talrotro.mall.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class AppStartTest {

    @Test
    public void launcherStartsMainActivityWithPageAndHandlers() {
        MainActivity activity = Till.start().get();

        assertSame(activity.main_wv, activity.findViewById(R.id.main_wv));
        assertTrue(activity.main_wv instanceof BridgeWebView);
        assertEquals(MainActivity.web_url, shadowOf(activity.main_wv).getLastLoadedUrl());
        assertSame(MyApplication.application, activity.getApplication());
        Page page = Page.of(activity.main_wv);
        String cb = page.callHandler("isScaleCanUse", "");
        assertNotNull(page.answer(cb));
    }
}
