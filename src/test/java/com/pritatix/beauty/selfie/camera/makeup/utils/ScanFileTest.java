/*
 * Checks two ScanFile methods against real temporary folders. deleteRecursiveFile removes only
 * some image names and leaves the folder in place. saveImage writes under AppUtils.FOLDER_NAME and
 * returns the path, or null when nothing could be written. FOLDER_NAME is a shared static, so the
 * second test restores it in finally.
 */
package com.pritatix.beauty.selfie.camera.makeup.utils;

import android.graphics.Bitmap;

import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanFileTest {

    @Test
    public void deleteRecursiveFileRemovesOnlyImagesAndKeepsTheFolder() throws Exception {
        File folder = Files.createTempDirectory("photos").toFile();
        // The mixed-case names pin which spellings count as images: b.JPG is removed but e.Jpg
        // stays.
        for (String name : new String[] {"a.jpg", "b.JPG", "c.png", "d.bmp", "e.Jpg", "f.txt"}) {
            new File(folder, name).createNewFile();
        }
        new ScanFile(RuntimeEnvironment.getApplication()).deleteRecursiveFile(folder);
        String[] left = folder.list();
        // File.list gives no set order, so sorting keeps the comparison stable.
        Arrays.sort(left);
        assertEquals("[e.Jpg, f.txt]", Arrays.toString(left));
    }

    @Test
    public void saveImageAnswersThePathOnlyWhenTheFileWasWritten() throws Exception {
        ScanFile scanFile = new ScanFile(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        String appFolder = AppUtils.FOLDER_NAME;
        // The "photos" folder is not created here, yet the first save succeeds, so saveImage makes
        // it.
        File folder = new File(Files.createTempDirectory("storage").toFile(), "photos");
        // The trailing separator is needed because file names are appended straight onto
        // FOLDER_NAME.
        AppUtils.FOLDER_NAME = folder + File.separator;
        try {
            String saved = scanFile.saveImage(bitmap);
            assertTrue(new File(saved).length() > 0);

            // The folder must be empty before delete() can remove it.
            new File(saved).delete();
            folder.delete();
            // A file stands where the folder should be, so nothing can be written there.
            assertTrue(folder.createNewFile());
            // A failed write answers null rather than throwing.
            assertNull(scanFile.saveImage(bitmap));
        } finally {
            AppUtils.FOLDER_NAME = appFolder;
        }
    }
}
