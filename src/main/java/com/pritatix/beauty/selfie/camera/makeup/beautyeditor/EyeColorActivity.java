package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.pritatix.beauty.selfie.camera.makeup.beautylib.BeautyHelper;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.Face;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.Landmark;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

import java.util.List;

/**
 * Eye colour: a swatch tap tints each iris.
 */
public class EyeColorActivity extends FaceToolActivity {
    private int EYE_RESULT_CODE = 100;

    @Override
    protected int resultCode() {
        return EYE_RESULT_CODE;
    }

    @Override
    protected int[] colors() {
        return BeautyHelper.colorPaletteEyes;
    }

    @Override
    protected String applyLabel() {
        return null;
    }

    @Override
    protected Bitmap edit(Face face, int color) {
        Mat irisMask = BeautyHelper.newMask(originalBmp);
        Mat eyeMask = BeautyHelper.newMask(originalBmp);
        addIris(irisMask, eyeMask, face.getLeftEyeLandmarks());
        addIris(irisMask, eyeMask, face.getRightEyeLandmarks());
        // The discs are clipped to the eye outlines, so the lids stay as they are.
        Core.bitwise_and(irisMask, eyeMask, irisMask);
        return BeautyHelper.tint(originalBmp, irisMask, color, 0.4f);
    }

    /**
     * The iris is a disc at the mean of the eye's six points, as tall as the eye opening: the
     * mean gap between the upper lid points (1, 2) and the lower ones below them (5, 4).
     */
    private void addIris(Mat irisMask, Mat eyeMask, List<Landmark> eye) {
        float x = 0, y = 0;
        for (Landmark landmark : eye) {
            x += landmark.getPosition().x / eye.size();
            y += landmark.getPosition().y / eye.size();
        }
        double opening = (distance(eye.get(1).getPosition(), eye.get(5).getPosition())
                + distance(eye.get(2).getPosition(), eye.get(4).getPosition())) / 2;
        Imgproc.circle(irisMask, new Point(x, y), (int) Math.round(opening / 2), new Scalar(255), Imgproc.FILLED);
        BeautyHelper.fillPolygon(eyeMask, eye, 255);
    }

    private double distance(PointF a, PointF b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
