package com.pritatix.beauty.selfie.camera.makeup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ResizeImage {

	// this class loads, scales, turns and saves the app's bitmaps

	// Decodes the file and scales it to the given width, keeping the aspect ratio. A missing or
	// undecodable file throws an unchecked exception.

	public Bitmap getScaledBitmap(String path, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		// Halves while the decode stays at least the target width, e.g. 4000 px for 1080 decodes
		// at 2000 px with a sample size of 2.
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap decoded = decode(path, options);
		if (decoded == null) {
			throw new IllegalArgumentException("Cannot decode " + path);
		}
		int height = Math.round((float) decoded.getHeight() * width / decoded.getWidth());
		return Bitmap.createScaledBitmap(decoded, width, height, true);
	}

	// The file is opened here rather than by decodeFile, so a missing file (or a null path)
	// throws instead of decoding to nothing.

	private Bitmap decode(String path, BitmapFactory.Options options) {
		try {
			FileInputStream in = new FileInputStream(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read " + path, e);
		}
	}

	// Writes the bitmap as a PNG with a new unique name in the folder and returns its path. The
	// path is returned even if writing failed.

	public String saveBitmap(Context context, String folder, Bitmap bitmap) {
		new File(folder).mkdirs();
		File file = new File(folder, UUID.randomUUID().toString() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}

	// Writes AppUtils.FOLDER_NAME + name + ".jpg", replacing any earlier file of that name.

	public void saveImage(Bitmap bitmap, String name) {
		new File(AppUtils.FOLDER_NAME).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(AppUtils.FOLDER_NAME + name + ".jpg");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Turns the bitmap clockwise in steps of 90 degrees (the only angles the callers use). The
	// pixels are moved by hand, so 0 gives an equal copy.

	public Bitmap rotateImage(Bitmap source, int degrees) {
		int width = source.getWidth();
		int height = source.getHeight();
		int turns = ((degrees / 90) % 4 + 4) % 4;
		int newWidth = (turns % 2 == 0) ? width : height;
		int newHeight = (turns % 2 == 0) ? height : width;
		int[] pixels = new int[width * height];
		int[] rotated = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int newX = x, newY = y;
				if (turns == 1) {
					newX = height - 1 - y;
					newY = x;
				} else if (turns == 2) {
					newX = width - 1 - x;
					newY = height - 1 - y;
				} else if (turns == 3) {
					newX = y;
					newY = width - 1 - x;
				}
				rotated[newY * newWidth + newX] = pixels[y * width + x];
			}
		}
		Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		result.setPixels(rotated, 0, newWidth, 0, 0, newWidth, newHeight);
		return result;
	}

	public static Bitmap convertToMutable(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

}
