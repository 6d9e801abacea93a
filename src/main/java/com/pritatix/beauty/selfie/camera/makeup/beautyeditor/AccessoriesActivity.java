/*
 * Lets the user place accessory stickers (glasses, hair, hairband, crown, necklace, earrings) on a
 * photo, positions them from detected face landmarks, then flattens the result and shares it.
 * onCreate loads and scales the image, sizes the sticker container to the bitmap, and starts
 * FaceDetectTask. That task fills the shared face arrays, the landmark lists and the face
 * rectangle that the get...Location methods read. A category tap picks the sticker set and
 * computes stickerWidth, stickerHeight and the anchor fields, and a gallery tap then adds
 * StickerImageView children at those anchors. Saving captures the container into resultBitmap,
 * which becomes the new base image; the done button writes it to a file and opens the share
 * screen, after which an interstitial ad may show. A native ad popup runs alongside, and while its
 * panel is open, onClick and gallery taps do nothing.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.BeautyHelper;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.ColorAdapter;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.Face;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.Landmark;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.RecyclerItemClickListener;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.StickerImageView;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.StickersAdapter;
import com.pritatix.beauty.selfie.camera.makeup.utils.ResizeImage;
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

/**
 * Keeps all editing state in fields shared between the UI thread and FaceDetectTask: the task
 * writes the landmark lists and faceRect in the background, and the click handlers read them later
 * on the UI thread.
 */
public class AccessoriesActivity extends Activity implements View.OnClickListener {
    /**
     * Public static face data, reallocated in onCreate before detection starts. doInBackground
     * writes the left, top, right and bottom of the last detected face into faceRects and rect,
     * and appends every landmark point to faceLandmarks.
     */
    public static int[] faceRects = null;
    public static Rect rect = null;
    public static List<Landmark> faceLandmarks = null;
    /**
     * Static so that showToast can cancel whatever message is still on screen before showing the
     * next one.
     */
    private static Toast toast;

    private LinearLayout glassesLayout, hairLayout, crownLayout, necklaceLayout, hairbandLayout;
    private LinearLayout accessoriesDone, earRingsLayout;

    private ImageView glassesImageView, hairImageView, hairbandImageView, crownImageView, necklaceImageView, earRingsImageView;
    private TextView glassesTextView, hairTextView, hairbandTextView, crownTextView, necklaceTextView, titleTextView, earRingsTextView;

    private FrameLayout layoutContainer1;

    private RecyclerView stickersGallery;
    private StickersAdapter stickersAdapter;
    private ImageView srcImageView;

    /**
     * Top-left anchor for single stickers, in container pixels. Despite the name, every non-ear
     * location method sets it, not only the glasses one, and the gallery tap passes it to each new
     * StickerImageView.
     */
    private int eyePosX, eyePosY;

    private int count = 1000;

    LinearLayout closeSticker, saveSticker;
    StickerImageView iv_sticker;
    private RelativeLayout bottomLayout, accessoriesRelative;
    private boolean isClicked = false;

    FrameLayout frameLayout;
    ImageView popUpImageView;
    LinearLayout layoutContainer;
    private NativeAppInstallAd adviewNative;
    private NativeContentAd adviewNativeContent;
    boolean isNativeInstall;
    private LinearLayout requestPopup;
    Animation animation;
    /**
     * These start empty and are replaced by FaceDetectTask. If detection fails they stay empty, so
     * the get calls in the location methods throw, and the catch in onClick shows the no-face
     * toast.
     */
    private List<Landmark> leftEyeLandmarks = new ArrayList<Landmark>();
    private List<Landmark> rightEyeLandmarks = new ArrayList<Landmark>();
    private List<Landmark> leftSlimLandmarks = new ArrayList<Landmark>();
    private List<Landmark> rightSlimLandmarks = new ArrayList<Landmark>();

    AdRequest adRequest;
    private InterstitialAd interstitial;

    private Bitmap sourceBitmap;
    private int[] stickers;

    /**
     * Base image of the edit. It starts as sourceBitmap; each saveSticker replaces it with a
     * capture of the container, and saveBitmap writes whatever it holds at the time.
     */
    private Bitmap resultBitmap = null;

    /**
     * Size in pixels of the next sticker bitmap. It is set by whichever location method the last
     * category tap ran, and the gallery tap reads it when it draws the drawable.
     */
    private int stickerWidth, stickerHeight;

    /**
     * True only after the earrings category is chosen; it makes gallery taps place a pair of
     * stickers at the two ear anchors instead of one at eyePosX and eyePosY.
     */
    private boolean IsEarSelected = false;

    private HorizontalScrollView stickersScrollView;
    String datFilePath;

    /**
     * Passed to every StickerImageView constructor. The location methods set it to 120, except
     * gethairLocation, which sets 0.
     */
    int extraPaddingForStickers;
    private Context context;
    private Rect faceRect;
    private LinearLayout hairColor, hairPattern, colorAndPattern;
    private TextView hairColorTextView, hairPatternTextView;
    /**
     * When true, gallery taps place a new sticker from stickers. Only the hair colour button sets
     * it to false, and then taps tint the current hair sticker with a palette colour. Every
     * category tap sets it back to true.
     */
    boolean isHairPattern = true;
    private ColorAdapter mAdapter;

