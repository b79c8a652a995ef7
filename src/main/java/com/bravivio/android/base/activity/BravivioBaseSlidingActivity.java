package com.bravivio.android.base.activity;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bravivio.android.base.R;
import com.bravivio.android.base.utils.ImageUtils;

/** Base of the secondary screens (no swipe-back here). */
public class BravivioBaseSlidingActivity extends BravivioBaseActivity {

    public int getResourceColor(int colorResId) {
        // getColor throws Resources.NotFoundException for an unknown id. Pass a color resource id,
        // not a color value like 0xFF333333.
        return ContextCompat.getColor(this, colorResId);
    }

    /** Loads a URL or a local file path. */
    public void displayImage(ImageView imageView, String urlOrPath) {
        ImageUtils.displayImage(imageView, urlOrPath, R.drawable.android_base_default_img);
    }
}
