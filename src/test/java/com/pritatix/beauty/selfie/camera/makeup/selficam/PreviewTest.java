/*
 * Drives the Preview activity under Robolectric through its two ways in: a camera capture passed
 * as intent extras, and a photo picked through an activity started for result. Every test photo is
 * blue with a red top-left quarter, so after a turn or a crop the red helper can report which
 * quadrant near the centre is red. assertShows compares size and red quadrant on both the bitmap
 * in the cap_image view and the JPEG saved under AppUtils.FOLDER_NAME. Other tests cover refused
 * or cancelled picks and the rotate, edit and delete buttons.
 */
package com.pritatix.beauty.selfie.camera.makeup.selficam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.TestSupport;
import com.pritatix.beauty.selfie.camera.makeup.beautyeditor.FaceTuneEditor;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /** A photo, blue with its top-left quarter red, written in the given format. */
    private static File marked(int w, int h, Bitmap.CompressFormat format) throws IOException {
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            // Index i is column i % w and row i / w. For 480x360, the pixel at column 239, row 179
            // is red and the one at column 240 is blue.
            px[i] = (i % w < w / 2 && i / w < h / 2) ? Color.RED : Color.BLUE;
        }
        // The file extension follows the format, so the name matches what is written.
        File file = File.createTempFile("shot", format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // Quality 95 matters only for JPEG, since PNG is lossless.
        Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(format, 95, out);
        out.close();
        return file;
    }

    /** The quadrants (TL, TR, BL, BR) that are red next to the centre lines. */
    private static String red(Bitmap b) {
        String red = "";
        for (String q : new String[] {"TL", "TR", "BL", "BR"}) {
            // Each sample is 8 px from the centre along both axes, so it lands inside its
            // quadrant. For a 240x320 image the TL sample is at (112, 152).
            int p = b.getPixel(b.getWidth() / 2 + (q.charAt(1) == 'L' ? -8 : 8),
                    b.getHeight() / 2 + (q.charAt(0) == 'T' ? -8 : 8));
            // The thresholds leave room for JPEG colour drift, where an exact Color.RED check
            // would fail.
            red += Color.red(p) > 150 && Color.blue(p) < 100 ? q : "";
        }
        return red;
    }

    private static File saved(Preview preview) {
        return new File(AppUtils.FOLDER_NAME + preview.file + ".jpg");
    }

    /** Checks the shown photo and the saved one: size and red quadrant. */
    private static void assertShows(Preview preview, int w, int h, String red) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.cap_image)).getDrawable()).getBitmap();
        Bitmap saved = BitmapFactory.decodeFile(saved(preview).getPath());
        for (Bitmap b : new Bitmap[] {shown, saved}) {
            // Size and quadrant go into one string so a failure message shows both.
            assertEquals(w + "x" + h + " " + red, b.getWidth() + "x" + b.getHeight() + " " + red(b));
        }
    }

    private static Preview capture(File shot, int rotation, int cameraId, int flag) throws Exception {
        // In the capture test below, flag 1 gives a square crop and flag 0 keeps the full frame.
        Intent intent = new Intent().putExtra("file_cap", shot.getPath()).putExtra("rotation", rotation)
                .putExtra("cameraId", cameraId).putExtra("flag", flag);
        Preview preview = Robolectric.buildActivity(Preview.class, intent).setup().get();
        TestSupport.waitForDialog();
        return preview;
    }

    private static Preview pick(File photo, int result) {
        // With no extras, Preview starts a picker. The helper takes that pending request and
        // returns the photo's file Uri with the given result code.
        Preview preview = Robolectric.buildActivity(Preview.class, new Intent()).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(preview).getNextStartedActivityForResult();
        // 3111 is the request code ImagePicker uses, so the result reaches the picker's handling.
        assertEquals(3111, picker.requestCode);
        shadowOf(preview).receiveResult(picker.intent, result, new Intent().setData(Uri.fromFile(photo)));
        return preview;
    }

    private static int savedCount() {
        String[] names = new File(AppUtils.FOLDER_NAME).list();
        int n = 0;
        // list() gives null when the folder does not exist, and the loop then counts 0.
        for (int i = 0; names != null && i < names.length; i++) {
            n += names[i].endsWith(".jpg") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void pickedPhotoIsShownAndSavedAtMostScreenWide() throws Exception {
        // Counting first means jpg files left by other tests do not affect the check.
        int before = savedCount();
        // The 480x360 photo comes out at 320x240 with its aspect kept. The 200-wide photo below
        // stays at its own size.
        assertShows(pick(marked(480, 360, Bitmap.CompressFormat.PNG), RESULT_OK), 320, 240, "TL");
        assertEquals(before + 1, savedCount());
        assertShows(pick(marked(200, 150, Bitmap.CompressFormat.PNG), RESULT_OK), 200, 150, "TL");
    }

    @Test
    public void tooSmallOrUndecodablePhotoIsRefusedAndCancelCloses() throws Exception {
        // Without this, Robolectric would decode bad data to an image, and the refusal path would
        // not run.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as Android does
        File junk = File.createTempFile("junk", ".jpg");
        // The 40x9 photo decodes but is refused. junk is an empty file that does not decode.
        for (File photo : new File[] {marked(40, 9, Bitmap.CompressFormat.PNG), junk}) {
            // Clearing the toasts makes sure the text checked comes from this pick.
            ShadowToast.reset();
            Preview preview = pick(photo, RESULT_OK);
            assertEquals("Unsupported image file..", ShadowToast.getTextOfLatestToast());
            assertTrue(preview.isFinishing());
        }
        // A cancelled pick finishes the activity whatever the returned data.
        assertTrue(pick(junk, RESULT_CANCELED).isFinishing());
    }

    @Test
    public void captureIsTurnedAndCroppedAsTheCameraSays() throws Exception {
        File shot = marked(480, 360, Bitmap.CompressFormat.JPEG);
        // cameraId 1 (mirror) is left out: LEGACY Bitmap.createBitmap with a Matrix has no pixels.
        // Square crops are centred: the red quarter's edges stay on the centre lines.
        assertShows(capture(shot, 45, 0, 0), 240, 320, "TR");  // near upright: 90 degrees
        // 316 still counts as near upright, while 315 below does not, so the boundary lies between
        // them and the range wraps past 0.
        assertShows(capture(shot, 316, 0, 0), 240, 320, "TR");
        // Half a turn moves red from TL to BR, and flag 1 crops to the centre square.
        assertShows(capture(shot, 135, 0, 1), 240, 240, "BR"); // 180, square
        // Three quarter turns move red from TL to BL.
        assertShows(capture(shot, 225, 0, 1), 240, 240, "BL"); // 270, square
        assertShows(capture(shot, 315, 0, 0), 320, 240, "TL"); // as shot
    }

    @Test
    public void rotateTurnsEditOpensEditorDeleteRemovesFiles() throws Exception {
        // Captured with rotation 315, the photo starts as shot at 320x240, so one Rotate click
        // gives 240x320 with red at TR.
        Preview preview = capture(marked(480, 360, Bitmap.CompressFormat.JPEG), 315, 0, 0);
        preview.findViewById(R.id.layoutRotate).performClick();
        assertShows(preview, 240, 320, "TR");
        preview.findViewById(R.id.layoutEdit).performClick();
        // Edit opens FaceTuneEditor with imagePath set to the saved jpg, which still exists
        // afterwards.
        Intent edit = shadowOf(preview).getNextStartedActivity();
        assertEquals(FaceTuneEditor.class.getName(), edit.getComponent().getClassName());
        assertEquals(saved(preview).getPath(), edit.getStringExtra("imagePath"));
        assertTrue(saved(preview).exists());

        // This is a fresh capture, so the delete check works on its own pair of files.
        File shot = marked(480, 360, Bitmap.CompressFormat.JPEG);
        preview = capture(shot, 315, 0, 0);
        File saved = saved(preview);
        assertTrue(saved.exists());
        // Delete removes both the saved jpg and the captured source file, then finishes the
        // activity.
        preview.findViewById(R.id.layoutDelete).performClick();
        assertFalse(saved.exists());
        assertFalse(shot.exists());
        assertTrue(preview.isFinishing());
    }
}
