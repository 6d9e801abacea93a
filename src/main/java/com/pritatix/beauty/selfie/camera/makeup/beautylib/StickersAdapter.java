/*
 * Binds an array of drawable resource ids to RecyclerView rows. onCreateViewHolder inflates
 * gallery_images and keeps its gallery_img ImageView in a ViewHolder, and onBindViewHolder sets
 * the id for the bound position on that kept view.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautylib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritatix.beauty.selfie.camera.makeup.R;

/**
 * Shows one thumbnail (a drawable resource) per entry, each in a gallery_images item.
 */
public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.ViewHolder> {
    protected Context context;
    protected int[] items;

    /**
     * The flag is passed in by the callers; nothing here depends on it.
     */
    public StickersAdapter(Context context, int[] drawables, boolean flag) {
        this.context = context;
        // The caller's array is held by reference, so the item count always equals its current
        // length.
        this.items = drawables;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gallery_images, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView asks only for positions from 0 to getItemCount() - 1, so this index stays
        // inside items.
        holder.imageView.setImageResource(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View view) {
            super(view);
            // The lookup runs once per inflated row, so binding a recycled row needs no further
            // search.
            imageView = (ImageView) view.findViewById(R.id.gallery_img);
        }
    }
}
