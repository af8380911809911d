/*
 * Checks the customer display as the page's showTextDialog call drives it. With a presentation
 * display attached, types 0 to 3 must each show their own screen on it, holding the table, the
 * image text, both, or the banner from the JSON; without one, nothing is shown. It also checks the
 * sample activities and the TextDisplayTest dialogs that show the same layouts on the main screen.
 * Shared helpers read titles, header cells, column widths, row stripes and totals.
 */
package com.talrotro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrotro.mall.fuping.TextDisplay;
import com.talrotro.mall.fuping.TextDisplay1;
import com.talrotro.mall.fuping.TextDisplay2;
import com.talrotro.mall.fuping.TextDisplay3;
import com.talrotro.mall.fuping.TextDisplayTest;
import com.talrotro.mall.fuping.TextDisplayTest1;
import com.talrotro.mall.fuping.TextDisplayTest2;
import com.talrotro.mall.fuping.TextDisplayTest3;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The customer display, the sample receipt screens and the customer-display dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class DisplayTest {

    /**
     * Sample table: header weights 3 and 1 make four parts, so the first column is three quarters
     * of the header width. There are three item rows, and KVPList fills the totals list, whose
     * first row is Total and 9.00.
     */
    static final String QINGDAN = "{\"title\":\"Welcome\",\"weight\":{\"a\":\"3\",\"b\":\"1\"},"
            + "\"head\":{\"a\":\"Item\",\"b\":\"Qty\"},"
            + "\"list\":[{\"a\":\"Tea\",\"b\":\"1\"},{\"a\":\"Cake\",\"b\":\"2\"},{\"a\":\"Milk\",\"b\":\"1\"}],"
            + "\"KVPList\":[{\"name\":\"Total\",\"value\":\"9.00\"},{\"name\":\"Paid\",\"value\":\"10.00\"}]}";
    /**
     * Two banner images, so getRealCount must be 2.
     */
    static final String BANNER = "[{\"imageUrl\":\"https://img.example/1.png\"},{\"imageUrl\":\"https://img.example/2.png\"}]";
    static final String IMAGE_TEXT = "{\"title\":\"Fresh\",\"subtitle\":\"Today only\",\"imageUrl\":\"https://img.example/3.png\"}";

    /**
     * Joins the texts with a bar so two views can be compared in one assertion, for example
     * Fresh|Today only.
     */
    private static String texts(TextView... views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return String.join("|", texts);
    }

    /**
     * Casts every child to TextView, so a row must hold only text cells.
     */
    private static List<String> cells(LinearLayout row) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            cells.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return cells;
    }

    /** Title, header widths by weight, striped rows and totals of a "qingdan" table. */
    static void assertQingdan(Dialog dialog) {
        // For QINGDAN: first weight 3 of a total of 4, three rows, and a first total of Total and
        // 9.00.
        assertQingdan((TextView) dialog.findViewById(R.id.tv_title), dialog.findViewById(R.id.ll_head),
                dialog.findViewById(R.id.ll_line), dialog.findViewById(R.id.recycleview),
                "Welcome", List.of("Item", "Qty"), 3, 4, 3, List.of("Total", "9.00"));
    }

    static void assertQingdan(TextView title, LinearLayout head, LinearLayout lines, RecyclerView totals,
                              String titleText, List<String> header, int firstWeight, int allWeight, int rows,
                              List<String> firstTotal) {
        assertEquals(titleText, title.getText().toString());
        assertEquals(header, cells(head));
        // A width of 0 would mean layout never ran, which would let the weight check pass with all
        // widths at 0.
        int width = head.getMeasuredWidth();
        assertTrue(width > 0);
        // Example: a header 1000 wide with weights 3 of 4 expects a first column of 750; integer
        // division rounds down.
        assertEquals(width * firstWeight / allWeight, head.getChildAt(0).getLayoutParams().width);
        assertEquals(rows, lines.getChildCount());
        LinearLayout first = (LinearLayout) lines.getChildAt(0);
        // Rows alternate in colour, the first 0xfff8f8f8 and the second white.
        assertEquals(0xfff8f8f8, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(0xffffffff, ((ColorDrawable) lines.getChildAt(1).getBackground()).getColor());
        // Each row's first cell must be as wide as the header's first cell, so the columns line
        // up.
        assertEquals(head.getChildAt(0).getLayoutParams().width, first.getChildAt(0).getLayoutParams().width);
        // The first child row of the totals RecyclerView holds the first KVPList pair.
        assertEquals(firstTotal, cells((LinearLayout) totals.getChildAt(0)));
    }

    private static Dialog showOnCustomerDisplay(Page page, String json) {
        // The handler's work is posted to the main thread, so the looper runs before the latest
        // dialog is read.
        page.callHandler("showTextDialog", json);
        Till.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showTextDialogShowsEachTypeOnThePresentationDisplay() {
        // The presentation display is added before the activity starts, and each dialog must be on
        // that display's id.
        int displayId = Till.addCustomerDisplay();
        Page page = Page.of(Till.start().get().main_wv);

        Dialog table = showOnCustomerDisplay(page, "{\"type\":\"0\",\"qingdan\":" + QINGDAN + ",\"banner\":" + BANNER + "}");
        assertTrue(table instanceof TextDisplay);
        assertEquals(displayId, ((TextDisplay) table).getDisplay().getDisplayId());
        assertQingdan(table);
        // Type 0 carries both the table and the banner.
        assertEquals(2, ((Banner<?, ?>) table.findViewById(R.id.banner)).getRealCount());

        Dialog image = showOnCustomerDisplay(page, "{\"type\":\"1\",\"imageText\":" + IMAGE_TEXT + "}");
        assertTrue(image instanceof TextDisplay1);
        assertEquals("Fresh|Today only", texts(image.findViewById(R.id.tv_left_title), image.findViewById(R.id.tv_sub_title)));

        Dialog both = showOnCustomerDisplay(page, "{\"type\":\"2\",\"qingdan\":" + QINGDAN + ",\"imageText\":" + IMAGE_TEXT + "}");
        assertTrue(both instanceof TextDisplay2);
        assertQingdan(both);
        assertEquals("Fresh|Today only", texts(both.findViewById(R.id.tv_left_title), both.findViewById(R.id.tv_sub_title)));

        Dialog banner = showOnCustomerDisplay(page, "{\"type\":\"3\",\"banner\":" + BANNER + "}");
        assertTrue(banner instanceof TextDisplay3);
        assertEquals(2, ((Banner<?, ?>) banner.findViewById(R.id.banner)).getRealCount());
    }

    @Test
    public void showTextDialogShowsNothingWithoutASecondDisplay() {
        Page page = Page.of(Till.start().get().main_wv);
        // With no presentation display, no dialog is created at all.
        assertNull(showOnCustomerDisplay(page, "{\"type\":\"3\",\"banner\":" + BANNER + "}"));
    }

    @Test
    public void sampleReceiptScreensShowTheirSamples() {
        Activity receipt = Robolectric.buildActivity(TestActivity.class).setup().get();
        Till.idle();
        // The sample receipt: five header cells with the first taking 2 of 7 weight, 34 rows, and
        // a first total whose value is 40.00 with a currency sign.
        assertQingdan(receipt.findViewById(R.id.tv_title), receipt.findViewById(R.id.ll_head),
                receipt.findViewById(R.id.ll_line), receipt.findViewById(R.id.recycleview),
                "示例商家欢迎您", List.of("序列号", "商品名", "单价", "数量", "小结"), 2, 7, 34, List.of("收款", "￥40.00"));
        assertEquals(2, ((Banner<?, ?>) receipt.findViewById(R.id.banner)).getRealCount());

        Activity image = Robolectric.buildActivity(TestActivity1.class).setup().get();
        // The image sample uses 1 and 2 as its title and subtitle.
        assertEquals("1|2", texts(image.findViewById(R.id.tv_left_title), image.findViewById(R.id.tv_sub_title)));

        Activity both = Robolectric.buildActivity(TestActivity2.class).setup().get();
        Till.idle();
        assertEquals("1|2", texts(both.findViewById(R.id.tv_left_title), both.findViewById(R.id.tv_sub_title)));
        // Only the header's cell count and that there is more than one row are checked here, not
        // their contents.
        assertEquals(5, ((LinearLayout) both.findViewById(R.id.ll_head)).getChildCount());
        assertTrue(((LinearLayout) both.findViewById(R.id.ll_line)).getChildCount() > 1);
    }

    @Test
    public void customerDisplayDialogsShowTheSameContentOnTheMainScreen() {
        // A plain activity is the owner, and null goes where a display would go.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TextDisplayTest table = new TextDisplayTest(activity, null, "{\"qingdan\":" + QINGDAN + ",\"banner\":" + BANNER + "}");
        table.show();
        // The looper runs before the table checks, as in the other table cases.
        Till.idle();
        assertQingdan(table);
        assertEquals(2, ((Banner<?, ?>) table.findViewById(R.id.banner)).getRealCount());

        TextDisplayTest1 image = new TextDisplayTest1(activity, null, "{\"imageText\":" + IMAGE_TEXT + "}");
        image.show();
        assertEquals("Fresh|Today only", texts(image.findViewById(R.id.tv_left_title), image.findViewById(R.id.tv_sub_title)));

        TextDisplayTest2 both = new TextDisplayTest2(activity, null, "{\"qingdan\":" + QINGDAN + ",\"imageText\":" + IMAGE_TEXT + "}");
        both.show();
        Till.idle();
        assertQingdan(both);
        assertEquals("Fresh|Today only", texts(both.findViewById(R.id.tv_left_title), both.findViewById(R.id.tv_sub_title)));

        TextDisplayTest3 banner = new TextDisplayTest3(activity, null, "{\"banner\":" + BANNER + "}");
        banner.show();
        // The banner dialog must be the latest dialog shown.
        assertSame(banner, ShadowDialog.getLatestDialog());
        assertEquals(2, ((Banner<?, ?>) banner.findViewById(R.id.banner)).getRealCount());
    }
}
