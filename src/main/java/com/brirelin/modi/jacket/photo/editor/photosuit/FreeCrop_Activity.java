/*
 * First cropping step: it takes AppUtils.frameBitmap, scales it in 10% steps until it fits the
 * display, and shows it in a CropView where the user traces an outline. Next turns the traced
 * points from CropView.strokePoints into a blurred, filled mask and keeps only the bitmap pixels
 * inside it. The result goes into AppUtils.stickerBitmap, and an interstitial with
 * FreeCropToCropTask as its listener takes over. Rotate replaces the bitmap and rebuilds the crop
 * view, and reset rebuilds it alone. The static fields link this screen with CropEdit_Activity,
 * which finishes it through activity.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import com.google.android.gms.ads.MobileAds;
import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import app.rate.RateDialog;
import app.common.ads.request.AdRequestFactory;
import app.animation.AppUtils;
import app.photo.crop.CropView;
import app.jacket.photo.RateListener;
import app.jacket.photo.FreeCropToCropTask;
import app.jacket.photo.FreeCropToSelectTask;

public class FreeCrop_Activity extends AppCompatActivity implements android.view.View.OnClickListener {

	public ImageView backButton, rotateButton, nextButton, resetButton;
	public RelativeLayout cropLayout, freeCropLayout;
	public InterstitialAd interstitialAd;
	
	public CropView cropView;
	
	
	/**
	 * These start at the source bitmap's size and end at the size the bitmap was scaled to.
	 */
	public int imageWidth;
	public int imageHeight;
	/**
	 * Display-metric pixels; applyMask sizes its output canvas by viewWidth and screenHeight, not
	 * by the bitmap.
	 */
	public  int screenHeight;
	public  int viewWidth;
	public Bitmap bitmap;
	
	/**
	 * These static fields point at the latest instance until it is destroyed. CropEdit_Activity
	 * finishes this screen through activity.
	 */
	public static Bitmap sharedBitmap;
	/**
	 * Static and 0 until the first onCreate fills it from Display.getSize.
	 */
	public static int screenWidth=0;
	public static ImageView previewImage;
	public static Activity activity;
	
	public AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freecrop_activity);

		MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_free_crop));

		this.activity=this;
		
		backButton = (ImageView) findViewById(R.id.ic_back);
		rotateButton = (ImageView) findViewById(R.id.btn_rotate);
		nextButton = (ImageView) findViewById(R.id.btn_next);
		resetButton = (ImageView) findViewById(R.id.btn_reset);
		cropLayout = (RelativeLayout)findViewById(R.id.relative_crop);
		freeCropLayout = (RelativeLayout)findViewById(R.id.relative_free_crop);
		previewImage=(ImageView)findViewById(R.id.preview_img);
		
		AdRequest adRequest=AdRequestFactory.create();
		
		View view = findViewById(R.id.lay_adview);
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(getResources().getString(R.string.banner_free_crop));
	    ((LinearLayout) view).addView(adView);
	    adView.loadAd(adRequest);
		
		Display displ = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		displ.getSize(size);
		int height21 = size.y;
		screenWidth = size.x;
		
		// A missing frameBitmap fails at getWidth and lands in the catch; the return keeps the
		// sizing below from running without a bitmap.
		try {
			bitmap = AppUtils.frameBitmap;
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
		} catch (Exception e1) {
			e1.printStackTrace();
			// no photo to crop, e.g. after the process was restarted: back to choosing one
			AppUtils.startActivityAndFinish(this, SelectImage_Activity.class);
			return;
		}
		sharedBitmap=bitmap;
		 
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

		screenHeight =displaymetrics.heightPixels;
		viewWidth = displaymetrics.widthPixels;
		
		float mDensity = this.getResources().getDisplayMetrics().density;
		

		// The target box is the display width minus 1 dp and the height minus 10 dp. At density 2
		// on a 1080x1920 display that gives 1078 x 1900.
		int screenWidthNew = viewWidth - (int) (1 * mDensity);
		int requiredHeightNew = screenHeight - (int) (10 * mDensity);
		// Small images grow by 10% per step while the width is below the target minus 20 and the
		// height below its target, and the int casts truncate each step. For example, 400x300
		// against a 1078 px width grows in 11 steps to 1135x849, overshooting, and the loop below
		// then cuts it to 1021x764. That loop runs after this branch as well.
		if (imageWidth < screenWidthNew) {
			if (imageHeight < requiredHeightNew) {
				while (imageWidth < (screenWidthNew - 20)) {
					if (imageHeight < requiredHeightNew) {
						imageWidth = (int) (imageWidth * 1.1d);
						imageHeight = (int) (imageHeight * 1.1d);
						System.out.println(" mImageWidth " + imageWidth+ " mImageHeight " + imageHeight);
					} else {
						break;
					}
				}
				bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth,imageHeight, true);
				sharedBitmap=bitmap;
				setupCropView();
			}
		}
		// Shrinks both sides by 10% per step until both fit, then scales and sets up the crop view
		// once. For example, 3000x2000 into 1078x1900 takes 10 steps to reach 1044x695.
		while (true) {
			if (imageWidth <= screenWidthNew) {
				if (imageHeight <= requiredHeightNew) {
					bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth,imageHeight, true);
					sharedBitmap= bitmap;
					setupCropView();
					break;
				} else {
					imageHeight = (int) (imageHeight * .9d);
					imageWidth = (int) (imageWidth * .9d);
				}
			} else {
				imageHeight = (int) (imageHeight * .9d);
				imageWidth = (int) (imageWidth * .9d);
			}
		}
		
		freeCropLayout.setOnClickListener(FreeCrop_Activity.this);
		rotateButton.setOnClickListener(FreeCrop_Activity.this);
		backButton.setOnClickListener(FreeCrop_Activity.this);
		nextButton.setOnClickListener(FreeCrop_Activity.this);
		resetButton.setOnClickListener(FreeCrop_Activity.this);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// the static fields let go of this screen, unless a newer one holds them already
		if (activity == this) {
			activity = null;
			previewImage = null;
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		
		AppUtils.selectedIndex = AppUtils.selectedIndex+1;
        if(AppUtils.selectedIndex % 5 == 0)
        {
        	RateDialog.Settings config = new RateDialog.Settings(1, 3);
        	config.messageId = R.string.rate_app_description;
        	RateDialog.settings = config;
        	RateDialog.callback = new RateListener(FreeCrop_Activity.this);
        	RateDialog.onStart(FreeCrop_Activity.this);
        	RateDialog.showRateDialogIfNeeded(FreeCrop_Activity.this);
        }
	}
	

	/**
	 * The container takes the bitmap's exact size, so stroke points collected in the view map
	 * one-to-one onto bitmap pixels, as applyMask assumes. A crop view set up before is replaced.
	 */
	public final void setupCropView() {
		cropLayout.removeView(cropView);

		// The cast requires the container's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();

		layoutParams.width =bitmap.getWidth();
		layoutParams.height =bitmap.getHeight();
		cropLayout.setLayoutParams(layoutParams);
		cropView = new CropView(this, bitmap);
		cropView.setImageBitmap(bitmap);
		cropLayout.addView(cropView);
		cropView.initDrawing();
		cropView.updateStrokeWidth();
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		
		// Tapping the overlay only hides it.
		case R.id.relative_free_crop:
			freeCropLayout.setVisibility(View.GONE);
			break;
			
		case R.id.btn_rotate:
			// postRotate(90) turns the image a quarter turn clockwise and swaps its sides, so
			// 1044x695 becomes 695x1044. The rotated bitmap does not go through the fitting loops
			// again.
			Bitmap rotateBitmap = bitmap;
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			int width = rotateBitmap.getWidth();
			int height = rotateBitmap.getHeight();
			bitmap = Bitmap.createBitmap(rotateBitmap, 0, 0, width, height, matrix, true);
			sharedBitmap=bitmap;
			// falls through to rebuild the crop view with the rotated bitmap
			
		case R.id.btn_reset:
			setupCropView();
			break;

		case R.id.ic_back:
			onBackPressed();
			break;

		case R.id.btn_next:
			// Next always asks for the pixels inside the traced outline.
			applyMask(true);
			break;
	}
		
	}
		
	public void applyMask(boolean needStroke){

		// A new bitmap starts fully transparent, so everything outside the mask stays clear. The
		// bitmap is drawn at 0,0, and the canvas has the display's size rather than the bitmap's.
		Bitmap croppedBitmap = Bitmap.createBitmap(viewWidth, screenHeight, bitmap.getConfig());
		Canvas mCanvas = new Canvas(croppedBitmap);

		// drawing strokes
		Paint mPaint = new Paint();
		// A 40 px normal blur softens the mask's edge, so the cut-out fades out instead of ending
		// sharply.
		mPaint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
		mPaint.setAntiAlias(true);

		Path mPath = new Path();
		// The first point starts the path and each later one adds a line. Because the paint's
		// default style fills, the outline is closed implicitly and filled.
		int index = 0;
		while (index < CropView.strokePoints.size()) {
			if (index == 0)
				mPath.moveTo(CropView.strokePoints.get(index).x,CropView.strokePoints.get(index).y);
			else
				mPath.lineTo(CropView.strokePoints.get(index).x,CropView.strokePoints.get(index).y);
			index++;
		}
		mCanvas.drawPath(mPath, mPaint);

		if (needStroke) {

			// SRC_IN keeps bitmap pixels only where the mask has alpha, while SRC_OUT keeps only
			// those outside it.
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		} else {

			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		}
		mCanvas.drawBitmap(bitmap, 0, 0, mPaint);

		// without any stroke points the uncropped bitmap is passed on
		if (index == 0) {
			croppedBitmap = bitmap;
		}
		
		// CropEdit_Activity reads this static field in its onCreate.
		AppUtils.stickerBitmap = croppedBitmap;
		
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
		
		AdRequest adRequest = AdRequestFactory.create();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new FreeCropToCropTask(this, dialog));
	}
	
	@Override
	public void onBackPressed() {

		// Back follows the same blocking dialog and interstitial path as Next, but hands control
		// to FreeCropToSelectTask.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
		
		AdRequest adRequest = AdRequestFactory.create();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new FreeCropToSelectTask(this,dialog));
	}
}
