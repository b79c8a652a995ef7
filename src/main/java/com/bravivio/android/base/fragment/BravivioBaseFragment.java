package com.bravivio.android.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bravivio.android.base.activity.ActivityStarter;
import com.bravivio.android.base.activity.BravivioBaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments. It never registers on EventBus itself: a subclass that wants events
 * registers in onActivityCreated; a posted Intent then reaches onDefaultEvent on the main thread.
 */
public class BravivioBaseFragment extends Fragment implements View.OnClickListener {

    /** The host activity, from onAttach. */
    protected Context context;

    @Override
    public void onAttach(Context host) {
        super.onAttach(host);
        // Until attach, context is null and toast does nothing.
        context = getActivity();
    }

    @SuppressWarnings("unchecked")
    public <T> T getView(int id) {
        // Works only between onCreateView and onDestroyView. Outside that window getView() is null
        // and this throws NullPointerException.
        return (T) getView().findViewById(id);
    }

    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    public ActivityStarter getActivity(Class<?> activityClass) {
        // getActivity() is null when detached, and building the intent then fails.
        return new ActivityStarter(getActivity(), activityClass);
    }

    /** The arguments Bundle, created when missing; fill it before the fragment is added. */
    public Bundle getExtras() {
        // setArguments throws IllegalStateException once the fragment's state is saved, so the
        // first call must come before adding.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        return getArguments();
    }

    public void toast(String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Hides the host's progress dialog, if any. */
    public void hideProgress() {
        // Does nothing when detached or when the host is not a BravivioBaseActivity.
        if (context instanceof BravivioBaseActivity) {
            ((BravivioBaseActivity) context).hideProgress();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void onDefaultEvent(String action, Intent intent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBravivioEvent(Intent intent) {
        // Reached only while a subclass keeps this fragment registered. The base never unregisters
        // it, so the subclass must.
        onDefaultEvent(intent.getStringExtra("EXTRA_DO_ACTION"), intent);
    }
}
