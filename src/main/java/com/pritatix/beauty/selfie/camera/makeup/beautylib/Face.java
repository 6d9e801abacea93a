package com.pritatix.beauty.selfie.camera.makeup.beautylib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One detected face: the 68 landmarks (standard layout, the first face of the list) and the face
 * rectangle {left, top, right, bottom}. Left and right mean the sides of the image. With an empty
 * landmark list every landmark getter throws IndexOutOfBoundsException.
 */
public class Face {
    private List<Landmark> landmarks;
    private int[] faceRects;

    public Face(List<Landmark> landmarks, int[] faceRects) {
        this.landmarks = landmarks;
        this.faceRects = faceRects;
    }

    public Rect getFaceRect() {
        return new Rect(faceRects[0], faceRects[1], faceRects[2], faceRects[3]);
    }

    /**
     * Points 36-41: outer corner, two upper lid points, inner corner, two lower lid points.
     */
    public List<Landmark> getLeftEyeLandmarks() {
        return range(36, 41);
    }

    /**
     * Points 42-47: inner corner, two upper lid points, outer corner, two lower lid points.
     */
    public List<Landmark> getRightEyeLandmarks() {
        return range(42, 47);
    }

    /**
     * Jaw points 3 and 2: get(1) is at ear-lobe height and get(0) lies below it.
     */
    public List<Landmark> getLeftSlimLandmarks() {
        List<Landmark> slim = new ArrayList<Landmark>();
        slim.add(landmarks.get(3));
        slim.add(landmarks.get(2));
        return slim;
    }

    /**
     * Jaw points 13 and 14, in the same order as the left side.
     */
    public List<Landmark> getRightSlimLandmarks() {
        List<Landmark> slim = new ArrayList<Landmark>();
        slim.add(landmarks.get(13));
        slim.add(landmarks.get(14));
        return slim;
    }

    /**
     * Points 48-59 round the outside of the lips; get(0) and get(6) are the mouth corners.
     */
    public List<Landmark> getOuterLipLandmarks() {
        return range(48, 59);
    }

    /**
     * Points 60-67 round the mouth opening.
     */
    public List<Landmark> getInnerLipLandmarks() {
        return range(60, 67);
    }

    /**
     * The jaw line 0-16 followed by the brows from 26 back to 17, so the points go round the face
     * as one polygon.
     */
    public List<Landmark> getFaceOutlineLandmarks() {
        List<Landmark> outline = range(0, 16);
        for (int i = 26; i >= 17; i--) {
            outline.add(landmarks.get(i));
        }
        return outline;
    }

    private List<Landmark> range(int first, int last) {
        List<Landmark> points = new ArrayList<Landmark>();
        for (int i = first; i <= last; i++) {
            points.add(landmarks.get(i));
        }
        return points;
    }
}
