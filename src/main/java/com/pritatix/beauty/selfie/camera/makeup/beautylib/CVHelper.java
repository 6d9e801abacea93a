/*
 * Stores the given context, then loads the OpenCV native library through OpenCVLoader.initDebug
 * and logs the outcome under tag ly.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautylib;

import android.content.Context;
import android.util.Log;

import org.opencv.android.OpenCVLoader;

public class CVHelper {
    private static final String TAG = "ly";
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
        Log.i(TAG, "OpenCV library load!");

        // Failure is only logged; init returns normally either way.
        if (!OpenCVLoader.initDebug()) {
            Log.e(TAG, "OpenCV load not successfully");
        } else {
            Log.i(TAG, "OpenCV load " +
                    " successfully");
        }
    }

}
