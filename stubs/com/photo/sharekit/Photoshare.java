// Replacement for the share kit's Photoshare screen (not served here): it opens the system share
// chooser for the image Uri given as the intent's data and finishes. The "NativeAdId" extra
// belongs to the ad service and is ignored.
package com.photo.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Photoshare extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share image"));
        finish();
    }
}
