/*
 * Shows one image, either a just-captured camera file or one picked from the gallery, and lets the
 * user rotate it, delete it or open it in FaceTuneEditor. A capture is passed in through intent
 * extras. myTask rotates it, optionally crops it square and mirrors it off the UI thread;
 * onPostExecute then applies a GPUImage filter, displays the result and saves it. A gallery pick
 * goes through ImagePicker, onActivityResult and onImagesChosen to ShowAd(String), which decodes
 * or scales the image, displays it and saves it. Both paths share filterBitmap (the on-screen
 * image) and the random name in file, which the save, rotate, delete and edit steps all use. An
 * interstitial ad is requested at start and shown only once loaded.
 */
package com.pritatix.beauty.selfie.camera.makeup.selficam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.beautyeditor.FaceTuneEditor;
import com.pritatix.beauty.selfie.camera.makeup.beautyeditor.GPUImageFilterTools;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;
import com.pritatix.beauty.selfie.camera.makeup.utils.ResizeImage;
import com.pritatix.beauty.selfie.camera.makeup.utils.ScanFile;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class Preview extends Activity implements View.OnClickListener,
		ImagePickerCallback {
	private static final int ACTION_REQUEST_GALLERY = 99;
	/**
	 * Static so that showToast can cancel whatever toast is still showing before it shows a new
	 * one.
	 */
	private static Toast toast = null;
	private Context context;
	DisplayMetrics displaymetrics;
	/**
	 * Debounce shared by the delete and edit buttons; set on tap and cleared 2000 ms later by a
	 * posted Runnable.
	 */
	private boolean isClicked = false;
	private ImagePicker imagePicker;
	private InterstitialAd interstitial;

	int count = 0;
	/**
	 * From the "flag" extra: 1 makes myTask centre-crop to a square, 0 keeps the full frame.
	 */
	int flag = 0;
	/**
	 * Degrees from the "rotation" extra; doInBackground maps it to a bitmap rotation in 90-degree
	 * bands.
	 */
	int rotation = 0;
	/**
	 * Camera id from the "cameraId" extra; id 1 is rotated 270 degrees when upright and mirrored
	 * horizontally.
	 */
	int id = 0;
	/**
	 * Index handed to GPUImageFilterTools.Applyeffects to choose the filter applied after capture.
	 */
	int filterPos = 0;
	/**
	 * Random base name, new for each activity instance; saveImage gets it as is, and
	 * launchFaceEnhancer and deleteImage build AppUtils.FOLDER_NAME + file + ".jpg" from it.
	 */
	String file = UUID.randomUUID().toString();
	/**
	 * Image currently on screen; delete and rotate act only while it is non-null and not recycled,
	 * and onDestroy recycles it.
	 */
	Bitmap filterBitmap = null;
	/**
	 * Path from the "file_cap" extra; null means no capture was passed in, so onCreate opens the
	 * picker instead.
	 */
	String file_camera = null;

	String editedImagePath = null;

	ResizeImage resizeImage;

	ImageView cap_image;

	ProgressDialog dialog;
	ScanFile scanFile;
	int activeColor, deactiveColor;
	LinearLayout share_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		this.context = this;
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		resizeImage = new ResizeImage();
		scanFile = new ScanFile(context);
		// Must run after setContentView, because init looks up the button views in the inflated
		// layout.
		init();

		imagePicker = new ImagePicker(this);
		imagePicker.setImagePickerCallback(this);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AppUtils.INTERSTITIAL_AD_ID);
		requestNewInterstitial();
		activeColor = getResources().getColor(R.color.drawable_active);
		deactiveColor = getResources().getColor(R.color.drawable_deactive);
		cap_image = (ImageView) findViewById(R.id.cap_image);
		share_layout = (LinearLayout) findViewById(R.id.share_layout);
		share_layout.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		if (intent.getIntExtra("flag", 0) != 0) {
			flag = intent.getIntExtra("flag", 0);
		}
		if (intent.getIntExtra("rotation", 0) != 0) {
			rotation = intent.getIntExtra("rotation", 0);
		}
		if (intent.getIntExtra("cameraId", 0) != 0) {
			id = intent.getIntExtra("cameraId", 0);
		}
		if (intent.getStringExtra("file_cap") != null) {
			file_camera = intent.getStringExtra("file_cap");
		}

		filterPos = intent.getIntExtra("filterPos", 0);

		// A capture is scaled to the screen width first, so the background task and the GPU filter
		// work on a bitmap no wider than the display.
		if (file_camera != null) {
			share_layout.setVisibility(View.VISIBLE);
			Bitmap resizedBitmap = resizeImage.getScaledBitmap(file_camera,
					displaymetrics.widthPixels);
			// A null or zero-width bitmap means the file could not be decoded; ShowAd() then ends
			// the activity, either at once or after the ad closes.
			if (resizedBitmap != null && resizedBitmap.getWidth() > 0) {
				new myTask(context, resizedBitmap).execute();
			} else {
				Toast.makeText(context, "couldn't load captured image.",
						Toast.LENGTH_SHORT).show();
				ShowAd();
			}

		} else {
			// The chosen image comes back through onActivityResult and the picker callbacks, not
			// as a return value.
			imagePicker.pickImage();
		}

	}

	private LinearLayout deleteLayout, rotateLayout, editLayout;
	private ImageView deleteImageView, rotateImageView, editImageView;
	private TextView deleteTextView, rotateTextView, editTextView;

	private void init() {
		activeColor = getResources().getColor(R.color.drawable_active);
		deactiveColor = getResources().getColor(R.color.drawable_deactive);

		Typeface typeface = Typeface
				.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
		deleteLayout = (LinearLayout) findViewById(R.id.layoutDelete);
		rotateLayout = (LinearLayout) findViewById(R.id.layoutRotate);
		editLayout = (LinearLayout) findViewById(R.id.layoutEdit);

		deleteImageView = (ImageView) findViewById(R.id.img_delete);
		rotateImageView = (ImageView) findViewById(R.id.img_rotate);
		editImageView = (ImageView) findViewById(R.id.img_edit);
		deleteTextView = (TextView) findViewById(R.id.txt_delete);
		rotateTextView = (TextView) findViewById(R.id.txt_rotate);
		editTextView = (TextView) findViewById(R.id.txt_edit);
		deleteTextView.setTypeface(typeface);
		rotateTextView.setTypeface(typeface);
		editTextView.setTypeface(typeface);

		deleteLayout.setOnClickListener(this);
		rotateLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
	}

	/**
	 * Delete and edit share isClicked, so a tap on either one ignores taps on both for 2000 ms.
	 * Rotate has no guard, so each tap rotates again. With no usable bitmap, delete and rotate
	 * close the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layoutDelete:
				if (!isClicked) {
					isClicked = true;
					v.postDelayed(new Runnable() {
						public void run() {
							isClicked = false;
						}
					}, 2000);
					if (filterBitmap != null && !filterBitmap.isRecycled()) {
						activeDelete();
						deleteImage();
					}else{
						finish();
					}
				}
				break;
			case R.id.layoutRotate:
				if (filterBitmap != null && !filterBitmap.isRecycled()) {
					activeRotate();
					rotateImage();
				}else{
					finish();
				}
				break;
			case R.id.layoutEdit:
				if (!this.isClicked) {
					this.isClicked = true;
					v.postDelayed(new Runnable() {
						public void run() {
							isClicked = false;
						}
					}, 2000);
					activeEdit();
					editImage();
				}
				break;
		}
	}

	/**
	 * Clears the app files directory and the captured file before opening the editor. Exceptions
	 * are only logged, so the editor still opens.
	 */
	private void editImage() {
		try {
			File cache = new File(context.getFilesDir().getPath());
			scanFile.deleteRecursiveFile(cache);
			if ( file_camera != null) {
				File file = new File(file_camera);
				scanFile.deleteRecursiveFile(file);
			}
			if ( editedImagePath != null) {
				File dir = new File(editedImagePath);
				scanFile.deleteRecursiveFile(dir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		launchFaceEnhancer();
	}

	private void launchFaceEnhancer() {
		// Built the same way as the path that deleteImage removes; the editor receives only this
		// path string, not the bitmap.
		String sharepath = AppUtils.FOLDER_NAME + file+ ".jpg";
		Intent intent = new Intent(Preview.this,
				FaceTuneEditor.class);
		intent.putExtra("imagePath", sharepath);
		startActivity(intent);
		System.gc();
	}

	/**
	 * Rotations add up, 90 degrees per tap: three taps turn the original by 270. Saving under the
	 * same name keeps the file that the editor and deleteImage use in step with the screen.
	 */
	private void rotateImage() {
		count = 1;
		filterBitmap = resizeImage.rotateImage(filterBitmap, 90);
		cap_image.setImageBitmap(filterBitmap);
		resizeImage.saveImage(filterBitmap, file);
		if ( null != editedImagePath) {
			File dir = new File(editedImagePath);
			scanFile.deleteRecursiveFile(dir);
		}

	}

	/**
	 * activeRotate and activeEdit below follow the same pattern: the chosen button's icon and
	 * label get activeColor, the other two get deactiveColor.
	 */
	public void activeDelete() {
		deleteImageView.setColorFilter(activeColor);
		rotateImageView.setColorFilter(deactiveColor);
		editImageView.setColorFilter(deactiveColor);
		deleteTextView.setTextColor(activeColor);
		rotateTextView.setTextColor(deactiveColor);
		editTextView.setTextColor(deactiveColor);
	}

	private void activeRotate() {
		deleteImageView.setColorFilter(deactiveColor);
		rotateImageView.setColorFilter(activeColor);
		editImageView.setColorFilter(deactiveColor);
		deleteTextView.setTextColor(deactiveColor);
		rotateTextView.setTextColor(activeColor);
		editTextView.setTextColor(deactiveColor);
	}

	private void activeEdit() {
		deleteImageView.setColorFilter(deactiveColor);
		rotateImageView.setColorFilter(deactiveColor);
		editImageView.setColorFilter(activeColor);
		deleteTextView.setTextColor(deactiveColor);
		rotateTextView.setTextColor(deactiveColor);
		editTextView.setTextColor(activeColor);
	}

	@Override
	public void onBackPressed() {
		returnNavigation();
	}

	/**
	 * Back navigation also deletes the captured and saved files, the same as the delete button.
	 */
	private void returnNavigation() {
		super.onBackPressed();
		deleteImage();
	}

	/**
	 * Loading is asynchronous; the show calls elsewhere first check isLoaded and skip the ad if it
	 * isn't ready.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		interstitial.loadAd(adRequest);
	}

	/**
	 * Always ends the activity: immediately when no ad is loaded, otherwise when the ad closes,
	 * after requesting the next ad.
	 */
	public void ShowAd() {
		if (interstitial.isLoaded()) {
			interstitial.show();
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {

					requestNewInterstitial();
					finish();
				}
			});
		} else {
			finish();
		}
	}

	public enum Direction {
		no_flip, HORIZONTAL,
	};

	/**
	 * no_flip returns the same bitmap object. HORIZONTAL mirrors left to right through
	 * preScale(-1, 1) and returns a new, filtered bitmap.
	 */
	public Bitmap flip(Bitmap d, final Direction type) {
		Matrix m = new Matrix();
		if (type == Direction.no_flip) {
			return d;
		} else if (type == Direction.HORIZONTAL) {
			m.preScale(-1, 1);
		}
		d = Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, true);
		return d;
	}

	/**
	 * Results for request code 3111 are passed to ImagePicker.submit, which later calls
	 * onImagesChosen or onError. A cancelled result for any request finishes the activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 3111) {
				if (imagePicker == null) {
					imagePicker = new ImagePicker(this);
					imagePicker.setImagePickerCallback(this);
				}
				imagePicker.submit(data);
			}
		} else if (resultCode == RESULT_CANCELED) {
			this.finish();
		}
	}

	/**
	 * Does the rotate, crop and flip work in doInBackground while a progress dialog is shown, then
	 * filters, shows and saves the image on the UI thread in onPostExecute.
	 */
	private class myTask extends AsyncTask<Void, Void, Bitmap> {
		ProgressDialog dialog;
		Context asyncContext;
		Bitmap asyncBitmap = null;
		Bitmap finalBitmap, flippedBitmap, rotatedBitmap;

		public myTask(Context mContext, Bitmap resizedBitmap) {
			asyncContext = mContext;
			asyncBitmap = resizedBitmap;
		}

		/**
		 * The bands cover every int: above 315 or up to 45, (45,135], (135,225] and (225,315].
		 * Example: rotation 100 gives 180 degrees, rotation 300 gives 0, and rotation 0 from
		 * camera 0 gives 90.
		 */
		@Override
		protected Bitmap doInBackground(Void... params) {
			// Near-upright orientation: front camera (id 1) needs the opposite rotation
			if (rotation > 315 || rotation <= 45) {
				if (id == 1) {
					rotatedBitmap = resizeImage.rotateImage(asyncBitmap, 270);
				} else {
					rotatedBitmap = resizeImage.rotateImage(asyncBitmap, 90);
				}
			} else if (rotation > 45 && rotation <= 135) {
				rotatedBitmap = resizeImage.rotateImage(asyncBitmap, 180);
			} else if (rotation > 135 && rotation <= 225) {
				rotatedBitmap = resizeImage.rotateImage(asyncBitmap, 270);
			} else if (rotation > 225 && rotation <= 315) {
				rotatedBitmap = resizeImage.rotateImage(asyncBitmap, 0);
			}
			// Density 0 is Bitmap.DENSITY_NONE, so the bitmap is not density-scaled when drawn.
			rotatedBitmap.setDensity(0);

			// The square side equals the shorter edge, centred on the longer one. Example:
			// 1440x1080 starts at x = (1440-1080)/2 = 180 with width 1440-360 = 1080; 1080x1440
			// starts at y = 180 with height 1080.
			if (flag == 1) {
				if (rotatedBitmap.getWidth() > rotatedBitmap.getHeight()) {
					finalBitmap = Bitmap
							.createBitmap(
									rotatedBitmap,
									(rotatedBitmap.getWidth() - rotatedBitmap
											.getHeight()) / 2,
									0,
									rotatedBitmap.getWidth()
											- (rotatedBitmap.getWidth() - rotatedBitmap
											.getHeight()),
									rotatedBitmap.getHeight());
				} else {
					finalBitmap = Bitmap
							.createBitmap(
									rotatedBitmap,
									0,
									(rotatedBitmap.getHeight() - rotatedBitmap
											.getWidth()) / 2,
									rotatedBitmap.getWidth(),
									rotatedBitmap.getHeight()
											- (rotatedBitmap.getHeight() - rotatedBitmap
											.getWidth()));
				}

			} else if (flag == 0) {
				// With flag 0 the whole rotated frame is copied without cropping.
				finalBitmap = Bitmap
						.createBitmap(rotatedBitmap, 0, 0,
								rotatedBitmap.getWidth(),
								rotatedBitmap.getHeight());
			}

			// Only camera id 1 is mirrored; other ids pass through flip unchanged.
			if (id == 1) {
				flippedBitmap = flip(finalBitmap, Direction.HORIZONTAL);
			} else {
				flippedBitmap = flip(finalBitmap, Direction.no_flip);
			}
			return ResizeImage.convertToMutable(flippedBitmap);
		}

		/**
		 * The dialog can't be cancelled by touch or back, so the user can't act until
		 * onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(Preview.this);
			dialog.setMessage("Please wait..");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			try {

				GPUImage gpuImage = new GPUImage(Preview.this);
				gpuImage.setImage(result);
				// The filter chosen by filterPos is installed on gpuImage through the listener
				// callback before the filtered bitmap is read.
				setModifiedFilter(gpuImage, filterPos);
				filterBitmap = gpuImage.getBitmapWithFilterApplied();
				cap_image.setImageBitmap(filterBitmap);
				// Saved under the shared name so that rotate, delete and the editor all refer to
				// the filtered result.
				resizeImage.saveImage(filterBitmap, file);
			} catch (Exception | OutOfMemoryError e) {
				finish();
				return;
			} finally {
				// Dismissed whether the filter and save worked or threw.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	}

	/**
	 * Passes the position to Applyeffects, whose listener installs the chosen filter and requests
	 * a render.
	 */
	private void setModifiedFilter(final GPUImage mGPUImage, final int position) {
		GPUImageFilterTools filterTools = new GPUImageFilterTools();
		filterTools.Applyeffects(position, getApplicationContext(), new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
			@Override
			public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
				switchFilterTo(mGPUImage, filter);
				mGPUImage.requestRender();
			}
		});

	}

	private void switchFilterTo(final GPUImage mGPUImage,
			final GPUImageFilter filter) {
		// A null filter leaves the filter GPUImage already holds.
		if (filter != null) {
			mGPUImage.setFilter(filter);
		}
	}

	/**
	 * Removes the captured file, the saved jpg and the whole app files directory, then finishes.
	 * An exception stops the remaining deletions, is logged, and the activity still finishes.
	 */
	private void deleteImage() {

		try {

			if ( file_camera != null) {
				File dir = new File(file_camera);
				scanFile.deleteRecursiveFile(dir);
			}
			if ( editedImagePath != null) {
				File dirs = new File(editedImagePath);
				scanFile.deleteRecursiveFile(dirs);
			}
			String savepath = AppUtils.FOLDER_NAME + file + ".jpg";
			File file = new File(savepath);
			scanFile.deleteRecursiveFile(file);

			File cache = new File(context.getFilesDir().getPath());
			scanFile.deleteRecursiveFile(cache);

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		finish();
	}

	/**
	 * Recycling frees the pixel memory; nulling the field lets the null check skip a second
	 * recycle.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (filterBitmap != null && !filterBitmap.isRecycled()) {
			filterBitmap.recycle();
			filterBitmap = null;
			System.gc();
		}
	}

	public boolean dontaccept(String filename) {
		return filename.endsWith(".GIF") || filename.endsWith(".gif");
	}

	private boolean verifyImageHeightAndWidth(String imagePath) {
		boolean retVal = true;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(new FileInputStream(imagePath), null,
					options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (options.outWidth == 0 || options.outHeight == 0)
			retVal = false;
		return retVal;

	}

	private void verifyImagePath(final String selectedImagePath) {
		if (selectedImagePath != null) {
			if (dontaccept(selectedImagePath)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("Image format not supported..");
						finish();
					}
				});

			} else if (!verifyImageHeightAndWidth(selectedImagePath)) {
				showToast("Image format not supported..");
				finish();
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (selectedImagePath != null) {

							Log.i("picked image path", "" + selectedImagePath);
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(selectedImagePath, options);
							if (options.outWidth < 10 || options.outHeight < 10) {
								showToast("Unsupported image file..");
								finish();
							} else {
								if (options.outWidth > displaymetrics.widthPixels) {
									filterBitmap = resizeImage.getScaledBitmap(
											selectedImagePath,
											displaymetrics.widthPixels);
									share_layout.setVisibility(View.VISIBLE);
									cap_image.setImageBitmap(filterBitmap);
									resizeImage.saveImage(filterBitmap, file);

									if (interstitial.isLoaded()) {
										interstitial.show();
										interstitial
												.setAdListener(new AdListener() {
													@Override
													public void onAdClosed() {
														super.onAdClosed();
														requestNewInterstitial();
													}
												});
									}
								} else {
									share_layout.setVisibility(View.VISIBLE);
									options.inJustDecodeBounds = false;
									filterBitmap = BitmapFactory.decodeFile(
											selectedImagePath, options);
									cap_image.setImageBitmap(filterBitmap);
									resizeImage.saveImage(filterBitmap, file);

									if (interstitial.isLoaded()) {
										interstitial.show();
										interstitial
												.setAdListener(new AdListener() {
													@Override
													public void onAdClosed() {
														super.onAdClosed();
														requestNewInterstitial();
													}
												});
									}
								}
							}
						}
					}
				});

			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("Image format not supported..");
					finish();
				}
			});

		}
	}

	/**
	 * Cancels the previous toast so quick messages replace each other instead of queueing; the
	 * application context is used to build it.
	 */
	private void showToast(String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onImagesChosen(List<ChosenImage> images) {
		// Only the first chosen image is used, through its original path.
		String selectedImagePath = images.get(0).getOriginalPath();
		ShowAd(selectedImagePath);
	}

	@Override
	public void onError(String message) {
		// The activity stays open with no image; delete or rotate will then finish it, because
		// filterBitmap is still null.
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Checks the picked file's size, then displays and saves it and shows a loaded ad. A null path
	 * does nothing.
	 */
	public void ShowAd(final String selectedImagePath) {

		if (selectedImagePath != null) {

			Log.i("picked image path", "" + selectedImagePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(selectedImagePath, options);
			// Bounds under 10 pixels on either side are rejected; this includes 0, which results
			// when the bounds can't be read.
			if (options.outWidth < 10 || options.outHeight < 10) {
				showToast("Unsupported image file..");
				finish();
			} else {
				// Example: on a 1080-pixel-wide screen, a 4000x3000 photo is scaled to the screen
				// width, while an 800x600 one is decoded at full size below.
				if (options.outWidth > displaymetrics.widthPixels) {
					filterBitmap = resizeImage.getScaledBitmap(selectedImagePath,
							displaymetrics.widthPixels);
					share_layout.setVisibility(View.VISIBLE);
					cap_image.setImageBitmap(filterBitmap);
					resizeImage.saveImage(filterBitmap, file);

					if (interstitial.isLoaded()) {
						interstitial.show();
						// Unlike ShowAd(), closing this ad only requests the next one, so the
						// activity stays open for rotating, deleting or editing.
						interstitial.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								super.onAdClosed();
								requestNewInterstitial();
							}
						});
					}
				} else {
					share_layout.setVisibility(View.VISIBLE);
					// The same options object is reused with bounds-only decoding turned off, so
					// this call decodes the full pixels.
					options.inJustDecodeBounds = false;
					filterBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
					cap_image.setImageBitmap(filterBitmap);
					resizeImage.saveImage(filterBitmap, file);

					if (interstitial.isLoaded()) {
						interstitial.show();
						interstitial.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								super.onAdClosed();
								requestNewInterstitial();
							}
						});
					}
				}
			}
		}

	}

}
