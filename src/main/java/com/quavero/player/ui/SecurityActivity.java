/*
 * Password settings screen with a switch for the stored "enablePassword" flag and buttons that
 * open PasswordActivity and QuestionActivity. onResume syncs the switch from SharedPreferences.
 * onCheckedChanged writes the switch back only when a password already exists; otherwise it sends
 * the user to PasswordActivity first.
 */
package com.quavero.player.ui;

import app.callbacks.BaseActivity;

import app.network.AppStateHolder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.quavero.player.R;

public class SecurityActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public Switch enablePasswordSwitch;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        setTitleText("设置密码");
        findViewById(R.id.set_password).setOnClickListener(this);
        enablePasswordSwitch = findViewById(R.id.set_enable);
        enablePasswordSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.question).setOnClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The listener is detached while the stored state is applied, so this programmatic change
        // does not run onCheckedChanged, which would write the value back or launch
        // PasswordActivity.
        enablePasswordSwitch.setOnCheckedChangeListener(null);
        boolean savedState = ((SharedPreferences) AppStateHolder.getInstance(this).value).getBoolean("enablePassword", false);
        enablePasswordSwitch.setChecked(savedState);
        enablePasswordSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppStateHolder settings = AppStateHolder.getInstance(this);
        SharedPreferences preferences = (SharedPreferences) settings.value;
        String savedPassword = preferences.getString("password", "");
        // With no saved password the toggle is not stored. The switch keeps its flipped look until
        // onResume, on return from PasswordActivity, resets it to the saved value.
        if (savedPassword == null || savedPassword.isEmpty()) {//如果还没有设置密码
            Toast.makeText(this, "请先设置密码！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, PasswordActivity.class); // 创建新的 Intent
            startActivity(intent); // 启动创建密码的 Activity
        } else {//正常设置
            // 在这里处理开关状态的变化
            SharedPreferences.Editor editor = preferences.edit();
            // For example, turning the switch on with a password saved stores true, which onResume
            // restores next time.
            editor.putBoolean("enablePassword", isChecked);
            editor.apply();
        }
    }
    
    @Override
    public void onClick(View view) {
        int buttonId = view.getId();
        Intent intent;
        if (buttonId == R.id.set_password) {
            intent = new Intent(this, PasswordActivity.class); // 创建新的 Intent
        } else if (buttonId == R.id.question) {
            // Opened without the "forgotPassword" extra, so QuestionActivity starts in its edit
            // mode.
            intent = new Intent(this, QuestionActivity.class); // 创建新的 Intent
        } else {
            // In onCreate only the set_password and question views are given this click listener,
            // so other ids are not expected.
            throw new IllegalStateException("Unexpected value: " + view.getId());
        }
        startActivity(intent); // 启动对应的 Activity
    }
}
