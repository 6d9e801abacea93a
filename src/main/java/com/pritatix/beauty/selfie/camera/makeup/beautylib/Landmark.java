package com.pritatix.beauty.selfie.camera.makeup.beautylib;

import android.graphics.PointF;

/**
 * One face landmark: its position in image pixels and its index (0-67) in the 68-point layout.
 */
public class Landmark {
    private PointF position;
    private int index;

    public Landmark(PointF position, int index) {
        this.position = position;
        this.index = index;
    }

    public PointF getPosition() {
        return position;
    }
}
