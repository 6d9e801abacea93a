/*
 * Robolectric tests for BlemishActivity, reached as a user would reach it. FaceTuneEditor is
 * opened on the face photo, its blemish button starts the activity, and startNext builds the
 * activity from that intent. The Drawing canvas records what the faceDetection view draws, and the
 * tests compare the spot entries as strings. The tests cover manual spots with undo and zoom, the
 * auto denoise with the before/after press, and the saved result that the editor shows and passes
 * on.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlemishActivityTest {

    /**
     * Records what a view draws: LEGACY graphics keep no pixels for the image view's rect draws,
     * so the drawn bitmaps and the spots' sizes and places are read here instead.
     */
    private static final class Drawing extends Canvas {
        final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        final List<String> spots = new ArrayList<String>();

        @Override
        public void drawBitmap(Bitmap b, float x, float y, Paint p) {
            bitmaps.add(b);
            spots.add(b.getWidth() + "x" + b.getHeight() + " at " + (int) x + "," + (int) y);
        }

        @Override
        public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {
            bitmaps.add(b);
        }
    }

    /**
     * A new Drawing on each call, so its lists reflect exactly one draw pass.
     */
    private static Drawing draw(View view) {
        Drawing drawing = new Drawing();
        view.draw(drawing);
        return drawing;
    }

    /**
     * Kept so a later step can hand BlemishActivity's result back to the editor and check what the
     * editor starts next.
     */
    private FaceTuneEditor editor;

    private BlemishActivity startBlemish() throws Exception {
        Intent intent = new Intent().putExtra("imagePath", TestSupport.facePhoto());
        editor = Robolectric.buildActivity(FaceTuneEditor.class, intent).setup().get();
        TestSupport.waitForDialog();
        editor.findViewById(R.id.layoutBlemish).performClick();
        // startNext checks that the editor's last started intent names BlemishActivity and builds
        // the activity with it, so the imagePath extra comes from the editor.
        return TestSupport.startNext(editor, BlemishActivity.class);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes through dispatchTouchEvent, so the view's touch listener or onTouchEvent
        // handles it as it would a finger.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void manualTapPlacesSpotOfChosenSizeUndoRemovesItZoomModeIgnoresTaps() throws Exception {
        BlemishActivity blemish = startBlemish();
        View image = blemish.findViewById(R.id.faceDetection);
        tap(image, 100, 120);
        // Taps made before manual mode is chosen place nothing.
        assertEquals("no spots before manual mode", Collections.emptyList(), draw(image).spots);
        blemish.findViewById(R.id.txtManual).performClick();
        blemish.findViewById(R.id.sizeLayou1).performClick();
        // The editor's copy is screen-wide (320 px), so the view shows it 1:1: a 10 px spot
        // centred on the tap.
        tap(image, 100, 120);
        assertEquals(Arrays.asList("10x10 at 95,115"), draw(image).spots);
        blemish.findViewById(R.id.undoLayout).performClick();
        assertEquals(Collections.emptyList(), draw(image).spots);
        // zoomView toggles: the first click makes taps place nothing, and the second restores spot
        // placing.
        blemish.findViewById(R.id.zoomView).performClick();
        tap(image, 100, 120);
        assertEquals(Collections.emptyList(), draw(image).spots);
        blemish.findViewById(R.id.zoomView).performClick();
        tap(image, 50, 60);
        assertEquals(Arrays.asList("10x10 at 45,55"), draw(image).spots);
        // A tap below the photo places nothing, and the next spot lands where it is tapped.
        blemish.findViewById(R.id.undoLayout).performClick();
        tap(image, 100, 400);
        tap(image, 100, 120);
        assertEquals(Arrays.asList("10x10 at 95,115"), draw(image).spots);
    }

    @Test
    public void autoDenoisesClearsSpotsAndBeforeAfterShowsTheOriginalWhilePressed() throws Exception {
        BlemishActivity blemish = startBlemish();
        View image = blemish.findViewById(R.id.faceDetection);
        // The photo decoded straight from the given file is the baseline for counting changed
        // pixels.
        int[] original = pixels(BitmapFactory.decodeFile(blemish.getIntent().getStringExtra("imagePath")));
        blemish.findViewById(R.id.txtManual).performClick();
        tap(image, 100, 120);
        blemish.findViewById(R.id.txtAuto).performClick();
        // Denoising takes seconds: wait (bounded, the dialog animates) until the task dismisses it.
        final Dialog progress = ShadowDialog.getLatestDialog();
        // The bound is 90 s, not waitUntil's 20 s. Idling the looper lets the task's completion
        // run and dismiss the dialog.
        long end = System.currentTimeMillis() + 90000;
        while (progress.isShowing()) {
            if (System.currentTimeMillis() > end) {
                fail("auto blemish did not finish");
            }
            TestSupport.idle(50);
            Thread.sleep(20);
        }
        Drawing after = draw(image);
        // Only one bitmap is drawn, so switching to auto left no spot from the earlier manual tap.
        assertEquals(1, after.bitmaps.size());
        Bitmap denoised = after.bitmaps.get(0);
        int[] result = pixels(denoised);
        int changed = 0;
        for (int i = 0; i < original.length; i++) {
            if (result[i] != original[i]) {
                changed++;
            }
        }
        // The pixel count must match the file, and more than a quarter of the pixels must differ,
        // e.g. over 25,000 of 100,000.
        assertEquals(original.length, result.length);
        assertTrue("changed " + changed, changed > original.length / 4);
        View beforeAfter = blemish.findViewById(R.id.beforeAfterLayout);
        // While before/after is held down, the view draws the untouched original. On release it
        // draws the same denoised bitmap object again.
        touch(beforeAfter, MotionEvent.ACTION_DOWN, 5, 5);
        Drawing before = draw(image);
        assertEquals(1, before.bitmaps.size());
        assertArrayEquals(original, pixels(before.bitmaps.get(0)));
        touch(beforeAfter, MotionEvent.ACTION_UP, 5, 5);
        assertSame(denoised, draw(image).bitmaps.get(0));
    }

    @Test
    public void doneReturnsSavedImageThatTheEditorShowsAndEditsNext() throws Exception {
        BlemishActivity blemish = startBlemish();
        Bitmap photo = BitmapFactory.decodeFile(blemish.getIntent().getStringExtra("imagePath"));
        blemish.findViewById(R.id.blemishDone).performClick();
        assertTrue(blemish.isFinishing());
        // The activity finishes with result code 300 and the saved file's Uri as its data.
        assertEquals(300, shadowOf(blemish).getResultCode());
        Uri saved = shadowOf(blemish).getResultIntent().getData();
        // The saved capture of the image's layout: LEGACY graphics leave its pixels blank.
        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        // The capture keeps the photo's width and height.
        assertEquals(photo.getWidth(), file.getWidth());
        assertEquals(photo.getHeight(), file.getHeight());
        // Robolectric does not deliver results by itself, so returnResult passes the code and
        // intent to the editor.
        TestSupport.returnResult(editor, blemish);
        // Robolectric's MediaStore.getBitmap (LEGACY) ignores the file and names the Uri it loaded.
        ImageView shown = editor.findViewById(R.id.editor_image_view);
        assertEquals("Bitmap for " + saved,
                shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getDescription());
        editor.findViewById(R.id.layoutBlemish).performClick();
        // The next blemish launch gets the saved file's path, so later edits start from the
        // returned image.
        assertEquals(saved.getPath(), shadowOf(editor).getNextStartedActivity().getStringExtra("imagePath"));
    }
}
