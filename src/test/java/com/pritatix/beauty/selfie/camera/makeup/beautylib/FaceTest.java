/*
 * Checks how Face splits a list of 68 landmarks into named point groups and how it builds its face
 * rectangle. The first test gives each landmark a position that encodes its own index, so the
 * indexes helper can read back every group as a comma list in order. The second test checks that
 * each group getter throws IndexOutOfBoundsException when the landmark list is empty.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautylib;

import android.graphics.PointF;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FaceTest {

    /** The landmark indexes of a group, read back from positions (x = index, y = 1000 - index). */
    private static String indexes(List<Landmark> group) {
        StringBuilder s = new StringBuilder();
        for (Landmark landmark : group) {
            // Checks that the point is not altered or mixed with another, since y must still equal
            // 1000 - x. A delta of 0 works because both values are whole numbers held as floats.
            assertEquals(1000 - landmark.getPosition().x, landmark.getPosition().y, 0);
            // A comma goes before every entry except the first, and x is cast to int, so point 36
            // at (36.0, 964.0) becomes "36".
            s.append(s.length() == 0 ? "" : ",").append((int) landmark.getPosition().x);
        }
        return s.toString();
    }

    @Test
    public void groupsTakeTheStandardPointsInOrder() {
        List<Landmark> landmarks = new ArrayList<Landmark>();
        for (int i = 0; i < 68; i++) {
            // Point i sits at (i, 1000 - i), so point 36 is at (36, 964).
            landmarks.add(new Landmark(new PointF(i, 1000 - i), i));
        }
        // The Rect check below shows the array is read as left, top, right, bottom.
        Face face = new Face(landmarks, new int[] {10, 20, 300, 400});
        assertEquals(new Rect(10, 20, 300, 400), face.getFaceRect());
        assertEquals("36,37,38,39,40,41", indexes(face.getLeftEyeLandmarks()));
        assertEquals("42,43,44,45,46,47", indexes(face.getRightEyeLandmarks()));
        // The accessories screen puts ear-rings at get(1) and sizes them by get(0) - get(1).
        assertEquals("3,2", indexes(face.getLeftSlimLandmarks()));
        assertEquals("13,14", indexes(face.getRightSlimLandmarks()));
        assertEquals("48,49,50,51,52,53,54,55,56,57,58,59", indexes(face.getOuterLipLandmarks()));
        assertEquals("60,61,62,63,64,65,66,67", indexes(face.getInnerLipLandmarks()));
        // The outline runs along the jaw from 0 to 16, then back across the brows from 26 down to
        // 17, which closes the loop.
        assertEquals("0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,26,25,24,23,22,21,20,19,18,17",
                indexes(face.getFaceOutlineLandmarks()));
    }

    /** No face found: the screens catch this to show "Could not find face...". */
    @Test
    public void everyGroupThrowsWithoutLandmarks() {
        Face face = new Face(new ArrayList<Landmark>(), new int[4]);
        // There are seven cases, one per group, and default covers group 6, the outline.
        for (int group = 0; group < 7; group++) {
            try {
                switch (group) {
                    case 0: face.getLeftEyeLandmarks(); break;
                    case 1: face.getRightEyeLandmarks(); break;
                    case 2: face.getLeftSlimLandmarks(); break;
                    case 3: face.getRightSlimLandmarks(); break;
                    case 4: face.getOuterLipLandmarks(); break;
                    case 5: face.getInnerLipLandmarks(); break;
                    default: face.getFaceOutlineLandmarks(); break;
                }
                // This is reached only if the getter returned normally. The empty catch below lets
                // the loop go on to the next group.
                fail("group " + group + " did not throw");
            } catch (IndexOutOfBoundsException expected) {
            }
        }
    }
}
