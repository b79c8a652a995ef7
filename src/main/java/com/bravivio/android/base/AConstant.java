package com.bravivio.android.base;

/**
 * Keys and switches of the base library. Only the names of the constants are used.
 */
public class AConstant {

    /** Features of the base that an application can switch off. */
    public enum BaseFunctionEnum {
        相册识别二维码
    }

    /** Extras of the album screen: the maximum to pick, and the picked local paths it posts. */
    public enum BravivioAlbumActivity {
        /**
         * Each constant's name() is the extra key, e.g. "EXTRA_MAX_SELECT"; renaming a constant
         * changes the key that senders and receivers share.
         */
        EXTRA_MAX_SELECT, RESULT_IMAGES_PATH, RESULT_SINGLE_IMAGES_PATH
    }

    /** Extra of the crop screen: the image to crop, and the cropped file it posts. */
    public enum BravivioCropImageActivity {
        EXTRA_IMAGE_PATH
    }
}
