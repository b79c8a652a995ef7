/*
 * Starts the album and crop screens, or Android's own viewer, map and browser apps, through the
 * private start helper. The do methods act on the activity that BaseApplication last saw resumed.
 * They do nothing when no suitable activity is in front.
 */
package com.bravivio.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bravivio.android.base.activity.BravivioBaseActivity;
import com.bravivio.android.base.activity.image.BravivioAlbumActivity;
import com.bravivio.android.base.activity.image.BravivioCropImageActivity;
import com.bravivio.android.base.utils.DialogUtils;

/** Opens the base screens, or hands on to Android, and reaches the activity in front. */
public class AIntent {

    /** The album posts its result as an Intent event carrying these extras (see BravivioAlbumActivity). */
    public static void startAlbum(Context context, Bundle extras) {
        // Every extra given here comes back on the album's result event, so a caller can put
        // EXTRA_DO_ACTION in them to route that event to onDefaultEvent.
        start(context, new Intent(context, BravivioAlbumActivity.class).putExtras(extras));
    }

    public static void startCropImage(Context context, String imagePath) {
        start(context, new Intent(context, BravivioCropImageActivity.class)
                .putExtra(AConstant.BravivioCropImageActivity.EXTRA_IMAGE_PATH.name(), imagePath));
    }

    /** Android's viewer shows one image, the first. */
    public static void startShowImage(Context context, String firstUrl, String[] allUrls) {
        start(context, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(firstUrl), "image/*"));
    }

    public static void startLocationInMap(Context context, double latitude, double longitude, String address) {
        // Example: 31.2 and 121.5 with a null address give geo:31.2,121.5?q=31.2,121.5(), a pin at
        // that point with an empty label.
        String point = latitude + "," + longitude;
        start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(address == null ? "" : address) + ")")));
    }

    public static void startBrowser(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void doShowProgress(String msg) {
        Activity activity = BaseApplication.getCurrentActivity();
        if (activity instanceof BravivioBaseActivity) {
            ((BravivioBaseActivity) activity).showProgress(msg);
        }
    }

    public static void doHideProgress() {
        Activity activity = BaseApplication.getCurrentActivity();
        if (activity instanceof BravivioBaseActivity) {
            ((BravivioBaseActivity) activity).hideProgress();
        }
    }

    public static void doAlert(String msg) {
        Activity activity = BaseApplication.getCurrentActivity();
        // No alert when nothing is in front or the front activity is already finishing.
        if (activity != null && !activity.isFinishing()) {
            DialogUtils.alert(activity, "提示", msg, null);
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
