/*
 * Tests ShapesActivity opened with a generated 300x200 photo under Robolectric. The shapes control
 * puts a SandboxView in the frame, and shape thumbnails set the frame background. A colour from
 * the dialog turns that background into a mutable bitmap of the shape's size, and the next shape
 * recycles it. A vintage thumbnail brightens the preview once per activity instance. Share must
 * save a PNG under AppUtils.FOLDER_NAME and open Photoshare, which assertSharedPng then runs to
 * check that it hands the file to a send chooser. assertSharedPng is package-visible, so other
 * tests in this package can call it.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.photo.sharekit.Photoshare;
import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.TestSupport;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.SandboxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShapesActivityTest {

    private ShapesActivity start() throws Exception {
        // Each call builds a new activity around a new plain photo.
        Intent intent = new Intent().putExtra("imagePath", TestSupport.plainPhoto(300, 200));
        return Robolectric.buildActivity(ShapesActivity.class, intent).setup().get();
    }

    private static void tapThumbnail(Activity activity, int gallery, int i) {
        ((ViewGroup) activity.findViewById(gallery)).getChildAt(i).findViewById(i).performClick();
    }

    /**
     * Assumes the background is a BitmapDrawable, which holds after a colour has been applied.
     */
    private static Bitmap background(Activity activity) {
        Drawable drawable = activity.findViewById(R.id.facetuneshapes_background).getBackground();
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /** The screen opened Photoshare with a PNG it saved, and Photoshare hands that to the chooser. */
    static void assertSharedPng(Activity activity) throws Exception {
        // Consumes the next started activity, so it must be called right after the share tap,
        // before anything else is started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), intent.getComponent().getClassName());
        Uri uri = intent.getData();
        assertTrue(uri.getPath(), uri.getPath().startsWith(AppUtils.FOLDER_NAME));
        byte[] head = new byte[8];
        FileInputStream in = new FileInputStream(new File(uri.getPath()));
        assertEquals(8, in.read(head));
        in.close();
        // The first 8 bytes must be the standard PNG signature; the full decode below confirms the
        // file is a readable image.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, head);
        assertTrue(BitmapFactory.decodeFile(uri.getPath()).getWidth() > 0);

        Photoshare share = Robolectric.buildActivity(Photoshare.class, intent).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.isFinishing());
    }

    @Test
    public void shapeAndColourFrameThePhoto() throws Exception {
        ShapesActivity activity = start();
        activity.findViewById(R.id.shapesEdit).performClick();
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.facetuneimg_frame);
        // The shapes control puts exactly one child in the frame, a SandboxView.
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof SandboxView);

        tapThumbnail(activity, R.id.factuneshapeslayout, 2);
        Drawable shape = activity.findViewById(R.id.facetuneshapes_background).getBackground();
        // Thumbnail 2 sets R.drawable.tree as the frame background.
        assertEquals(R.drawable.tree, shadowOf(shape).getCreatedFromResId());

        activity.findViewById(R.id.factune_shapes_color).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles for 100 ms after the positive button before checking that the dialog is gone.
        TestSupport.idle(100);
        assertTrue(!dialog.isShowing());
        Bitmap filled = background(activity);
        // The colour fill produces a mutable bitmap with the tree drawable's width and height.
        assertTrue(filled.isMutable());
        Bitmap tree = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tree);
        assertEquals(tree.getWidth(), filled.getWidth());
        assertEquals(tree.getHeight(), filled.getHeight());

        tapThumbnail(activity, R.id.factuneshapeslayout, 3);
        Bitmap next = background(activity);
        // The next shape arrives already mutable without another colour pick, and the earlier
        // filled bitmap is recycled.
        assertTrue(next.isMutable());
        assertNotSame(filled, next);
        assertTrue(filled.isRecycled());
        Bitmap butterfly = BitmapFactory.decodeResource(activity.getResources(), R.drawable.butterfly);
        assertEquals(butterfly.getWidth(), next.getWidth());
    }

    @Test
    public void overlayBrightensThePreviewOnce() throws Exception {
        ShapesActivity activity = start();
        activity.findViewById(R.id.facetune_edit).performClick();
        ImageView preview = (ImageView) activity.findViewById(R.id.previewImage);
        Bitmap before = ((BitmapDrawable) preview.getDrawable()).getBitmap();

        tapThumbnail(activity, R.id.vintage_app_gallery, 0);
        Bitmap after = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        int w = before.getWidth(), h = before.getHeight();
        int[] a = new int[w * h], b = new int[w * h];
        before.getPixels(a, 0, w, 0, 0, w, h);
        after.getPixels(b, 0, w, 0, 0, w, h);
        boolean brighter = false;
        for (int i = 0; i < a.length; i++) {
            // Shifts 0, 8 and 16 pick the blue, green and red bytes of each ARGB pixel; alpha is
            // not compared.
            for (int shift = 0; shift < 24; shift += 8) {
                int was = (a[i] >> shift) & 0xff, now = (b[i] >> shift) & 0xff;
                // No channel of any pixel may get darker, and at least one must get brighter.
                assertTrue(now >= was);
                brighter |= now > was;
            }
        }
        assertTrue(brighter);

        tapThumbnail(activity, R.id.vintage_app_gallery, 0);
        // Tapping the same overlay again leaves the very same bitmap in the preview, so the
        // overlay is not applied twice.
        assertSame(after, ((BitmapDrawable) preview.getDrawable()).getBitmap());

        // The screen opened again, for another photo, takes the same overlay anew.
        ShapesActivity again = start();
        again.findViewById(R.id.facetune_edit).performClick();
        preview = (ImageView) again.findViewById(R.id.previewImage);
        before = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        tapThumbnail(again, R.id.vintage_app_gallery, 0);
        // A fresh activity applies the overlay again, so the applied state does not carry over
        // between instances.
        assertNotSame(before, ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void shareSavesTheFramedPhotoForPhotoshare() throws Exception {
        ShapesActivity activity = start();
        activity.findViewById(R.id.shapesEdit).performClick();
        // Idles 100 ms after opening the shapes frame and before tapping share.
        TestSupport.idle(100);
        activity.findViewById(R.id.facetune_share).performClick();
        assertSharedPng(activity);
    }
}
