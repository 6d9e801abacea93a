/*
 * A start screen with three text buttons. Camera creates a timestamped file path, has the camera
 * app write to it, and on success opens Preview with that path under "file_cap". Edit opens
 * Preview with no extras. Accessories starts an ImagePicker; its result comes back through
 * onActivityResult and submit, and onImagesChosen then opens AccessoriesActivity with the picked
 * file under "imagePath". The captured path lives in a field between the click and the result.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;
import com.pritatix.beauty.selfie.camera.makeup.selficam.Preview;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.List;

/**
 * Hub opened from LaunchActivity: Camera takes a photo with the camera app and shows it in
 * Preview, Edit opens Preview (which picks a photo itself), Accessories picks a photo for
 * AccessoriesActivity.
 */
public class CategoryActivity extends Activity implements View.OnClickListener, ImagePickerCallback {
    private static final int CAMERA_REQUEST = 1;
    /**
     * Static, so one toast is shared by every instance of this screen.
     */
    private static Toast toast;
    private TextView txtCamera, txtEdit, txtAccessories;
    private ImagePicker imagePicker;
    /**
     * The file the camera app writes to, passed on to Preview as "file_cap".
     */
    private String capturedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // The callback is this activity, so picked images reach onImagesChosen and picker errors
        // reach onError.
        imagePicker = new ImagePicker(this);
        imagePicker.setImagePickerCallback(this);

        txtCamera = (TextView) findViewById(R.id.txt_camera);
        txtEdit = (TextView) findViewById(R.id.txt_edit);
        txtAccessories = (TextView) findViewById(R.id.txt_accessories);
        // One font from the assets at AppUtils.FONT_STYLE is used for all three buttons.
        Typeface typeface = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
        txtCamera.setTypeface(typeface);
        txtEdit.setTypeface(typeface);
        txtAccessories.setTypeface(typeface);
        txtCamera.setOnClickListener(this);
        txtEdit.setOnClickListener(this);
        txtAccessories.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_camera:
                // The folder must exist before the camera app writes into it; mkdirs just returns
                // false when it is already there.
                File folder = new File(AppUtils.FOLDER_NAME);
                folder.mkdirs();
                // The path is built by plain concatenation, so the file lands inside the folder
                // only if FOLDER_NAME ends with a separator; the millisecond timestamp gives each
                // capture a new name.
                capturedPath = AppUtils.FOLDER_NAME + "IMG_" + System.currentTimeMillis() + ".jpg";
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturedPath)));
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
                break;
            case R.id.txt_edit:
                startActivity(new Intent(CategoryActivity.this, Preview.class));
                break;
            case R.id.txt_accessories:
                imagePicker.pickImage();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results open nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                Intent previewIntent = new Intent(CategoryActivity.this, Preview.class);
                previewIntent.putExtra("file_cap", capturedPath);
                startActivity(previewIntent);
            } else if (requestCode == 3111) {
                // Results with request code 3111 go to the picker's submit.
                imagePicker.submit(data);
            }
        }
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        Intent intent = new Intent(CategoryActivity.this, AccessoriesActivity.class);
        // Only the first picked image is used; an empty list would throw IndexOutOfBoundsException
        // here.
        intent.putExtra("imagePath", images.get(0).getOriginalPath());
        startActivity(intent);
    }

    @Override
    public void onError(String message) {
        showToast(message);
    }

    private void showToast(String msg) {
        // Cancelling the last toast makes a new message replace it instead of queueing behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