    private int leftEarPosX, leftEarPosY, rightEarPosX, rightEarPosY;
    /**
     * Request code for the share screen; onActivityResult also accepts it when it arrives as the
     * result code.
     */
    private int INTERSTITIAL_AD_RESULT = 700;

    private int activeColor;
    private int deactiveColor;

    /**
     * Bitmap of the sticker most recently drawn by a gallery tap. The hair colour branch crops
     * from it, and close, save and done recycle it and set it to null.
     */
    Bitmap bmp = null;

    /**
     * Becomes true when a hair style is placed, and the hair colour button refuses to open the
     * palette until then. Close, save, done and the earring branch clear it.
     */
    Boolean hairstickerSelected = false;

    /**
     * Boxed flag that each gallery tap copies into hairstickerSelected. It is true only after the
     * hair or hair pattern button, and every other category and close, save and done clear it.
     */
    Boolean hairPatternClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;

        // The screen width goes to ResizeImage, so detection, display and stickers all work on the
        // scaled bitmap and never on the file at full size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ResizeImage resizeImage = new ResizeImage();
        String imagePath = getIntent().getStringExtra("imagePath");
        try {
            sourceBitmap = resizeImage.getScaledBitmap(imagePath, displayMetrics.widthPixels);
            resultBitmap = sourceBitmap;
        } catch (Exception e) {
            showToast("unsupported image file");
            finish();
            return;
        }
        setContentView(R.layout.activity_accessories);
        admobNativeAdinit();
        init();

