/*
 * Shows the account name from the profile cached in DataHolder, and opens a logout prompt when the
 * logout button is tapped. As an ApiCallback, it stores a successful response through
 * StatRecordStore and then closes. An error only shows its message as a toast.
 */
package com.quavero.player.ui;

import app.model.NetworkMonitor;

import app.callbacks.BaseActivity;

import app.network.ApiCallback;
import app.network.DataHolder;

import app.ui.PromptDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavero.player.R;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import app.stats.StatRecordStore;

public class MemberActivity extends BaseActivity implements View.OnClickListener, ApiCallback {
    public PromptDialog logoutDialog;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.logout_button) {
            logoutDialog.show();
        }
    }

    // 当请求成功时
    @Override
    public final void onResponse(int requestFlag, JSONObject response) {
        try {
            // Saving can fail on malformed JSON or an unparseable value. Either way the user gets
            // a toast.
            StatRecordStore.saveMemberInfo(this, response);
        } catch (JSONException | ParseException e) {
            Toast.makeText(this, "JSON解析错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        // Reached on both the success and the failure path, so the screen closes either way.
        finish();
    }

    // 当请求出错时
    @Override
    public final void onError(int errorFlag, String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        setTitleText("账号信息");

        // The dialog is built once here, and onClick only shows it.
        logoutDialog = new PromptDialog(this, 1);

        NetworkMonitor profileInfo = DataHolder.getInstance(this).getUserProfile();

        TextView usernameText = findViewById(R.id.profile_name);
        // With no cached profile, the name view keeps whatever text the layout gives it.
        if (profileInfo != null) {
            usernameText.setText((String) profileInfo.entry);
        }

        findViewById(R.id.logout_button).setOnClickListener(this);
    }
}
