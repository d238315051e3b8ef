/*
 * Collects a feedback type, message and contact, checks the two text fields, and posts them to
 * "feedbacks/create" through ApiTask. The reply goes to onResponse, which confirms and closes the
 * screen, or to onError, which keeps the screen and the entered text open for another try.
 */
package com.quavero.player.ui;

import app.callbacks.BaseActivity;

import app.network.ApiCallback;
import app.network.ApiTask;

import com.quavero.player.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ApiCallback {
    public EditText contentInput;
    public EditText contactInput;
    public Spinner typeSpinner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleText("问题反馈");

        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
        contentInput = (EditText) findViewById(R.id.contentInput);
        contactInput = (EditText) findViewById(R.id.contactInput);

        // Spinner entries come from the feedback_types string array. The selected entry's text,
        // not its index, is sent as the subject.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.feedback_types, R.layout.view_feedback_spinner_item);
        adapter.setDropDownViewResource(R.layout.view_feedback_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // Fields are checked in order, content first, and only the first empty one is
            // reported. Input of only whitespace counts as empty.
            if (contentInput.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "请填写你要反馈的内容", Toast.LENGTH_SHORT).show();
            }
            else if (contactInput.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "请填写你的联系方式", Toast.LENGTH_SHORT).show();
            }
            else {
                ApiTask task = new ApiTask(this, "feedbacks/create", this);
                JSONObject params = new JSONObject();
                try {
                    int position = typeSpinner.getSelectedItemPosition();
                    params.put("subject", typeSpinner.getItemAtPosition(position).toString());
                    params.put("message", contentInput.getText());
                    params.put("contact", contactInput.getText());
                } catch (JSONException e) {
                    // After a put failure the toast shows, but the task still runs with the fields
                    // added so far.
                    Toast.makeText(this, "JSON载入错误，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                task.execute(params);
            }
        }
    }

    @Override
    public final void onResponse(int i, JSONObject jsonObject) {
        // The response body is not read; any success callback counts as sent.
        Toast.makeText(this, "您的反馈已发送！", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public final void onError(int responseCode, String reason) {
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
    }
}
