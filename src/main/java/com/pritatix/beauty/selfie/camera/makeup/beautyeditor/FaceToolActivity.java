package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

/**
 * The frame shared by the face tools: the photo under "imagePath", a row of colour swatches or
 * one labelled control, Done and back. Every edit starts again from the photo as it came in, and
 * Done hands the result to FaceTuneEditor under the tool's result code.
 */
public abstract class FaceToolActivity extends Activity implements View.OnClickListener {
    private static Toast toast;
    private ImageView toolImageView;
    private TextView txtDone, txtApply;
    protected Bitmap originalBmp;
    private Bitmap resultBmp;

    /**
     * The code FaceTuneEditor takes this tool's result under.
     */
    protected abstract int resultCode();

    /**
     * The swatch colours, or null for a tool with the one control instead.
     */
    protected abstract int[] colors();

    /**
     * The label of the one control, for a tool without swatches.
     */
    protected abstract String applyLabel();

    /**
     * The photo as it came in, edited for the face; color is the tapped swatch, 0 for the control.
     */
    protected abstract Bitmap edit(Face face, int color);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_tool_activity);
        CVHelper.init(this);
        // The landmarks are in this file's pixels, so it is shown unscaled.
        originalBmp = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        resultBmp = originalBmp;

        toolImageView = (ImageView) findViewById(R.id.tool_image_view);
        toolImageView.setImageBitmap(resultBmp);
        Typeface typeface = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
        txtDone = (TextView) findViewById(R.id.tool_done);
        txtDone.setTypeface(typeface);
        txtDone.setOnClickListener(this);

        RecyclerView colorsRecyclerView = (RecyclerView) findViewById(R.id.tool_colors_recycler);
        final int[] colors = colors();
        if (colors != null) {
            colorsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            colorsRecyclerView.setAdapter(new ColorAdapter(this, colors, false));
            colorsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    apply(colors[position]);
                }
            }));
        } else {
            colorsRecyclerView.setVisibility(View.GONE);
            txtApply = (TextView) findViewById(R.id.tool_apply);
            txtApply.setText(applyLabel());
            txtApply.setTypeface(typeface);
            txtApply.setVisibility(View.VISIBLE);
            txtApply.setOnClickListener(this);
        }
    }

    private void apply(int color) {
        if (FaceTuneEditor.faceLandmarks == null || FaceTuneEditor.faceLandmarks.isEmpty()) {
            showToast("Could not find face...");
            return;
        }
        resultBmp = edit(new Face(FaceTuneEditor.faceLandmarks, FaceTuneEditor.faceRects), color);
        toolImageView.setImageBitmap(resultBmp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_apply:
                apply(0);
                txtApply.setTextColor(getResources().getColor(R.color.drawable_active));
                break;
            case R.id.tool_done:
                BeautyHelper.finishWithResult(this, resultBmp, resultCode());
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
