package com.pritatix.beauty.selfie.camera.makeup.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

/**
 * The blemish screen's image. In DRAW mode a single tap reports the tapped point in bitmap
 * pixels; in IMAGE mode one finger pans and a pinch zooms. The spot patches handed to
 * removeBlemish are drawn over the image.
 */
public class ImageViewSpotSingleTap extends ImageViewTouchBase {

    public enum TouchMode {
        IMAGE, DRAW
    }

    public interface OnTapListener {
        void onTap(float[] point, float radius);
    }

    private TouchMode drawMode = TouchMode.DRAW;
    private OnTapListener tapListener;
    private int brushSize;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private ArrayList<Point> points = new ArrayList<Point>();
    private ArrayList<Bitmap> spots = new ArrayList<Bitmap>();
    private ArrayList<Integer> sizes = new ArrayList<Integer>();
    private boolean showOriginal = false;
    private Bitmap original;

    public ImageViewSpotSingleTap(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (drawMode == TouchMode.DRAW && tapListener != null) {
                    // The view point goes back through the image matrix into bitmap pixels.
                    float[] point = {e.getX(), e.getY()};
                    Matrix inverse = new Matrix();
                    getImageViewMatrix().invert(inverse);
                    inverse.mapPoints(point);
                    tapListener.onTap(point, brushSize);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (drawMode == TouchMode.IMAGE && e2.getPointerCount() == 1) {
                    scrollBy(-distanceX, -distanceY);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Not below the minimum scale; zoomTo itself stops at the maximum.
                float scale = Math.max(getMinScale(), getScale() * detector.getScaleFactor());
                zoomTo(scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public TouchMode getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(TouchMode mode) {
        drawMode = mode;
    }

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    /**
     * Keeps the caller's lists (they stay shared, so clearing them there clears the spots here)
     * and redraws. The spots are drawn in onDraw, so the final call with done set needs nothing
     * more; the paths are not needed for drawing.
     */
    public void removeBlemish(boolean done, ArrayList<Path> paths, ArrayList<Point> points, ArrayList<Bitmap> spots, ArrayList<Integer> sizes) {
        this.points = points;
        this.spots = spots;
        this.sizes = sizes;
        invalidate();
    }

    /**
     * While show is true the original bitmap is drawn instead of the edited image and its spots.
     */
    public void isBeforeAndAfter(boolean show, Bitmap original) {
        showOriginal = show;
        this.original = original;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawMode == TouchMode.IMAGE) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showOriginal) {
            canvas.save();
            canvas.concat(getImageViewMatrix());
            canvas.drawBitmap(original, 0, 0, null);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
        // The patches are cut at their brush size, so each is drawn as it is, centred on its
        // point in bitmap pixels.
        canvas.save();
        canvas.concat(getImageViewMatrix());
        for (int i = 0; i < spots.size(); i++) {
            Point point = points.get(i);
            float half = sizes.get(i) / 2f;
            canvas.drawBitmap(spots.get(i), point.x - half, point.y - half, null);
        }
        canvas.restore();
    }
}
