package com.pritatix.beauty.selfie.camera.makeup.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker for a FrameLayout: its image's top-left sits at (x, y), with extraPadding around
 * the image where a border shows while the sticker is selected. One finger drags it.
 */
public class StickerImageView extends FrameLayout {
    private ImageView imageView;
    private Bitmap bitmap;
    private int extraPadding;
    private GradientDrawable border = new GradientDrawable();
    private float downX, downY;
    private int downLeft, downTop;

    public StickerImageView(Context context, int x, int y, Bitmap bitmap, int extraPadding) {
        super(context);
        this.extraPadding = extraPadding;
        border.setStroke(2, Color.WHITE);
        setBackground(border);
        setPadding(extraPadding, extraPadding, extraPadding, extraPadding);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The margins place the view; its exact size keeps the parent from squeezing it.
        LayoutParams params = new LayoutParams(0, 0);
        params.leftMargin = x - extraPadding;
        params.topMargin = y - extraPadding;
        setLayoutParams(params);
        setImageBitmap(bitmap);
    }

    /**
     * Shows the bitmap at its own pixel size, resizing the view to fit it and the padding.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = bitmap.getWidth() + 2 * extraPadding;
        params.height = bitmap.getHeight() + 2 * extraPadding;
        setLayoutParams(params);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    /**
     * Hides the border, so a capture of the parent shows the image alone.
     */
    public void disableAll() {
        setBackground(null);
    }

    /**
     * Takes the sticker out of its parent; does nothing if it has none.
     */
    public void removeSticker() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates, since the view itself moves under the finger. The margins follow the
        // finger's offset from where it went down.
        LayoutParams params = (LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setBackground(border);
                downX = event.getRawX();
                downY = event.getRawY();
                downLeft = params.leftMargin;
                downTop = params.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                params.leftMargin = downLeft + Math.round(event.getRawX() - downX);
                params.topMargin = downTop + Math.round(event.getRawY() - downY);
                setLayoutParams(params);
                break;
        }
        return true;
    }
}
