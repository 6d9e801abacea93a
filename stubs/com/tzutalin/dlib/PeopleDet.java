// Stand-in for dlib-android's PeopleDet (not served here; no served package finds the 68
// landmarks). Faces are found with OpenCV's frontal-face Haar cascade, and the usual 68-point
// layout is placed into each face box from computed face proportions. The model path is not read.
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

import java.util.ArrayList;
import java.util.List;

public class PeopleDet {

    private static final String CASCADE =
            "/usr/share/opencv4/haarcascades/haarcascade_frontalface_default.xml";

    // Points 17-67 as (x, y) fractions of the face box, which runs from brow top to chin.
    // Eyes at 40% height and 18% of the box wide, mouth at 78% height and 35% wide.
    private static final double[] LAYOUT = {
            // 17-21 left brow, 22-26 right brow
            0.17, 0.31, 0.22, 0.275, 0.28, 0.265, 0.34, 0.27, 0.40, 0.285,
            0.60, 0.285, 0.66, 0.27, 0.72, 0.265, 0.78, 0.275, 0.83, 0.31,
            // 27-30 nose bridge, 31-35 nostrils
            0.50, 0.40, 0.50, 0.47, 0.50, 0.54, 0.50, 0.61,
            0.42, 0.645, 0.46, 0.66, 0.50, 0.67, 0.54, 0.66, 0.58, 0.645,
            // 36-41 left eye, 42-47 right eye: left corner, upper lid, right corner, lower lid
            0.225, 0.40, 0.285, 0.37, 0.345, 0.37, 0.405, 0.40, 0.345, 0.425, 0.285, 0.425,
            0.595, 0.40, 0.655, 0.37, 0.715, 0.37, 0.775, 0.40, 0.715, 0.425, 0.655, 0.425,
            // 48-54 outer lips, left corner over the upper lip to the right corner
            0.325, 0.78, 0.39, 0.755, 0.45, 0.74, 0.50, 0.745, 0.55, 0.74, 0.61, 0.755, 0.675, 0.78,
            // 55-59 outer lower lip, right to left
            0.61, 0.815, 0.55, 0.83, 0.50, 0.835, 0.45, 0.83, 0.39, 0.815,
            // 60-64 inner lips, left corner over the upper lip to the right corner; 65-67 lower
            0.345, 0.78, 0.44, 0.772, 0.50, 0.772, 0.56, 0.772, 0.655, 0.78,
            0.56, 0.788, 0.50, 0.788, 0.44, 0.788
    };

    public List<VisionDetRet> detBitmapFace(Bitmap bitmap, String modelPath) {
        OpenCVLoader.initDebug();
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap, rgba);
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.equalizeHist(gray, gray);
        return detect(gray);
    }

    static List<VisionDetRet> detect(Mat gray) {
        CascadeClassifier cascade = new CascadeClassifier(CASCADE);
        MatOfRect faces = new MatOfRect();
        int minSize = Math.max(24, Math.min(gray.cols(), gray.rows()) / 10);
        cascade.detectMultiScale(gray, faces, 1.1, 8, 0, new Size(minSize, minSize), new Size());
        List<VisionDetRet> results = new ArrayList<VisionDetRet>();
        for (Rect r : faces.toArray()) {
            results.add(new VisionDetRet(r.x, r.y, r.x + r.width, r.y + r.height,
                    new FaceLandmark(landmarks(r))));
        }
        return results;
    }

    private static List<Point> landmarks(Rect r) {
        List<Point> points = new ArrayList<Point>();
        // Jaw 0-16: half an ellipse from the left temple at eye height, round the chin (8) at the
        // box bottom, to the right temple.
        for (int i = 0; i <= 16; i++) {
            double a = Math.PI * i / 16;
            points.add(point(r, 0.5 - 0.45 * Math.cos(a), 0.40 + 0.60 * Math.sin(a)));
        }
        for (int i = 0; i < LAYOUT.length; i += 2) {
            points.add(point(r, LAYOUT[i], LAYOUT[i + 1]));
        }
        return points;
    }

    private static Point point(Rect r, double x, double y) {
        return new Point((int) Math.round(r.x + x * r.width), (int) Math.round(r.y + y * r.height));
    }
}
