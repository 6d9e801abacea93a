/*
 * When Whiten is tapped, the mouth opening is filled into a mask and BeautyHelper.whiten greys and
 * brightens only those pixels. Done returns the result under code 500.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.graphics.Bitmap;

import com.pritatix.beauty.selfie.camera.makeup.beautylib.BeautyHelper;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.Face;

import org.opencv.core.Mat;

/**
 * Teeth whitening: the Whiten control brightens the mouth opening (inner lips 60-67).
 */
public class WhittenTeethActivity extends FaceToolActivity {
    private int WHITTEN_RESULT_CODE = 500;

    @Override
    protected int resultCode() {
        return WHITTEN_RESULT_CODE;
    }

    @Override
    protected int[] colors() {
        return null;
    }

    @Override
    protected String applyLabel() {
        return "Whiten";
    }

    @Override
    protected Bitmap edit(Face face, int color) {
        Mat mask = BeautyHelper.newMask(originalBmp);
        BeautyHelper.fillPolygon(mask, face.getInnerLipLandmarks(), 255);
        // Each tap starts again from originalBmp, so repeated taps give the same result rather
        // than whitening further.
        return BeautyHelper.whiten(originalBmp, mask);
    }
}
