package com.pritatix.beauty.selfie.camera.makeup.beautylib;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Shows one colour swatch per palette entry, in the same items as StickersAdapter.
 */
public class ColorAdapter extends StickersAdapter {

    public ColorAdapter(Context context, int[] colors, boolean flag) {
        super(context, colors, flag);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A 40 dp square bitmap filled with the colour, so the swatch has a size of its own.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        Bitmap swatch = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        swatch.eraseColor(items[position]);
        holder.imageView.setImageBitmap(swatch);
    }
}
