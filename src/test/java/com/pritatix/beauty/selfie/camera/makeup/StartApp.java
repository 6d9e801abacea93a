/*
 * Robolectric test that takes LaunchActivity through its full start-up and walks the decor view's
 * tree to collect visible, non-empty texts. It then forces a 480 by 800 layout and draws the
 * window into a bitmap saved as a PNG. The only assertion is that some text was found, so the
 * image is kept for inspection and is not checked.
 */
package com.pritatix.beauty.selfie.camera.makeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatix.beauty.selfie.camera.makeup.beautyeditor.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * Starts the app as a phone's launcher would (README: mvn -B test -Dtest=StartApp): launches
 * LaunchActivity, prints the texts on its screen and writes target/launch-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("LaunchActivity shows:" + texts);
        // The tree gets an exact 480 by 800 size and layout here, so draw() has bounds to paint
        // into that match the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The FileOutputStream constructor throws if the target directory does not exist, which
        // fails the test.
        FileOutputStream out = new FileOutputStream("target/launch-screen.png");
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Window written to target/launch-screen.png");
        assertTrue(texts.length() > 0);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts inside hidden
        // containers are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
