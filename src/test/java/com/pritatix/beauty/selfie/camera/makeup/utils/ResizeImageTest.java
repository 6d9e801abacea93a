package com.pritatix.beauty.selfie.camera.makeup.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ResizeImageTest {

    /** A red PNG of the given size. */
    private static String png(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = File.createTempFile("resize", ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    @Test
    public void scalesToTheWidthKeepingAspectAlsoWhenSubsampling() throws Exception {
        ResizeImage resize = new ResizeImage();
        // 2000 px decodes subsampled (125 px) before the final scale. LEGACY graphics crop rather
        // than resample, so only the size and the photo's own colour are checked.
        for (int width : new int[] {400, 2000}) {
            Bitmap scaled = resize.getScaledBitmap(png(width, width / 2), 100);
            assertEquals(100, scaled.getWidth());
            assertEquals(50, scaled.getHeight());
            assertEquals(Color.RED, scaled.getPixel(10, 25));
        }
    }

    /**
     * The editors catch this and show "unsupported image file". (An undecodable file cannot be
     * tried here: Robolectric's BitmapFactory decodes garbage and empty files to a 100x100 stand-in.)
     */
    @Test
    public void missingFileThrows() throws Exception {
        try {
            new ResizeImage().getScaledBitmap(new File(png(10, 10) + ".missing").getPath(), 100);
            fail("no exception");
        } catch (IllegalArgumentException expected) {
        }
    }
}
