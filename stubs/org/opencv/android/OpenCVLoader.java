// Stand-in for OpenCV's Android loader (not served here): loads OpenCV's native library by name.
package org.opencv.android;

public class OpenCVLoader {

    // Tries the name BlemishActivity loads, then Debian's OpenCV 4.6 library, and answers
    // whether either loaded.
    public static boolean initDebug() {
        try {
            System.loadLibrary("opencv_java3");
            return true;
        } catch (UnsatisfiedLinkError e) {
        }
        try {
            System.loadLibrary("opencv_java460");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
