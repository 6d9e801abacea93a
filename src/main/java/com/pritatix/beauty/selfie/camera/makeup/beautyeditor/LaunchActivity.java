/*
 * Runs the app's start screen: on creation it sets up a full-screen layout and asks for storage
 * permission on newer Android. Only when it is the task root does it read the screen size, wire
 * the start controls to open CategoryActivity and start two ad loads. One load is a small native
 * express banner sized from the screen height. The other stores a native install or content ad in
 * shared fields. Pressing back reloads that ad and shows a full-screen exit dialog with whichever
 * ad was last stored, if adloaded is true, sized from the display field set in onCreate.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;
import com.pritatix.beauty.selfie.camera.makeup.utils.ScanFile;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.onesignal.OneSignal;

import java.io.File;
import java.util.List;

public class LaunchActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so each new message cancels the one still on screen, even across activity instances.
     */
    private static Toast toast;
    private Context mContext;
    private TextView txtStart;
    private ScanFile scanFile;
    private LinearLayout layoutGallery;
    /**
     * Set by a start tap and cleared by a posted runnable one second later, so taps in between are
     * ignored.
     */
    private boolean isClicked = false;
    private LinearLayout nativeFBAdLayout;
    private LinearLayout adView;
    /**
     * Screen size in pixels from the default display metrics; height drives the native ad
     * container height.
     */
    private int width, height;
    Display display;
    int currentapiVersion;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Only the first entry, read access, is checked before requesting, but both are requested
     * together.
     */
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//OneSignal
        // OneSignal is initialised before the layout is set, and this also runs when the activity
        // goes on to finish as a non-root instance.
        OneSignal.startInit(this).init();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        mContext = this;

        // Runtime permissions exist from API 23; below that hasPermission returns true anyway.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!hasPermission(PERMISSIONS_STORAGE[0]))
                ActivityCompat.requestPermissions(LaunchActivity.this,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
        }
        // When this activity is not the root of its task it closes at once and skips all view and
        // ad setup, so display and mNativeExpress stay null for this instance.
        if (!isTaskRoot()) {
            finish();
        } else {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            scanFile = new ScanFile(mContext);
            ImageButton btngallery = (ImageButton) findViewById(R.id.btnStart);
            txtStart = (TextView) findViewById(R.id.txtStart);
            // The start label uses a font loaded from the app's assets at the path in
            // AppUtils.FONT_STYLE.
            Typeface typeface = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
            txtStart.setTypeface(typeface);
            btngallery.setOnClickListener(this);
            layoutGallery = (LinearLayout) findViewById(R.id.layoutGallery);
            layoutGallery.setOnClickListener(this);

            isConnectedToInternet();
            adSizeConfiguration();
            displayNativeAd();
            // Loading is asynchronous, so starting it here gives the exit-dialog ad a chance to be
            // ready by the first back press.
            refreshAd_dialog();
        }
    }

    private int mAdHeight;

    /**
     * Maps the screen size class to an ad height: small 100, normal 150, large 200, xlarge 250,
     * and an undefined size 150.
     */
    private void adSizeConfiguration() {
        switch (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                mAdHeight = 100;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                mAdHeight = 150;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                mAdHeight = 200;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                mAdHeight = 250;
                break;
            default:
                mAdHeight = 150;
        }
    }

    /**
     * Builds a loader that accepts either an app install or a content ad from the same request;
     * whichever callback fires last decides the dialog's ad type. Each call starts a new load and
     * leaves previously stored ad objects in place.
     */
    private void refreshAd_dialog() {

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // Keep the app install ad for the exit dialog.
                adloaded = true;
                // Tells launchAlertDialog to read adviewNative_dialog.
                isNativeInstall_dialog = true;
                adviewNative_dialog = ad;
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                // Keep the content ad for the exit dialog.
                adloaded = true;
                // Tells launchAlertDialog to read adviewNativeContent_dialog instead.
                isNativeInstall_dialog = false;
                adviewNativeContent_dialog = contentAd;
            }
        });
        // A failure only clears adloaded, so the dialog hides its ad even though an older ad
        // object may still be held.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // No ad to show in the exit dialog.
                adloaded = false;

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Latest ads delivered to refreshAd_dialog; only the one selected by isNativeInstall_dialog is
     * rendered, and only while adloaded is true.
     */
    private NativeContentAd adviewNativeContent_dialog;
    private NativeAppInstallAd adviewNative_dialog;
    boolean isNativeInstall_dialog;
    boolean adloaded = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero limits this to the first key-down of a press, so holding back
        // does not open several dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            try {
                // The folder at AppUtils.BICHOOSER_FOLDER is removed before leaving; File.delete
                // returns false rather than throwing when it cannot remove the path.
                File bichooserFolder = new File(AppUtils.BICHOOSER_FOLDER);

                if (bichooserFolder.exists())
                    bichooserFolder.delete();
                // The new load finishes later, so the dialog shown next uses the ad from an
                // earlier load, if any.
                refreshAd_dialog();
                launchAlertDialog("Would you like to try more?");
            } catch (Exception e) {
                // If preparing or showing the dialog throws, the activity simply closes.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds and shows a full-screen exit dialog with a fixed thank-you title and msg as body
     * text.
     */
    private void launchAlertDialog(String msg) {

        final Dialog exit_dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        exit_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_box);
        exit_dialog.setContentView(R.layout.pic_reset_dialog);
        FrameLayout frameLayout_dialog = (FrameLayout) exit_dialog.findViewById(R.id.popup_adplaceholder_dialog);
        LinearLayout layoutcontainer_dialog = (LinearLayout) exit_dialog.findViewById(R.id.layoutContainer_dialog);
        View bottomline = exit_dialog.findViewById(R.id.bottomline);

        // Each branch inflates the view class that matches its stored ad type and replaces any
        // earlier child of the placeholder.
        if (adloaded) {
            layoutcontainer_dialog.setVisibility(LinearLayout.VISIBLE);
            bottomline.setVisibility(View.VISIBLE);
            if (isNativeInstall_dialog) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_popup_dialog, null);
                populateAppInstallAdView_dialog(adviewNative_dialog, adView);
                frameLayout_dialog.removeAllViews();
                frameLayout_dialog.addView(adView);
            } else {
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.native_content_ads_dialog, null);
                showNativeContentAd_dialog(adviewNativeContent_dialog, adView);
                frameLayout_dialog.removeAllViews();
                frameLayout_dialog.addView(adView);
            }
        }

        TextView title = (TextView) exit_dialog.findViewById(R.id.pic_reset_confirm);
        TextView text = (TextView) exit_dialog.findViewById(R.id.pic_reset_txt);
        text.setText(msg);
        title.setText("Thanks for using this app");

        TextView exit_yesbtn = (TextView) exit_dialog.findViewById(R.id.pic_dialog_yes);
        TextView exit_nobtn = (TextView) exit_dialog.findViewById(R.id.pic_dialog_no);
        // Labels run opposite to the view ids: the view labelled No just closes the activity, and
        // the view labelled Yes opens AppUtils.MORE_APPS first, then closes.
        exit_yesbtn.setText("No");
        exit_nobtn.setText("Yes");
        exit_yesbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exit_dialog.dismiss();
                finish();
            }
        });
        exit_nobtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exit_dialog.dismiss();
                actionView(AppUtils.MORE_APPS);
                finish();
            }
        });

        exit_dialog.show();
    }

    /**
     * Binds an app install ad into its view: each asset view is registered with the ad view and
     * filled from the ad, and the ad is attached last so the SDK can track impressions and clicks
     * on the registered views.
     */
    private void populateAppInstallAdView_dialog(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));

        RelativeLayout.LayoutParams paramsrequestPopup = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Image height is the display height divided by 3.5, truncated; a 1920-pixel display gives
        // 548. display must already have been set in onCreate.
        paramsrequestPopup.height = (int) (display.getHeight() / 3.5f);

        adView.findViewById(R.id.popup_appinstall_image_dialog).setLayoutParams(paramsrequestPopup);
        adView.setImageView(adView.findViewById(R.id.popup_appinstall_image_dialog));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));

        ((TextView)adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

        ((TextView)adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button)adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView)adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon()
                .getDrawable());

        // Only the first image is shown; an empty list leaves the image view as inflated.
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Binds a content ad the same way, with an optional logo in place of an app icon.
     */
    private void showNativeContentAd_dialog(NativeContentAd nativeContentAd, NativeContentAdView adViewForNativeContentAdView) {

        RelativeLayout.LayoutParams paramsrequestPopup = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Same one-over-3.5 height rule as the install ad image.
        paramsrequestPopup.height = (int)(display.getHeight()/3.5f);

        adViewForNativeContentAdView.findViewById(R.id.contentAdsImage_dialog).setLayoutParams(paramsrequestPopup);

        adViewForNativeContentAdView.setHeadlineView(adViewForNativeContentAdView.findViewById(R.id.contentAdsTitle_dialog));
        adViewForNativeContentAdView.setBodyView(adViewForNativeContentAdView.findViewById(R.id.contentAdsBody_dialog));
        adViewForNativeContentAdView.setImageView(adViewForNativeContentAdView.findViewById(R.id.contentAdsImage_dialog));
        adViewForNativeContentAdView.setCallToActionView(adViewForNativeContentAdView.findViewById(R.id.contentAction_dialog));
        adViewForNativeContentAdView.setLogoView(adViewForNativeContentAdView.findViewById(R.id.contentAdsLogo_dialog));

        ((TextView)adViewForNativeContentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());

        ((TextView)adViewForNativeContentAdView.getBodyView()).setText(nativeContentAd.getBody());
        adViewForNativeContentAdView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button)adViewForNativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView)adViewForNativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // A content ad may have no logo; in that case its view is removed from the layout.
        if (logoImage == null) {
            adViewForNativeContentAdView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView)adViewForNativeContentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adViewForNativeContentAdView.getLogoView().setVisibility(View.VISIBLE);
        }
        // Only the first image is used; with none, the image view keeps its inflated content.
        if (nativeContentAd.getImages().size() > 0) {
            ((ImageView)adViewForNativeContentAdView.getImageView()).setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
        }
        // Assign native ad object to the native view.
        adViewForNativeContentAdView.setNativeAd(nativeContentAd);
    }

    @Override
    public void onClick(View view) {
        // Both the gallery layout and the start button open CategoryActivity through the same
        // debounce.
        switch (view.getId()) {
            case R.id.layoutGallery:
            case R.id.btnStart:
                if (!isClicked) {
                    isClicked = true;
                    // The reset runs on the view's handler after 1000 ms; two taps 300 ms apart
                    // start one activity, while taps 1200 ms apart start two.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClicked = false;
                        }
                    }, 1000);

                    Intent intent = new Intent(mContext, CategoryActivity.class);
                    startActivity(intent);
                }
                break;

        }

    }


    /**
     * Opens url with ACTION_VIEW only when a network is connected. Any exception from
     * startActivity, such as no app handling the link, is ignored, and when offline a toast is
     * shown instead.
     */
    private void actionView(String url) {
        if (isConnectedToInternet()) {
            try {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(viewIntent);
            } catch (Exception e) {
            }
        } else
            showToast("Please Check Internet Connection..");
    }


    /**
     * Returns true as soon as any network reports CONNECTED; a missing manager, a null list or any
     * exception yields false.
     */
    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null)
                    for (int i = 0; i < info.length; i++)
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }

            }
        } catch (Exception e) {
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mNativeExpress is only created on the task-root path, hence the null check before
        // releasing the ad view.
        if (mNativeExpress != null) {
            mNativeExpress.destroy();
        }

    }

    private NativeExpressAdView mNativeExpress;

    /**
     * Sizes the native ad container, adds a full-width, 80 dp native express ad view to the adView
     * layout, then requests an ad.
     */
    void displayNativeAd() {
        nativeFBAdLayout = (LinearLayout) this.findViewById(R.id.nativeFBAdLayout);
        ViewGroup.LayoutParams layoutParams = nativeFBAdLayout.getLayoutParams();
        int defaultHeight = dpToPx(50);
        // Container height is a third of the screen height plus 50 dp, half of that again, and 15
        // pixels; with a 1920-pixel height and density 3 that is 640 + 150 + 75 + 15 = 880.
        int layoutHeight = (height / 3) + (defaultHeight) + (defaultHeight / 2) + 15;
        layoutParams.height = layoutHeight;

        adView = (LinearLayout) findViewById(R.id.adView);
        mNativeExpress = new NativeExpressAdView(this);
        mNativeExpress.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mNativeExpress.setAdUnitId(AppUtils.GOOGLE_NATIVE_AD_SMALL);
        mNativeExpress.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));
        adView.addView(mNativeExpress);


        AdRequest mAdRequest = new AdRequest.Builder().build();

        mNativeExpress.loadAd(mAdRequest);
    }

    /**
     * Converts dp to pixels with the system density and truncates; 50 dp at density 2.625 gives
     * 131.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Cancels any toast still showing, so repeated calls replace messages rather than queue them.
     */
    private void showToast(String ToastString) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), ToastString, Toast.LENGTH_SHORT);
        toast.show();
    }


    //Storage permission
    private boolean hasPermission(String permission) {
        // Below API 23 every permission counts as granted; otherwise the runtime check decides.
        return !isAboveLollipop() || ActivityCompat.checkSelfPermission(LaunchActivity.this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True from API 23 upward, since LOLLIPOP_MR1 is API 22.
     */
    private boolean isAboveLollipop() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                }
                break;
        }

    }

}
