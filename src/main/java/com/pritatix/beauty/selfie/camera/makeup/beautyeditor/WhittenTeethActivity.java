package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

/**
 * Teeth whitening: the Whiten control brightens the mouth opening (inner lips 60-67) of the photo
 * as it came in.
 */
public class WhittenTeethActivity extends Activity implements View.OnClickListener {
    private int WHITTEN_RESULT_CODE = 500;
    private static Toast toast;
    private ImageView toolImageView;
    private TextView txtDone, txtWhiten;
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
        txtWhiten = (TextView) findViewById(R.id.tool_apply);
        txtWhiten.setText("Whiten");
        txtWhiten.setTypeface(typeface);
        txtWhiten.setVisibility(View.VISIBLE);
        txtWhiten.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_apply:
                if (FaceTuneEditor.faceLandmarks == null || FaceTuneEditor.faceLandmarks.isEmpty()) {
                    showToast("Could not find face...");
                    return;
                }
                Face face = new Face(FaceTuneEditor.faceLandmarks, FaceTuneEditor.faceRects);
                Mat mask = BeautyHelper.newMask(originalBmp);
                BeautyHelper.fillPolygon(mask, face.getInnerLipLandmarks(), 255);
                resultBmp = BeautyHelper.whiten(originalBmp, mask);
                toolImageView.setImageBitmap(resultBmp);
                txtWhiten.setTextColor(getResources().getColor(R.color.drawable_active));
                break;
            case R.id.tool_done:
                BeautyHelper.finishWithResult(this, resultBmp, WHITTEN_RESULT_CODE);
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
