package com.pritatix.beauty.selfie.camera.makeup.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritatix.beauty.selfie.camera.makeup.R;

/**
 * Shows one colour swatch per palette entry.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private Context context;
    private int[] colors;
    /**
     * Passed in by the callers; nothing here depends on it.
     */
    private boolean flag;

    public ColorAdapter(Context context, int[] colors, boolean flag) {
        this.context = context;
        this.colors = colors;
        this.flag = flag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gallery_images, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A 40 dp square bitmap filled with the colour, so the swatch has a size of its own.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        Bitmap swatch = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        swatch.eraseColor(colors[position]);
        holder.imageView.setImageBitmap(swatch);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.gallery_img);
        }
    }
}
