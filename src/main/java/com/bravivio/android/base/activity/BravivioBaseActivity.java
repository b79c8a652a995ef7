package com.bravivio.android.base.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen. With isEvent set (after super.onCreate) the activity is registered on
 * EventBus's default bus from onPostCreate to onDestroy: a posted Intent reaches
 * onDefaultEvent(its "EXTRA_DO_ACTION", intent) on the main thread, and the subclass's own
 * {@code @Subscribe} methods receive their events.
 */
public class BravivioBaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** The dangerous permissions the app uses (all in the manifest). */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Set to this activity in onCreate; null before that.
     */
    protected Context context;
    /**
     * Read only in onPostCreate. Setting it later does not register the activity.
     */
    protected boolean isEvent;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice.
        if (isEvent && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters whenever registered, even if isEvent changed since, so the bus keeps no
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismissed before destroy so the dialog does not outlive its window.
        hideProgress();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T> T getView(int id) {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
        // here.
        return (T) findViewById(id);
    }

    public ActivityStarter getActivity(Class<?> activityClass) {
        return new ActivityStarter(this, activityClass);
    }

    public void toast(String msg) {
        // Null or empty text shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the progress dialog, or changes its text when it is already showing. */
    public void showProgress(String msg) {
        if (progress == null) {
            // One dialog per activity, reused by every later call.
            progress = new ProgressDialog(this);
        }
        progress.setMessage(msg);
        if (!progress.isShowing()) {
            progress.show();
        }
    }

    public void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /** Asks for the dangerous permissions the app uses that are not granted yet. */
    public void checkPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Only the missing permissions are asked for, and none while the screen is closing.
        // onRequestPermissionsResult receives request code 1.
        if (!missing.isEmpty() && !isFinishing()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }

    public void fullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Hook for subclasses. action is null when the event has no EXTRA_DO_ACTION, as with the
     * album's result.
     */
    public void onDefaultEvent(String action, Intent intent) {
    }

    /**
     * Every registered screen and fragment receives every posted Intent, so subclasses tell events
     * apart by action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBravivioEvent(Intent intent) {
        onDefaultEvent(intent.getStringExtra("EXTRA_DO_ACTION"), intent);
    }
}
