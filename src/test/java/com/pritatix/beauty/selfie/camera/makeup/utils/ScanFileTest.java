package com.pritatix.beauty.selfie.camera.makeup.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScanFileTest {

    @Test
    public void deleteRecursiveFileRemovesOnlyImagesAndKeepsTheFolder() throws Exception {
        File folder = Files.createTempDirectory("photos").toFile();
        for (String name : new String[] {"a.jpg", "b.JPG", "c.png", "d.bmp", "e.Jpg", "f.txt"}) {
            new File(folder, name).createNewFile();
        }
        new ScanFile(RuntimeEnvironment.getApplication()).deleteRecursiveFile(folder);
        String[] left = folder.list();
        Arrays.sort(left);
        assertEquals("[e.Jpg, f.txt]", Arrays.toString(left));
    }
}
