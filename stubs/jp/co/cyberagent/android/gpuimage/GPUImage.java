// Stand-in for the GPUImage renderer (not served here). There is no OpenGL under Robolectric, so
// the filter is applied on the CPU by the stand-in filters.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void requestRender() {
    }

    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(image);
    }

    // With no filter set the result is a plain copy.
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return (filter != null ? filter : new GPUImageFilter()).apply(bitmap);
    }
}