        adRequest = new AdRequest.Builder().build();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AppUtils.INTERSTITIAL_AD_ID);

        // These shared containers must exist before FaceDetectTask runs, because doInBackground
        // writes into them and does not create them.
        faceLandmarks = new ArrayList<Landmark>();
        faceRects = new int[4];
        rect = new Rect();
        // Detection starts last, after init has sized the container to sourceBitmap. The
        // coordinates the task yields are in sourceBitmap pixels, and those equal container
        // pixels.
        new FaceDetectTask().execute();
    }

    private void admobNativeAdinit() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        requestPopup = (LinearLayout) findViewById(R.id.popupButton);
        frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popUpImageView = (ImageView) findViewById(R.id.popUpImageView);

        // The popup icon is square, with both sides set to 1.2 times the width of the done
        // drawable; a drawable 100 pixels wide gives a 120 by 120 icon.
        LinearLayout.LayoutParams linp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.done);
        linp.width = (int) (bm.getWidth() * 1.2f);
        linp.height = (int) (bm.getWidth() * 1.2f);
        popUpImageView.setLayoutParams(linp);

        // The ad panel stays hidden until the popup button is tapped.
        layoutContainer.setVisibility(View.INVISIBLE);
        requestPopup.setOnClickListener(this);

        // An endless pulse: it starts on the popup button when an ad loads and is cancelled when
        // the button is tapped.
        animation.setRepeatCount(Animation.INFINITE);
        refreshAd();
    }

    /**
     * Requests one native ad, which may arrive as an app-install ad or a content ad. Whichever
     * loads sets isNativeInstall, stores the ad and reveals the pulsing popup button, and onClick
     * later inflates the layout that matches. The button is revealed only from these load
     * callbacks.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                isNativeInstall = true;
                // The icon drawable is cast to BitmapDrawable so that its bitmap can be shown on
                // the popup button.
                Bitmap icon = ((BitmapDrawable) appInstallAd.getIcon().getDrawable()).getBitmap();
                popUpImageView.setImageBitmap(icon);
                adviewNative = appInstallAd;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                isNativeInstall = false;
                Bitmap icon = null;
                // The content ad's logo is optional. When it is missing, or reading it throws, the
                // bundled ads icon is used instead, so the button always gets an image.
                try {
                    if (contentAd.getLogo() != null && contentAd.getLogo().getDrawable() != null) {
                        icon = ((BitmapDrawable) contentAd.getLogo().getDrawable()).getBitmap();
                    }
                    if (icon == null) {
                        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    }
                } catch (Exception e) {
                    if (icon == null) {
                        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    }

                }
                popUpImageView.setImageBitmap(icon);
                adviewNativeContent = contentAd;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });

        // On failure nothing changes and no retry is made here. A new request is made only when
        // the ad panel is closed or dismissed with back.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the views, routes every button to this activity's onClick, and starts the gallery on
     * the goggles set.
     */
    private void init() {
        layoutContainer1 = (FrameLayout) findViewById(R.id.stickersView);
        layoutContainer1.setOnClickListener(this);

        srcImageView = (ImageView) findViewById(R.id.sourceImageView);
        srcImageView.setImageBitmap(sourceBitmap);

        // The container gets exactly the bitmap's width and height, so landmark coordinates from
        // sourceBitmap land on the same pixels when they are used as StickerImageView positions.
        ViewGroup.LayoutParams params = layoutContainer1.getLayoutParams();
        params.width = sourceBitmap.getWidth();
        params.height = sourceBitmap.getHeight();
        layoutContainer1.setLayoutParams(params);
        activeColor = getResources().getColor(R.color.drawable_active);
        deactiveColor = getResources().getColor(R.color.drawable_deactive);
        hairColor = (LinearLayout) findViewById(R.id.HairColorLayout);
        hairPattern = (LinearLayout) findViewById(R.id.HairPatternLayout);
        colorAndPattern = (LinearLayout) findViewById(R.id.ColorPatternLayout);

        glassesLayout = (LinearLayout) findViewById(R.id.gogglesLayout);
        hairLayout = (LinearLayout) findViewById(R.id.hairLayout);
        crownLayout = (LinearLayout) findViewById(R.id.crownLayout);
        necklaceLayout = (LinearLayout) findViewById(R.id.necklaceLayout);
        hairbandLayout = (LinearLayout) findViewById(R.id.hairbandLayout);
        accessoriesDone = (LinearLayout) findViewById(R.id.accessoriesDone);
        earRingsLayout = (LinearLayout) findViewById(R.id.earLayout);

        glassesLayout.setOnClickListener(this);
        hairLayout.setOnClickListener(this);
        crownLayout.setOnClickListener(this);
        necklaceLayout.setOnClickListener(this);
        hairbandLayout.setOnClickListener(this);
        accessoriesDone.setOnClickListener(this);
        earRingsLayout.setOnClickListener(this);

        hairColor.setOnClickListener(this);
        hairPattern.setOnClickListener(this);

        glassesImageView = (ImageView) findViewById(R.id.img_goggles);
        hairImageView = (ImageView) findViewById(R.id.img_hair);
        hairbandImageView = (ImageView) findViewById(R.id.img_hairband);
        crownImageView = (ImageView) findViewById(R.id.img_crown);
        necklaceImageView = (ImageView) findViewById(R.id.img_necklace);
        earRingsImageView = (ImageView) findViewById(R.id.img_ear);

        glassesTextView = (TextView) findViewById(R.id.txt_goggles);
        hairTextView = (TextView) findViewById(R.id.txt_hair);
        hairbandTextView = (TextView) findViewById(R.id.txt_hairband);
        crownTextView = (TextView) findViewById(R.id.txt_crown);
        necklaceTextView = (TextView) findViewById(R.id.txt_necklace);
        titleTextView = (TextView) findViewById(R.id.txt_Accessories);
        earRingsTextView = (TextView) findViewById(R.id.txt_ear);
        hairColorTextView = (TextView) findViewById(R.id.haircolortext);
        hairPatternTextView = (TextView) findViewById(R.id.patterntext);


        Typeface myTypeface = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
        glassesTextView.setTypeface(myTypeface);
        hairTextView.setTypeface(myTypeface);
        crownTextView.setTypeface(myTypeface);
        necklaceTextView.setTypeface(myTypeface);
        titleTextView.setTypeface(myTypeface);
        hairbandTextView.setTypeface(myTypeface);
        earRingsTextView.setTypeface(myTypeface);
        hairColorTextView.setTypeface(myTypeface);
        hairPatternTextView.setTypeface(myTypeface);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickersGallery = (RecyclerView) findViewById(R.id.stickersRecyclerView);
        stickersGallery.setLayoutManager(horizontalLayoutManager);

        // The first set is goggles. Category taps later pair a full-size array (stickers, used for
        // drawing) with a separate thumbnail array for the adapter.
        stickers = AppUtils.goggles;

        stickersAdapter = new StickersAdapter(context, stickers, true);
        stickersGallery.setAdapter(stickersAdapter);
        // Gallery taps do nothing while the native ad panel is open. The ear branch always places
        // two stickers; otherwise isHairPattern chooses between placing a sticker and recolouring
        // the current one.
        stickersGallery.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!IsNativeAdVisible) {
                    if (!IsEarSelected) {
                        if (isHairPattern) {
                            // Records whether this placement came from the hair category, which
                            // later decides if the hair colour button may open the palette.
                            if (hairPatternClicked) {
                                hairstickerSelected = true;
                            } else {
                                hairstickerSelected = false;
                            }
                            // The full-size drawable at the tapped position is drawn at the size
                            // the last location method computed, then wrapped in a
                            // StickerImageView at the eyePosX and eyePosY anchor.
                            bmp = convertToBitmap(getResources().getDrawable(stickers[position]), stickerWidth, stickerHeight);
                            iv_sticker = new StickerImageView(context, eyePosX, eyePosY, bmp, extraPaddingForStickers);
                            iv_sticker.setImageBitmap(bmp);
                            disableall();
                        } else {
                            // Colour mode: position indexes the hair palette, because the gallery
                            // shows the ColorAdapter at this point. The LightingColorFilter
                            // multiplies each channel by that palette colour and adds the colour
                            // value 1.
                            Bitmap resultBitmap = Bitmap.createBitmap(bmp, 0, 0, iv_sticker.getImageBitmap().getWidth() - 1, iv_sticker.getImageBitmap().getHeight() - 1);
                            Paint paint = new Paint();
                            ColorFilter filter = new LightingColorFilter(BeautyHelper.colorPaletteHairColor[position], 1);
                            paint.setColorFilter(filter);
                            iv_sticker.setImageBitmap(resultBitmap);
                            Canvas canvas = new Canvas(resultBitmap);
                            canvas.drawBitmap(resultBitmap, 0, 0, paint);
                        }

                        removeSticker();
                        layoutContainer1.addView(iv_sticker);
                    } else {
                        // Earrings: the hair flag is cleared, one bitmap feeds both stickers, and
                        // the pair uses the left and right anchors from getEarLocation.
                        hairstickerSelected = false;
                        removeSticker();
                        removeSticker();
                        bmp = convertToBitmap(getResources().getDrawable(stickers[position]), stickerWidth, stickerHeight);
                        StickerImageView left_ear = new StickerImageView(context, leftEarPosX, leftEarPosY, bmp, extraPaddingForStickers);
                        StickerImageView right_ear = new StickerImageView(context, rightEarPosX, rightEarPosY, bmp, extraPaddingForStickers);
                        left_ear.setImageBitmap(bmp);
                        right_ear.setImageBitmap(bmp);
                        layoutContainer1.addView(left_ear);
                        layoutContainer1.addView(right_ear);
                    }

                }
            }
        }));

        closeSticker = (LinearLayout) findViewById(R.id.closeSticker);
        closeSticker.setOnClickListener(this);
        saveSticker = (LinearLayout) findViewById(R.id.saveSticker);
        saveSticker.setOnClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        accessoriesRelative = (RelativeLayout) findViewById(R.id.accessoriesrelative);
        // Tapping the area around the image calls disableAll on every sticker. Unlike onClick,
        // this listener is not blocked while the ad panel is open.
        accessoriesRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
            }
        });

        stickersScrollView = (HorizontalScrollView) findViewById(R.id.horizontalStickerScrollView);
    }

    /**
     * True while the native ad panel is on screen. The popup button sets it; the ad's close button
     * and back clear it.
     */
    private boolean IsNativeAdVisible = false;

    @Override
    public void onBackPressed() {

        // Back first closes an open ad panel and requests a fresh ad. It leaves the activity only
        // when the panel is not shown.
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
     * Handles every button on the screen inside one try. An exception in any branch, such as a
     * landmark lookup on empty lists or a null faceRect after failed detection, becomes the
     * no-face toast.
     */
    @Override
    public void onClick(View v) {
        if (!IsNativeAdVisible) {
            try {
                switch (v.getId()) {
                    case R.id.popupButton:
                        // Stops the pulse and hides the button, then fills the ad panel with the
                        // layout that matches the type of the ad that loaded last.
                        requestPopup.clearAnimation();
                        animation.cancel();
                        animation.reset();
                        requestPopup.setVisibility(View.INVISIBLE);
                        requestPopup.setEnabled(false);
                        layoutContainer.setVisibility(View.VISIBLE);
                        IsNativeAdVisible = true;
                        if (layoutContainer.getVisibility() == View.VISIBLE) {
                            if (isNativeInstall) {
                                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install_popup, null);
                                populateAppInstallAdView(adviewNative, adView);
                                frameLayout.removeAllViews();
                                frameLayout.addView(adView);
                            } else {
                                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.native_content_ads, null);
                                showNativeContentAd(adviewNativeContent, adView);
                                frameLayout.removeAllViews();
                                frameLayout.addView(adView);
                            }
                        }
                        break;
                    // Switches the gallery back to hair styles. It leaves the colour and pattern
                    // bar visible and does not recompute placement, which gethairLocation already
                    // did when hair was chosen.
                    case R.id.HairPatternLayout:
                        activeHairPattern();
                        hairPatternClicked = true;
                        isHairPattern = true;
                        stickers = AppUtils.hairStyle;
                        stickersAdapter = new StickersAdapter(context, AppUtils.hairThumb, true);
                        stickersGallery.setAdapter(stickersAdapter);
                        break;
                    case R.id.HairColorLayout:
                        // The palette opens only after a hair style has been placed. From then on
                        // the gallery shows colours, and taps recolour the sticker instead of
                        // placing a new one.
                        if (hairstickerSelected) {
                            activeHairColor();
                            isHairPattern = false;
                            mAdapter = new ColorAdapter(context, BeautyHelper.colorPaletteHairColor, false);
                            stickersGallery.setAdapter(mAdapter);
                        } else {
                            showToast("select hair pattern first");
                        }
                        break;
                    // Each category branch follows the same steps: reset the hair flags, choose
                    // the full-size and thumbnail arrays, highlight its tab, compute size and
                    // anchor, then show the bottom bar and hide the category strip.
                    case R.id.gogglesLayout:
                        hairPatternClicked = false;
                        colorAndPattern.setVisibility(View.GONE);
                        isHairPattern = true;
                        stickers = AppUtils.goggles;
                        stickersAdapter = new StickersAdapter(context, AppUtils.goggleThumb, true);
                        stickersGallery.setAdapter(stickersAdapter);
                        activeGlasses();
                        // Sizes come from the landmark lists here, so after a failed detection
                        // this call throws and the catch below reports it.
                        getEyeLocation();
                        IsEarSelected = false;
                        bottomLayout.setVisibility(View.VISIBLE);
                        stickersScrollView.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.hairLayout:
                        activeHairPattern();
                        hairPatternClicked = true;
                        colorAndPattern.setVisibility(View.VISIBLE);
                        isHairPattern = true;
                        stickers = AppUtils.hairStyle;
                        stickersAdapter = new StickersAdapter(context, AppUtils.hairThumb, true);
                        stickersGallery.setAdapter(stickersAdapter);
                        activeHair();
                        // Hair placement uses faceRect, not the landmark lists.
                        gethairLocation();
                        IsEarSelected = false;
                        bottomLayout.setVisibility(View.VISIBLE);
                        stickersScrollView.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.hairbandLayout:
                        hairPatternClicked = false;
                        colorAndPattern.setVisibility(View.GONE);
                        isHairPattern = true;
                        stickers = AppUtils.hairband;
                        stickersAdapter = new StickersAdapter(context, AppUtils.hairBandThumb, true);
                        stickersGallery.setAdapter(stickersAdapter);
                        activeHairband();
                        gethairbandLocation();
                        IsEarSelected = false;
                        bottomLayout.setVisibility(View.VISIBLE);
                        stickersScrollView.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.crownLayout:
                        hairPatternClicked = false;
                        colorAndPattern.setVisibility(View.GONE);
                        isHairPattern = true;
                        stickers = AppUtils.crown;
                        stickersAdapter = new StickersAdapter(context, AppUtils.crownThumb, true);
                        stickersGallery.setAdapter(stickersAdapter);
                        activeCrown();
                        // The crown reuses the hairband placement, sitting on top of the face
                        // rectangle.
                        gethairbandLocation();
                        IsEarSelected = false;
                        bottomLayout.setVisibility(View.VISIBLE);
                        stickersScrollView.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.necklaceLayout:
                        hairPatternClicked = false;
                        colorAndPattern.setVisibility(View.GONE);
                        isHairPattern = true;
                        stickers = AppUtils.necklace;
                        stickersAdapter = new StickersAdapter(context, AppUtils.neckThumb, true);
                        stickersGallery.setAdapter(stickersAdapter);
                        activenecklace();
                        getNecklaceLocation();
                        IsEarSelected = false;
                        bottomLayout.setVisibility(View.VISIBLE);
                        stickersScrollView.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.earLayout:
                        hairPatternClicked = false;
                        colorAndPattern.setVisibility(View.GONE);
                        isHairPattern = true;
                        stickers = AppUtils.rings;
                        stickersAdapter = new StickersAdapter(context, AppUtils.earThumb, true);
                        stickersGallery.setAdapter(stickersAdapter);
                        activeEars();
                        // This is set before getEarLocation, so that any gallery tap afterwards
                        // uses the two ear anchors.
                        IsEarSelected = true;
                        getEarLocation();
                        bottomLayout.setVisibility(View.VISIBLE);
                        stickersScrollView.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.expandLayout:
                        hairPatternClicked = false;
                        bottomLayout.setVisibility(View.GONE);
                        stickersScrollView.setVisibility(View.VISIBLE);
                        break;
                    // Discards the stickers and returns to the category strip. The sticker bitmap
                    // is recycled and nulled, so the next tap draws a fresh one.
                    case R.id.closeSticker:
                        hairPatternClicked = false;
                        hairstickerSelected = false;
                        removeSticker();
                        removeSticker();
                        bottomLayout.setVisibility(View.GONE);
                        stickersScrollView.setVisibility(View.VISIBLE);
                        if (bmp != null) {
                            bmp.recycle();
                            bmp = null;
                        }
                        break;
                    // Flattens the stickers into resultBitmap before returning to the category
                    // strip, so any later accessory is added on top of the saved ones.
                    case R.id.saveSticker:
                        hairPatternClicked = false;
                        hairstickerSelected = false;
                        saveSticker();
                        bottomLayout.setVisibility(View.GONE);
                        stickersScrollView.setVisibility(View.VISIBLE);
                        if (bmp != null) {
                            bmp.recycle();
                            bmp = null;
                        }
                        break;
                    // Flattens any open sticker, writes resultBitmap to a file and opens the share
                    // screen. saveBitmap runs before the one-second guard, so a second tap inside
                    // that window still writes a file but opens no second share screen.
                    case R.id.accessoriesDone:
                        hairstickerSelected = false;
                        hairPatternClicked = false;
                        saveSticker();
                        bottomLayout.setVisibility(View.GONE);
                        stickersScrollView.setVisibility(View.VISIBLE);
                        String tempFilePath = saveBitmap();
                        if (!isClicked) {
                            isClicked = true;
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isClicked = false;
                                }
                            }, 1000);
                            shareImage(tempFilePath);
                            if (bmp != null) {
                                bmp.recycle();
                                bmp = null;
                            }
                        }
                        break;
                    case R.id.stickersView:
                        disableall();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                showToast("Could not find face...");
            }
        }
    }

    /**
     * Binds the install-ad assets to the inflated view, and setNativeAd comes last, after every
     * asset view is registered and filled. The close button hides the panel and requests a new ad,
     * so the next popup has fresh content.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.popup_appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        adView.findViewById(R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());


        // Only the first image is shown. With no images, the image view keeps whatever the layout
        // gives it.
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * The same binding for content ads. The logo is optional, and its view is hidden when the ad
     * has none.
     */
    private void showNativeContentAd(NativeContentAd nativeContentAd, NativeContentAdView adViewForNativeContentAdView) {
        adViewForNativeContentAdView.setHeadlineView(adViewForNativeContentAdView.findViewById(R.id.contentAdsTitle));
        adViewForNativeContentAdView.setBodyView(adViewForNativeContentAdView.findViewById(R.id.contentAdsBody));
        adViewForNativeContentAdView.setImageView(adViewForNativeContentAdView.findViewById(R.id.contentAdsImage));
        adViewForNativeContentAdView.setCallToActionView(adViewForNativeContentAdView.findViewById(R.id.contentAction));
        adViewForNativeContentAdView.setLogoView(adViewForNativeContentAdView.findViewById(R.id.contentAdsLogo));

        adViewForNativeContentAdView.findViewById(R.id.close_ad_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();
            }
        });

        ((TextView) adViewForNativeContentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adViewForNativeContentAdView.getBodyView()).setText(nativeContentAd.getBody());
        adViewForNativeContentAdView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adViewForNativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adViewForNativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adViewForNativeContentAdView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adViewForNativeContentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adViewForNativeContentAdView.getLogoView().setVisibility(View.VISIBLE);
        }

        if (nativeContentAd.getImages().size() > 0) {
            ((ImageView) adViewForNativeContentAdView.getImageView()).setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
        }
        adViewForNativeContentAdView.setNativeAd(nativeContentAd);

    }

    /**
     * The interstitial starts loading here so it can be ready when the share screen returns. If
     * the file from saveBitmap is missing, neither the ad load nor the share screen starts.
     */
    private void shareImage(String tempFilePath) {
        File file;
        file = new File(tempFilePath);
        if (file.exists()) {
            interstitial.loadAd(adRequest);
            Uri uri = Uri.fromFile(file);
            Intent photoShareScreen = new Intent(AccessoriesActivity.this, Photoshare.class);
            photoShareScreen.setData(uri);
            photoShareScreen.putExtra("NativeAdId", AppUtils.NATIVE_AD_ID1);
            startActivityForResult(photoShareScreen, INTERSTITIAL_AD_RESULT);
        } else {
            showToast("Please try again.");
        }
    }

    /**
     * Shows the interstitial after the share screen returns, but only if it has finished loading.
     * A request code or a result code of 700 triggers it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTERSTITIAL_AD_RESULT || resultCode == INTERSTITIAL_AD_RESULT) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    /**
     * The name comes from the current time in milliseconds. The path is returned even if writing
     * failed; the failed file is deleted, and shareImage checks that the file exists.
     */
    private String saveBitmap() {
        String tempFilePath = AppUtils.FOLDER_NAME + System.currentTimeMillis() + ".jpg";
        File destImage = new File(tempFilePath);
        // Creates the target folder on first use; mkdirs does nothing when the folder already
        // exists.
        destImage.getParentFile().mkdirs();
        try (FileOutputStream bitmap = new FileOutputStream(tempFilePath)) {
            // Bitmap.compress ignores the quality value for PNG, which is lossless.
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, bitmap);
            bitmap.flush();
        } catch (Exception e) {
            e.printStackTrace();
            destImage.delete();
        }
        return tempFilePath;
    }

    /**
     * Calls disableAll on each sticker before the capture. It then copies the container's drawing
     * cache, which holds the photo plus every sticker, into a new resultBitmap and shows that as
     * the base image. The capture is taken before destroyDrawingCache releases the cache.
     */
    private void saveSticker() {
        disableall();
        layoutContainer1.refreshDrawableState();
        layoutContainer1.setDrawingCacheEnabled(true);
        resultBitmap = Bitmap.createBitmap(layoutContainer1.getDrawingCache());
        srcImageView.setImageBitmap(resultBitmap);
        layoutContainer1.destroyDrawingCache();
        removeSticker();
        removeSticker();
    }

    /**
     * Tab highlight: each active... method tints its own icon and label with activeColor and the
     * other five with deactiveColor, so exactly one category looks selected.
     */
    private void activeHairband() {
        glassesImageView.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);
        hairImageView.setColorFilter(deactiveColor);
        hairbandImageView.setColorFilter(activeColor);
        earRingsImageView.setColorFilter(deactiveColor);

        earRingsTextView.setTextColor(deactiveColor);
        hairbandTextView.setTextColor(activeColor);
        glassesTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);
        hairTextView.setTextColor(deactiveColor);
    }

    private void activeGlasses() {
        glassesImageView.setColorFilter(activeColor);
        necklaceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);
        hairImageView.setColorFilter(deactiveColor);
        hairbandImageView.setColorFilter(deactiveColor);
        earRingsImageView.setColorFilter(deactiveColor);

        earRingsTextView.setTextColor(deactiveColor);
        glassesTextView.setTextColor(activeColor);
        necklaceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);
        hairTextView.setTextColor(deactiveColor);
        hairbandTextView.setTextColor(deactiveColor);
    }

    private void activeHair() {
        glassesImageView.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);
        hairImageView.setColorFilter(activeColor);
        hairbandImageView.setColorFilter(deactiveColor);
        earRingsImageView.setColorFilter(deactiveColor);

        earRingsTextView.setTextColor(deactiveColor);
        hairbandTextView.setTextColor(deactiveColor);
        glassesTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);
        hairTextView.setTextColor(activeColor);
    }

    private void activeCrown() {
        glassesImageView.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(activeColor);
        hairImageView.setColorFilter(deactiveColor);
        hairbandImageView.setColorFilter(deactiveColor);
        earRingsImageView.setColorFilter(deactiveColor);

        earRingsTextView.setTextColor(deactiveColor);
        hairbandTextView.setTextColor(deactiveColor);
        glassesTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(activeColor);
        hairTextView.setTextColor(deactiveColor);
    }

    private void activenecklace() {
        glassesImageView.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(activeColor);
        crownImageView.setColorFilter(deactiveColor);
        hairImageView.setColorFilter(deactiveColor);
        hairbandImageView.setColorFilter(deactiveColor);
        earRingsImageView.setColorFilter(deactiveColor);

        earRingsTextView.setTextColor(deactiveColor);
        hairbandTextView.setTextColor(deactiveColor);
        glassesTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(activeColor);
        crownTextView.setTextColor(deactiveColor);
        hairTextView.setTextColor(deactiveColor);
    }

    private void activeEars() {
        glassesImageView.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);
        hairImageView.setColorFilter(deactiveColor);
        hairbandImageView.setColorFilter(deactiveColor);
        earRingsImageView.setColorFilter(activeColor);

        earRingsTextView.setTextColor(activeColor);
        hairbandTextView.setTextColor(deactiveColor);
        glassesTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);
        hairTextView.setTextColor(deactiveColor);
    }

    /**
     * Two-state highlight for the colour and pattern buttons in the hair bar.
     */
    private void activeHairColor() {
        hairColorTextView.setTextColor(activeColor);
        hairPatternTextView.setTextColor(deactiveColor);
    }

    private void activeHairPattern() {
        hairColorTextView.setTextColor(deactiveColor);
        hairPatternTextView.setTextColor(activeColor);
    }

    /**
     * Centres the glasses between entry 3 of the left-eye list and entry 0 of the right-eye list.
     * They are as wide as the gap between entry 1 of the two slim lists and half as tall, because
     * the eye-height value is overwritten. Example: x values 200 and 260 give centre 230; slim x
     * 160 and 400 give width 240 and height 120; the anchor is then x 110, and y 60 above left-eye
     * entry 0.
     */
    private void getEyeLocation() {
        extraPaddingForStickers = 120;
        float xcord = (leftEyeLandmarks.get(3).getPosition().x + rightEyeLandmarks.get(0).getPosition().x) / 2;
        stickerHeight = (int) (leftEyeLandmarks.get(5).getPosition().y - leftEyeLandmarks.get(1).getPosition().y);
        stickerWidth = (int) (rightSlimLandmarks.get(1).getPosition().x - leftSlimLandmarks.get(1).getPosition().x);
        stickerHeight = stickerWidth / 2;
        eyePosX = (int) (xcord - (stickerWidth / 2));
        eyePosY = (int) (leftEyeLandmarks.get(0).getPosition().y - (stickerHeight / 2));
    }

    /**
     * Height is the vertical gap from slim entry 1 down to entry 0, and width is about five
     * sevenths of it. Each earring is centred on its slim entry 1 and lifted by part of the
     * height: with height 70, the left anchor rises 70 / 3.5 = 20 pixels and the right one 70 / 3
     * = 23 by integer division.
     */
    private void getEarLocation() {
        extraPaddingForStickers = 120;
        stickerHeight = (int) (leftSlimLandmarks.get(0).getPosition().y - leftSlimLandmarks.get(1).getPosition().y);
        stickerWidth = (int) (stickerHeight * 0.714285714f);
        leftEarPosX = (int) ((leftSlimLandmarks.get(1).getPosition().x) - stickerWidth / 2);
        leftEarPosY = (int) ((int) (leftSlimLandmarks.get(1).getPosition().y) - (stickerHeight / 3.5f));
        rightEarPosX = (int) ((rightSlimLandmarks.get(1).getPosition().x) - stickerWidth / 2);
        rightEarPosY = (int) (rightSlimLandmarks.get(1).getPosition().y) - (stickerHeight / 3);
    }

    /**
     * Width is the gap between the two slim entry 1 points, and height is 7/5 of it. The anchor is
     * the left point itself, pushed down: width 240 gives height 336 and a y offset of 336 / 2.5 =
     * 134.4, truncated to 134.
     */
    private void getNecklaceLocation() {
        extraPaddingForStickers = 120;
        stickerWidth = (int) (rightSlimLandmarks.get(1).getPosition().x - leftSlimLandmarks.get(1).getPosition().x);
        stickerHeight = stickerWidth * 7 / 5;
        eyePosX = (int) (leftSlimLandmarks.get(1).getPosition().x);
        eyePosY = (int) ((int) (leftSlimLandmarks.get(1).getPosition().y) + stickerHeight / 2.5f);
    }

    /**
     * A square twice the face width, centred horizontally and raised by two thirds of the face
     * height, with no extra padding. Example: face left 100, width 200, top 150, height 240 give a
     * 400 by 400 sticker at x 0, y -10.
     */
    private void gethairLocation() {
        extraPaddingForStickers = 0;
        stickerWidth = 2 * faceRect.width();
        stickerHeight = stickerWidth;
        eyePosX = faceRect.left + faceRect.width() / 2 - stickerWidth / 2;
        eyePosY = (int) (faceRect.top - faceRect.height() / 1.5f);
    }

    /**
     * 1.2 times the face width, with height 17/40 of that, shifted left by an eighth of its width
     * and placed just above the face top. Example: face width 200 gives 240 by 102 at x = left -
     * 30, y = top - 102.
     */
    private void gethairbandLocation() {
        extraPaddingForStickers = 120;
        stickerWidth = (int) (faceRect.width() * 1.2f);
        stickerHeight = stickerWidth * 17 / 40;
        eyePosX = (int) (faceRect.left - stickerWidth / 8.0f);
        eyePosY = faceRect.top - stickerHeight;
    }

    /**
     * Calls disableAll on every StickerImageView child and skips any other view in the container.
     */
    public void disableall() {
        for (int i = 0; i < layoutContainer1.getChildCount(); i++) {
            if (layoutContainer1.getChildAt(i) instanceof StickerImageView) {
                ((StickerImageView) layoutContainer1.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Calls removeSticker on each StickerImageView child found during the scan.
     */
    public void removeSticker() {
        for (int i = 0; i < layoutContainer1.getChildCount(); i++) {
            if (layoutContainer1.getChildAt(i) instanceof StickerImageView) {
                ((StickerImageView) layoutContainer1.getChildAt(i)).removeSticker();
            }
        }
    }

    /**
     * Stretches the drawable to exactly the given width and height in a new mutable ARGB_8888
     * bitmap, ignoring its aspect ratio. Bitmap.createBitmap throws unless both sizes are above
     * zero, so a location method must have set a positive stickerWidth and stickerHeight first.
     */
    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);

        return mutableBitmap;
    }

    /**
     * Copies the raw landmark model to datFilePath in 4 KB chunks, and the finally block closes
     * both streams. datFilePath must already be set, which doInBackground does before calling
     * this.
     */
    private void copyDatToSdcard() {
        InputStream in = this.getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(datFilePath);
            byte[] buff = new byte[4096];
            int read = 0;
            try {
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A partial copy would pass the existence check on later runs.
                new File(datFilePath).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels the previous toast first, so quick messages replace each other instead of queueing.
     */
    private void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /***
     * Face detection Task.
     */
    private class FaceDetectTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built by a field initializer, so context must be set before the task is constructed;
         * onCreate sets it first.
         */
        AlertDialog dialog = new SpotsDialog(context, R.style.DetectFace);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        /**
         * Makes sure the model file exists in the app's files directory, runs the detector on
         * sourceBitmap, and fills the shared face data. With several faces, faceRects and rect end
         * on the last face while faceLandmarks collects points from all of them. With none,
         * faceRects stays all zero and faceLandmarks stays empty when Face is built.
         */
        @Override
        protected Void doInBackground(Void... params) {


            FaceLandmark faceLandmark;
            PointF pointF;
            try {
                datFilePath = new File(getFilesDir().getAbsolutePath() + "/shape_detector.dat").toString();
                File datFile = new File(datFilePath);
                // The copy happens only when the file is absent, so later runs reuse it.
                if (!datFile.exists()) {
                    copyDatToSdcard();
                }
                // A ratio of 1 keeps the coordinates in sourceBitmap pixels, which match the
                // container's pixels.
                int resizeRatio = 1;
                PeopleDet peopleDet = new PeopleDet();
                List<VisionDetRet> results = peopleDet.detBitmapFace(sourceBitmap, datFilePath);

                for (final VisionDetRet ret : results) {
                    faceRects[0] = ret.getLeft() * resizeRatio;
                    faceRects[1] = ret.getTop() * resizeRatio;
                    faceRects[2] = ret.getRight() * resizeRatio;
                    faceRects[3] = ret.getBottom() * resizeRatio;
                    rect.left = faceRects[0];
                    rect.top = faceRects[1];
                    rect.right = faceRects[2];
                    rect.bottom = faceRects[3];

                    faceLandmark = ret.getFaceLandmark();

                    for (int i = 0; i != faceLandmark.getLandmarkPointSize(); i++) {
                        pointF = new PointF();
                        pointF.set(faceLandmark.getLandmarkPoint(i).x, faceLandmark.getLandmarkPoint(i).y);
                        faceLandmarks.add(new Landmark(pointF, i));
                    }
                }
                // The four landmark lists and the face rectangle that the location methods read
                // all come from this Face.
                Face face = new Face(faceLandmarks, faceRects);
                leftEyeLandmarks = face.getLeftEyeLandmarks();
                rightEyeLandmarks = face.getRightEyeLandmarks();
                leftSlimLandmarks = face.getLeftSlimLandmarks();
                rightSlimLandmarks = face.getRightSlimLandmarks();
                faceRect = face.getFaceRect();

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showToast("Could not find face...");
                        dialog.dismiss();

                    }
                });
            }
            return null;
        }

        /**
         * Dismisses the dialog after success and after failure; after a failure the catch has
         * already dismissed it once.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
        }
    }
}
