/*
 * Shows one image full screen in a BigImageView, taking its location from the ARG_IMG_PATH extra
 * read as a Uri, with a back button that closes the screen.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.github.piasy.biv.view.BigImageView;
import com.jaeger.library.StatusBarUtil;

public class ImageViewerActivity extends BaseActivity {
    public static final String ARG_IMG_PATH = "ARG_IMG_PATH";

    ResizableImageView back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.black));

        back_btn = findViewById(R.id.back_btn);
        Intent intent = getIntent();
        String imgPath = intent.getStringExtra(ARG_IMG_PATH);
        BigImageView visual_cam_img = findViewById(R.id.mBigImage);
        try {
            // A missing or bad path throws here; the catch prints the error and the screen stays
            // open with no image, the back button still working.
            visual_cam_img.showImage(Uri.parse(imgPath));
        } catch (Exception e) {
            e.printStackTrace();
        }

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
