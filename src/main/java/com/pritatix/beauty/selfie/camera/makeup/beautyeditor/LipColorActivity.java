/*
 * One tool covering lips, blush and foundation. Both colors() and edit read the same Options
 * extra: the option picks the palette, the mask shape and the tint strength. Any value other than
 * BLUSH or FOUNDATION, including a missing extra, gives lips. All three options return under code
 * 200.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.pritatix.beauty.selfie.camera.makeup.beautylib.BeautyHelper;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.Face;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Lip colour, blush and foundation, picked by the FaceTuneEditor.Options under "isBlushChecked".
 */
public class LipColorActivity extends FaceToolActivity {
    private int LIPS_RESULT_CODE = 200;

    private FaceTuneEditor.Options option() {
        // The extra is read on every call; when it is absent the cast yields null, which falls
        // through to lips.
        return (FaceTuneEditor.Options) getIntent().getSerializableExtra("isBlushChecked");
    }

    @Override
    protected int resultCode() {
        return LIPS_RESULT_CODE;
    }

    @Override
    protected int[] colors() {
        if (option() == FaceTuneEditor.Options.BLUSH) {
            return BeautyHelper.colorPaletteBlush;
        } else if (option() == FaceTuneEditor.Options.FOUNDATION) {
            return BeautyHelper.colorPaletteFoundation;
        }
        return BeautyHelper.colorPaletteLips;
    }

    @Override
    protected String applyLabel() {
        return null;
    }

    @Override
    protected Bitmap edit(Face face, int color) {
        Mat mask = BeautyHelper.newMask(originalBmp);
        float alpha;
        if (option() == FaceTuneEditor.Options.BLUSH) {
            // One round patch per cheek, halfway between the outer lower-lid point (41 / 46) and
            // the mouth corner (48 / 54), a third of that distance in radius, blurred soft.
            int radius = addCheek(mask, face.getLeftEyeLandmarks().get(5).getPosition(), face.getOuterLipLandmarks().get(0).getPosition());
            addCheek(mask, face.getRightEyeLandmarks().get(4).getPosition(), face.getOuterLipLandmarks().get(6).getPosition());
            // GaussianBlur needs an odd kernel, and this rounds down to even and adds one: radius
            // 30 or 31 gives 31, and radius 0 gives 1. Only the left cheek's radius sizes the blur
            // for both patches.
            int kernel = radius / 2 * 2 + 1;
            Imgproc.GaussianBlur(mask, mask, new Size(kernel, kernel), 0);
            alpha = 0.4f;
        } else if (option() == FaceTuneEditor.Options.FOUNDATION) {
            BeautyHelper.fillPolygon(mask, face.getFaceOutlineLandmarks(), 255);
            // The face outline covers the jaw and brows, and foundation uses a lighter strength
            // than lips or blush.
            alpha = 0.3f;
        } else {
            // The lips are the outer lip polygon with the mouth opening cut out.
            BeautyHelper.fillPolygon(mask, face.getOuterLipLandmarks(), 255);
            BeautyHelper.fillPolygon(mask, face.getInnerLipLandmarks(), 0);
            alpha = 0.4f;
        }
        // tint scales alpha by the mask, so the blurred blush edges fade out rather than ending
        // sharply.
        return BeautyHelper.tint(originalBmp, mask, color, alpha);
    }

    private int addCheek(Mat mask, PointF lid, PointF mouthCorner) {
        // The int cast truncates: a lid-to-corner distance of 100 px gives a radius of 33.
        int radius = (int) (Math.hypot(mouthCorner.x - lid.x, mouthCorner.y - lid.y) / 3);
        Point centre = new Point((lid.x + mouthCorner.x) / 2, (lid.y + mouthCorner.y) / 2);
        Imgproc.circle(mask, centre, radius, new Scalar(255), Imgproc.FILLED);
        return radius;
    }
}
