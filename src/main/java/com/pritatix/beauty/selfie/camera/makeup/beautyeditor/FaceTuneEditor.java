/*
 * Serves as a hub for editing a photo. It reads an image path from the launching intent, scales
 * the image to the screen width, saves a temporary copy, shows it, and runs face-landmark
 * detection in the background, writing the results into public static fields that other classes
 * can read. Each tool tab highlights itself and starts a tool activity for result, passing the
 * current imagePath; a returned image URI replaces the shown bitmap and becomes the new path, so
 * edits carry from one tool to the next. The done button hands that path to ShapesActivity. Two
 * interstitial ads and a native ad are managed alongside; the native ad appears behind a pulsing
 * popup button and, while its overlay is open, every click routed through onClick is ignored.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.Landmark;
import com.pritatix.beauty.selfie.camera.makeup.utils.ResizeImage;
import com.pritatix.beauty.selfie.camera.makeup.utils.ScanFile;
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
import com.tzutalin.dlib.FaceLandmark;
import com.tzutalin.dlib.PeopleDet;
import com.tzutalin.dlib.VisionDetRet;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FaceTuneEditor extends Activity implements View.OnClickListener {

	/**
	 * Shows originalBmp, and is re-bound after each tool result or cancel.
	 */
	private ImageView editorImageview;

	private TextView txtBlemish, txtEye, txtLips, txtWhitten, txtFoundation,
			txtBlush, txtBlur, txtEditor;

	private ImageView imgBlemish, imgEye, imgLips, imgWhitten, imgFoundation,
			imgBlush, imgBlur;

	private LinearLayout layoutBlemish, layoutEyes, layoutLips, layoutWhitten,
			layoutFoundation, layoutBlush, layoutBlur, editor_done;

	/**
	 * Highlight and dimmed colours read from resources in init(); the active* methods paint
	 * exactly one tab with activeColor.
	 */
	private int activeColor, deactiveColor;

	private Context context;

	/**
	 * interstitial is shown on back, interstitialDone after the done button; each listener reloads
	 * its own ad when it is closed, so a fresh one is ready next time.
	 */
	private InterstitialAd interstitial, interstitialDone;

	/**
	 * Current working bitmap; it is recycled before being replaced by a tool's output and again
	 * when the activity is left through back.
	 */
	private Bitmap originalBmp;

	/**
	 * Starts as the launch path, is replaced by the saved scaled copy in onCreate, and later by
	 * the path of any image URI returned from a tool; it is the path every tool and the done
	 * screen receive.
	 */
	private String imagePath;

	/**
	 * These five values serve both as request codes for startActivityForResult and as the result
	 * codes that onActivityResult accepts.
	 */
	private int BLEMISH_RESULT_CODE = 300;

	private int LIPS_RESULT_CODE = 200;

	private int EYE_RESULT_CODE = 100;

	private int BLUR_RESULT_CODE = 400;

	private int WHITTEN_RESULT_CODE = 500;

	/**
	 * URI of the last image returned by a tool, set in getEditedImage.
	 */
	public Uri imageuri = null;

	/**
	 * Filled by FaceDetectTask with the landmark points of every detected face, each point indexed
	 * from 0 within its own face; onCreate replaces it with an empty list and onBackPressed clears
	 * it.
	 */
	public static List<Landmark> faceLandmarks = null;

	/**
	 * Left, top, right, bottom of a detected face box; when several faces are found, each one
	 * overwrites it, so it ends holding the last face in the detector's list.
	 */
	public static int[] faceRects = null;

	/**
	 * Same box as faceRects, kept as a Rect.
	 */
	public static Rect rect = null;

	/**
	 * Location of the landmark model file inside the app's files directory; set by FaceDetectTask
	 * before copyDatToSdcard reads it.
	 */
	String datFilePath;

	private ScanFile scanFile;

	// Admob

	AdRequest adRequest;

	/**
	 * Popup button that appears once a native ad has loaded; tapping it opens layoutContainer with
	 * the ad inside.
	 */
	private LinearLayout requestPopup;

	/**
	 * True while the native ad overlay is open; onClick ignores every click until the overlay's
	 * close button or back resets it.
	 */
	private boolean IsNativeAdVisible = false;

	Animation animation;

	ImageView popUpImageView;

	public int currentapiVersion;

	/**
	 * Static, so one toast is shared across instances and showToast can cancel the previous
	 * message before showing the next.
	 */
	private static Toast toast;

	/**
	 * Only one of these two ads is shown, picked by isNativeInstall, which records the kind of ad
	 * that loaded most recently.
	 */
	private NativeAppInstallAd adviewNative;

	private NativeContentAd adviewNativeContent;

	boolean isNativeInstall;

	/**
	 * Receives the inflated ad view; emptied whenever the overlay closes.
	 */
	FrameLayout frameLayout;

	LinearLayout layoutContainer;

	/**
	 * Creates the image-dependent state in a set order: the shared detection fields are reset, the
	 * bitmap is loaded and saved, views are bound, and only then is FaceDetectTask started,
	 * because it reads originalBmp.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.facetune_editor);

		context = this;

		// Fresh shared containers on each creation so detection results from an earlier photo are
		// not mixed in.
		faceLandmarks = new ArrayList<Landmark>();

		faceRects = new int[4];

		rect = new Rect();

		scanFile = new ScanFile(context);

		DisplayMetrics metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		currentapiVersion = android.os.Build.VERSION.SDK_INT;

		ResizeImage resizeImage = new ResizeImage();

		imagePath = getIntent().getStringExtra("imagePath");
		// Runs before the image is loaded, so the native ad is requested even if the image then
		// fails to load and the activity finishes.
		admobNativeAdinit();
		try {
			// Scaled to the display width in pixels; any failure to decode ends the activity
			// before views are bound or detection starts.
			originalBmp = resizeImage.getScaledBitmap(imagePath,
					metrics.widthPixels);
		} catch (Exception e) {
			showToast("unsupported image file");
			finish();
			return;
		}

		// Tools receive this saved scaled copy rather than the file the activity was launched
		// with.
		imagePath = resizeImage.saveBitmap(context, AppUtils.TEMP_FOLDER_NAME,
				originalBmp);

		editorImageview = (ImageView) findViewById(R.id.editor_image_view);

		editor_done = (LinearLayout) findViewById(R.id.facetuneditor_done_btn);

		editorImageview.setImageBitmap(originalBmp);

		init();

		layoutBlemish = (LinearLayout) findViewById(R.id.layoutBlemish);

		layoutLips = (LinearLayout) findViewById(R.id.layoutLips);

		layoutEyes = (LinearLayout) findViewById(R.id.layoutEyes);

		layoutBlush = (LinearLayout) findViewById(R.id.layoutBlush);

		layoutWhitten = (LinearLayout) findViewById(R.id.layoutWhitten);

		layoutBlur = (LinearLayout) findViewById(R.id.layoutBlur);

		layoutFoundation = (LinearLayout) findViewById(R.id.layoutFoundation);

		layoutBlemish.setOnClickListener(this);

		layoutLips.setOnClickListener(this);

		layoutEyes.setOnClickListener(this);

		layoutBlush.setOnClickListener(this);

		layoutWhitten.setOnClickListener(this);

		layoutBlur.setOnClickListener(this);

		layoutFoundation.setOnClickListener(this);

		// Started after originalBmp is set and context is assigned, both of which the task needs.
		new FaceDetectTask().execute();

		adRequest = new AdRequest.Builder().build();

		interstitial = new InterstitialAd(this);

		interstitial.setAdUnitId(AppUtils.INTERSTITIAL_AD_ID);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();

		interstitialDone = new InterstitialAd(this);

		interstitialDone.setAdUnitId(AppUtils.INTERSTITIAL_AD_ID);

		interstitialDone.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				requestNewInterstitial1();
			}
		});

		requestNewInterstitial1();

		editor_done.setOnClickListener(this);

	}

	private void requestNewInterstitial() {

		interstitial.loadAd(adRequest);
	}

	private void requestNewInterstitial1() {
		interstitialDone.loadAd(adRequest);
	}

	/**
	 * Binds the popup and overlay views and starts the first native ad request; the popup stays
	 * hidden until an ad arrives.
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
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Bitmap doneBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.done);

		// Both sides use the drawable's width, giving a square; a 100-pixel-wide done image yields
		// a 120 by 120 view.
		params.width = (int) (doneBmp.getWidth() * 1.2f);
		params.height = (int) (doneBmp.getWidth() * 1.2f);
		popUpImageView.setLayoutParams(params);

		layoutContainer.setVisibility(View.INVISIBLE);

		requestPopup.setOnClickListener(FaceTuneEditor.this);

		// Makes the scale animation repeat until the popup is tapped, when onClick cancels and
		// resets it.
		animation.setRepeatCount(Animation.INFINITE);

		refreshAd();

	}

	/**
	 * Requests one native ad that may be either an app-install or a content ad; whichever listener
	 * fires stores the ad, sets isNativeInstall to match, puts an icon on the popup and starts its
	 * animation. A failed load does nothing, so the popup keeps whatever state it had.
	 */
	private void refreshAd() {
		AdLoader.Builder builder = new AdLoader.Builder(
				getApplicationContext(),
				"ca-app-pub-0000000000000000/0000000000");

		// Uses the ad's icon as the popup image; the icon drawable is cast to BitmapDrawable.
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
				isNativeInstall = true;
				Bitmap bmp = ((BitmapDrawable) ad.getIcon().getDrawable())
						.getBitmap();
				popUpImageView.setImageBitmap(bmp);
				adviewNative = ad;
				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);
			}
		});

		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd ad) {
				isNativeInstall = false;
				Bitmap bmp = null;
				// Falls back to the bundled ad icon when the logo is missing, has no drawable, or
				// cannot be turned into a bitmap, so the popup always gets an image.
				try {
					if (ad.getLogo() != null
							&& ad.getLogo().getDrawable() != null) {
						bmp = ((BitmapDrawable) ad.getLogo().getDrawable())
								.getBitmap();
					}
					if (bmp == null) {
						bmp = BitmapFactory.decodeResource(
								FaceTuneEditor.this.getResources(),
								R.drawable.ic_action_ads);
					}
				} catch (Exception e) {
					if (bmp == null) {
						bmp = BitmapFactory.decodeResource(
								FaceTuneEditor.this.getResources(),
								R.drawable.ic_action_ads);
					}
				}

				popUpImageView.setImageBitmap(bmp);
				adviewNativeContent = ad;
				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);
			}
		});

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Cancels any toast still showing so rapid messages replace each other rather than queue.
	 */
	private void showToast(String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Binds the tab icons and labels and applies the asset font to every label.
	 */
	private void init() {
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				AppUtils.FONT_STYLE);
		activeColor = getResources().getColor(R.color.drawable_active);
		deactiveColor = getResources().getColor(R.color.drawable_deactive);

		imgBlemish = (ImageView) findViewById(R.id.img_blemish);

		imgEye = (ImageView) findViewById(R.id.img_eyes);

		imgLips = (ImageView) findViewById(R.id.img_lips);

		imgBlush = (ImageView) findViewById(R.id.img_blush);

		imgBlur = (ImageView) findViewById(R.id.img_blur);

		imgWhitten = (ImageView) findViewById(R.id.img_whitten);

		imgFoundation = (ImageView) findViewById(R.id.img_foundation);

		txtBlemish = (TextView) findViewById(R.id.txt_blemish);
		txtBlemish.setTypeface(typeface);

		txtEye = (TextView) findViewById(R.id.txt_eyes);
		txtEye.setTypeface(typeface);

		txtLips = (TextView) findViewById(R.id.txt_lips);
		txtLips.setTypeface(typeface);

		txtBlush = (TextView) findViewById(R.id.txt_blush);
		txtBlush.setTypeface(typeface);

		txtBlur = (TextView) findViewById(R.id.txt_blur);
		txtBlur.setTypeface(typeface);

		txtWhitten = (TextView) findViewById(R.id.txt_whitten);
		txtWhitten.setTypeface(typeface);

		txtEditor = (TextView) findViewById(R.id.txt_editor);
		txtEditor.setTypeface(typeface);

		txtFoundation = (TextView) findViewById(R.id.txt_foundation);
		txtFoundation.setTypeface(typeface);

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * A tool's result replaces the working bitmap; the old bitmap is recycled first to free its
	 * memory before the new image is decoded.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		// An editor's output is taken only when it finishes with one of these five result codes;
		// the request code given to startActivityForResult is not checked here.
		if (resultCode == BLEMISH_RESULT_CODE
				|| resultCode == BLUR_RESULT_CODE
				|| resultCode == LIPS_RESULT_CODE
				|| resultCode == EYE_RESULT_CODE
				|| resultCode == WHITTEN_RESULT_CODE) {
			if (originalBmp != null && !originalBmp.isRecycled()) {
				originalBmp.recycle();
				originalBmp = null;
				System.gc();
			}

			// getEditedImage returns null when the tool returned no URI or decoding fails, in
			// which case the view is left showing nothing.
			originalBmp = getEditedImage(data, resultCode, requestCode);
			editorImageview.setImageBitmap(originalBmp);
		}

		// A cancelled tool leaves the current bitmap, which is simply shown again.
		if (resultCode == RESULT_CANCELED) {
			editorImageview.setImageBitmap(originalBmp);
		}

	}

	/**
	 * Back first closes an open ad overlay and requests a new ad; only when no overlay is shown
	 * does it leave the activity and tidy up.
	 */
	@Override
	public void onBackPressed() {
		if (layoutContainer.getVisibility() == View.VISIBLE) {
			refreshAd();
			frameLayout.removeAllViews();
			layoutContainer.setVisibility(View.GONE);
			IsNativeAdVisible = false;
		} else {
			// The activity is finished first; the cleanup below then runs, and any exception in it
			// is swallowed so leaving still completes.
			super.onBackPressed();
			try {
				// Empties the shared landmark list so no other class reads landmarks of this photo
				// after it is left.
				faceLandmarks.clear();

				if (interstitial.isLoaded()) {
					interstitial.show();
				}

				if (originalBmp != null && !originalBmp.isRecycled()) {
					originalBmp.recycle();
					originalBmp = null;
					System.gc();
				}

				// Deletes the temporary folder holding the saved scaled copy and any other files
				// in it.
				File imageFile = new File(AppUtils.TEMP_FOLDER_NAME);
				if (imageFile.exists()) {
					scanFile.deleteRecursiveFile(imageFile);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Decodes the image at the URI in the returned intent and records that URI and its path as the
	 * new current image; the request code and result code are not used. A null intent or any
	 * decode error makes it return null.
	 */
	private Bitmap getEditedImage(Intent data, int resultcode,
			int requestcode) {
		Bitmap getimage = null;
		try {
			Uri getimage_uri = data.getData();
			if (getimage_uri != null) {

				getimage = MediaStore.Images.Media.getBitmap(
						getContentResolver(), getimage_uri);
				imageuri = getimage_uri;
				imagePath = imageuri.getPath();
			}
		} catch (Exception e) {
			getimage = null;
		}
		return getimage;
	}



	/**
	 * Routes taps on the popup, done button and the tool tabs; the whole switch is skipped while
	 * the ad overlay is open.
	 */
	@Override
	public void onClick(View v) {

		if (!IsNativeAdVisible) {

			switch (v.getId()) {
			// Stops the pulsing popup, hides it and opens the overlay, then inflates the layout
			// that matches the loaded ad kind and fills it.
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
						NativeAppInstallAdView adViewAppInstal = (NativeAppInstallAdView) getLayoutInflater()
								.inflate(R.layout.ad_app_install_popup, null);
						populateAppInstallAdView(adviewNative, adViewAppInstal);
						frameLayout.removeAllViews();
						frameLayout.addView(adViewAppInstal);
					} else {
						NativeContentAdView adViewForNativeContentAdView = (NativeContentAdView) getLayoutInflater()
								.inflate(R.layout.native_content_ads, null);
						showNativeContentAd(adviewNativeContent,
								adViewForNativeContentAdView);
						frameLayout.removeAllViews();
						frameLayout.addView(adViewForNativeContentAdView);
					}
				}

				break;
			// ShapesActivity receives the current path, so it sees every edit applied so far; the
			// interstitial, when ready, is shown over it.
			case R.id.facetuneditor_done_btn:
				Intent editorIntent = new Intent(FaceTuneEditor.this,
						ShapesActivity.class);
				// Every tool receives the path under the same key, imagePath.
				editorIntent.putExtra("imagePath", imagePath);
				startActivity(editorIntent);
				if (interstitialDone.isLoaded()) {
					interstitialDone.show();
				}

				break;
			case R.id.layoutBlemish:
				activeBlemish();
				Intent blemishIntent = new Intent(FaceTuneEditor.this,
						BlemishActivity.class);
				blemishIntent.putExtra("imagePath", imagePath);
				startActivityForResult(blemishIntent, BLEMISH_RESULT_CODE);
				break;
			// Lips, blush and foundation all open LipColorActivity, told apart only by the Options
			// value under the key isBlushChecked, and all share request code LIPS_RESULT_CODE.
			case R.id.layoutLips:
				activeLips();
				Intent lipsIntent = new Intent(FaceTuneEditor.this,
						LipColorActivity.class);
				lipsIntent.putExtra("imagePath", imagePath);
				lipsIntent.putExtra("isBlushChecked", Options.LIPCOLOR);
				startActivityForResult(lipsIntent, LIPS_RESULT_CODE);
				break;
			case R.id.layoutEyes:
				activeEyes();
				Intent eyeIntent = new Intent(FaceTuneEditor.this,
						EyeColorActivity.class);
				eyeIntent.putExtra("imagePath", imagePath);
				startActivityForResult(eyeIntent, EYE_RESULT_CODE);
				break;
			case R.id.layoutBlush:
				activeBlush();
				Intent blushIntent = new Intent(FaceTuneEditor.this,
						LipColorActivity.class);
				blushIntent.putExtra("imagePath", imagePath);
				blushIntent.putExtra("isBlushChecked", Options.BLUSH);
				startActivityForResult(blushIntent, LIPS_RESULT_CODE);
				break;
			case R.id.layoutFoundation:
				activeFoundation();
				Intent foundationIntent = new Intent(FaceTuneEditor.this,
						LipColorActivity.class);
				foundationIntent.putExtra("imagePath", imagePath);
				foundationIntent.putExtra("isBlushChecked", Options.FOUNDATION);
				startActivityForResult(foundationIntent, LIPS_RESULT_CODE);
				break;
			case R.id.layoutWhitten:
				activeWhitten();
				Intent whittenIntent = new Intent(FaceTuneEditor.this,
						WhittenTeethActivity.class);
				whittenIntent.putExtra("imagePath", imagePath);
				startActivityForResult(whittenIntent, WHITTEN_RESULT_CODE);
				break;
			case R.id.layoutBlur:
				activeBlur();
				Intent blurIntent = new Intent(FaceTuneEditor.this,
						BlurActivity.class);
				blurIntent.putExtra("imagePath", imagePath);
				startActivityForResult(blurIntent, BLUR_RESULT_CODE);
				break;
			}
		}

	}

	/**
	 * Registers each sub-view with the ad view, fills text, button label, icon and the first
	 * image, then attaches the ad last, once every asset view is bound.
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
		// Closing the overlay clears it, re-enables clicks and requests a new ad so the popup can
		// return.
		adView.findViewById(R.id.close_ad_popup).setOnClickListener(
				new View.OnClickListener() {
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
		// Only the first image is shown; with an empty list the image view keeps its layout
		// default.
		List<NativeAd.Image> images = nativeAppInstallAd.getImages();
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0)
					.getDrawable());
		}
		adView.setNativeAd(nativeAppInstallAd);
	}

	/**
	 * Binds a content ad the same way; the logo view is hidden when the ad has no logo, and the
	 * first image is used only when the ad has one.
	 */
	private void showNativeContentAd(NativeContentAd nativeContentAd,
			NativeContentAdView adViewForNativeContentAdView) {
		adViewForNativeContentAdView.setHeadlineView(adViewForNativeContentAdView
				.findViewById(R.id.contentAdsTitle));
		adViewForNativeContentAdView.setBodyView(adViewForNativeContentAdView
				.findViewById(R.id.contentAdsBody));
		adViewForNativeContentAdView.setImageView(adViewForNativeContentAdView
				.findViewById(R.id.contentAdsImage));
		adViewForNativeContentAdView.setCallToActionView(adViewForNativeContentAdView
				.findViewById(R.id.contentAction));
		adViewForNativeContentAdView.setLogoView(adViewForNativeContentAdView
				.findViewById(R.id.contentAdsLogo));

		adViewForNativeContentAdView.findViewById(R.id.close_ad_content)
				.setOnClickListener(new View.OnClickListener() {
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
		NativeAd.Image logoImage = nativeContentAd.getLogo();
		if (logoImage == null) {
			adViewForNativeContentAdView.getLogoView().setVisibility(View.GONE);
		} else {
			((ImageView) adViewForNativeContentAdView.getLogoView())
					.setImageDrawable(logoImage.getDrawable());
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
	 * Tells LipColorActivity which of its three modes to open in.
	 */
	public enum Options {
		LIPCOLOR, BLUSH, FOUNDATION
	}

	/**
	 * Highlights only the whitening tab; the other active* methods follow the same pattern for
	 * their own tab.
	 */
	private void activeWhitten() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(activeColor);
		imgEye.setColorFilter(deactiveColor);

		txtBlemish.setTextColor(deactiveColor);
		txtLips.setTextColor(deactiveColor);
		txtEye.setTextColor(deactiveColor);
		txtBlush.setTextColor(deactiveColor);
		txtBlur.setTextColor(deactiveColor);
		txtFoundation.setTextColor(deactiveColor);
		txtWhitten.setTextColor(activeColor);
	}

	private void activeBlur() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(activeColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);

		txtBlemish.setTextColor(deactiveColor);
		txtLips.setTextColor(deactiveColor);
		txtEye.setTextColor(deactiveColor);
		txtBlush.setTextColor(deactiveColor);
		txtBlur.setTextColor(activeColor);
		txtFoundation.setTextColor(deactiveColor);
		txtWhitten.setTextColor(deactiveColor);
	}

	private void activeEyes() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(activeColor);

		txtBlemish.setTextColor(deactiveColor);
		txtLips.setTextColor(deactiveColor);
		txtEye.setTextColor(activeColor);
		txtBlush.setTextColor(deactiveColor);
		txtBlur.setTextColor(deactiveColor);
		txtFoundation.setTextColor(deactiveColor);
		txtWhitten.setTextColor(deactiveColor);
	}

	private void activeBlush() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(activeColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);

		txtBlemish.setTextColor(deactiveColor);
		txtLips.setTextColor(deactiveColor);
		txtEye.setTextColor(deactiveColor);
		txtBlush.setTextColor(activeColor);
		txtBlur.setTextColor(deactiveColor);
		txtFoundation.setTextColor(deactiveColor);
		txtWhitten.setTextColor(deactiveColor);
	}

	private void activeLips() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(activeColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);

		txtBlemish.setTextColor(deactiveColor);
		txtLips.setTextColor(activeColor);
		txtEye.setTextColor(deactiveColor);
		txtBlush.setTextColor(deactiveColor);
		txtBlur.setTextColor(deactiveColor);
		txtFoundation.setTextColor(deactiveColor);
		txtWhitten.setTextColor(deactiveColor);

	}

	private void activeBlemish() {
		imgBlemish.setColorFilter(activeColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);

		txtBlemish.setTextColor(activeColor);
		txtLips.setTextColor(deactiveColor);
		txtEye.setTextColor(deactiveColor);
		txtBlush.setTextColor(deactiveColor);
		txtBlur.setTextColor(deactiveColor);
		txtFoundation.setTextColor(deactiveColor);
		txtWhitten.setTextColor(deactiveColor);
	}

	private void activeFoundation() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(activeColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);

		txtBlemish.setTextColor(deactiveColor);
		txtLips.setTextColor(deactiveColor);
		txtEye.setTextColor(deactiveColor);
		txtBlush.setTextColor(deactiveColor);
		txtBlur.setTextColor(deactiveColor);
		txtFoundation.setTextColor(activeColor);
		txtWhitten.setTextColor(deactiveColor);
	}

	/**
	 * Runs face detection off the UI thread while a spinner dialog is shown; onPostExecute
	 * dismisses it on both success and failure, because every exception is caught in
	 * doInBackground.
	 */
	private class FaceDetectTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Built when the task object is created, so the context field must already be set at that
		 * point.
		 */
		AlertDialog dialog = new SpotsDialog(context, R.style.DetectFace);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				// On first use the model file is copied from raw resources into the files
				// directory; later runs find it and skip the copy.
				datFilePath = new File(getFilesDir().getAbsolutePath()
						+ "/shape_detector.dat").toString();

				if (!new File(datFilePath).exists()) {
					copyDatToSdcard();
				}

				FaceLandmark faceLandmark;
				int ratio = 1;
				PeopleDet peopleDet = new PeopleDet();
				List<VisionDetRet> results = peopleDet.detBitmapFace(
						originalBmp, datFilePath);

				// Each detected face writes its box into the shared fields and appends its
				// landmark points; with no faces found the fields keep the values onCreate gave
				// them.
				for (final VisionDetRet ret : results) {
					faceRects[0] = ret.getLeft() * ratio;
					faceRects[1] = ret.getTop() * ratio;
					faceRects[2] = ret.getRight() * ratio;
					faceRects[3] = ret.getBottom() * ratio;
					rect.left = faceRects[0];
					rect.top = faceRects[1];
					rect.right = faceRects[2];
					rect.bottom = faceRects[3];
					faceLandmark = ret.getFaceLandmark();

					// Indices restart at 0 for each face, so with two faces the list holds two
					// runs of points numbered from 0.
					for (int j = 0; j != faceLandmark.getLandmarkPointSize(); j++) {
						PointF point = new PointF();
						point.set(faceLandmark.getLandmarkPoint(j).x,
								faceLandmark.getLandmarkPoint(j).y);
						faceLandmarks.add(new Landmark(point, j));
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// Toasts must be shown on the UI thread, hence the hop from the background thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("Could not find face...");
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			dialog.dismiss();
		}
	}

	/**
	 * Copies the raw landmark model resource to datFilePath in 4096-byte chunks and closes both
	 * streams in finally, whatever happens.
	 */
	private void copyDatToSdcard() {
		InputStream in = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
		FileOutputStream outs = null;

		try {
			outs = new FileOutputStream(datFilePath);

			byte[] buff = new byte[4096];

			int read = 0;

			try {
				// read returns -1 at end of stream, which ends the loop; a 10000-byte resource is
				// written as 4096, 4096 and 1808 bytes.
				while ((read = in.read(buff)) > 0) {
					outs.write(buff, 0, read);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// A partial copy would pass the existence check on later runs.
				new File(datFilePath).delete();
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {

			// Closing happens in one try, so if closing the input throws, the output is not closed
			// by this block.
			try {

				if (in != null)
					in.close();

				if (outs != null)
					outs.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
