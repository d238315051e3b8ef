/*
 * Runs the launch screen. On a first run it shows a consent dialog that cannot be cancelled;
 * otherwise it marks the launch and starts device registration. On Android 10 and later,
 * registration may first wait for an OAID, then posts device details through ApiTask. onResponse
 * saves the server's code and launch settings to preferences and routes to the trial, pay,
 * password or main screen. On failure the loading view becomes visible, and tapping it retries
 * registration.
 */
package com.quavero.player.ui;

import app.callbacks.BaseActivity;
import app.callbacks.MessageCallback;
import app.callbacks.BootTimerTask;

import app.ui.BootAgreementDialog;
import app.ui.BootAgreementDialogListener;
import app.ui.BootAgreementTextSpan;

import app.network.ApiCallback;
import app.network.ApiTask;
import app.network.AppStateHolder;
import app.network.DataHolder;

import app.model.NetworkMonitor;

import app.stats.AppUtils;
import app.stats.StatRecordStore;

import com.quavero.player.R;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.text.ParseException;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class BootActivity extends BaseActivity implements OnGetOaidListener, ApiCallback, View.OnClickListener {
    /**
     * Three-state flag. null means registration need not wait, false means an OAID request is
     * pending, and true means onGetOaid has stored one.
     */
    public Boolean oaidReady = null;
    public static final int STATE_IDLE = 0;
    public final Handler pollHandler = new Handler(new MessageCallback(0, this));
    public BootTimerTask pollTask;
    public Timer pollTimer;
    /**
     * Reset to zero each time polling starts in waitForOaidThenRegister.
     */
    public int pollCount;

    public AppStateHolder prefsHelper;

    public View loadingView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);

        loadingView = findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);
        prefsHelper = AppStateHolder.getInstance(this);
        // Only the key's presence matters, not its value. markFirstLaunch writes it, so the dialog
        // keeps appearing until that has run.
        if (!((SharedPreferences) prefsHelper.value).contains("firstLaunch")) {
            BootAgreementDialog dialog = new BootAgreementDialog();
            dialog.context = this;
            dialog.bootActivity = this;

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.view_dialog_boot_agreement, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            // Back and outside touches cannot dismiss the dialog, so one of its two buttons must
            // be used.
            builder.setCancelable(false);

            TextView agreementContent = (TextView) dialogView.findViewById(R.id.agreementContent);
            // The two link spans below use fixed character offsets into this literal (101 to 107
            // and 108 to 114, end exclusive), so any edit to the text must move them.
            SpannableString agreementSpan = new SpannableString("        请你务必审慎阅读、充分理解\"隐私政策\"和\"用户协议\"条款，包括但不限于：为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n        你可阅读《隐私政策》和《用户协议》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。");
            agreementSpan.setSpan(new BootAgreementTextSpan(dialog, 0), 101, 107, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            agreementSpan.setSpan(new BootAgreementTextSpan(dialog, 1), 108, 114, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            agreementContent.setText(agreementSpan);
            agreementContent.setMovementMethod(LinkMovementMethod.getInstance());

            TextView reject = (TextView) dialogView.findViewById(R.id.reject);
            reject.setOnClickListener(new BootAgreementDialogListener(dialog, 1));
            TextView accept = (TextView) dialogView.findViewById(R.id.accept);
            accept.setOnClickListener(new BootAgreementDialogListener(dialog, 0));

            dialog.dialog = builder.create();
            // Clears the default dialog window background so only the inflated view's own
            // background shows.
            dialog.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.dialog.show();
        }
        else {
            // Returning users skip the dialog. Rewriting the flag leaves it unchanged and leads
            // straight to registration.
            markFirstLaunch();
        }
    }

    public final void markFirstLaunch() {
        SharedPreferences.Editor editor = ((SharedPreferences) prefsHelper.value).edit();
        editor.putBoolean("firstLaunch", true);
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // key, so a later contains() in this process sees it.
        editor.apply();
        waitForOaidThenRegister();
    }

    public final void launchNextScreen() {
        Intent intent;
        AppStateHolder prefsHelper = AppStateHolder.getInstance(this);
        SharedPreferences prefs = (SharedPreferences) prefsHelper.value;
        // prefs and settings are the same SharedPreferences object under two names.
        SharedPreferences settings = (SharedPreferences) prefsHelper.value;
        boolean isNonMemberPaid = prefs.getBoolean("isNonMemberPaid", false);
        NetworkMonitor profile = DataHolder.getInstance(this).getUserProfile();
        boolean profileExtracted = (profile != null && profile.connected);
        // A user counts as paid if the stored profile reports connected or the non-member-paid
        // flag is set. With a null profile, only the flag decides.
        boolean paid = profileExtracted || isNonMemberPaid;
        // The first matching branch wins. Example: payMode 1, unpaid, launchMode 2 but an empty
        // trialVideo fails this test, fails the next because launchMode is not 4, then falls to
        // the password check or MainActivity.
        if (prefsHelper.getPayMode() == 1 && !paid && settings.getInt("launchMode", 0) == 2 && !settings.getString("trialVideo", "").isEmpty()) {
            intent = new Intent(this, TrialPlayActivity.class);
            intent.putExtra("isLaunch", true);
            intent.putExtra("isClosable", false);
            startActivity(intent);
        }
        else if (prefsHelper.getPayMode() == 1 && !paid && settings.getInt("launchMode", 0) == 4) {
            intent = new Intent(this, PayActivity.class);
            intent.putExtra("isLaunch", true);
            intent.putExtra("isClosable", false);
            startActivity(intent);
        }
        else if (settings.getBoolean("enablePassword", false)) {
            intent = new Intent(this, PasswordActivity.class);
            intent.putExtra("verifyPassword", true);
            startActivity(intent);
        }
        else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // finish removes the launch screen from the back stack, so pressing back on the next
        // screen does not return here.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public final void registerDevice() {
        ApiTask task = new ApiTask(this, "devices/register", this);
        JSONObject params = new JSONObject();
        try {
            // These identity fields are constants, not read from the installed package.
            params.put("package_name", "com.cherriesmediaplayer.adnroid");
            params.put("version_name", "1.0.20");
            params.put("version_code", 25);
            params.put("manufacturer", android.os.Build.MANUFACTURER);
            params.put("brand", android.os.Build.BRAND);
            params.put("model", android.os.Build.MODEL);
            params.put("device", android.os.Build.DEVICE);
            params.put("flavor", "cherry_8");
            String imei = null;
            try {
                // IMEI is read only below Android 10. Below Android 8 it comes from getDeviceId;
                // on 8 and 9 from getImei, and only when READ_PHONE_STATE is granted. On 10 and
                // later it stays null.
                int sdkInt = android.os.Build.VERSION.SDK_INT;
                if (sdkInt < android.os.Build.VERSION_CODES.Q) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    if (sdkInt < android.os.Build.VERSION_CODES.O) {
                        imei = tm.getDeviceId();
                    }
                    else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        imei = tm.getImei();
                    }
                }
            }
            catch (Throwable ignored) {}
            // org.json removes the key when the value is null, so in that case the request carries
            // no "imei" field.
            params.put("imei", imei);
            AppStateHolder prefsHelper = AppStateHolder.getInstance(this);
            // Empty when onGetOaid never stored a value, for example when no OAID wait ran.
            params.put("oaid", ((SharedPreferences) prefsHelper.value).getString("oaid", ""));
            params.put("mac", AppUtils.getWifiMacAddress());
            params.put("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            params.put("sdk_int", String.valueOf(android.os.Build.VERSION.SDK_INT));
            params.put("release", android.os.Build.VERSION.RELEASE);
            params.put("screen_size", AppUtils.getScreenSize(this));
        } catch (JSONException e) {
            Toast.makeText(this, "JSON载入错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        // The task reports back through onResponse or onError on this activity.
        task.execute(params);
    }

    public final void waitForOaidThenRegister() {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        // Below Android 6, registration starts at once with no OAID wait.
        if (sdkInt < android.os.Build.VERSION_CODES.M) {
            registerDevice();
        }
        else {
            // Only Android 10 and later with no cached OAID request one. onGetOaid later sets
            // oaidReady to true.
            if (sdkInt >= android.os.Build.VERSION_CODES.Q) {
                AppStateHolder prefsHelper = AppStateHolder.getInstance(this);
                if (((SharedPreferences) prefsHelper.value).getString("oaid", "").isEmpty()) {
                    oaidReady = false;
                    UMConfigure.getOaid(this, this);
                }
            }
            // Still null means no request was made (Android 6 to 9, or an OAID already cached), so
            // registration starts now. Once oaidReady has been set, this call and any later one
            // take the polling path.
            if (oaidReady == null) {
                registerDevice();
            }
            else {
                pollCount = 0;
                pollTimer = new Timer();
                pollTask = new BootTimerTask(0, this);
                // Runs first after 100 ms and then every 100 ms, with pollCount starting at zero
                // for this run.
                pollTimer.schedule(pollTask, 100L, 100L);
            }
        }
    }

    @Override
    public final void onResponse(int responseCode, JSONObject response) {
        try {
            SharedPreferences prefs = (SharedPreferences) prefsHelper.value;
            // getString throws if "code" is absent. That jumps to the catch, which offers the
            // retry view and saves nothing further.
            prefs.edit().putString("deviceCode", response.getString("code")).apply();
            // The only call in this block that can throw the checked ParseException, which is why
            // the catch lists it.
            StatRecordStore.saveMemberInfo(this, response);
            // Each optional field is overwritten with its default when absent or null, so no value
            // from an earlier registration survives.
            if (response.has("trial_video_url") && !response.isNull("trial_video_url")) {
                prefs.edit().putString("trialVideo", response.getString("trial_video_url")).apply();
            }
            else {
                prefs.edit().putString("trialVideo", "").apply();
            }
            if (response.has("launch_mode") && !response.isNull("launch_mode")) {
                prefs.edit().putInt("launchMode", response.getInt("launch_mode")).apply();
            }
            else {
                prefs.edit().putInt("launchMode", 0).apply();
            }
            if (response.has("pay_intp_mode") && !response.isNull("pay_intp_mode")) {
                prefs.edit().putInt("payIntpMode", response.getInt("pay_intp_mode")).apply();
            }
            else {
                prefs.edit().putInt("payIntpMode", 0).apply();
            }
            if (response.has("pay_video_on") && !response.isNull("pay_video_on")) {
                prefs.edit().putBoolean("payVideoOn", response.getBoolean("pay_video_on")).apply();
            }
            else {
                prefs.edit().putBoolean("payVideoOn", false).apply();
            }
            // launchNextScreen reads the values just written; apply() has already updated the
            // in-memory preferences.
            launchNextScreen();
        } catch (JSONException | ParseException e) {
            // Showing loadingView offers a retry: onClick hides it and calls registerDevice again.
            loadingView.setVisibility(View.VISIBLE);
            Toast.makeText(this, "JSON解析异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onError(int responseCode, String reason) {
        // Same retry path as a parse failure; the server's reason is shown as the toast.
        loadingView.setVisibility(View.VISIBLE);
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loadingView) {
            v.setVisibility(View.GONE);
            // Retries call registerDevice directly, skipping the OAID wait.
            registerDevice();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 resumes the OAID wait and registration after a permission prompt; other
        // codes are ignored.
        if (requestCode == 1) {
            waitForOaidThenRegister();
        }
    }

    @Override
    public final void onGetOaid(String oaid) {
        // Marks the wait finished and caches the OAID, so later launches skip the request in
        // waitForOaidThenRegister.
        oaidReady = true;
        AppStateHolder prefs = AppStateHolder.getInstance(this);
        SharedPreferences.Editor editor = ((SharedPreferences) prefs.value).edit();
        editor.putString("oaid", oaid);
        editor.apply();
    }
}
