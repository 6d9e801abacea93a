/*
 * Activity that loads an image from the file path in the "imagePath" intent extra, shows it in a
 * zoomable, tap-aware view and removes blemishes in one of two ways. Auto mode runs OpenCV colored
 * non-local-means denoising over the whole image once, on a background task. Manual mode turns
 * each tap into a small blurred, circle-cropped patch taken from the shared RGBA matrix. Each
 * patch is recorded in four index-aligned lists (paths, points, spot bitmaps, brush sizes), which
 * are handed together to the view's removeBlemish after every add or undo. Done flattens the
 * on-screen layout into a saved file and returns its Uri through setResult, and holding the
 * before/after control shows the original bitmap.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.CVHelper;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.CircleView;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.ImageViewSpotSingleTap;
import com.pritatix.beauty.selfie.camera.makeup.utils.ResizeImage;

import dmax.dialog.SpotsDialog;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

public class BlemishActivity extends Activity implements View.OnClickListener, ImageViewSpotSingleTap.OnTapListener, View.OnTouchListener {
    /**
     * Result code sent back with the saved image's Uri when Done is pressed.
     */
    private int BLEMISH_RESULT_CODE = 300;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private CircleView sizeView1, sizeView2, sizeView3, sizeView4;
    private int activeColor, deactiveColor;
    private TextView txtAuto, txtManual;
    private LinearLayout undoLayout, sizeLayout, sizeLayout1, sizeLayout2, sizeLayout3, sizeLayout4, beforeAfterLayout;
    ImageViewSpotSingleTap faceDetectionImageView;
    /**
     * Number of presses on the zoom icon; its parity picks the zoom branch, and while it is still
     * 0 choosing manual mode sets the default brush size of 20.
     */
    int count = 0;
    String imagePath;
    Context context;
    private RelativeLayout zoomLayout;
    private RelativeLayout layout;
    private ImageView zoomView;
    private PorterDuff.Mode mode;
    private Drawable zoomDrawable;
    /**
     * Gates onTap, so taps only create patches after manual mode or the zoom icon has been chosen.
     */
    private boolean IsManual = false;
    Bitmap bitmap = null;
    /**
     * The four lists below are always added to, removed from and cleared together, so index i in
     * each describes the same patch.
     */
    private ArrayList<Integer> brushSizes = new ArrayList<Integer>();
    private ArrayList<Bitmap> blemishSpots = new ArrayList<Bitmap>();
    private ArrayList<Path> paths = new ArrayList<Path>();
    private ArrayList<Point> coPoints = new ArrayList<Point>();
    private boolean IsDone = false;
    private LinearLayout blemishDone;
    private TextView txtBlemishDone;
    /**
     * Static so that showToast can cancel whichever toast was shown last before showing a new one.
     */
    private static Toast toast;
    /**
     * RGBA copy of the loaded image; manual patches are sampled from it and auto mode denoises it
     * in place, so patches taken after auto mode come from the denoised pixels.
     */
    Mat mRgba;
    private Path path;
    private Point point;
    /**
     * Debounce flag for the auto button, cleared 1000 ms after a click.
     */
    private boolean IsClicked = false;
    /**
     * Set once the auto task finishes, after which the auto task skips denoising and returns the
     * existing result.
     */
    private boolean IsBlemished = false;
    /**
     * resultBitmap starts as the same object as bitmap and is replaced by a new bitmap after
     * denoising.
     */
    private Bitmap resultBitmap = null, scaledBitmap = null;
    /**
     * Side length in pixels of each manual patch; it is set to 10, 15, 20 or 25 by the size
     * buttons, or to 20 on the first manual selection.
     */
    private int brushSize = 0;
    /**
     * Never reassigned, so the view's brush size is set to 0 after auto mode.
     */
    private int resetBrushSize = 0;

    static {
        // Loads the native libraries at class load, before onCreate builds any Mat.
        System.loadLibrary("opencv_java3");
        System.loadLibrary("people_det");
    }

    /**
     * Decodes the image and builds mRgba before any view is set up. Any failure (missing extra,
     * unreadable file, or decodeStream returning null and the next call throwing) shows a toast
     * and finishes the activity.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blemish_activity);
        context = this;
        CVHelper.init(context);
        try {
            imagePath = getIntent().getStringExtra("imagePath");
            FileInputStream in = new FileInputStream(new File(imagePath));
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // Four-channel 8-bit matrix with rows equal to the height and cols equal to the width,
            // so Mat coordinates match bitmap pixel coordinates.
            mRgba = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
            Utils.bitmapToMat(bitmap, mRgba);
            resultBitmap = bitmap;

        } catch (Exception e) {
            showToast("Image not supported ");
            finish();
            // finish() does not end onCreate, so the return keeps the view setup below from
            // touching a null bitmap or matrix.
            return;
        }
        zoomDrawable = getResources().getDrawable(R.drawable.zoom);
        activeColor = getResources().getColor(R.color.drawable_active);
        deactiveColor = getResources().getColor(R.color.drawable_deactive);
        mode = PorterDuff.Mode.MULTIPLY;
        sizeView1 = (CircleView) findViewById(R.id.sizeView1);
        sizeView2 = (CircleView) findViewById(R.id.sizeView2);
        sizeView3 = (CircleView) findViewById(R.id.sizeView3);
        sizeView4 = (CircleView) findViewById(R.id.sizeView4);
        sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView4.paint.setColor(getResources().getColor(R.color.seperator));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        layout = (RelativeLayout) findViewById(R.id.layout);
        faceDetectionImageView = (ImageViewSpotSingleTap) findViewById(R.id.faceDetection);
        // The image view's layout size is set to the image's pixel width and height.
        ViewGroup.LayoutParams layoutparams = faceDetectionImageView.getLayoutParams();
        layoutparams.width = mRgba.cols();
        layoutparams.height = mRgba.rows();
        faceDetectionImageView.setLayoutParams(layoutparams);
        faceDetectionImageView.setBrushSize(brushSize);
        faceDetectionImageView.setOnTapListener(this);
        faceDetectionImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        faceDetectionImageView.setImageBitmap(resultBitmap);
        zoomLayout = (RelativeLayout) findViewById(R.id.zoomLayout);
        sizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);
        sizeLayout1 = (LinearLayout) findViewById(R.id.sizeLayou1);
        sizeLayout2 = (LinearLayout) findViewById(R.id.sizeLayou2);
        sizeLayout3 = (LinearLayout) findViewById(R.id.sizeLayou3);
        sizeLayout4 = (LinearLayout) findViewById(R.id.sizeLayou4);
        undoLayout = (LinearLayout) findViewById(R.id.undoLayout);
        beforeAfterLayout = (LinearLayout) findViewById(R.id.beforeAfterLayout);
        // Touch, not click, so the original is shown only while the control is held down.
        beforeAfterLayout.setOnTouchListener(this);
        blemishDone = (LinearLayout) findViewById(R.id.blemishDone);
        blemishDone.setOnClickListener(this);
        undoLayout.setOnClickListener(this);
        sizeLayout1.setOnClickListener(this);
        sizeLayout2.setOnClickListener(this);
        sizeLayout3.setOnClickListener(this);
        sizeLayout4.setOnClickListener(this);
        txtAuto = (TextView) findViewById(R.id.txtAuto);
        txtAuto.setOnClickListener(this);
        txtManual = (TextView) findViewById(R.id.txtManual);
        txtManual.setOnClickListener(this);
        txtBlemishDone = (TextView) findViewById(R.id.txt_blemishEdit);
        zoomView = (ImageView) findViewById(R.id.zoomView);
        zoomView.setOnClickListener(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
        txtAuto.setTypeface(typeface);
        txtManual.setTypeface(typeface);
        txtBlemishDone.setTypeface(typeface);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.txtAuto:
                txtAuto.setTextColor(activeColor);
                txtManual.setTextColor(deactiveColor);
                // Auto mode dims the zoom icon, hides the zoom controls and turns off manual taps.
                zoomDrawable.setColorFilter(deactiveColor, mode);
                zoomView.setBackgroundDrawable(zoomDrawable);
                zoomLayout.setVisibility(View.INVISIBLE);
                IsManual = false;
                // A second click within 1000 ms is ignored; the task runs on the thread pool
                // executor rather than the serial default.
                if (!IsClicked) {
                    IsClicked = true;
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IsClicked = false;
                        }
                    }, 1000);
                    new AutoBlemishAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                break;

            case R.id.blemishDone:
                IsDone = true;
                // Passes IsDone as true and resets the zoom matrix before capturing, so the
                // drawing cache holds the unzoomed image with all patches.
                faceDetectionImageView.removeBlemish(IsDone, paths, coPoints, blemishSpots, brushSizes);
                faceDetectionImageView.resetMatrix();
                // The saved bitmap is the layout's on-screen rendering, captured at view size
                // rather than from mRgba; the cache is destroyed once the file is written.
                layout.setDrawingCacheEnabled(true);
                Bitmap bmp = layout.getDrawingCache();
                ResizeImage resizeImage = new ResizeImage();
                String resultPath = resizeImage.saveBitmap(context, AppUtils.TEMP_FOLDER_NAME, bmp);
                layout.destroyDrawingCache();
                Intent sendintent = new Intent();
                sendintent.setData(Uri.fromFile(new File(resultPath)));
                setResult(BLEMISH_RESULT_CODE, sendintent);
                finish();
                break;

            case R.id.txtManual:
                txtAuto.setTextColor(deactiveColor);
                txtManual.setTextColor(activeColor);
                // Only before the zoom icon has ever been pressed does choosing manual mode reset
                // the icon and set the brush to 20; afterwards the current brushSize is kept.
                if (count == 0) {
                    zoomDrawable.setColorFilter(deactiveColor, mode);
                    zoomView.setBackgroundDrawable(zoomDrawable);
                    brushSize = 20;
                }
                faceDetectionImageView.setBrushSize(brushSize);
                zoomLayout.setVisibility(View.VISIBLE);
                IsManual = true;
                break;

            case R.id.undoLayout:
                undo();
                break;


            // Each of the four size buttons highlights its circle and sets the patch side: 10, 15,
            // 20 or 25 pixels.
            case R.id.sizeLayou1:
                activeSize1();
                brushSize = 10;
                faceDetectionImageView.setBrushSize(brushSize);
                break;

            case R.id.sizeLayou2:
                activeSize2();
                brushSize = 15;
                faceDetectionImageView.setBrushSize(brushSize);
                break;

            case R.id.sizeLayou3:
                activeSize3();
                brushSize = 20;
                faceDetectionImageView.setBrushSize(brushSize);
                break;

            case R.id.sizeLayou4:
                activeSize4();
                brushSize = 25;
                faceDetectionImageView.setBrushSize(brushSize);
                break;

            // Each press flips the view between IMAGE and DRAW touch modes. Odd counts (the first
            // press makes count 1) highlight the zoom icon and hide the size row, and even counts
            // dim the icon and show the size row.
            case R.id.zoomView:
                count++;
                if (count % 2 == 0) {
                    txtAuto.setTextColor(deactiveColor);
                    txtManual.setTextColor(activeColor);
                    zoomDrawable.setColorFilter(deactiveColor, mode);
                    zoomView.setBackgroundDrawable(zoomDrawable);
                    sizeLayout.setVisibility(View.VISIBLE);
                    setSelectedTool(faceDetectionImageView.getDrawMode() == ImageViewSpotSingleTap.TouchMode.IMAGE ? ImageViewSpotSingleTap.TouchMode.DRAW : ImageViewSpotSingleTap.TouchMode.IMAGE);
                    IsManual = true;
                } else {
                    txtAuto.setTextColor(deactiveColor);
                    txtManual.setTextColor(activeColor);
                    zoomDrawable.setColorFilter(activeColor, mode);
                    zoomView.setBackgroundDrawable(zoomDrawable);
                    sizeLayout.setVisibility(View.INVISIBLE);
                    setSelectedTool(faceDetectionImageView.getDrawMode() == ImageViewSpotSingleTap.TouchMode.DRAW ? ImageViewSpotSingleTap.TouchMode.IMAGE : ImageViewSpotSingleTap.TouchMode.DRAW);
                    IsManual = true;
                }
                break;
        }
    }

    /**
     * Highlights only the fourth size circle and resets the other three to the separator color.
     */
    private void activeSize4() {
        sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView4.paint.setColor(getResources().getColor(R.color.drawable_active));
        invalidate();
    }

    /**
     * Changing a Paint color does not redraw a view, so all four circles are invalidated after
     * each change.
     */
    private void invalidate() {
        sizeView1.invalidate();
        sizeView2.invalidate();
        sizeView3.invalidate();
        sizeView4.invalidate();
    }

    private void activeSize3() {
        sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView3.paint.setColor(getResources().getColor(R.color.drawable_active));
        sizeView4.paint.setColor(getResources().getColor(R.color.seperator));
        invalidate();
    }

    private void activeSize2(){
        sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView2.paint.setColor(getResources().getColor(R.color.drawable_active));
        sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView4.paint.setColor(getResources().getColor(R.color.seperator));
        invalidate();
    }

    private void activeSize1(){
        sizeView1.paint.setColor(getResources().getColor(R.color.drawable_active));
        sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView4.paint.setColor(getResources().getColor(R.color.seperator));
        invalidate();
    }

    private void setSelectedTool(ImageViewSpotSingleTap.TouchMode which) {
        faceDetectionImageView.setDrawMode(which);
    }

    /**
     * Turns one tap into a blurred circular patch. The tap point is read as image pixel
     * coordinates, an area of up to 8x8 pixels around it is scaled to brushSize, blurred and
     * cropped to a circle, and then the patch is appended to the lists.
     */
    private void applyBlemish(float[] v, float r) {
        int cols = mRgba.cols();
        int rows = mRgba.rows();
        Rect touchedRect = new Rect();
        int x = (int) v[0];
        int y = (int) v[1];
        // A new Path and Point on every tap, because the lists keep references and reusing one
        // object would move earlier entries too.
        path = new Path();
        path.reset();
        point = new Point();
        point.x = x;
        point.y = y;
        // Taps outside the image return before anything is added, so the four lists stay the same
        // length.
        if (x < 0 || y < 0 || x > cols || y > rows) return;
        coPoints.add(point);
        // The area spans 4 pixels each side of the tap, clipped at the edges: with cols 100, x=50
        // gives x 46 and width 8, x=2 gives x 0 and width 6, and x=98 gives x 94 and width 6.
        touchedRect.x = (x > 4) ? x - 4 : 0;
        touchedRect.y = (y > 4) ? y - 4 : 0;
        touchedRect.width = (x + 4 < cols) ? x + 4 - touchedRect.x : cols - touchedRect.x;
        touchedRect.height = (y + 4 < rows) ? y + 4 - touchedRect.y : rows - touchedRect.y;
        path.moveTo(x,y);
        paths.add(path);
        // submat shares mRgba's data, but resizing to a brushSize that differs from the area's
        // size makes OpenCV allocate new data for touchedRegionRgba, so mRgba is not changed.
        Mat touchedRegionRgba = mRgba.submat(touchedRect);
        Imgproc.resize(touchedRegionRgba, touchedRegionRgba, new Size(brushSize, brushSize));
        // Zero kernel size means OpenCV derives the kernel from the sigmas (10 horizontally, 15
        // vertically), which is strong enough to smooth the whole patch.
        Imgproc.GaussianBlur(touchedRegionRgba, touchedRegionRgba, new Size(0, 0), 10, 15);
        scaledBitmap = Bitmap.createBitmap(touchedRegionRgba.cols(), touchedRegionRgba.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(touchedRegionRgba, scaledBitmap);
        touchedRegionRgba.release();
        scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, scaledBitmap.getWidth(), scaledBitmap.getHeight(), false);
        // Masks the square patch to a circle so its corners are transparent when drawn over the
        // image.
        scaledBitmap = getCroppedBitmap(scaledBitmap);
        // The brush size and spot are appended in the same order as the path and point above, and
        // the view then redraws every recorded patch.
        brushSizes.add(brushSize);
        blemishSpots.add(scaledBitmap);
        faceDetectionImageView.removeBlemish(IsDone, paths, coPoints, blemishSpots, brushSizes);
    }

    /**
     * Drops the newest patch from all four lists and redraws; when nothing has been recorded it
     * does nothing.
     */
    private void undo() {
        if (paths.size() > 0) {
            paths.remove(paths.size() - 1);
            coPoints.remove(coPoints.size() - 1);
            blemishSpots.remove(blemishSpots.size() - 1);
            brushSizes.remove(brushSizes.size() - 1);
            faceDetectionImageView.removeBlemish(IsDone, paths, coPoints, blemishSpots, brushSizes);
        }
    }

    /**
     * Draws an opaque white circle on a transparent canvas, then draws the bitmap with SRC_IN so
     * only pixels inside the circle survive. For a 20-pixel patch the circle is centred at 10.7
     * with radius 10.1.
     */
    private Bitmap getCroppedBitmap(Bitmap bmp) {
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final android.graphics.Rect rect = new android.graphics.Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so everything outside the circle stays
        // transparent after SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(bmp.getWidth() / 2 + 0.7f, bmp.getHeight() / 2 + 0.7f, bmp.getWidth() / 2 + 0.1f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10);
        paint.setFilterBitmap(false);
        canvas.drawBitmap(bmp, rect, rect, paint);
        return output;
    }

    @Override
    public void onTap(float[] v, float r) {
        if (IsManual) {
            applyBlemish(v, r);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean IsBeforeAfter = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                IsBeforeAfter = true;
                faceDetectionImageView.isBeforeAndAfter(IsBeforeAfter, bitmap);
                break;
            case MotionEvent.ACTION_UP:
                IsBeforeAfter = false;
                faceDetectionImageView.isBeforeAndAfter(IsBeforeAfter, bitmap);
                break;
            case MotionEvent.ACTION_MOVE:
                IsBeforeAfter = true;
                faceDetectionImageView.isBeforeAndAfter(IsBeforeAfter, bitmap);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Empties all four patch lists together, so they stay aligned.
     */
    private void clearBlemishFilters() {
        paths.clear();
        coPoints.clear();
        blemishSpots.clear();
        brushSizes.clear();
    }

    /**
     * The progress dialog is created with the task on the UI thread, shown before the background
     * work and dismissed afterwards.
     */
    private class AutoBlemishAsync extends AsyncTask<Void, String, Bitmap> {
        AlertDialog dialog = new SpotsDialog(context, R.style.Custom);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Only the first run denoises; it first drops any manual patches recorded so far, and
            // later runs just return the current resultBitmap.
            if (!IsBlemished) {
                clearBlemishFilters();
                // Filter strength 5 for luminance and 5 for color, with a 21-pixel template window
                // and a 21-pixel search window, written back into mRgba.
                Photo.fastNlMeansDenoisingColored(mRgba, mRgba, 5, 5, 21, 21);
                resultBitmap = Bitmap.createBitmap(mRgba.cols(), mRgba.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(mRgba, resultBitmap);
            }
            return resultBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            dialog.dismiss();
            IsBlemished = true;
            // The denoised bitmap replaces the displayed image, and the view's brush size is set
            // to 0.
            faceDetectionImageView.setImageBitmap(result);
            faceDetectionImageView.setBrushSize(resetBrushSize);
        }
    }

    /**
     * Cancels the previous toast and builds the new one from the application context.
     */
    private void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
