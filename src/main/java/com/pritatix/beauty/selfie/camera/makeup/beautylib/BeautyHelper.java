package com.pritatix.beauty.selfie.camera.makeup.beautylib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.pritatix.beauty.selfie.camera.makeup.utils.ResizeImage;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Colour palettes and the pixel work shared by the face tools. Masks are single-channel Mats the
 * size of the photo, 0 outside the region and up to 255 inside; OpenCV must be loaded first
 * (CVHelper.init).
 */
public class BeautyHelper {

    public static int[] colorPaletteHairColor = {
            0xFF1C1C1C, 0xFF3B2417, 0xFF6A4E42, 0xFF8B4513, 0xFFA52A2A,
            0xFFB87333, 0xFFD4A862, 0xFFE6CE9E, 0xFF800020, 0xFF9E9E9E
    };

    public static int[] colorPaletteLips = {
            0xFFD32F2F, 0xFFB71C1C, 0xFFC2185B, 0xFFE91E63, 0xFF880E4F,
            0xFFFF7043, 0xFFE57373, 0xFF8D4B55, 0xFFAD1457, 0xFF6A1B9A
    };

    public static int[] colorPaletteBlush = {
            0xFFFF8A80, 0xFFF48FB1, 0xFFFF80AB, 0xFFE57373,
            0xFFFFAB91, 0xFFF06292, 0xFFEF9A9A, 0xFFD81B60
    };

    public static int[] colorPaletteFoundation = {
            0xFFFFE0BD, 0xFFFFCD94, 0xFFF1C27D, 0xFFEAC086,
            0xFFE0AC69, 0xFFFFAD60, 0xFFC68642, 0xFF8D5524
    };

    public static int[] colorPaletteEyes = {
            0xFF1E88E5, 0xFF4FC3F7, 0xFF43A047, 0xFF00897B, 0xFF8E6E3C,
            0xFF6D4C41, 0xFF90A4AE, 0xFF8E24AA, 0xFFFFB300, 0xFFC0883E
    };

    /**
     * An empty mask the size of the bitmap.
     */
    public static Mat newMask(Bitmap bitmap) {
        return Mat.zeros(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC1);
    }

    /**
     * Fills the polygon through the points with value: 255 adds it to the mask, 0 cuts it out.
     */
    public static void fillPolygon(Mat mask, List<Landmark> points, int value) {
        List<Point> polygon = new ArrayList<Point>();
        for (Landmark landmark : points) {
            polygon.add(new Point(landmark.getPosition().x, landmark.getPosition().y));
        }
        List<MatOfPoint> polygons = new ArrayList<MatOfPoint>();
        MatOfPoint contour = new MatOfPoint();
        contour.fromList(polygon);
        polygons.add(contour);
        Imgproc.fillPoly(mask, polygons, new Scalar(value));
    }

    /**
     * Mixes color into the masked pixels, at alpha where the mask is 255 and proportionally less
     * where it is lower. Returns a new bitmap; the source is left as it is.
     */
    public static Bitmap tint(Bitmap source, Mat mask, int color, float alpha) {
        int[] pixels = pixels(source);
        byte[] weights = weights(mask, pixels.length);
        for (int i = 0; i < pixels.length; i++) {
            float amount = alpha * (weights[i] & 0xFF) / 255f;
            if (amount > 0) {
                int p = pixels[i];
                pixels[i] = Color.argb(Color.alpha(p),
                        mix(Color.red(p), Color.red(color), amount),
                        mix(Color.green(p), Color.green(color), amount),
                        mix(Color.blue(p), Color.blue(color), amount));
            }
        }
        return Bitmap.createBitmap(pixels, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Makes the masked pixels less yellow (each channel halfway to the pixel's grey) and brighter
     * (35% of the way to white). Returns a new bitmap.
     */
    public static Bitmap whiten(Bitmap source, Mat mask) {
        int[] pixels = pixels(source);
        byte[] weights = weights(mask, pixels.length);
        for (int i = 0; i < pixels.length; i++) {
            if (weights[i] != 0) {
                int p = pixels[i];
                int grey = (Color.red(p) + Color.green(p) + Color.blue(p)) / 3;
                pixels[i] = Color.argb(Color.alpha(p),
                        mix(mix(Color.red(p), grey, 0.5f), 255, 0.35f),
                        mix(mix(Color.green(p), grey, 0.5f), 255, 0.35f),
                        mix(mix(Color.blue(p), grey, 0.5f), 255, 0.35f));
            }
        }
        return Bitmap.createBitmap(pixels, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Gaussian-blurs the whole photo (21x21, sigma 8) and copies the original back where the mask
     * is set, so only the unmasked part ends up blurred. Returns a new bitmap.
     */
    public static Bitmap blurOutside(Bitmap source, Mat sharpMask) {
        Mat image = new Mat();
        Utils.bitmapToMat(source, image);
        Mat blurred = new Mat();
        Imgproc.GaussianBlur(image, blurred, new Size(21, 21), 8);
        image.copyTo(blurred, sharpMask);
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(blurred, result);
        return result;
    }

    /**
     * Saves the result in the temp folder and finishes the tool with resultCode and the saved
     * file's URI as the data, which is what FaceTuneEditor reads back.
     */
    public static void finishWithResult(Activity activity, Bitmap result, int resultCode) {
        String resultPath = new ResizeImage().saveBitmap(activity, AppUtils.TEMP_FOLDER_NAME, result);
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(new File(resultPath)));
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static byte[] weights(Mat mask, int count) {
        byte[] weights = new byte[count];
        mask.get(0, 0, weights);
        return weights;
    }

    private static int mix(int from, int to, float amount) {
        return Math.round(from + (to - from) * amount);
    }
}
