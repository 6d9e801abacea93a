// Stand-in for dlib-android's detection result (not served here): a face box and its landmarks.
package com.tzutalin.dlib;

public class VisionDetRet {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final FaceLandmark faceLandmark;

    VisionDetRet(int left, int top, int right, int bottom, FaceLandmark faceLandmark) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.faceLandmark = faceLandmark;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public FaceLandmark getFaceLandmark() {
        return faceLandmark;
    }
}
