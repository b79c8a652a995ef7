package com.bravivio.android.base.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.bravivio.android.base.AConstant;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the centre square of the local image in EXTRA_IMAGE_PATH, saves it as a JPEG under
 * getCacheDir(), posts the Intent event "BravivioCropImageActivity" with EXTRA_IMAGE_PATH = the new
 * file, and finishes. An image that can't be read or written posts nothing.
 */
public class BravivioCropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = AConstant.BravivioCropImageActivity.EXTRA_IMAGE_PATH.name();
        String path = crop(getIntent().getStringExtra(key));
        if (path != null) {
            Intent event = new Intent();
            // The action is the simple class name, so receivers match "BravivioCropImageActivity"
            // in onDefaultEvent.
            event.putExtra("EXTRA_DO_ACTION", BravivioCropImageActivity.class.getSimpleName());
            // Same key as the input, now holding the cropped file's path.
            event.putExtra(key, path);
            EventBus.getDefault().post(event);
        }
        finish();
    }

    private String crop(String sourcePath) {
        // null for a null or unreadable path or a non-image; nothing is then posted.
        Bitmap source = BitmapFactory.decodeFile(sourcePath);
        if (source == null) {
            return null;
        }
        // Example: 400x300 gives side 300, x offset (400-300)/2 = 50, y offset 0.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // No scaling: a 4000x3000 photo gives a 3000x3000 JPEG at quality 90 of 100.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
