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
import com.pritatix.beauty.selfie.camera.makeup.beautylib.RecyclerItemClickListener;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Lip colour, blush and foundation, picked by the FaceTuneEditor.Options under "isBlushChecked".
 * Each swatch tap colours the region afresh on the photo as it came in.
 */
public class LipColorActivity extends Activity implements View.OnClickListener {
    private int LIPS_RESULT_CODE = 200;
    private static Toast toast;
    private ImageView toolImageView;
    private TextView txtDone;
    private RecyclerView colorsRecyclerView;
    private Bitmap originalBmp, resultBmp;
    private FaceTuneEditor.Options option;
    private int[] colors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_tool_activity);
        CVHelper.init(this);
        option = (FaceTuneEditor.Options) getIntent().getSerializableExtra("isBlushChecked");
        // The landmarks are in this file's pixels, so it is shown unscaled.
        originalBmp = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        resultBmp = originalBmp;

        toolImageView = (ImageView) findViewById(R.id.tool_image_view);
        toolImageView.setImageBitmap(resultBmp);
        txtDone = (TextView) findViewById(R.id.tool_done);
        txtDone.setTypeface(Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE));
        txtDone.setOnClickListener(this);

        if (option == FaceTuneEditor.Options.BLUSH) {
            colors = BeautyHelper.colorPaletteBlush;
        } else if (option == FaceTuneEditor.Options.FOUNDATION) {
            colors = BeautyHelper.colorPaletteFoundation;
        } else {
            colors = BeautyHelper.colorPaletteLips;
        }
        colorsRecyclerView = (RecyclerView) findViewById(R.id.tool_colors_recycler);
        colorsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorsRecyclerView.setAdapter(new ColorAdapter(this, colors, false));
        colorsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                applyColor(colors[position]);
            }
        }));
    }

    private void applyColor(int color) {
        if (FaceTuneEditor.faceLandmarks == null || FaceTuneEditor.faceLandmarks.isEmpty()) {
            showToast("Could not find face...");
            return;
        }
        Face face = new Face(FaceTuneEditor.faceLandmarks, FaceTuneEditor.faceRects);
        Mat mask = BeautyHelper.newMask(originalBmp);
        float alpha;
        if (option == FaceTuneEditor.Options.BLUSH) {
            // One round patch per cheek, halfway between the outer lower-lid point (41 / 46) and
            // the mouth corner (48 / 54), a third of that distance in radius, blurred soft.
            int radius = addCheek(mask, face.getLeftEyeLandmarks().get(5).getPosition(), face.getOuterLipLandmarks().get(0).getPosition());
            addCheek(mask, face.getRightEyeLandmarks().get(4).getPosition(), face.getOuterLipLandmarks().get(6).getPosition());
            int kernel = radius / 2 * 2 + 1;
            Imgproc.GaussianBlur(mask, mask, new Size(kernel, kernel), 0);
            alpha = 0.4f;
        } else if (option == FaceTuneEditor.Options.FOUNDATION) {
            BeautyHelper.fillPolygon(mask, face.getFaceOutlineLandmarks(), 255);
            alpha = 0.3f;
        } else {
            // The lips are the outer lip polygon with the mouth opening cut out.
            BeautyHelper.fillPolygon(mask, face.getOuterLipLandmarks(), 255);
            BeautyHelper.fillPolygon(mask, face.getInnerLipLandmarks(), 0);
            alpha = 0.4f;
        }
        resultBmp = BeautyHelper.tint(originalBmp, mask, color, alpha);
        toolImageView.setImageBitmap(resultBmp);
    }

    private int addCheek(Mat mask, PointF lid, PointF mouthCorner) {
        int radius = (int) (Math.hypot(mouthCorner.x - lid.x, mouthCorner.y - lid.y) / 3);
        Point centre = new Point((lid.x + mouthCorner.x) / 2, (lid.y + mouthCorner.y) / 2);
        Imgproc.circle(mask, centre, radius, new Scalar(255), Imgproc.FILLED);
        return radius;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_done:
                BeautyHelper.finishWithResult(this, resultBmp, LIPS_RESULT_CODE);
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
