/*
 * Works in one of two modes, chosen by the verifyPassword extra. It can set or clear a stored
 * password, or check typed input against that password before opening MainActivity. The password
 * and an enablePassword flag live in the SharedPreferences held in AppStateHolder's value field.
 * In verify mode the back button and hint are hidden, and a reset button opens QuestionActivity
 * with forgotPassword set. In set mode the input is pre-filled with the stored value.
 */
package com.quavero.player.ui;

import app.callbacks.BaseActivity;

import app.network.AppStateHolder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quavero.player.R;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {
    public EditText passwordInput;

    public AppStateHolder preferences;

    /**
     * Set once in onCreate from the intent, and read again by onClick to pick the save behaviour.
     */
    public boolean verifyMode = false;

    @SuppressLint({"NonConstantResourceId", "ShowToast"})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_button) {
            finish();
        } else if (id == R.id.reset_button) {
            Intent resetIntent = new Intent(this, QuestionActivity.class);
            resetIntent.putExtra("forgotPassword", true);
            startActivity(resetIntent);
        } else if (id == R.id.save_button) {
            // Input is trimmed, so surrounding spaces are neither stored nor compared. For
            // example, "  ab " becomes "ab".
            String password = passwordInput.getText().toString().trim();
            if (verifyMode) {
                // The comparison is exact and case-sensitive, against the value stored in set
                // mode.
                if (password.equals(((SharedPreferences) this.preferences.value).getString("password", ""))) {
                    Toast.makeText(this, "验证成功！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, MainActivity.class));
                    // Finishing after starting MainActivity removes this prompt from the back
                    // stack.
                    finish();
                } else {
                    Toast.makeText(this, "密码错误！", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The password is written even when it is empty. An empty value also turns
                // enablePassword off in a second edit.
                SharedPreferences.Editor prefEdit = ((SharedPreferences) this.preferences.value).edit();
                prefEdit.putString("password", password);
                prefEdit.apply();
                if (password.isEmpty()) {
                    prefEdit = ((SharedPreferences) this.preferences.value).edit();
                    prefEdit.putBoolean("enablePassword", false);
                    prefEdit.apply();
                    Toast.makeText(this, "已清除安全密码！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "安全密码设置成功！", Toast.LENGTH_SHORT).show();
                }
                finish();
            }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        verifyMode = getIntent().getBooleanExtra("verifyPassword", false);

        View hintView = findViewById(R.id.password_hint);
        View resetButton = findViewById(R.id.reset_button);
        resetButton.setOnClickListener(this);
        passwordInput = findViewById(R.id.password_input);
        preferences = AppStateHolder.getInstance(this);
        if (verifyMode) {
            setTitleText("验证安全密码");
            // With back hidden, the clear button, which finishes, and the reset button are the
            // ways off this screen.
            findViewById(R.id.back_button).setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            resetButton.setVisibility(View.VISIBLE);
            // The visible-password variation shows the typed characters instead of masking them.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            setTitleText("设置/修改密码");
            resetButton.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            // Set mode shows the current stored password, so saving unchanged text keeps it.
            passwordInput.setText(((SharedPreferences) this.preferences.value).getString("password", ""));
        }
        findViewById(R.id.save_button).setOnClickListener(this);
        findViewById(R.id.clear_button).setOnClickListener(this);
    }
}
