/*
 * Edits or checks the security question and answer kept in the app's SharedPreferences. The
 * "forgotPassword" extra, read in onCreate, fixes the mode for the life of the activity. onClick
 * then uses forgotMode to decide between saving the two fields and checking them against the
 * stored values.
 */
package com.quavero.player.ui;

import app.callbacks.BaseActivity;

import app.network.AppStateHolder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quavero.player.R;

public class QuestionActivity extends BaseActivity implements View.OnClickListener{

    public EditText questionInput;
    public EditText answerInput;
    public AppStateHolder settings;
    /**
     * Set once in onCreate from the extra; if the extra is absent it stays false, which is the
     * edit mode.
     */
    public boolean forgotMode = false;// 判断是否为“找回密码”模式
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);

        //获取Intent传递的标志
        Intent intent = getIntent();
        forgotMode = intent.getBooleanExtra("forgotPassword", false);
        
        questionInput = findViewById(R.id.question);
        answerInput = findViewById(R.id.new_password);
        //基础数据初始化
        settings = AppStateHolder.getInstance(this);
        //根据模式设置界面
        if (!forgotMode) {//第一进入，无参
            setTitleText("密保问题/答案");
            // settings.value is cast to SharedPreferences wherever it is read. Missing keys
            // default to empty strings, so first use shows blank fields.
            SharedPreferences preferences = (SharedPreferences) settings.value;
            String savedQuestion = preferences.getString("securityQuestion", "");
            String savedAnswer = preferences.getString("securityAnswer", "");
            questionInput.setText(savedQuestion);
            answerInput.setText(savedAnswer);
        } else {//找回模式
            setTitleText("找回密码");
        }
        findViewById(R.id.edit_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit_confirm) {
            //解析视图
            String question = questionInput.getText().toString();
            String answer = answerInput.getText().toString();
            if (forgotMode) {//需要核对
                SharedPreferences preferences = (SharedPreferences) settings.value;
                String savedQuestion = preferences.getString("securityQuestion", "");
                String savedAnswer = preferences.getString("securityAnswer", "");
                //验证问题和答案是否匹配
                if (!savedAnswer.isEmpty() && question.equals(savedQuestion) && answer.equals(savedAnswer)) {
                    // On a match the stored "password" value is shown in a long toast and the
                    // screen closes; a mismatch keeps the screen open for another try.
                    Toast.makeText(this, "您的原密码为：\"" + ((SharedPreferences) settings.value).getString("password", "") + "\"", Toast.LENGTH_LONG).show();
                    finish(); //关闭 QuestionActivity
                } else {
                    Toast.makeText(this, "问题或答案错误！", Toast.LENGTH_SHORT).show();
                }
            } else {//直接保存
                // Saves whatever was typed, blanks included. apply writes in the background, and
                // the screen closes right away.
                SharedPreferences.Editor editor = ((SharedPreferences) settings.value).edit();
                editor.putString("securityQuestion", question);
                editor.putString("securityAnswer", answer);
                editor.apply();
                finish();
            }
        }
    }
}
