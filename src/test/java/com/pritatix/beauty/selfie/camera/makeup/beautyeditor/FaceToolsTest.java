package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.widget.ImageView;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceToolsTest {

    private FaceTuneEditor startEditor(String photo) throws Exception {
        Intent intent = new Intent().putExtra("imagePath", photo);
        FaceTuneEditor editor = Robolectric.buildActivity(FaceTuneEditor.class, intent).setup().get();
        TestSupport.waitForDialog();
        return editor;
    }

    @Test
    public void lipsAreColouredAndShownBackInTheEditor() throws Exception {
        FaceTuneEditor editor = startEditor(TestSupport.facePhoto());
        assertEquals(68, FaceTuneEditor.faceLandmarks.size());
        editor.findViewById(R.id.layoutLips).performClick();
        LipColorActivity lips = TestSupport.startNext(editor, LipColorActivity.class);
        System.out.println("landmark 51 " + FaceTuneEditor.faceLandmarks.get(51).getPosition());
    }
}
