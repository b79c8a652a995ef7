package com.bravivio.android.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.bravivio.android.base.extend.glide.GlideApp;

public class ImageUtils {

    /** Loads an http(s) URL or a local file path; defaultResId shows while loading and on failure. */
    public static void displayImage(ImageView imageView, String urlOrPath, int defaultResId) {
        // The application context ties the load to the application, not to the lifecycle of the
        // view's activity.
        GlideApp.with(imageView.getContext().getApplicationContext()).load(urlOrPath)
                .placeholder(defaultResId).error(defaultResId).fallback(defaultResId)
                .into(imageView);
    }

    /** Decodes base64 image data, with or without a "data:...;base64," prefix; null when it isn't an image. */
    public static Bitmap base64toBitmap(String base64) {
        try {
            // Keeps only the text after the first comma: "data:image/png;base64,<payload>" becomes
            // "<payload>".
            String data = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
