/*
 * Runs the system picker and turns its result into cache files plus one event. onCreate launches
 * the picker once. onActivityResult collects the chosen URIs from ClipData (several picks) or
 * getData (one), copies them in order until maxSelect paths exist, and posts the event. copy
 * streams each URI through the ContentResolver. A cancel or a null result posts nothing.
 */
package com.bravivio.android.base.activity.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bravivio.android.base.AConstant;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands on to Android's image picker. On OK it copies up to EXTRA_MAX_SELECT picked images into
 * files under getCacheDir() and posts an Intent event with all extras it was started with, plus
 * RESULT_IMAGES_PATH (String[]) and RESULT_SINGLE_IMAGES_PATH (the first path); then it finishes.
 */
public class BravivioAlbumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already has the picker running, so only the first creation launches
        // it.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            if (maxSelect() > 1) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(pick, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<String> paths = new ArrayList<>();
            for (Uri uri : uris) {
                // An unreadable image is skipped without using a slot: with a maximum of 2 and
                // three picks where the first fails, the second and third are copied.
                String path = paths.size() < maxSelect() ? copy(uri, paths.size()) : null;
                if (path != null) {
                    paths.add(path);
                }
            }
            // Copying the start extras lets the caller's own keys, such as EXTRA_DO_ACTION,
            // identify this result.
            Intent event = new Intent().putExtras(getIntent());
            event.putExtra(AConstant.BravivioAlbumActivity.RESULT_IMAGES_PATH.name(), paths.toArray(new String[0]));
            // When nothing was copied, the single path is null and the array is empty.
            event.putExtra(AConstant.BravivioAlbumActivity.RESULT_SINGLE_IMAGES_PATH.name(), paths.isEmpty() ? null : paths.get(0));
            EventBus.getDefault().post(event);
        }
        finish();
    }

    private int maxSelect() {
        return getIntent().getIntExtra(AConstant.BravivioAlbumActivity.EXTRA_MAX_SELECT.name(), 1);
    }

    /** Copies the picked image to a new file; null when it can't be read. */
    private String copy(Uri uri, int index) {
        // The time plus the index keeps file names apart within one pick.
        File file = new File(getCacheDir(), "album_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
