/*
 * Robolectric tests of the account flows, run against the local backend the base class starts
 * before each test. They cover logging in by SMS code and out again as seen on the account tab,
 * the toasts shown when login or feedback fields are missing or wrong, a feedback reaching the
 * server with its fields, and the contact button's QR dialog. Every wait polls with await until
 * the asynchronous work shows.
 */
package com.quavero.player.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import app.network.DataHolder;
import app.ui.PromptDialog;
import app.ui2.AccountFragment;

import com.quavero.player.R;
import com.quavero.player.ui.FeedbackActivity;
import com.quavero.player.ui.MainActivity;
import com.quavero.player.ui.MemberActivity;
import com.quavero.player.ui.MobileLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AccountTestBase {
    /**
     * One fixed number serves both as typed input and as the server lookup key. Its masked form,
     * 138****8000, keeps the first three and last four digits.
     */
    static final String MOBILE = "13800138000";

    ActivityController<MainActivity> main;

    /** The main screen from a launch, switched to the account tab. */
    View accountTab() throws InterruptedException {
        // MainActivity is built from the intent that the boot routing actually started, so it
        // begins as a real launch would.
        main = Robolectric.buildActivity(MainActivity.class, launch(MainActivity.class)).setup();
        tap(main.get(), R.id.tab_account);
        // Index 2 of fragments is taken to be the account tab. The cast fails if the tab order
        // changes.
        AccountFragment tab = (AccountFragment) main.get().fragments.get(2);
        await(() -> tab.getView() != null);
        return tab.getView();
    }

    String sentCode(MobileLoginActivity login) throws InterruptedException {
        tap(login, R.id.get_code_button);
        // Reads the code only after the server has recorded one for the number, then checks the
        // toast that confirms the request.
        await(() -> server.codeFor(MOBILE) != null);
        assertToast("验证码已发送，请查收！");
        return server.codeFor(MOBILE);
    }

    @Test
    public void loginThenLogoutSeenOnTheAccountTab() throws Exception {
        View tab = accountTab();
        assertEquals("账号登录", ((TextView) tab.findViewById(R.id.txt_account_name)).getText().toString());
        tab.findViewById(R.id.btn_account).performClick();
        MobileLoginActivity login = open(MobileLoginActivity.class, next(main.get(), MobileLoginActivity.class));
        ((CheckBox) login.findViewById(R.id.agreement_box)).setChecked(true);
        type(login, R.id.mobile_input, MOBILE);
        type(login, R.id.code_input, sentCode(login));
        tap(login, R.id.login_button);
        // A successful login is detected by the login screen finishing, not by a toast.
        await(login::isFinishing);
        // Cycles the main screen through stop and resume before checking the tab, because the
        // shown name is only expected to change once the screen comes back.
        main.pause().stop().restart().resume();
        assertEquals("138****8000", ((TextView) tab.findViewById(R.id.txt_account_name)).getText().toString());
        // An unpaid member sees the VIP banner, not the renewal one.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ads_member_vip).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ads_current_vip).getVisibility());

        tab.findViewById(R.id.btn_account).performClick();
        MemberActivity member = open(MemberActivity.class, next(main.get(), MemberActivity.class));
        assertEquals("138****8000", ((TextView) member.findViewById(R.id.profile_name)).getText().toString());
        tap(member, R.id.logout_button);
        // The logout tap is expected to show the confirmation PromptDialog, taken here as the
        // latest dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        await(member::isFinishing);
        assertFalse(confirm.isShowing());
        // Logout must also clear the member on the server's first device.
        assertNull(server.devices().get(0).member);
        main.pause().stop().restart().resume();
        assertEquals("账号登录", ((TextView) tab.findViewById(R.id.txt_account_name)).getText().toString());
    }

    @Test
    public void loginAndFeedbackRefuseMissingFields() throws Exception {
        launch(MainActivity.class);
        MobileLoginActivity login = open(MobileLoginActivity.class, null);
        tap(login, R.id.login_button);
        assertToast("请阅读并同意相关协议!");
        ((CheckBox) login.findViewById(R.id.agreement_box)).setChecked(true);
        tap(login, R.id.get_code_button);
        assertToast("请填写手机号！");
        type(login, R.id.mobile_input, MOBILE);
        tap(login, R.id.login_button);
        assertToast("请填写验证码！");
        String code = sentCode(login);
        // Changes only the first digit, to 9 or to 0 when it already is 9. The code keeps its
        // length but can never match.
        type(login, R.id.code_input, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        tap(login, R.id.login_button);
        assertToast("验证码错误");
        assertFalse(login.isFinishing());
        // A refused login must leave no stored profile.
        assertNull(DataHolder.getInstance(login).getUserProfile());

        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        // Content made only of spaces counts as empty and gets the same toast.
        type(feedback, R.id.contentInput, "  ");
        tap(feedback, R.id.submit);
        assertToast("请填写你要反馈的内容");
        type(feedback, R.id.contentInput, "播放卡顿");
        tap(feedback, R.id.submit);
        assertToast("请填写你的联系方式");
        // Neither refused submission may reach the server.
        assertTrue(server.feedbacks().isEmpty());
    }

    @Test
    public void feedbackIsSentAndStored() throws Exception {
        launch(MainActivity.class);
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        ((Spinner) feedback.findViewById(R.id.typeSpinner)).setSelection(1);
        type(feedback, R.id.contentInput, "播放卡顿");
        type(feedback, R.id.contactInput, "qq 10001");
        tap(feedback, R.id.submit);
        await(feedback::isFinishing);
        assertToast("您的反馈已发送！");
        BackendServer.Feedback sent = server.feedbacks().get(0);
        assertEquals("播放问题", sent.subject);
        assertEquals("播放卡顿", sent.message);
        assertEquals("qq 10001", sent.contact);
    }

    @Test
    public void contactButtonShowsTheQrDialog() throws Exception {
        accountTab().findViewById(R.id.btn_refresh).performClick();
        // Polls until the latest dialog is a PromptDialog that is showing, then reads its fields.
        await(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        // The QR URL is the server's base URL with the v1.0.1/ segment replaced by contact.png.
        assertEquals(server.baseUrl().replace("v1.0.1/", "contact.png"), dialog.qrCode);
        assertTrue(dialog.findViewById(R.id.qr_code).isShown());
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
