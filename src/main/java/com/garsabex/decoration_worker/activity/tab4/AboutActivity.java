/*
 * Shows the running app's label and its version name, both read through the package manager, under
 * a header with a back button.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.util.HeadUntils;

/**
 * 关于我们：the app's name and version, read from the package.
 */
public class AboutActivity extends BravivioBaseSlidingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        HeadUntils.setHeadAndBack(this, "关于我们", false);
        TextView tv_app_name = getView(R.id.tv_app_name);
        TextView tv_app_version = getView(R.id.tv_app_version);
        PackageManager packageManager = getPackageManager();
        // loadLabel resolves the application label through the package manager.
        tv_app_name.setText(getApplicationInfo().loadLabel(packageManager));
        try {
            // Flags 0 asks for the basic package info, which already carries versionName; the text
            // is prefixed with 版本号.
            tv_app_version.setText("版本号：" + packageManager.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is always found.
        }
    }
}
