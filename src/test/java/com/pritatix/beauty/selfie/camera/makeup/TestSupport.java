package com.pritatix.beauty.selfie.camera.makeup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Photos, waiting and screen hand-over shared by the tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /** A copy of the face photo (target/astronaut.png, see README) in a new temp file. */
    public static String facePhoto() throws IOException {
        File photo = File.createTempFile("face", ".png");
        Files.copy(new File("target/astronaut.png").toPath(), photo.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return photo.getAbsolutePath();
    }

    /** A photo with no face: a plain horizontal gradient, written as PNG. */
    public static String plainPhoto(int width, int height) throws IOException {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int v = 40 + (i % width) * 150 / width;
            pixels[i] = 0xFF000000 | (v << 16) | (v << 8) | (255 - v);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File photo = File.createTempFile("plain", ".png");
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return photo.getAbsolutePath();
    }

    /** Runs the main looper's tasks due within the next ms milliseconds (bounded: dialogs animate). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Steps the main looper while background tasks run, until the condition holds (20 s at most). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            idle(50);
            Thread.sleep(20);
        }
    }

    /** Waits until the latest dialog (a task's progress dialog) has been dismissed. */
    public static void waitForDialog() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog == null || !dialog.isShowing();
            }
        });
    }

    /** Starts the activity that from last started, with that intent, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished child's result back to the activity that started it for result. */
    public static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }
}
