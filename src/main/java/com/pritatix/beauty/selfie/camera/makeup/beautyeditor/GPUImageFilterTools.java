package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;

/**
 * Picks the GPUImage filter for an effect position and hands it to the listener.
 */
public class GPUImageFilterTools {

	/**
	 * The overlay picture of the last overlay effect; ShapesActivity recycles it.
	 */
	public static Bitmap overlayBmp;

	/**
	 * Position 24 is the overlay effect: the drawable ShapesActivity.overlayid is screen-blended
	 * over the image. Any other position gets a plain filter that leaves the image as it is.
	 */
	public static void Applyeffects(int position, Context context,
			OnGpuImageFilterChosenListener listener) {
		GPUImageFilter filter;
		if (position == 24) {
			overlayBmp = BitmapFactory.decodeResource(context.getResources(),
					ShapesActivity.overlayid);
			GPUImageScreenBlendFilter blendFilter = new GPUImageScreenBlendFilter();
			blendFilter.setBitmap(overlayBmp);
			filter = blendFilter;
		} else {
			filter = new GPUImageFilter();
		}
		listener.onGpuImageFilterChosenListener(filter);
	}

	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(GPUImageFilter filter);
	}

	/**
	 * None of the chosen filters has a setting to adjust, so this holds nothing.
	 */
	public static class FilterAdjuster {

		public FilterAdjuster(GPUImageFilter filter) {
		}
	}
}
