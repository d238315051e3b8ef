/*
 * Shows the device code saved in preferences and the installed version name. Tapping either
 * agreement row opens WebActivity with that row's label as title and one of two fixed terms URLs.
 */
package com.quavero.player.ui;

import app.callbacks.BaseActivity;

import app.network.AppStateHolder;

import com.quavero.player.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitleText("关于我们");

        TextView deviceCode = (TextView) findViewById(R.id.deviceCode);
        TextView appVersion = (TextView) findViewById(R.id.appVersion);
        View userAgreement = findViewById(R.id.userAgreement);
        View privacyPolicy = findViewById(R.id.privacyPolicy);
        userAgreement.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        // Reads the code that BootActivity.onResponse saves under "deviceCode". Before any
        // successful registration, the fixed fallback string is shown instead.
        deviceCode.setText(((SharedPreferences) AppStateHolder.getInstance(this).value).getString("deviceCode", "无"));

        try {
            // Looks up this app's own package with no flags. If the lookup fails, the exception is
            // swallowed and appVersion keeps whatever text the layout gave it.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            appVersion.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {}
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        // Both clickable rows must be TextViews, because the cast takes their visible label as the
        // WebActivity title.
        intent.putExtra("title", ((TextView) v).getText());
        // The URL is chosen by view id. A view with any other id would start WebActivity with a
        // title but no "url" extra.
        if (v.getId() == R.id.userAgreement) {
            intent.putExtra("url", "http://terms.example/com.quavero.player/user_agreement.html");
        }
        else if (v.getId() == R.id.privacyPolicy) {
            intent.putExtra("url", "http://terms.example/com.quavero.player/privacy_policy.html");
        }
        startActivity(intent);
    }
}
