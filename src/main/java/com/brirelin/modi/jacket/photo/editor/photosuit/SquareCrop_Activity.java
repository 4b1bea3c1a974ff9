/*
 * Shows AppUtils.previewBitmap in a crop view with a fixed 9:16 frame and guidelines, under a
 * banner ad. Next replaces previewBitmap with the cropped image, sets AppUtils.isLoading and moves
 * on to CoupleJacket_Activity. Back moves to the same screen without cropping, with a slide
 * animation.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.ads.request.AdRequestFactory;
import app.jacket.photo.RateListener;
import app.animation.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.rate.RateDialog;

import com.theartofdev.edmodo.cropper.CropImageView;

public class SquareCrop_Activity extends AppCompatActivity implements View.OnClickListener {
    public AdView bannerAd;

    public ImageView backButton;
    public ImageView nextButton;
    public CropImageView cropView;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.squarecrop_activity);


        this.nextButton = (ImageView) findViewById(R.id.ic_next);
        this.backButton = (ImageView) findViewById(R.id.ic_back);
        this.cropView = (CropImageView) findViewById(R.id.cropImageView);

        AdRequest createConfig = AdRequestFactory.create();

        View findViewById = findViewById(R.id.lay_adview);

        this.bannerAd = new AdView(this);
        this.bannerAd.setAdSize(AdSize.BANNER);
        this.bannerAd.setAdUnitId(getResources().getString(R.string.banner_square_crop));
        ((LinearLayout) findViewById).addView(this.bannerAd);
        this.bannerAd.loadAd(createConfig);

        // previewBitmap must already be set by the screen that opens this one.
        this.cropView.setImageBitmap(AppUtils.previewBitmap);
        // 9 wide to 16 tall: a crop 900 pixels wide is 1600 pixels high.
        this.cropView.setAspectRatio(9, 16);
        this.cropView.setGuidelines(CropImageView.Guidelines.ON);
        this.nextButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
    }

    public void onResume() {
        super.onResume();
        AppUtils.selectedIndex++;
        // This is the same static counter as on the image selection screen, so the dialog appears
        // on every fifth resume across both screens.
        if (AppUtils.selectedIndex % 5 == 0) {
            RateDialog.settings = new RateDialog.Settings(1, 3);
            RateDialog.settings.messageId = R.string.rate_app_description;
            RateDialog.callback = new RateListener(this);
            RateDialog.onStart(this);
            RateDialog.showRateDialogIfNeeded(this);
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        // The view ids are handled as back, next, or anything else (ignored).
        if (id != R.id.ic_back) {
            if (id == R.id.ic_next) {
                AppUtils.isLoading = true;
                // The crop overwrites the shared previewBitmap, so the next screen reads the
                // cropped image from that field.
                AppUtils.previewBitmap = this.cropView.getCroppedImage();
                AppUtils.startActivityAndFinish(this, CoupleJacket_Activity.class);
            }
        } else {
            // Back still goes forward to CoupleJacket_Activity, with previewBitmap left uncropped
            // and isLoading left unchanged.
            AppUtils.startActivityAndFinish(this, CoupleJacket_Activity.class);
            // Called right after starting the next screen so the left-in and right-out slide
            // replaces the default transition.
            overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
        }
    }
}
