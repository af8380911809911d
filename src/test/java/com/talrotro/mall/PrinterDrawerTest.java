/*
 * Robolectric tests of printing and the cash drawer, driven through the page bridge and through
 * the JavaScript interface registered under the empty name. Every printed line lands in the log
 * under SunmiPrinterService.TAG, and Till.printed() reads those lines back in order. table and row
 * build the JSON that printlnText and printlnTextrBuffer read, keeping the key conten as the app
 * reads it.
 */
package com.talrotro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sunmi.peripheral.printer.SunmiPrinterService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Printing and the cash drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class PrinterDrawerTest {

    private static String table(String... rows) {
        return "{\"type\":\"1\",\"tables\":[" + String.join(",", rows) + "]}";
    }

    /**
     * Builds two columns of widths 6 and 5, aligned 0 and 2. In the expected output the left cell
     * is padded or cut to 6 and the right cell is right-aligned in 5. For example, Tea and 3.50
     * give "Tea    3.50", and Waffles and 10.00 give "Waffle10.00".
     */
    private static String row(String left, String right) {
        return "{\"conten\":[{\"content\":\"" + left + "\"},{\"content\":\"" + right + "\"}],"
                + "\"width\":[{\"colsWidth\":6},{\"colsWidth\":5}],"
                + "\"align\":[{\"colsAlign\":0},{\"colsAlign\":2}]}";
    }

    @Test
    public void printlnTextPrintsTextOrTableRowsElseSaysThereIsNoPrinter() {
        MainActivity activity = Till.start().get();
        Page page = Page.of(activity.main_wv);

        // Type 0 prints one line per \n, each padded with spaces to the same width. Type 1 prints
        // one line per table row.
        page.callHandler("printlnText", "{\"type\":\"0\",\"text\":\"Thanks\\nSee you\"}");
        page.callHandler("printlnText", table(row("Tea", "3.50"), row("Waffles", "10.00")));
        assertEquals(List.of(
                "Thanks                          ",
                "See you                         ",
                "Tea    3.50",
                "Waffle10.00"), Till.printed());

        // With the printer service field null, both types answer the page with this message and
        // print nothing, so the count stays at the four earlier lines.
        ReflectionHelpers.setField(activity, "service", null);
        String cb = page.callHandler("printlnText", "{\"type\":\"0\",\"text\":\"lost\"}");
        assertEquals("打印服务未开启", page.answer(cb));
        cb = page.callHandler("printlnText", table(row("a", "b")));
        assertEquals("打印服务未开启", page.answer(cb));
        assertEquals(4, Till.printed().size());
    }

    @Test
    public void bufferPrintsAlignedSizedTextAndColumnsAtCommitThenCutMarksTheCut() throws Exception {
        MainActivity activity = Till.start().get();
        Page page = Page.of(activity.main_wv);

        // Each entry is text or table by its type. The title is centered (alignment 1) at font
        // size 30, which shows as the [size 30] mark, and the end is right-aligned (alignment 2).
        // The row becomes a table entry by inserting a type into row's JSON.
        page.callHandler("printlnTextrBuffer", "{"
                + "\"title\":{\"type\":\"text\",\"conten\":\"Shop\",\"alignment\":1,\"fontsize\":30,\"bold\":true},"
                + "\"line\":" + row("Tea", "3.50").replace("{\"conten\"", "{\"type\":\"table\",\"conten\"") + ","
                + "\"end\":{\"type\":\"text\",\"conten\":\"Bye\",\"alignment\":2}}");
        // The cut shows up as CUT_LINE after the three buffered lines.
        page.callHandler("cutPager", "");

        assertEquals(List.of(
                "[size 30]               Shop              ",
                "Tea    3.50",
                "                             Bye",
                SunmiPrinterService.CUT_LINE), Till.printed());
    }

    @Test
    public void jsObjectFunAndroidPrintsTypeZeroText() throws Exception {
        MainActivity activity = Till.start().get();
        Object jsObject = Page.of(activity.main_wv).getJavascriptInterface("");
        Method funAndroid = jsObject.getClass().getDeclaredMethod("funAndroid", String.class);
        funAndroid.setAccessible(true);

        String data = "{\"type\":\"0\",\"data\":{\"text\":\"Receipt 100%\"}}";
        // funAndroid takes URL-encoded JSON. The % in the text travels as %25 and must come back
        // whole.
        funAndroid.invoke(jsObject, URLEncoder.encode(data, StandardCharsets.UTF_8.name()));

        assertEquals(List.of("Receipt 100%                    "), Till.printed());
    }

    @Test
    public void drawerOpensAndCountsWhenBoundElse400() throws Exception {
        // Bound before start, so the binding the activity makes while starting finds this service.
        Till.bindDrawer();
        Page page = Page.of(Till.start().get().main_wv);

        JSONObject opened = new JSONObject(page.answer(page.callHandler("openDrawer", "")));
        assertEquals("200", opened.getString("code"));
        assertEquals("开启钱箱成功", opened.getString("data"));
        // Two opens in this test give a count of "2".
        page.callHandler("openDrawer", "");
        JSONObject times = new JSONObject(page.answer(page.callHandler("getOpenDrawerTimes", "")));
        assertEquals("200", times.getString("code"));
        assertEquals("2", times.getString("data"));
    }

    @Test
    public void drawerAnswers400WhenItsServiceIsNotThere() throws Exception {
        Page page = Page.of(Till.start().get().main_wv);

        // Without bindDrawer, both calls answer 400 and nothing is logged under the CashDrawer
        // tag.
        assertEquals("400", new JSONObject(page.answer(page.callHandler("openDrawer", ""))).getString("code"));
        assertEquals("400", new JSONObject(page.answer(page.callHandler("getOpenDrawerTimes", ""))).getString("code"));
        assertTrue(ShadowLog.getLogsForTag("CashDrawer").isEmpty());
    }
}
