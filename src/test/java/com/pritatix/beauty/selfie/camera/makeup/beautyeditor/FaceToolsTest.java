/*
 * Runs FaceTuneEditor on a generated face photo or a plain one and checks each face tool by the
 * pixels it changes. startEditor launches the editor and records the shown width in the static
 * field width, which assertRegion needs to turn an array index into x,y; so every test calls it
 * first. roundTrip opens a tool through openAndApply, presses Done, checks the result code and
 * hands the result back. It returns the decoded pixels of the tool's input file and output file.
 * assertRegion then checks those pixels against a Region built from the static
 * FaceTuneEditor.faceLandmarks by polygon and disc, combined with min for intersection and max for
 * union.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.TestSupport;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FaceTuneEditor and its face tools. A tool's result is checked in the file it hands back, which the
 * editor then shows and passes on (Robolectric's MediaStore.Images.Media.getBitmap answers a blank
 * bitmap named after the Uri, whatever the file holds).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceToolsTest {

    /** A region as a signed depth in pixels: positive inside, negative outside. */
    private interface Region {
        /**
         * Regions combine by arithmetic on depths: min intersects, max unites, and negation turns
         * inside and outside around.
         */
        double depth(double x, double y);
    }

    /** The width of the editor's photo, for the pixel arrays. */
    private static int width;

    /**
     * The photo path goes in as "imagePath". After the dialog wait, the shown bitmap's width is
     * stored in the static width, which later index-to-coordinate conversions depend on.
     */
    private FaceTuneEditor startEditor(String photo) throws Exception {
        Intent intent = new Intent().putExtra("imagePath", photo);
        FaceTuneEditor editor = Robolectric.buildActivity(FaceTuneEditor.class, intent).setup().get();
        TestSupport.waitForDialog();
        width = shown(editor).getWidth();
        return editor;
    }

    /**
     * Assumes the editor's image view holds a BitmapDrawable; the cast fails otherwise.
     */
    private static Bitmap shown(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editor_image_view)).getDrawable()).getBitmap();
    }

    /**
     * Pixels are read row by row with stride equal to the width, so index i is at (i % w, i / w);
     * with width 400, index 805 is pixel (5, 2).
     */
    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /**
     * listFiles answers null when the folder does not exist, which is counted here as no files, so
     * the cleanup check still sees zero.
     */
    private static File[] tempImages() {
        File[] files = new File(AppUtils.TEMP_FOLDER_NAME).listFiles();
        return files == null ? new File[0] : files;
    }

    /** Opens the tool from the editor and applies it: the first swatch, or the apply control. */
    private static Activity openAndApply(FaceTuneEditor editor, int layoutId, Class<? extends Activity> type) {
        editor.findViewById(layoutId).performClick();
        Activity tool = TestSupport.startNext(editor, type);
        View apply = tool.findViewById(R.id.tool_apply);
        // Tools with a visible apply control are applied through it; the others are applied by
        // tapping the first colour swatch.
        if (apply.getVisibility() == View.VISIBLE) {
            apply.performClick();
        } else {
            TestSupport.tapFirstItem((RecyclerView) tool.findViewById(R.id.tool_colors_recycler));
        }
        return tool;
    }

    /**
     * Applies the tool, presses Done and hands its result back; returns the pixels of the image the
     * tool was given and of the one it returned.
     */
    private static int[][] roundTrip(FaceTuneEditor editor, int layoutId, Class<? extends Activity> type, int resultCode) {
        Activity tool = openAndApply(editor, layoutId, type);
        tool.findViewById(R.id.tool_done).performClick();
        assertTrue(tool.isFinishing());
        assertEquals(resultCode, shadowOf(tool).getResultCode());
        // The result Uri is read before the result is handed back, so the editor's shown bitmap
        // can then be matched against it.
        Uri result = shadowOf(tool).getResultIntent().getData();
        TestSupport.returnResult(editor, tool);
        // Robolectric names the loaded bitmap after its Uri, so this proves the editor loaded
        // exactly the Uri the tool returned.
        assertEquals("Bitmap for " + result, shadowOf(shown(editor)).getDescription());
        // The input comes from the tool's "imagePath" extra and the output from the result file,
        // both decoded from disk, so the comparison sees the real files.
        return new int[][] {pixels(BitmapFactory.decodeFile(tool.getIntent().getStringExtra("imagePath"))),
                pixels(BitmapFactory.decodeFile(result.getPath()))};
    }

    /**
     * In the pixels the tool returned, those at least in deep inside the region changed (at least
     * share of them) and those at least out deep outside did not; the band between is the
     * rasteriser's and is not checked. Landmarks are whole pixels, and a polygon includes its edges.
     */
    private static void assertRegion(int[][] trip, Region region, double in, double out, double share) {
        int[] before = trip[0], after = trip[1];
        assertEquals(before.length, after.length);
        int inside = 0, changed = 0;
        for (int i = 0; i < before.length; i++) {
            // Maps the flat index back to x,y with the width recorded by startEditor.
            double d = region.depth(i % width, i / width);
            if (d >= in) {
                inside++;
                changed += before[i] != after[i] ? 1 : 0;
            } else if (d <= -out) {
                assertEquals("outside pixel " + i % width + "," + i / width, before[i], after[i]);
            }
        }
        assertTrue("inside pixels " + inside, inside > 0);
        // Share is a fraction of the deep-inside count; for example, with 200 inside pixels and
        // share 0.9, at least 180 must differ.
        assertTrue(changed + " of " + inside + " changed", changed >= share * inside);
    }

    private static PointF p(int index) {
        // Reads from the static landmark list that the editor fills when it detects a face, so
        // this is only meaningful after startEditor on a face photo.
        return FaceTuneEditor.faceLandmarks.get(index).getPosition();
    }

    /** The polygon through the landmarks, depth = distance to its nearest edge. */
    private static Region polygon(final int... idx) {
        return new Region() {
            @Override
            public double depth(double x, double y) {
                boolean inside = false;
                double nearest = Double.MAX_VALUE;
                for (int i = 0, j = idx.length - 1; i < idx.length; j = i++) {
                    PointF a = p(idx[i]), b = p(idx[j]);
                    // Even-odd ray casting: each edge that straddles the row y and crosses it to
                    // the right of x flips inside. The division runs only when the edge straddles
                    // y, so horizontal edges never divide by zero.
                    if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                        inside = !inside;
                    }
                    double dx = b.x - a.x, dy = b.y - a.y;
                    // Projects the point onto edge a-b and clamps the parameter to [0, 1] to get
                    // the nearest point of the segment. For a = (0,0), b = (10,0) and point
                    // (15,3), t = 150/100 = 1.5 clamps to 1, giving a distance of hypot(5, 3) ≈
                    // 5.83.
                    double t = Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / (dx * dx + dy * dy)));
                    nearest = Math.min(nearest, Math.hypot(x - a.x - t * dx, y - a.y - t * dy));
                }
                // A point on an edge gets depth 0 or -0.0, and both satisfy d >= 0, so edge pixels
                // count as inside when in is 0.
                return inside ? nearest : -nearest;
            }
        };
    }

    private static Region disc(final double cx, final double cy, final double r) {
        return new Region() {
            @Override
            public double depth(double x, double y) {
                // Positive inside the circle; for r = 5, a point 3 away has depth 2 and a point 8
                // away has depth -3.
                return r - Math.hypot(x - cx, y - cy);
            }
        };
    }

    /**
     * Both ends are included: range(60, 67) gives the 8 indices 60 to 67.
     */
    private static int[] range(int first, int last) {
        int[] idx = new int[last - first + 1];
        for (int i = 0; i < idx.length; i++) {
            idx[i] = first + i;
        }
        return idx;
    }

    @Test
    public void editorScalesCopiesDetectsHandsOnAndCleansUp() throws Exception {
        String photo = TestSupport.facePhoto();
        FaceTuneEditor editor = startEditor(photo);
        Bitmap bitmap = shown(editor);
        int screen = editor.getResources().getDisplayMetrics().widthPixels;
        Bitmap source = BitmapFactory.decodeFile(photo);
        assertEquals(screen, bitmap.getWidth());
        // The bitmap is scaled to the screen width with the aspect ratio kept; for an 800x600
        // source on a 480-pixel screen, the height is round(600 * 480 / 800) = 360.
        assertEquals(Math.round((float) source.getHeight() * screen / source.getWidth()), bitmap.getHeight());

        // The landmark list holds exactly 68 points, and the face rect must lie within the shown
        // bitmap.
        assertEquals(68, FaceTuneEditor.faceLandmarks.size());
        Rect rect = FaceTuneEditor.rect;
        assertTrue(rect.toString(), !rect.isEmpty() && rect.left >= 0 && rect.top >= 0
                && rect.right <= bitmap.getWidth() && rect.bottom <= bitmap.getHeight());

        editor.findViewById(R.id.facetuneditor_done_btn).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShapesActivity.class.getName(), next.getComponent().getClassName());
        File copy = new File(next.getStringExtra("imagePath"));
        // Done writes the shown bitmap, pixel for pixel, as a file in the temp folder and passes
        // that path to ShapesActivity.
        assertEquals(new File(AppUtils.TEMP_FOLDER_NAME), copy.getParentFile());
        assertTrue(Arrays.equals(pixels(bitmap), pixels(BitmapFactory.decodeFile(copy.getPath()))));

        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // Back must finish the editor and leave the temp folder empty.
        assertEquals(0, tempImages().length);
    }

    @Test
    public void photoWithoutFaceLeavesNoLandmarksAndToolSaysSo() throws Exception {
        FaceTuneEditor editor = startEditor(TestSupport.plainPhoto(400, 300));
        assertTrue(FaceTuneEditor.faceLandmarks.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
        // With no landmarks the tool still returns result code 500, shows the no-face toast and
        // hands back an unchanged image.
        int[][] whiten = roundTrip(editor, R.id.layoutWhitten, WhittenTeethActivity.class, 500);
        assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
        assertTrue(Arrays.equals(whiten[0], whiten[1]));
    }

    @Test
    public void lipsBlushAndFoundationColourTheirRegionsInTurn() throws Exception {
        FaceTuneEditor editor = startEditor(TestSupport.facePhoto());
        int[] photo = pixels(shown(editor));

        int[][] lips = roundTrip(editor, R.id.layoutLips, LipColorActivity.class, 200);
        // The first tool receives the editor's unedited photo.
        assertTrue(Arrays.equals(photo, lips[0]));
        // Points 48 to 59 outline the outer lip, and 60 to 67 outline the mouth opening.
        final Region outer = polygon(range(48, 59)), inner = polygon(range(60, 67));
        assertRegion(lips, new Region() {
            @Override
            public double depth(double x, double y) {
                // Shifting the inner term by one pixel puts the opening's edge on the unchanged
                // side. An edge point has inner depth 0, so its depth is at most -1 and, with out
                // = 1, it must stay unchanged. A point one pixel outside the opening gets -(-1) -
                // 1 = 0, so it counts as inside whenever it also lies within the outer polygon.
                return Math.min(outer.depth(x, y), -inner.depth(x, y) - 1);
            }
        }, 0, 1, 1);

        // Blush is given the lips' result: the editor hands the edited image on.
        int[][] blush = roundTrip(editor, R.id.layoutBlush, LipColorActivity.class, 200);
        assertTrue(Arrays.equals(lips[1], blush[0]));
        final Region[] cheeks = new Region[2];
        double r = 0;
        for (int side = 0; side < 2; side++) {
            // Side 0 pairs landmarks 41 and 48, and side 1 pairs 46 and 54. Each disc is centred
            // midway between its pair, with a radius of a third of their distance.
            PointF lid = p(side == 0 ? 41 : 46), corner = p(side == 0 ? 48 : 54);
            r = Math.hypot(corner.x - lid.x, corner.y - lid.y) / 3;
            cheeks[side] = disc((lid.x + corner.x) / 2, (lid.y + corner.y) / 2, r);
        }
        // r holds the last side's radius and sets both thresholds. For a pair 60 pixels apart, r =
        // 20: pixels 10 deep must change, and pixels 11.5 outside must not.
        assertRegion(blush, new Region() {
            @Override
            public double depth(double x, double y) {
                return Math.max(cheeks[0].depth(x, y), cheeks[1].depth(x, y));
            }
        }, r / 2, r / 2 + 1.5, 1);

        int[] outline = new int[27];
        for (int i = 0; i < 27; i++) {
            // Takes 0 to 16 in order, then 43 - i for i = 17 to 26, which is 26 down to 17, so the
            // polygon comes back along the second run and does not cross itself.
            outline[i] = i < 17 ? i : 43 - i;
        }
        assertRegion(roundTrip(editor, R.id.layoutFoundation, LipColorActivity.class, 200), polygon(outline), 0, 1, 1);
    }

    @Test
    public void eyesTintTheIrisDiscInsideEachEye() throws Exception {
        FaceTuneEditor editor = startEditor(TestSupport.facePhoto());
        final Region[] irises = new Region[2];
        for (int eye = 0; eye < 2; eye++) {
            // The first eye uses landmarks 36 to 41 and the second 42 to 47; the disc is centred
            // on their mean.
            int first = 36 + 6 * eye;
            double x = 0, y = 0;
            for (int i = first; i < first + 6; i++) {
                x += p(i).x / 6;
                y += p(i).y / 6;
            }
            // The opening is the mean of two distances: first+1 to first+5, and first+2 to
            // first+4.
            double opening = (Math.hypot(p(first + 1).x - p(first + 5).x, p(first + 1).y - p(first + 5).y)
                    + Math.hypot(p(first + 2).x - p(first + 4).x, p(first + 2).y - p(first + 4).y)) / 2;
            // The radius is half the opening, rounded; an opening of 7 gives round(3.5) = 4. The
            // disc is cut to the eye polygon by taking the min of the two depths.
            final Region disc = disc(x, y, Math.round(opening / 2)), lids = polygon(range(first, first + 5));
            irises[eye] = new Region() {
                @Override
                public double depth(double x, double y) {
                    return Math.min(disc.depth(x, y), lids.depth(x, y));
                }
            };
        }
        assertRegion(roundTrip(editor, R.id.layoutEyes, EyeColorActivity.class, 100), new Region() {
            @Override
            public double depth(double x, double y) {
                return Math.max(irises[0].depth(x, y), irises[1].depth(x, y));
            }
        }, 1, 1, 1);
    }

    @Test
    public void whitenBrightensTheMouthOpening() throws Exception {
        FaceTuneEditor editor = startEditor(TestSupport.facePhoto());
        // At this scale the opening is a pixel or two tall: the pixels on its edges count.
        assertRegion(roundTrip(editor, R.id.layoutWhitten, WhittenTeethActivity.class, 500),
                polygon(range(60, 67)), 0, 1, 1);
    }

    @Test
    public void blurLeavesTheFaceEllipseSharp() throws Exception {
        FaceTuneEditor editor = startEditor(TestSupport.facePhoto());
        // Depth here is positive outside the face ellipse, so the blurred pixels are the ones
        // outside and the face interior must stay unchanged.
        final Rect face = FaceTuneEditor.rect;
        final double a = face.width() / 2.0, b = face.height() / 2.0;
        // Depth outside the ellipse, scaled by its shorter half-axis (a bound on the true distance);
        // flat patches look the same blurred, so 90% of the outside must change (95% do).
        assertRegion(roundTrip(editor, R.id.layoutBlur, BlurActivity.class, 400), new Region() {
            @Override
            public double depth(double x, double y) {
                // rho is 1 on the ellipse. With a = 40 and b = 60, a point 60 pixels from the
                // centre along x has rho 1.5 and depth 0.5 * 40 = 20.
                double rho = Math.hypot((x - face.exactCenterX()) / a, (y - face.exactCenterY()) / b);
                return (rho - 1) * Math.min(a, b);
            }
        }, 1.5, 1.5, 0.9);
    }

    @Test
    public void backInAToolCancelsAndTheEditorKeepsItsImage() throws Exception {
        FaceTuneEditor editor = startEditor(TestSupport.facePhoto());
        Bitmap before = shown(editor);
        Activity tool = openAndApply(editor, R.id.layoutEyes, EyeColorActivity.class);
        tool.onBackPressed();
        assertTrue(tool.isFinishing());
        // Back in the tool must finish it with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tool).getResultCode());
        TestSupport.returnResult(editor, tool);
        // After a cancelled result, the editor keeps the very same bitmap object, not recycled,
        // and Done still hands on its pixels unchanged.
        assertSame(before, shown(editor));
        assertFalse(before.isRecycled());
        editor.findViewById(R.id.facetuneditor_done_btn).performClick();
        String handedOn = shadowOf(editor).getNextStartedActivity().getStringExtra("imagePath");
        assertTrue(Arrays.equals(pixels(before), pixels(BitmapFactory.decodeFile(handedOn))));
    }
}
