/*
 * Signs a user in with a mobile number and a code sent to that number. Both buttons share onClick,
 * and it refuses to act until the agreement checkbox is ticked. The get-code button starts a
 * countdown and posts members/sendCode with request flag 2. The login button posts
 * members/loginByCode with flag 1. onResponse tells the two apart by that flag: a login response
 * is stored via StatRecordStore, while a send-code response only shows a toast. The running
 * countdown is kept in a field so a later request or onDestroy can cancel it.
 */
package com.quavero.player.ui;

import app.callbacks.BaseActivity;
import app.callbacks.AgreementLinkSpan;
import app.callbacks.VerifyCodeTimer;

import app.network.ApiCallback;
import app.network.ApiTask;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavero.player.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import app.stats.StatRecordStore;

public class MobileLoginActivity extends BaseActivity implements View.OnClickListener, ApiCallback {
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public EditText codeInput;

    public TextView countdownText;

    public EditText mobileInput;

    /**
     * Read from the isLaunch extra. When true, a successful login opens MainActivity before this
     * screen finishes.
     */
    public boolean launchFromIntent = false;

    public Button sendCodeButton;

    public CheckBox agreementBox;

    /**
     * Holds the countdown currently running, or null before the first code request.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void onClick(View v) {
        // The agreement check comes before everything else. Until the box is ticked, neither
        // button validates input or sends anything.
        if (!agreementBox.isChecked()) {
            Toast.makeText(this, "请阅读并同意相关协议!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (v.getId() == R.id.login_button) {
            String mobileNumber = this.mobileInput.getText().toString();
            // Only emptiness is checked; the number is sent as typed.
            if (mobileNumber.isEmpty()) {
                Toast.makeText(this, "请填写手机号！", Toast.LENGTH_SHORT).show();
                return;
            }
            String verifyCode = this.codeInput.getText().toString();
            if (verifyCode.isEmpty()) {
                Toast.makeText(this, "请填写验证码！", Toast.LENGTH_SHORT).show();
                return;
            }
            ApiTask loginTask = new ApiTask(this, "members/loginByCode", this, 1);
            JSONObject request = new JSONObject();
            try {
                request.put("mobile", mobileNumber);
                request.put("code", verifyCode);
            } catch (JSONException e) {
                Toast.makeText(this, "JSON载入错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            loginTask.execute(request);
        } else if (v.getId() == R.id.get_code_button) {
            String mobileNumber = this.mobileInput.getText().toString();
            if (mobileNumber.isEmpty()) {
                Toast.makeText(this, "请填写手机号！", Toast.LENGTH_SHORT).show();
                return;
            }

            // Any earlier countdown is cancelled before a new one starts. Otherwise repeated taps
            // would leave two timers driving the same views.
            CountDownTimer countDownTimer = this.countDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The send button is swapped for the countdown text while the timer runs.
            sendCodeButton.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            // CountDownTimer.start returns the timer itself, so the field holds the running
            // instance for a later cancel.
            this.countDownTimer = new VerifyCodeTimer(this).start();

            ApiTask sendCodeTask = new ApiTask(this, "members/sendCode", this, 2);
            JSONObject request = new JSONObject();
            try {
                request.put("mobile", this.mobileInput.getText());
            } catch (JSONException e) {
                Toast.makeText(this, "JSON载入错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            sendCodeTask.execute(request);
        }
    }

    // 当请求成功时
    @Override
    public final void onResponse(int requestFlag, JSONObject response) {
        // Flag 1 is the login request and flag 2 the send-code request, matching the ApiTask
        // constructors in onClick.
        if (requestFlag == 1) {
            try {
                StatRecordStore.saveMemberInfo(this, response);
                // MainActivity is started before finish, so a launch-time login lands the user
                // there.
                if (launchFromIntent) {
                    Intent mainActivity = new Intent(MobileLoginActivity.this, MainActivity.class);
                    startActivity(mainActivity);
                }
            } catch (JSONException | ParseException e) {
                Toast.makeText(this, "JSON解析错误，请稍后重试", Toast.LENGTH_SHORT).show();
                // Returning here skips finish, so the screen stays open after a save failure.
                return;
            }
            finish();
        } else if (requestFlag == 2) {
            Toast.makeText(this, "验证码已发送，请查收！", Toast.LENGTH_SHORT).show();
        }
    }

    // 当请求出错时
    @Override
    public final void onError(int errorFlag, String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        // Defaults to false, so an intent without the extra just finishes on a successful login.
        launchFromIntent = getIntent().getBooleanExtra("isLaunch", false);
        setTitleText("登录");

        sendCodeButton = findViewById(R.id.get_code_button);
        countdownText = findViewById(R.id.get_code_text);
        mobileInput = findViewById(R.id.mobile_input);
        codeInput = findViewById(R.id.code_input);
        ((TextView) findViewById(R.id.text_title)).setText("欢迎登录" + getResources().getString(R.string.app_name) + "！");

        agreementBox = findViewById(R.id.agreement_box);
        SpannableString spannable = new SpannableString("我已阅读并同意《用户协议》和《隐私协议》 ");
        // Offsets index the string above. Characters 7 to 12 are the first bracketed title, and
        // they get the span built with 1. Characters 14 to 19 are the second title, and they get
        // the span built with 0. The end offsets 13 and 20 are exclusive.
        spannable.setSpan(new AgreementLinkSpan(this, 0), 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AgreementLinkSpan(this, 1), 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementBox.setText(spannable);
        // LinkMovementMethod is what lets taps on the spans reach them.
        agreementBox.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.get_code_button).setOnClickListener(this);
        findViewById(R.id.login_button).setOnClickListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking against the views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
