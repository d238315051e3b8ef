/*
 * Tests of the password lock across SecurityActivity, PasswordActivity and QuestionActivity,
 * driven through AccountTestBase helpers that open screens, tap, type and read toasts. Each flow
 * saves a password from the security screen first. It then checks the "enablePassword" preference
 * and the toasts and next screens that the verify and question screens produce. PasswordActivity
 * does both setting and checking, depending on how it is started.
 */
package com.quavero.player.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ui2.AccountFragment;

import com.quavero.player.R;
import com.quavero.player.ui.MainActivity;
import com.quavero.player.ui.PasswordActivity;
import com.quavero.player.ui.QuestionActivity;
import com.quavero.player.ui.SecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest extends AccountTestBase {

    /**
     * Taps set-password, opens the PasswordActivity the security screen started, types and saves;
     * the screen must finish afterwards, including for the empty password used to clear it in the
     * last test.
     */
    static void savePassword(SecurityActivity security, String password) throws InterruptedException {
        tap(security, R.id.set_password);
        PasswordActivity screen = open(PasswordActivity.class, next(security, PasswordActivity.class));
        type(screen, R.id.password_input, password);
        tap(screen, R.id.save_button);
        assertTrue(screen.isFinishing());
    }

    /**
     * Starts the password screen with the verifyPassword extra set to true, the form whose reset
     * button leads to the question screen in the recovery test.
     */
    static PasswordActivity verifyScreen() {
        return open(PasswordActivity.class, new Intent().putExtra("verifyPassword", true));
    }

    @Test
    public void lockedLaunchAsksForThePassword() throws Exception {
        MainActivity main = open(MainActivity.class, launch(MainActivity.class));
        tap(main, R.id.tab_account);
        // Index 2 of the fragment list is the account tab, the same page that tab_account selects
        // in MainScreenTest.
        AccountFragment tab = (AccountFragment) main.fragments.get(2);
        await(() -> tab.getView() != null);
        tab.getView().findViewById(R.id.btn_security).performClick();
        SecurityActivity security = open(SecurityActivity.class, next(main, SecurityActivity.class));
        savePassword(security, "2468");
        assertToast("安全密码设置成功！");
        // The switch is only tapped after a password exists; the last test shows that tapping it
        // earlier leaves the lock off.
        tap(security, R.id.set_enable);
        assertTrue(prefs().getBoolean("enablePassword", false));

        // Launching PasswordActivity on its own plays the locked start: a wrong password shows a
        // toast and starts nothing, and the saved one leads on to MainActivity.
        PasswordActivity verify = open(PasswordActivity.class, launch(PasswordActivity.class));
        type(verify, R.id.password_input, "1357");
        tap(verify, R.id.save_button);
        assertToast("密码错误！");
        assertNull(shadowOf(verify).getNextStartedActivity());
        type(verify, R.id.password_input, "2468");
        tap(verify, R.id.save_button);
        assertToast("验证成功！");
        next(verify, MainActivity.class);
    }

    @Test
    public void securityQuestionRecoversThePassword() throws Exception {
        SecurityActivity security = open(SecurityActivity.class, null);
        savePassword(security, "2468");
        // With no question set, empty fields recover nothing.
        PasswordActivity locked = verifyScreen();
        tap(locked, R.id.reset_button);
        QuestionActivity unset = open(QuestionActivity.class, next(locked, QuestionActivity.class));
        tap(unset, R.id.edit_confirm);
        assertToast("问题或答案错误！");
        // The question and its answer are entered in the fields with ids question and
        // new_password, the same ids the recovery screen uses for checking.
        tap(security, R.id.question);
        QuestionActivity set = open(QuestionActivity.class, next(security, QuestionActivity.class));
        type(set, R.id.question, "小学名字");
        type(set, R.id.new_password, "实验小学");
        tap(set, R.id.edit_confirm);

        PasswordActivity verify = verifyScreen();
        tap(verify, R.id.reset_button);
        QuestionActivity recover = open(QuestionActivity.class, next(verify, QuestionActivity.class));
        type(recover, R.id.question, "小学名字");
        type(recover, R.id.new_password, "第一小学");
        // A wrong answer keeps the recovery screen open for another try; the right answer shows
        // the saved password in a toast and finishes the screen.
        tap(recover, R.id.edit_confirm);
        assertToast("问题或答案错误！");
        assertFalse(recover.isFinishing());
        type(recover, R.id.new_password, "实验小学");
        tap(recover, R.id.edit_confirm);
        assertToast("您的原密码为：\"2468\"");
        assertTrue(recover.isFinishing());
    }

    @Test
    public void lockSwitchNeedsAPasswordAndAnEmptyOneTurnsItOff() throws Exception {
        // Built through a controller so the test can later pause and resume the screen after a
        // password is saved, before the switch is tapped again.
        ActivityController<SecurityActivity> screen = Robolectric.buildActivity(SecurityActivity.class).setup();
        SecurityActivity security = screen.get();
        tap(security, R.id.set_enable);
        assertToast("请先设置密码！");
        // Without a password the switch leads on to PasswordActivity, and the preference stays
        // false.
        next(security, PasswordActivity.class);
        assertFalse(prefs().getBoolean("enablePassword", false));

        savePassword(security, "2468");
        screen.pause().resume();
        tap(security, R.id.set_enable);
        assertTrue(prefs().getBoolean("enablePassword", false));
        // Saving an empty password clears it, and the lock goes off with it.
        savePassword(security, "");
        assertToast("已清除安全密码！");
        assertFalse(prefs().getBoolean("enablePassword", false));
    }
}
