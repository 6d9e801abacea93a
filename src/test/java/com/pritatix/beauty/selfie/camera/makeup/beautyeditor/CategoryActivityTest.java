/*
 * Drives CategoryActivity's three buttons under Robolectric and checks where each one leads. The
 * camera button must start an image capture whose output file lies directly in
 * AppUtils.FOLDER_NAME, and, once a real JPEG is written there and RESULT_OK arrives, Preview must
 * open with that path. The edit button must open Preview with no extras. The accessories button
 * must start a request with code 3111 and pass the picked file's path on to AccessoriesActivity.
 * The nested Media provider is registered under the "media" authority before the activity is
 * built.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.TestSupport;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;
import com.pritatix.beauty.selfie.camera.makeup.selficam.Preview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    /** The host's "media" provider, which Android 15 asks to turn a file: capture Uri into its own. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the method and extras, and answers with a bundle whose EXTRA_STREAM is a file:
         * Uri for the path given as arg.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * The remaining operations return null or 0 and touch no data.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void eachButtonReachesItsScreenWithTheRightExtras() throws Exception {
        // Registered before the activity is built, so any lookup of the "media" authority during
        // the test reaches this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();

        category.findViewById(R.id.txt_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(category).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a file: Uri, so its path is a plain file path that can be checked
        // against the app folder and written to directly.
        File shot = new File(output.getPath());
        assertEquals(new File(AppUtils.FOLDER_NAME), shot.getParentFile());
        // Writes a real 64x48 JPEG at the capture path, so a decodable photo exists there when the
        // result is delivered.
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The result carries no data intent, so the activity has to rely on the output Uri it
        // chose itself to find the shot.
        shadowOf(category).receiveResult(camera.intent, RESULT_OK, null);
        Preview preview = TestSupport.startNext(category, Preview.class);
        assertEquals(shot.getPath(), preview.getIntent().getStringExtra("file_cap"));
        TestSupport.waitForDialog();

        category.findViewById(R.id.txt_edit).performClick();
        Intent edit = shadowOf(category).getNextStartedActivity();
        assertEquals(Preview.class.getName(), edit.getComponent().getClassName());
        // Either no bundle at all or an empty one is accepted.
        assertTrue(edit.getExtras() == null || edit.getExtras().isEmpty());

        category.findViewById(R.id.txt_accessories).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(category).getNextStartedActivityForResult();
        assertEquals(3111, picker.requestCode);
        String photo = TestSupport.plainPhoto(64, 48);
        // The picked photo comes back as a file: Uri in the result data, and the activity must
        // reduce it to the plain path it passes on as "imagePath".
        shadowOf(category).receiveResult(picker.intent, RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
        Intent accessories = shadowOf(category).getNextStartedActivity();
        assertEquals(AccessoriesActivity.class.getName(), accessories.getComponent().getClassName());
        assertEquals(photo, accessories.getStringExtra("imagePath"));
    }
}
