package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.BeautyHelper;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.CVHelper;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.ColorAdapter;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.Face;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.Landmark;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.RecyclerItemClickListener;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

import java.util.List;

/**
 * Eye colour: a swatch tap tints each iris, starting again from the photo as it came in.
 */
public class EyeColorActivity extends Activity implements View.OnClickListener {
    private int EYE_RESULT_CODE = 100;
    private static Toast toast;
    private ImageView toolImageView;
    private TextView txtDone;
    private RecyclerView colorsRecyclerView;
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
        txtDone = (TextView) findViewById(R.id.tool_done);
        txtDone.setTypeface(Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE));
        txtDone.setOnClickListener(this);

        colorsRecyclerView = (RecyclerView) findViewById(R.id.tool_colors_recycler);
        colorsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorsRecyclerView.setAdapter(new ColorAdapter(this, BeautyHelper.colorPaletteEyes, false));
        colorsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                applyColor(BeautyHelper.colorPaletteEyes[position]);
            }
        }));
    }

    private void applyColor(int color) {
        if (FaceTuneEditor.faceLandmarks == null || FaceTuneEditor.faceLandmarks.isEmpty()) {
            showToast("Could not find face...");
            return;
        }
        Face face = new Face(FaceTuneEditor.faceLandmarks, FaceTuneEditor.faceRects);
        Mat irisMask = BeautyHelper.newMask(originalBmp);
        Mat eyeMask = BeautyHelper.newMask(originalBmp);
        addIris(irisMask, eyeMask, face.getLeftEyeLandmarks());
        addIris(irisMask, eyeMask, face.getRightEyeLandmarks());
        // The discs are clipped to the eye outlines, so the lids stay as they are.
        Core.bitwise_and(irisMask, eyeMask, irisMask);
        resultBmp = BeautyHelper.tint(originalBmp, irisMask, color, 0.4f);
        toolImageView.setImageBitmap(resultBmp);
    }

    /**
     * The iris is a disc at the mean of the eye's six points, as tall as the eye opening: the
     * mean gap between the upper lid points (1, 2) and the lower ones below them (5, 4).
     */
    private void addIris(Mat irisMask, Mat eyeMask, List<Landmark> eye) {
        float x = 0, y = 0;
        for (Landmark landmark : eye) {
            x += landmark.getPosition().x / eye.size();
            y += landmark.getPosition().y / eye.size();
        }
        double opening = (distance(eye.get(1).getPosition(), eye.get(5).getPosition())
                + distance(eye.get(2).getPosition(), eye.get(4).getPosition())) / 2;
        Imgproc.circle(irisMask, new Point(x, y), (int) Math.round(opening / 2), new Scalar(255), Imgproc.FILLED);
        BeautyHelper.fillPolygon(eyeMask, eye, 255);
    }

    private double distance(PointF a, PointF b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_done:
                BeautyHelper.finishWithResult(this, resultBmp, EYE_RESULT_CODE);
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
