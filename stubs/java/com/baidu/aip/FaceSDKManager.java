// Stand-in for the Baidu face SDK's manager: its licence check always refuses, since no licence key exists here.
package com.baidu.aip;

import android.content.Context;
import android.util.Log;

public class FaceSDKManager {
    private static final FaceSDKManager instance = new FaceSDKManager();
    private FaceConfig faceConfig;

    public static FaceSDKManager getInstance() {
        return instance;
    }

    /** Checks the licence: refused (logged), and the face functions stay off. */
    public void init(Context context, String licenseId, String licenseFileName) {
        Log.w("FaceSDKManager", "licence " + licenseId + " (" + licenseFileName + ") refused: no licence key");
    }

    /** Keeps the detection settings that the face functions would use. */
    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
