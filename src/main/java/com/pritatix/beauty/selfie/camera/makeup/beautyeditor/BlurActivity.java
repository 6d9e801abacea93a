/*
 * When the labelled Blur control is tapped, FaceToolActivity calls edit, which builds a mask
 * holding a filled ellipse over the face rectangle. BeautyHelper.blurOutside blurs a copy of the
 * whole photo and pastes the original back inside that ellipse. Done hands the result back under
 * code 400.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.pritatix.beauty.selfie.camera.makeup.beautylib.BeautyHelper;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.Face;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Background blur: the Blur control blurs the photo everywhere but the ellipse inscribed in the
 * face rectangle.
 */
public class BlurActivity extends FaceToolActivity {
    /**
     * The code FaceTuneEditor reads this result under; the other tools shown use 100, 200 and 500.
     */
    private int BLUR_RESULT_CODE = 400;

    @Override
    protected int resultCode() {
        return BLUR_RESULT_CODE;
    }

    @Override
    protected int[] colors() {
        // With no swatches, FaceToolActivity hides the colour row and shows the one control
        // labelled by applyLabel.
        return null;
    }

    @Override
    protected String applyLabel() {
        return "Blur";
    }

    @Override
    protected Bitmap edit(Face face, int color) {
        Rect faceRect = face.getFaceRect();
        Mat mask = BeautyHelper.newMask(originalBmp);
        // The semi-axes are half the rectangle's size, so the ellipse touches its four edges: a
        // 200x300 face rectangle gives axes 100 and 150. Angles 0 to 360 with FILLED make a solid
        // 255 region; color is unused, since the control passes 0.
        Imgproc.ellipse(mask, new Point(faceRect.exactCenterX(), faceRect.exactCenterY()),
                new Size(faceRect.width() / 2.0, faceRect.height() / 2.0), 0, 0, 360, new Scalar(255), Imgproc.FILLED);
        return BeautyHelper.blurOutside(originalBmp, mask);
    }
}
