// Stand-in for GPUImage's screen blend filter (not served here). The overlay bitmap is scaled to
// the image and blended on the CPU: 255 - (255 - a) * (255 - b) / 255 per RGB channel, keeping
// the image's alpha.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageScreenBlendFilter extends GPUImageFilter {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    void filterPixels(int[] pixels, int width, int height) {
        if (bitmap == null) {
            return;
        }
        Bitmap overlay = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] over = new int[width * height];
        overlay.getPixels(over, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int a = pixels[i];
            int b = over[i];
            int r = screen((a >> 16) & 0xff, (b >> 16) & 0xff);
            int g = screen((a >> 8) & 0xff, (b >> 8) & 0xff);
            int bl = screen(a & 0xff, b & 0xff);
            pixels[i] = (a & 0xff000000) | (r << 16) | (g << 8) | bl;
        }
    }

    private static int screen(int a, int b) {
        return 255 - (255 - a) * (255 - b) / 255;
    }
}
