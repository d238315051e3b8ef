/*
 * Tests of PayActivity against BackendServer. setUp starts the server and boots, so each test
 * begins with a registered device. open() stores a pay mode, builds the screen and waits until its
 * scroll view shows. Tests read the price and channel lists through their view holders and press
 * confirm to hit the refusals that come before an order. Orders are followed through the server's
 * order list, the stored outTradeNos set and the screen's popups. markPaid then shows where a
 * launch-mode screen leads after payment.
 */
package com.quavero.player.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavero.player.R;
import com.quavero.player.launch.LaunchTestBase;
import com.quavero.player.ui.MainActivity;
import com.quavero.player.ui.MobileLoginActivity;
import com.quavero.player.ui.PayActivity;

import java.util.Collections;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** The pay screen against the backend stand-in: pricing, the refusals before an order, orders. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends LaunchTestBase {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        serve();
        boot();
        prefs = prefs();
    }

    /** The last activity the screen started (the Alipay SDK may start its own first). */
    private static Intent lastStarted(PayActivity activity) {
        Intent last = null;
        // Drains the started-activity queue and keeps the last intent; it returns null if nothing
        // was started.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    private PayActivity open(int payMode, boolean isLaunch) throws InterruptedException {
        // commit writes synchronously, so the mode is stored before the screen is built and reads
        // it.
        prefs.edit().putInt("payIntpMode", payMode).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("isLaunch", isLaunch);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The scroll view turns visible once pricing has been handled, and the tests wait for that
        // point.
        await(() -> activity.scrollView.getVisibility() == View.VISIBLE);
        return activity;
    }

    private Set<String> tradeNos() {
        // An empty set stands for no stored order.
        return prefs.getStringSet("outTradeNos", Collections.emptySet());
    }

    private static View row(PayActivity activity, int list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only rows on screen can be read.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pricingFromTheBackendIsShown() throws Exception {
        PayActivity activity = open(1, false);
        // The screen keeps one entry per product and per channel that the server lists.
        assertEquals(BackendServer.PRODUCTS.size(), activity.priceItems.size());
        assertEquals(BackendServer.CHANNELS.size(), activity.payChannels.size());
        View card = row(activity, R.id.price_list, 0);
        // The first product card shows title, price, original price and badge.
        assertEquals("月度会员", text(card, R.id.ctv_title));
        assertEquals("￥19.9", text(card, R.id.ctv_price));
        assertEquals("原价：￥39", text(card, R.id.ctv_original_price));
        assertEquals("热门", text(card, R.id.tv_badge));
        // The number in the tag is drawn larger; a server pattern formats the price.
        Spanned tag = (Spanned) ((TextView) card.findViewById(R.id.ctv_tag)).getText();
        RelativeSizeSpan[] spans = tag.getSpans(0, tag.length(), RelativeSizeSpan.class);
        assertEquals("30", tag.subSequence(tag.getSpanStart(spans[0]), tag.getSpanEnd(spans[0])).toString());
        assertEquals("￥99.00", text(row(activity, R.id.price_list, 1), R.id.ctv_price));
        View plain = row(activity, R.id.price_list, 2);
        assertEquals(View.GONE, plain.findViewById(R.id.tv_badge).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.ctv_original_price).getVisibility());
        // Comparing widths needs both cards laid out, and the first card must be wider than the
        // third.
        assertTrue(card.getWidth() > plain.getWidth()); // recommended cards are wider
        assertEquals("支付宝支付", text(row(activity, R.id.channel_list, 0), R.id.txt_channel_name));
        // Index 3 means the server lists at least four channels.
        assertEquals("微信支付", text(row(activity, R.id.channel_list, 3), R.id.txt_channel_name));
        assertEquals(View.VISIBLE, activity.noticeText.getVisibility());
        // Pay mode 1 ticks the agreement and preselects the first price and channel.
        assertTrue(activity.agreeBox.isChecked());
        assertEquals(0, activity.priceAdapter.selectedPosition);
        assertEquals(0, activity.channelAdapter.selectedPosition);
    }

    @Test
    public void eachRefusalComesBeforeAnOrder() throws Exception {
        // Pay mode 0 leaves the agreement unticked and preselects nothing, so each refusal can be
        // reached in turn.
        PayActivity activity = open(0, false);
        assertFalse(activity.agreeBox.isChecked());
        activity.findViewById(R.id.btn_confirm).performClick();
        // Confirm without agreement shows a toast and an agreement dialog; disagree closes the
        // dialog and leaves the box unticked.
        assertEquals("请选阅读并同意相关协议.", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_disagree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.agreeBox.isChecked());

        activity.agreeBox.setChecked(true);
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择套餐价格.", ShadowToast.getTextOfLatestToast());
        row(activity, R.id.price_list, 1).performClick();
        assertEquals(1, activity.priceAdapter.selectedPosition);
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择支付类型.", ShadowToast.getTextOfLatestToast());
        // None of the three refusals sent an order to the server.
        assertTrue(server.orders().isEmpty());

        // With price and channel chosen, the agreement dialog's agree button ticks the box and pays.
        row(activity, R.id.channel_list, 1).performClick();
        assertEquals(1, activity.channelAdapter.selectedPosition);
        activity.agreeBox.setChecked(false);
        activity.findViewById(R.id.btn_confirm).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_agree).performClick();
        assertTrue(activity.agreeBox.isChecked());
        assertFalse(dialog.isShowing());
        await(() -> !tradeNos().isEmpty());
        BackendServer.Order order = server.orders().get(0);
        // Price row 1 and channel row 1 give the yearly product on the H5 channel, which opens the
        // web popup instead of the tip popup.
        assertEquals("年度会员", order.product.name);
        assertEquals("AlipayH5Agent", order.channel);
        await(() -> activity.webPopup.isShowing());
        assertEquals(order.outTradeNo, tradeNos().iterator().next());
        activity.webPopup.dismiss(); // stops its poll timer
    }

    @Test
    public void failedPricingShowsTheScreenAndAnEmptyOneAsksForAPrice() throws Exception {
        // Setting server to null keeps the later stopServer from stopping it again; the pricing
        // request now fails, yet open still sees the screen shown.
        server.stop();
        server = null;
        PayActivity activity = open(1, false);
        activity.refreshLayout.setRefreshing(true);
        // loadPrices is called by hand under a refreshing indicator, and the failed request must
        // turn the indicator off.
        activity.loadPrices();
        await(() -> !activity.refreshLayout.isRefreshing());
        // An empty reply with request code 1 leaves no prices, so confirm asks for a price even
        // though pay mode 1 would preselect one.
        activity.onResponse(1, new JSONObject());
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择套餐价格.", ShadowToast.getTextOfLatestToast());
    }

    private BackendServer.Order placeOrder(PayActivity activity) throws InterruptedException {
        // Pay mode 1 preselects channel 0, the Alipay app channel. Exactly one order results, and
        // its trade number is the only one stored.
        activity.findViewById(R.id.btn_confirm).performClick();
        // The Alipay app channel runs the SDK's PayTask, then the "have you paid" tip shows.
        await(() -> activity.channelPopup.isShowing());
        BackendServer.Order order = server.orders().get(0);
        assertEquals(Collections.singleton(order.outTradeNo), tradeNos());
        return order;
    }

    @Test
    public void anOrderIsStoredAndReportedOnTheNextPricing() throws Exception {
        PayActivity activity = open(1, false);
        BackendServer.Order order = placeOrder(activity);
        assertEquals("AlipayApp", order.channel);
        activity.channelPopup.getContentView().findViewById(R.id.btn_tip_close).performClick();
        assertFalse(activity.channelPopup.isShowing());
        // Closing the tip on an unpaid order reloads pricing, whose buy log now holds this one
        // order.
        await(() -> activity.buyLogs.size() == 1);
        // Unpaid: the screen stays, the trade number stays stored, and the ticker shows the order.
        assertFalse(activity.isFinishing());
        assertEquals(Collections.singleton(order.outTradeNo), tradeNos());
        await(() -> text(activity.marqueeText, R.id.txt_marquee_product).equals("购买了月度会员"));
        // The ticker's nickname, minus its first two characters, must equal the first four
        // characters of the device code.
        assertEquals(order.device.code.substring(0, 4), text(activity.marqueeText, R.id.txt_marquee_nickname).substring(2));
    }

    @Test
    public void aPaidTradeNumberEndsTheLaunchScreenIntoTheMainScreen() throws Exception {
        // Logging in first makes the device a member, so markPaid sets the member's level and
        // paidUntil. Confirm then ends in the main screen and removes the stored trade number.
        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.agreement_box)).setChecked(true);
        ((TextView) login.findViewById(R.id.mobile_input)).setText("13800000000");
        login.findViewById(R.id.get_code_button).performClick();
        // codeFor gives null until the server has sent a code to that number.
        await(() -> server.codeFor("13800000000") != null);
        ((TextView) login.findViewById(R.id.code_input)).setText(server.codeFor("13800000000"));
        login.findViewById(R.id.login_button).performClick();
        await(login::isFinishing);
        PayActivity activity = open(1, true);
        markPaid(placeOrder(activity));
        activity.channelPopup.getContentView().findViewById(R.id.btn_tip_confirm).performClick();
        await(activity::isFinishing);
        assertTrue(tradeNos().isEmpty());
        assertEquals(MainActivity.class.getName(), lastStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aNonMemberPaymentGoesOnToMobileLogin() throws Exception {
        PayActivity activity = open(1, true);
        // With no login, markPaid marks the device as a paid non-member. Closing the tip leads to
        // mobile login as a launch, and the screen stores isNonMemberPaid.
        markPaid(placeOrder(activity));
        activity.channelPopup.getContentView().findViewById(R.id.btn_tip_close).performClick();
        await(activity::isFinishing);
        Intent next = lastStarted(activity);
        assertEquals(MobileLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLaunch", false));
        assertTrue(prefs.getBoolean("isNonMemberPaid", false));
    }
}
