package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.BeautyHelper;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.CVHelper;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.Face;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Background blur: the Blur control blurs the photo as it came in everywhere but the ellipse
 * inscribed in the face rectangle.
 */
public class BlurActivity extends Activity implements View.OnClickListener {
    private int BLUR_RESULT_CODE = 400;
    private static Toast toast;
    private ImageView toolImageView;
    private TextView txtDone, txtBlur;
    private Bitmap originalBmp, resultBmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_tool_activity);
        CVHelper.init(this);
        originalBmp = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        resultBmp = originalBmp;

        toolImageView = (ImageView) findViewById(R.id.tool_image_view);
        toolImageView.setImageBitmap(resultBmp);
        findViewById(R.id.tool_colors_recycler).setVisibility(View.GONE);
        Typeface typeface = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
        txtDone = (TextView) findViewById(R.id.tool_done);
        txtDone.setTypeface(typeface);
        txtDone.setOnClickListener(this);
        txtBlur = (TextView) findViewById(R.id.tool_apply);
        txtBlur.setText("Blur");
        txtBlur.setTypeface(typeface);
        txtBlur.setVisibility(View.VISIBLE);
        txtBlur.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_apply:
                if (FaceTuneEditor.faceLandmarks == null || FaceTuneEditor.faceLandmarks.isEmpty()) {
                    showToast("Could not find face...");
                    return;
                }
                Rect faceRect = new Face(FaceTuneEditor.faceLandmarks, FaceTuneEditor.faceRects).getFaceRect();
                Mat mask = BeautyHelper.newMask(originalBmp);
                Imgproc.ellipse(mask, new Point(faceRect.exactCenterX(), faceRect.exactCenterY()),
                        new Size(faceRect.width() / 2.0, faceRect.height() / 2.0), 0, 0, 360, new Scalar(255), Imgproc.FILLED);
                resultBmp = BeautyHelper.blurOutside(originalBmp, mask);
                toolImageView.setImageBitmap(resultBmp);
                txtBlur.setTextColor(getResources().getColor(R.color.drawable_active));
                break;
            case R.id.tool_done:
                BeautyHelper.finishWithResult(this, resultBmp, BLUR_RESULT_CODE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void showToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
