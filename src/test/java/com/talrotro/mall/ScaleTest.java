/*
 * Robolectric tests of the scale handlers getScaleResult, scaleTare, scaleZero, getCalStatus and
 * isScaleCanUse. They drive the shared Scale instance with put and takeOff. start() installs the
 * scale service, starts the activity and loads a page, and stop() destroys the activity
 * afterwards. The Scale instance outlives each test, so each test takes its goods off and clears
 * any zero error it left.
 */
package com.talrotro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sunmi.electronicscaleservice.Scale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The scale. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class ScaleTest {

    /**
     * A single static instance, shared by every test in the JVM.
     */
    private final Scale scale = Scale.getInstance();
    private ActivityController<MainActivity> controller;
    private Page page;

    private void start() {
        // Must come before Till.start: without the service's package, Scale.connect returns false
        // and connects nothing.
        Till.installScaleService();
        controller = Till.start();
        page = Page.of(controller.get().main_wv);
        page.load("https://shop.example/");
    }

    /**
     * The activity lets go of the scale when destroyed. The scale, a device, keeps its state, so
     * each test also leaves it empty and zeroed.
     */
    @After
    public void stop() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void weightReachesGetScaleResultOnceAndCallJs() throws Exception {
        start();
        // put pushes a moving reading at once and a stable one once the looper idles, yet the
        // handler answers only once.
        String cb = page.callHandler("getScaleResult", "");
        scale.put(500);
        Till.idle();

        assertEquals(1, page.answers(cb).size());
        String json = page.answer(cb);
        JSONObject reading = new JSONObject(json);
        assertEquals(500, reading.getInt("net"));
        assertEquals(0, reading.getInt("pnet"));
        // callJS receives both the answered reading and the stable one, with statu 1.
        assertTrue(page.scripts.contains("javascript:callJS('" + json + "')"));
        assertTrue(page.scripts.contains("javascript:callJS('{\"net\":500,\"pnet\":0,\"statu\":1}')"));

        // Leaves the scale empty for the next test.
        scale.takeOff(500);
    }

    @Test
    public void tareThenZeroAfterTheGoodsAreTakenOff() throws Exception {
        start();
        // The goods go on before the handler is asked. tare then sets tare = load - zero = 800, so
        // net = 800 - 0 - 800 = 0 and pnet is 800, with statu 0 from the reading pushed at once.
        scale.put(800);
        String cb = page.callHandler("getScaleResult", "");
        page.callHandler("scaleTare", "");
        assertEquals("{\"net\":0,\"pnet\":800,\"statu\":0}", page.answer(cb));

        // With the goods off, net is 0 - 0 - 800 = -800. The empty load is within ZERO_RANGE of
        // zero, so zeroing sets zero to 0 and clears the tare, giving net 0 and pnet 0.
        scale.takeOff(800);
        Till.idle();
        cb = page.callHandler("getScaleResult", "");
        page.callHandler("scaleZero", "");
        JSONObject zeroed = new JSONObject(page.answer(cb));
        assertEquals(0, zeroed.getInt("net"));
        assertEquals(0, zeroed.getInt("pnet"));
    }

    @Test
    public void stateReachesGetCalStatusAndCallJs1() throws Exception {
        start();
        scale.put(1000);
        String cb = page.callHandler("getCalStatus", "");
        // With 1000 g on, the load is more than ZERO_RANGE (300) away from zero, so zeroing fails
        // with a zero error. 1000 g is neither under LIGHT_WEIGHT nor over CAPACITY.
        page.callHandler("scaleZero", "");

        JSONObject state = new JSONObject(page.answer(cb));
        assertTrue(state.getBoolean("clearZeroErr"));
        assertEquals(false, state.getBoolean("isLightWeight"));
        assertEquals(false, state.getBoolean("overload"));
        assertTrue(page.scripts.contains("javascript:callJS1('" + page.answer(cb) + "')"));

        cb = page.callHandler("getCalStatus", "");
        // The load is now 16000, and 16000 - 0 is over CAPACITY (15000), so overload is set.
        scale.put(Scale.CAPACITY);
        Till.idle();
        assertTrue(new JSONObject(page.answer(cb)).getBoolean("overload"));

        cb = page.callHandler("getCalStatus", "");
        // Leaves 2 g, which is under LIGHT_WEIGHT (5), so light weight is set.
        scale.takeOff(Scale.CAPACITY + 998);
        Till.idle();
        assertTrue(new JSONObject(page.answer(cb)).getBoolean("isLightWeight"));
        // Empties the scale, then zeroes again to clear the zero error kept on the shared
        // instance.
        scale.takeOff(2);
        page.callHandler("scaleZero", "");
    }

    @Test
    public void isScaleCanUseFollowsTheScaleService() throws Exception {
        // Started before the scale service is installed, so the answer is 400. This controller is
        // not stored, so stop() destroys only the one from start().
        Page without = Page.of(Till.start().get().main_wv);
        assertEquals("400", new JSONObject(without.answer(without.callHandler("isScaleCanUse", ""))).getString("code"));

        start();
        assertEquals("200", new JSONObject(page.answer(page.callHandler("isScaleCanUse", ""))).getString("code"));
    }
}
