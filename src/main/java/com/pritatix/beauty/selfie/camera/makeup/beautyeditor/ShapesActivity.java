/*
 * Opens the photo named by the "imagePath" intent extra and lets the user place it inside a
 * square, shape-shaped frame, apply an overlay effect through GPUImage, recolor the frame shape,
 * and then save and share the result. applyEffects holds the current photo; effect taps rebuild it
 * from originalBmp, and the tab handlers show it either in a SandboxView inside the frame or in
 * the plain previewImage. isShapesEnabled picks between those two places, and galleryshow decides
 * whether sharing captures the whole frame or writes the bare bitmap. A native ad popup runs
 * beside the editor and blocks all other taps while open. An interstitial starts loading on share
 * and is shown when the share screen returns.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.beautyeditor.GPUImageFilterTools.FilterAdjuster;
import com.pritatix.beauty.selfie.camera.makeup.beautyeditor.GPUImageFilterTools.OnGpuImageFilterChosenListener;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.SandboxView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class ShapesActivity extends Activity implements OnClickListener {

	private TextView txtShapes, txtEdit, txtShare, txt_shape, txt_editShare;
	private LinearLayout shapesEdit, facetune_edit, facetune_share;
	private RelativeLayout facetune_imagescrn;
	private FrameLayout facetuneBackgrndFram;
	private GPUImageFilter mFilter;
	private GPUImage mGPUImage;
	/**
	 * Drawable of the shape now used as the frame background, compared with facetune_shapes_img
	 * entries so that tapping the active shape does nothing.
	 */
	private int aply_dfrntshape_id = 0;
	private Bitmap shapebmp1;
	private FrameLayout image_view;
	private ImageView previewImage;
	/**
	 * Set only after an overlay is rendered in shapes mode; it gates recycling
	 * GPUImageFilterTools.overlayBmp before the next overlay.
	 */
	private Boolean isEffectApplied = false;
	/**
	 * Static, so showToast can cancel the toast still on screen before showing a new one.
	 */
	private static Toast toast;
	/**
	 * True while the square frame screen is visible. Share then snapshots the frame through save()
	 * instead of writing applyEffects.
	 */
	private boolean galleryshow = false;
	private String imagePath = null;
	/**
	 * View whose drawing cache produced final_image; kept so the next save() can destroy that
	 * cache first.
	 */
	private View v1 = null;
	private Bitmap originalBmp = null;
	private Bitmap final_image = null;
	/**
	 * Debounce flag for the share button, cleared 1000 ms after a share starts.
	 */
	private boolean isClicked = false;

	/**
	 * Request code for the share activity; its result triggers the interstitial in
	 * onActivityResult.
	 */
	private int INTERSTITIAL_AD_RESULT = 700;

	private ImageView imgEdit, imgShare, imgShapes, color_btn;
	private int activeColor, deactiveColor, fillcolor;
	private LinearLayout shapes_gallery, effects_gallery, scrollLayout;

	private RelativeLayout facetune_parent;
	/**
	 * Photo currently shown and saved. It starts as originalBmp and is replaced by each rendered
	 * overlay.
	 */
	private Bitmap applyEffects = null;
	private int MaxResolution;
	/**
	 * Becomes true on the first tap of the shapes tab and is never set back to false in this
	 * class.
	 */
	private Boolean isShapesEnabled = false;
	private InterstitialAd interstitial;
	AdRequest adRequest;
	/**
	 * Once a color is picked, every later shape change is recolored with fillcolor instead of
	 * using the raw drawable.
	 */
	private boolean iscolorfill = false;
	private int widthPixel;

	private NativeAppInstallAd adviewNative;
	private NativeContentAd adviewNativeContent;
	/**
	 * Thumbnails for the shape gallery. Index i pairs with facetune_shapes_img[i], so both arrays
	 * must keep the same length (20 each).
	 */
	int[] facetune_shapes_id = { R.drawable.facetune2, R.drawable.facetune1,
			R.drawable.facetune3, R.drawable.facetune4, R.drawable.facetune5,
			R.drawable.facetune6, R.drawable.facetune7, R.drawable.facetune8,
			R.drawable.faceutne9, R.drawable.facetune10, R.drawable.facetune11,
			R.drawable.facetune12, R.drawable.facetune13, R.drawable.facetune14,
			R.drawable.facetune15, R.drawable.facetune16, R.drawable.facetune17,
			R.drawable.faceutne18, R.drawable.facetune19, R.drawable.facetune20 };
	/**
	 * Full shape drawables used as the frame background; index 0 matches the default set in
	 * onCreate.
	 */
	final int[] facetune_shapes_img = { R.drawable.genda, R.drawable.cloud,
			R.drawable.tree, R.drawable.butterfly, R.drawable.flower,
			R.drawable.rabbit, R.drawable.deer, R.drawable.zebra,
			R.drawable.lion, R.drawable.snale, R.drawable.crushedheart,
			R.drawable.heartcld, R.drawable.heartpng, R.drawable.heartbulb,
			R.drawable.bettlehearts, R.drawable.bettle, R.drawable.ocatgon,
			R.drawable.shape_circle, R.drawable.star, R.drawable.rhombous };

	/**
	 * Thumbnails for the effect gallery. Index i pairs with vintage_app_large_img[i], which
	 * becomes overlayid; both hold 13 entries.
	 */
	int[] vintage_app_id = { R.drawable.vintage_app_pic_small1,
			R.drawable.vintage_app_pic_small2, R.drawable.vintage_app_pic_small3,
			R.drawable.vintage_app_pic_small4, R.drawable.vintage_app_pic_small5,
			R.drawable.vintage_app_pic_small6, R.drawable.vintage_app_pic_small7,
			R.drawable.vintage_app_pic_small8, R.drawable.vintage_app_pic_small9,
			R.drawable.vintage_app_pic_small10, R.drawable.vintage_app_pic_small11,
			R.drawable.vintage_app_pic_small12, R.drawable.vintage_app_pic_small13 };
	int[] vintage_app_large_img = { R.drawable.vintage_app_pic1,
			R.drawable.vintage_app_pic2, R.drawable.vintage_app_pic3,
			R.drawable.vintage_app_pic4, R.drawable.vintage_app_pic5,
			R.drawable.vintage_app_pic6, R.drawable.vintage_app_pic7,
			R.drawable.vintage_app_pic8, R.drawable.vintage_app_pic9,
			R.drawable.vintage_app_pic10, R.drawable.vintage_app_pic11,
			R.drawable.vintage_app_pic12, R.drawable.vintage_app_pic13 };

	/**
	 * Static, so GPUImageFilterTools can read the chosen overlay; onCreate resets it for the new
	 * photo.
	 */
	public static int overlayid = -1;
	/**
	 * Animated button that appears once a native ad has loaded; tapping it opens layoutContainer
	 * with the ad inside frameLayout.
	 */
	private LinearLayout requestPopup;
	FrameLayout frameLayout;
	LinearLayout layoutContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.shapes_activity);

		// Starts on the first shape, so tapping thumbnail 0 before any other shape is a no-op.
		aply_dfrntshape_id = R.drawable.genda;
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		widthPixel = displaymetrics.widthPixels;

		MaxResolution = widthPixel;

		// Must follow setContentView because it looks up the popup views by id.
		admobNativeAdinit();

		if (MaxResolution > 550)
			MaxResolution = 550;

		imagePath = getIntent().getStringExtra("imagePath");

		// An unreadable path leaves originalBmp null, which the check at the end of onCreate turns
		// into a toast and finish().
		originalBmp = BitmapFactory.decodeFile(imagePath);

		mGPUImage = new GPUImage(this);

		applyEffects = originalBmp;
		overlayid = -1;

		facetune_parent = (RelativeLayout) findViewById(R.id.facetuneshapeparentLayout);
		facetuneBackgrndFram = (FrameLayout) findViewById(R.id.facetuneshapes_background);
		color_btn = (ImageView) findViewById(R.id.factune_shapes_color);
		facetune_imagescrn = (RelativeLayout) findViewById(R.id.facetune_shape_screen);
		image_view = (FrameLayout) findViewById(R.id.facetuneimg_frame);

		shapes_gallery = (LinearLayout) findViewById(R.id.factuneshapeslayout);
		effects_gallery = (LinearLayout) findViewById(R.id.vintage_app_gallery);
		txt_shape = (TextView) findViewById(R.id.txt_shapesEdit);
		txt_editShare = (TextView) findViewById(R.id.txt_editShare);
		scrollLayout = (LinearLayout) findViewById(R.id.scrollLayout);
		// The galleries stay hidden until a tab is chosen.
		scrollLayout.setVisibility(View.GONE);

		facetune_share = (LinearLayout) findViewById(R.id.facetune_share);
		facetune_share.setOnClickListener(this);
		facetune_edit = (LinearLayout) findViewById(R.id.facetune_edit);
		facetune_edit.setOnClickListener(this);
		shapesEdit = (LinearLayout) findViewById(R.id.shapesEdit);
		shapesEdit.setOnClickListener(this);
		previewImage = (ImageView) findViewById(R.id.previewImage);

		previewImage.setImageBitmap(originalBmp);

		// The frame appears only when the shapes tab (or the edit tab after shapes) is opened.
		facetune_imagescrn.setVisibility(View.GONE);

		// Loads the tab icons and the active/inactive colors that activeShapes, activeEdit and
		// activeShare depend on.
		init();

		// The interstitial is only configured here; shareImage loads it and onActivityResult shows
		// it.
		adRequest = new AdRequest.Builder().build();
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AppUtils.INTERSTITIAL_AD_ID);

		Typeface typeface = Typeface.createFromAsset(getAssets(),
				AppUtils.FONT_STYLE);

		txt_shape.setTypeface(typeface);
		txt_editShare.setTypeface(typeface);

		/*
		 * for background colors of shapes
		 */
		color_btn.setOnClickListener(this);

		// Fills shapes_gallery with one clickable thumbnail per entry of facetune_shapes_id.
		setIcon_facetune();

		// Fills effects_gallery with one clickable thumbnail per overlay.
		setIcon_Vintage();

		// Makes the frame area square: height equals screen width.
		RelativeLayout.LayoutParams head_params = (RelativeLayout.LayoutParams) facetune_imagescrn
				.getLayoutParams();
		head_params.height = widthPixel;
		head_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		facetune_imagescrn.setLayoutParams(head_params);

		// The SandboxView is added while the frame is still hidden, so the photo is already in
		// place when the shapes tab opens.
		if (originalBmp != null) {
			SandboxView view = new SandboxView(this, applyEffects);
			image_view.addView(view);
		} else {
			showToast("unsupported image file");
			finish();
		}

	}

	ImageView popUpImageView;
	Animation animation;
	boolean isNativeInstall;

	/**
	 * Sets up the popup ad button: it sizes the icon, hides the ad container, makes the scale
	 * animation loop, and requests the first ad.
	 */
	private void admobNativeAdinit() {

		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

		requestPopup = (LinearLayout) findViewById(R.id.popupButton);
		frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		

		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scale);

		popUpImageView = (ImageView) findViewById(R.id.popUpImageView);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The share drawable is decoded only to measure its width. The popup icon is a square 1.2
		// times that width; for example, a 100 px icon gives 120×120.
		Bitmap src = BitmapFactory.decodeResource(getResources(),
				R.drawable.share);
		int iconWidth = src.getWidth();

		params.width = (int) (1.2f * iconWidth);
		params.height = (int) (1.2f * iconWidth);

		popUpImageView.setLayoutParams(params);

		// The ad container stays invisible until the popup button is tapped.
		layoutContainer.setVisibility(View.INVISIBLE);

		requestPopup.setOnClickListener(this);

		// The loop runs until the popupButton click clears and cancels it.
		animation.setRepeatCount(Animation.INFINITE);

		refreshAd();
	}

	/**
	 * Requests a native ad that may be either an app-install or a content ad. Whichever loads
	 * records its type in isNativeInstall, stores the ad, puts its icon on the popup button and
	 * starts the animation. onClick later reads isNativeInstall to choose the matching layout.
	 */
	private void refreshAd() {

		AdLoader.Builder builder = new AdLoader.Builder(
				getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");

		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

				isNativeInstall = true;

				// The cast assumes the ad icon's drawable is a BitmapDrawable.
				Bitmap adicon = ((BitmapDrawable) ad.getIcon().getDrawable())
						.getBitmap();

				popUpImageView.setImageBitmap(adicon);

				adviewNative = ad;

				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);

				requestPopup.startAnimation(animation);

			}
		});

		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {

			@Override
			public void onContentAdLoaded(NativeContentAd contentAd) {

				isNativeInstall = false;

				// A content ad may have no logo. The bundled ads icon is used then, and also when
				// reading the logo bitmap throws.
				Bitmap adicon = null;
				try {
					if (contentAd.getLogo() != null
							&& contentAd.getLogo().getDrawable() != null) {
						adicon = ((BitmapDrawable) contentAd.getLogo()
								.getDrawable()).getBitmap();
					}

					if (adicon == null) {
						adicon = BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_action_ads);
					}
				} catch (Exception e) {
					if (adicon == null) {
						adicon = BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_action_ads);
					}
				}
				popUpImageView.setImageBitmap(adicon);

				adviewNativeContent = contentAd;

				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);

			}

		});

		// On load failure nothing changes, so the popup button keeps whatever state it had.
		AdLoader customAdLoader = builder.withAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

		}).build();

		customAdLoader.loadAd(new AdRequest.Builder().build());

	}

	/**
	 * Each thumbnail tap rebuilds the photo from originalBmp with the chosen overlay. Overlays
	 * therefore replace each other instead of stacking.
	 */
	private void setIcon_Vintage() {

		for (int i = 0; i < vintage_app_id.length; i++) {

			View view = getLayoutInflater().inflate(R.layout.pic_lookup_layout,
					null);

			final ImageView imageView = (ImageView) view
					.findViewById(R.id.lookup_img);
			// The view id holds the array index, so the listener can map the tap back to
			// vintage_app_large_img.
			imageView.setId(i);
			imageView.setImageResource(vintage_app_id[i]);
			imageView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			effects_gallery.addView(view);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Tapping the overlay that is already active skips all rendering.
					if (overlayid != vintage_app_large_img[imageView.getId()]) {

						overlayid = vintage_app_large_img[imageView.getId()];

						// Resets to the untouched photo so the new overlay is applied to the
						// original and not to the last result.
						applyEffects = originalBmp;

						if (isEffectApplied && GPUImageFilterTools.overlayBmp != null
								&& !GPUImageFilterTools.overlayBmp.isRecycled()) {
							GPUImageFilterTools.overlayBmp.recycle();
							GPUImageFilterTools.overlayBmp = null;
							System.gc();
						}

						// GPUImageFilterTools builds effect number 24 and hands the filter to
						// switchFilterTo, which installs it on mGPUImage. The render below uses
						// whatever filter mGPUImage then holds.
						Image_effect(24);

						try {
							applyEffects = mGPUImage
									.getBitmapWithFilterApplied(applyEffects);

							// In shapes mode the frame's SandboxView is replaced with one holding
							// the new bitmap; otherwise only the plain preview is updated.
							if (isShapesEnabled) {
								image_view.removeAllViews();
								SandboxView view = new SandboxView(
										ShapesActivity.this, applyEffects);
								image_view.addView(view);
								isEffectApplied = true;
							} else {
								previewImage.setImageBitmap(applyEffects);
							}

						} catch (NullPointerException e) {
							mGPUImage.setImage(originalBmp);
						} catch (OutOfMemoryError e) {
							mGPUImage.setImage(originalBmp);
							System.gc();
						} catch (Exception e) {
						}
					}
				}
			});

		}

	}

	/**
	 * Passes effect number i to GPUImageFilterTools, routing the chosen filter to mGPUImage and
	 * asking for a render.
	 */
	protected void Image_effect(int i) {

		GPUImageFilterTools.Applyeffects(i, ShapesActivity.this,
				new OnGpuImageFilterChosenListener() {
					@Override
					public void onGpuImageFilterChosenListener(
							final GPUImageFilter filter) {
						switchFilterTo(filter);
						mGPUImage.requestRender();
					}

				});
	}

	/**
	 * Replaces the current filter when none is set yet or when a non-null filter arrives. A null
	 * filter never clears an existing one.
	 */
	public void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null || filter != null) {
			mFilter = filter;
			mGPUImage.setFilter(mFilter);
			new FilterAdjuster(mFilter);
		}
	}

	/**
	 * Caches the tab icon and label views, and reads the two colors used to mark the active tab.
	 */
	private void init() {

		Typeface typeface = Typeface.createFromAsset(getAssets(),
				AppUtils.FONT_STYLE);

		activeColor = getResources().getColor(R.color.drawable_active);
		deactiveColor = getResources().getColor(R.color.drawable_deactive);

		imgEdit = (ImageView) findViewById(R.id.img_edit);
		imgShare = (ImageView) findViewById(R.id.img_share);
		imgShapes = (ImageView) findViewById(R.id.img_shapesEdit);

		txtEdit = (TextView) findViewById(R.id.txt_edit);
		txtEdit.setTypeface(typeface);
		txtShare = (TextView) findViewById(R.id.txt_share);
		txtShare.setTypeface(typeface);
		txtShapes = (TextView) findViewById(R.id.txt_shapesEdit);
		txtShapes.setTypeface(typeface);
	}

	/**
	 * Opens a color picker that starts on green. OK turns on color fill and repaints the current
	 * shape; cancel leaves the frame as it is.
	 */
	private void colorpicker() {

		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.GREEN,
				new OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						iscolorfill = true;
						fillcolor = color;

						setbackgroundtoshapes(fillcolor);

					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}
				});
		dialog.show();

	}

	@Override
	public void onClick(View v) {
		// While the native ad popup is open, every tap routed here is ignored until the popup's
		// close button or back clears IsNativeAdVisible.
		if (!IsNativeAdVisible) {
			switch (v.getId()) {
			// Stops the popup animation, hides the button, and inflates the layout that matches
			// the loaded ad's type into frameLayout.
			case R.id.popupButton:
				requestPopup.clearAnimation();
				animation.cancel();
				animation.reset();
				requestPopup.setVisibility(View.INVISIBLE);
				requestPopup.setEnabled(false);
				layoutContainer.setVisibility(View.VISIBLE);
				IsNativeAdVisible = true;
				if (layoutContainer.getVisibility() == View.VISIBLE) {

					if (isNativeInstall) {
						NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
								.inflate(R.layout.ad_app_install_popup, null);
						populateAppInstallAdView(adviewNative, adView);
						frameLayout.removeAllViews();
						frameLayout.addView(adView);
					} else {
						NativeContentAdView adViewContent = (NativeContentAdView) getLayoutInflater()
								.inflate(R.layout.native_content_ads, null);
						showNativeContentAd(adviewNativeContent, adViewContent);
						frameLayout.removeAllViews();
						frameLayout.addView(adViewContent);
					}

				}
				break;
			case R.id.factune_shapes_color:

				colorpicker();

				break;

			// Rebuilds the frame's SandboxView from applyEffects, so an overlay chosen in plain
			// mode carries into the frame. It then shows the shape gallery and color button and
			// hides the plain preview.
			case R.id.shapesEdit:

				activeShapes();

				if (applyEffects != null) {
					image_view.removeAllViews();
					SandboxView view = new SandboxView(ShapesActivity.this,
							applyEffects);
					image_view.addView(view);
				}
				galleryshow = true;
				isShapesEnabled = true;
				color_btn.setVisibility(View.VISIBLE);
				facetune_imagescrn.setVisibility(View.VISIBLE);
				scrollLayout.setVisibility(View.VISIBLE);
				shapes_gallery.setVisibility(View.VISIBLE);
				effects_gallery.setVisibility(View.GONE);
				previewImage.setVisibility(View.GONE);

				break;
			// Shows the effect gallery. After shapes mode has been entered the frame stays
			// visible; before that, the plain preview is used and share writes applyEffects
			// directly.
			case R.id.facetune_edit:
				activeEdit();

				if (isShapesEnabled) {
					galleryshow = true;
					color_btn.setVisibility(View.GONE);
					facetune_imagescrn.setVisibility(View.VISIBLE);
					shapes_gallery.setVisibility(View.GONE);
					scrollLayout.setVisibility(View.VISIBLE);
					effects_gallery.setVisibility(View.VISIBLE);
					previewImage.setVisibility(View.GONE);
				} else {
					galleryshow = false;
					color_btn.setVisibility(View.GONE);
					facetune_imagescrn.setVisibility(View.GONE);
					shapes_gallery.setVisibility(View.GONE);
					scrollLayout.setVisibility(View.VISIBLE);
					effects_gallery.setVisibility(View.VISIBLE);
					previewImage.setVisibility(View.VISIBLE);
				}

				break;

			// Each tap writes a new file. Only a tap at least 1000 ms after the previous share
			// opens the share screen again.
			case R.id.facetune_share:

				activeShare();

				if (galleryshow) {
					// Snapshots the frame into final_image before it is written out.
					save();
					imagePath = saveBitmap(final_image);

					if (!isClicked) {
						isClicked = true;
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								isClicked = false;
							}
						}, 1000);
						shareImage(imagePath);
					}

				} else {
					imagePath = saveBitmap(applyEffects);

					if (!isClicked) {
						isClicked = true;
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								isClicked = false;
							}
						}, 1000);
						shareImage(imagePath);
					}

				}

				break;
			default:
				break;
			}

		}
	}

	/**
	 * Binds the app-install ad's assets to the inflated view and registers the ad with it. The
	 * close button empties the container, clears IsNativeAdVisible and requests a fresh ad.
	 */
	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
			NativeAppInstallAdView adView) {
		adView.setHeadlineView(adView
				.findViewById(R.id.popup_appinstall_headline));
		adView.setImageView(adView.findViewById(R.id.popup_appinstall_image));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView
				.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

		adView.findViewById(R.id.close_ad_popup).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						frameLayout.removeAllViews();
						layoutContainer.setVisibility(View.GONE);
						IsNativeAdVisible = false;
						refreshAd();
					}
				});

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd
				.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd
				.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd
				.getIcon().getDrawable());

		List<NativeAd.Image> images = nativeAppInstallAd.getImages();
		// Only the first ad image is shown, and only when there is at least one.
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0)
					.getDrawable());
		}

		adView.setNativeAd(nativeAppInstallAd);

	}

	/**
	 * Binds the content ad's assets in the same way. The logo view is hidden when the ad has no
	 * logo, and closing requests a new ad.
	 */
	private void showNativeContentAd(NativeContentAd nativeContentAd,
			NativeContentAdView adViewForNativeContentAdView) {

		adViewForNativeContentAdView
				.setHeadlineView(adViewForNativeContentAdView
						.findViewById(R.id.contentAdsTitle));
		adViewForNativeContentAdView.setBodyView(adViewForNativeContentAdView
				.findViewById(R.id.contentAdsBody));
		adViewForNativeContentAdView.setImageView(adViewForNativeContentAdView
				.findViewById(R.id.contentAdsImage));
		adViewForNativeContentAdView
				.setCallToActionView(adViewForNativeContentAdView
						.findViewById(R.id.contentAction));
		adViewForNativeContentAdView.setLogoView(adViewForNativeContentAdView
				.findViewById(R.id.contentAdsLogo));

		adViewForNativeContentAdView.findViewById(R.id.close_ad_content)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						frameLayout.removeAllViews();
						layoutContainer.setVisibility(View.GONE);
						IsNativeAdVisible = false;
						refreshAd();
					}
				});

		((TextView) adViewForNativeContentAdView.getHeadlineView())
				.setText(nativeContentAd.getHeadline());
		((TextView) adViewForNativeContentAdView.getBodyView())
				.setText(nativeContentAd.getBody());
		adViewForNativeContentAdView.getCallToActionView()
				.setVisibility(View.VISIBLE);
		((Button) adViewForNativeContentAdView.getCallToActionView())
				.setText(nativeContentAd.getCallToAction());
		((TextView) adViewForNativeContentAdView.getCallToActionView())
				.setText(nativeContentAd.getCallToAction());

		NativeAd.Image logoimage = nativeContentAd.getLogo();
		if (logoimage == null) {
			adViewForNativeContentAdView.getLogoView().setVisibility(View.GONE);
		} else {
			((ImageView) adViewForNativeContentAdView.getLogoView())
					.setImageDrawable(logoimage.getDrawable());
			adViewForNativeContentAdView.getLogoView().setVisibility(
					View.VISIBLE);
		}

		if (nativeContentAd.getImages().size() > 0) {
			((ImageView) adViewForNativeContentAdView.getImageView())
					.setImageDrawable(nativeContentAd.getImages().get(0)
							.getDrawable());

		}
		adViewForNativeContentAdView.setNativeAd(nativeContentAd);
	}

	/**
	 * True while the ad container is open; onClick ignores everything in that state.
	 */
	private boolean IsNativeAdVisible = false;

	/**
	 * Back first closes an open ad popup and requests a new ad. The activity only finishes when no
	 * popup is showing.
	 */
	@Override
	public void onBackPressed() {
		if (layoutContainer.getVisibility() == View.VISIBLE) {
			refreshAd();
			frameLayout.removeAllViews();
			layoutContainer.setVisibility(View.GONE);
			IsNativeAdVisible = false;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Loading the interstitial here gives it time to be ready when the share activity returns. A
	 * missing file shows a toast and nothing is launched.
	 */
	private void shareImage(String fileName) {
		File desfile = new File(fileName);

		if (desfile.exists()) {
			interstitial.loadAd(adRequest);
			Uri uri = Uri.fromFile(desfile);
			Intent intent = new Intent(this, Photoshare.class);
			intent.setData(uri);
			intent.putExtra("NativeAdId", AppUtils.NATIVE_AD_ID2);
			startActivityForResult(intent, INTERSTITIAL_AD_RESULT);
		} else {
			showToast("Please try again.");
		}
	}

	/**
	 * Tints the shapes tab with the active color and the other two tabs with the inactive color.
	 */
	private void activeShapes() {
		imgShapes.setColorFilter(activeColor);
		txtShapes.setTextColor(activeColor);

		imgEdit.setColorFilter(deactiveColor);
		txtEdit.setTextColor(deactiveColor);

		imgShare.setColorFilter(deactiveColor);
		txtShare.setTextColor(deactiveColor);
	}

	/**
	 * Tints the edit tab active and the shapes and share tabs inactive.
	 */
	private void activeEdit() {
		imgShapes.setColorFilter(deactiveColor);
		txtShapes.setTextColor(deactiveColor);

		imgEdit.setColorFilter(activeColor);
		txtEdit.setTextColor(activeColor);

		imgShare.setColorFilter(deactiveColor);
		txtShare.setTextColor(deactiveColor);
	}

	/**
	 * Tints the share tab active and the other two inactive.
	 */
	private void activeShare() {
		imgShapes.setColorFilter(deactiveColor);
		txtShapes.setTextColor(deactiveColor);

		imgEdit.setColorFilter(deactiveColor);
		txtEdit.setTextColor(deactiveColor);

		imgShare.setColorFilter(activeColor);
		txtShare.setTextColor(activeColor);
	}

	/*
	 * button to set shapes for editing
	 */
	private void setIcon_facetune() {

		// Thumbnail i maps to facetune_shapes_img[i]. A tap on a new shape either recolors it with
		// fillcolor or uses the drawable as is, depending on iscolorfill.
		for (int i = 0; i < facetune_shapes_id.length; i++) {

			View view = getLayoutInflater().inflate(R.layout.gallery_images,
					null);

			final ImageView imageView = (ImageView) view
					.findViewById(R.id.gallery_img);
			// The view id holds the array index the listener reads back.
			imageView.setId(i);
			imageView.setImageResource(facetune_shapes_id[i]);
			imageView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			shapes_gallery.addView(view);

			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (aply_dfrntshape_id != facetune_shapes_img[imageView
							.getId()]) {

						aply_dfrntshape_id = facetune_shapes_img[imageView
								.getId()];
						if (iscolorfill) {
							setbackgroundtoshapes(fillcolor);
						} else {
							facetuneBackgrndFram
									.setBackgroundResource(aply_dfrntshape_id);
						}

						facetuneBackgrndFram.invalidate();

					}
				}
			});

		}

	}

	/**
	 * Repaints the current shape with one solid color and sets it as the frame background.
	 * LightingColorFilter(0, color) multiplies each RGB channel by 0 and adds the color's channel,
	 * leaving alpha unchanged. Every visible pixel therefore becomes the chosen color, so picking
	 * pure red gives a red silhouette of the same shape.
	 */
	private void setbackgroundtoshapes(final int color) {

		// The previous colored bitmap is recycled only after the new background is set, so the
		// frame never draws a recycled bitmap.
		Bitmap temp = shapebmp1;
		ColorFilter f = new LightingColorFilter(0, color);
		Paint p = new Paint();
		p.setColorFilter(f);

		try {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					aply_dfrntshape_id);
			// Resource bitmaps may be immutable, and a Canvas needs a mutable bitmap, so a mutable
			// ARGB_8888 copy is drawn on.
			shapebmp1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas can1 = new Canvas(shapebmp1);
			can1.drawBitmap(shapebmp1, 0, 0, p);
			facetuneBackgrndFram.setBackgroundDrawable(new BitmapDrawable(
					shapebmp1));
			if (temp != null && !temp.isRecycled()) {
				temp.recycle();
				System.gc();
			}

		} catch (final Exception e) {

			// On failure the frame keeps its previous background.
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs when the share screen returns. The interstitial shows only if it finished loading
		// in the meantime.
		if (requestCode == INTERSTITIAL_AD_RESULT) {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}
	}

	/**
	 * Writes the bitmap as a PNG in AppUtils.FOLDER_NAME and returns the path, also storing it in
	 * imagePath. The name is whole seconds since the epoch, so 12,345,678 ms gives "12345.png".
	 * Two saves in the same second reuse the name: the old file is deleted and recreated.
	 */
	public String saveBitmap(Bitmap bmp1) {

		// The file name is appended to this string directly, so it must end with a separator.
		String extStorageDirectory = AppUtils.FOLDER_NAME;
		new File(extStorageDirectory).mkdirs();

		try {
			imagePath = extStorageDirectory + System.currentTimeMillis()
					/ 1000 + ".png";
			File isfile = new File(imagePath);

			/*
			 * BufferedOutputStream: is a class that implements a buffered
			 * output stream. By setting up such an output stream, an
			 * application can write bytes to the underlying output stream
			 * without necessarily causing a call to the underlying system for
			 * each byte written. OutputStream : as a class represents an output
			 * stream of bytes. This class is the superclass of all classes
			 * representing an output stream of bytes. An output stream accepts
			 * output bytes and sends them to some sink.
			 */
			if (!isfile.exists()) {
				try {
					isfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				isfile.delete();

				try {
					isfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			FileOutputStream fOut = new FileOutputStream(isfile);

			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			try {

				// A null bitmap throws here, is caught, and leaves an empty file behind.
				bmp1.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();

			} catch (NullPointerException e) {

			}

			bos.close();

			// turn on android scanning
			MediaScannerConnection.scanFile(this,
					new String[] { isfile.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The path is returned even after an I/O failure; shareImage checks whether the file
		// exists before sharing.
		return imagePath;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (final_image != null && !final_image.isRecycled()) {
			final_image.recycle();
			final_image = null;
			System.gc();
		}

		if (originalBmp != null && !originalBmp.isRecycled()) {
			originalBmp.recycle();
			originalBmp = null;
			System.gc();
		}
		
		if (shapebmp1 != null && !shapebmp1.isRecycled()) {
			shapebmp1.recycle();
			shapebmp1 = null;
			System.gc();
		}

	}

	/**
	 * Snapshots the frame screen, with its shape background and SandboxView, into final_image
	 * through the view's drawing cache. The previous cache and bitmap are released first so each
	 * share captures the current state.
	 */
	private void save() {

		if (v1 != null) {
			v1.destroyDrawingCache();
		}

		if (final_image != null && !final_image.isRecycled()) {
			final_image.recycle();
			final_image = null;
			System.gc();
		}

		v1 = facetune_parent.findViewById(R.id.facetune_shape_screen);
		v1.setDrawingCacheEnabled(true);
		final_image = v1.getDrawingCache();

	}

	/**
	 * This function is used to display toast. It cancels the currently
	 * displayed toast and displays new toast.
	 * 
	 * @param msg
	 *            - Message to be displayed.
	 */
	private void showToast(String msg) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		toast.show();
	}

}
