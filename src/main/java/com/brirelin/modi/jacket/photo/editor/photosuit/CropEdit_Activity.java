/*
 * Editing screen that takes the image left in AppUtils.stickerBitmap, lets the user erase parts of
 * it in a CircleEraseView, mirror it, and undo, redo or reset, then leaves the result in
 * AppUtils.stickerBitmap again. The CircleEraseView is not created in this class: it is stored
 * only through setCropView, and onClick dereferences it, so the buttons depend on that having
 * happened first. Setup runs through a global layout listener, and initDensity posts a
 * CropSetupRunnable. The static get/set pairs at the end let code outside the class read and write
 * the fields of an activity passed in. Leaving through Next or back shows a blocking progress
 * dialog, loads an interstitial and gives control to the listener set on it.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import com.google.android.gms.ads.MobileAds;
import android.support.v7.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import app.rate.RateDialog;
import app.common.ads.request.AdRequestFactory;
import app.animation.AppUtils;
import app.photo.crop.CircleEraseView;
import app.jacket.photo.RateListener;
import app.jacket.photo.CropToCoupleTask;
import app.jacket.photo.CropToFreeCropTask;
import app.jacket.photo.CropLayoutListener;
import app.jacket.photo.CropCircleSeekListener;
import app.jacket.photo.CropEraseSeekListener;
import app.jacket.photo.CropSetupRunnable;

public class CropEdit_Activity extends AppCompatActivity implements android.view.View.OnClickListener {
	
	/**
	 * Created in onCreate but loaded only when leaving through Next or back; the listener set at
	 * that point handles what follows.
	 */
	public InterstitialAd interstitialAd;
	public LinearLayout eraseLayout;
	public RelativeLayout mainLayout;
	public SeekBar offsetSeekBar, radiusSeekBar;
	public ImageView undoButton, redoButton, resetButton, backButton, flipButton, eraserButton, nextButton;
	
	/**
	 * Working image: starts as AppUtils.stickerBitmap and is replaced by the mirrored result on
	 * each flip.
	 */
	public Bitmap bitmap;
	/**
	 * The erase values start at 0 and, like the two progress values, change here only through the
	 * static setters.
	 */
	public int eraseOffset=0,eraseRadius=0,offsetProgress, radiusProgress;
	public CircleEraseView cropView;
	/**
	 * Display density, filled in by initDensity.
	 */
	public double density;
	
	/**
	 * Set to this activity in onCreate and returned by getSelf.
	 */
	public CropEdit_Activity self;
	public AdView adView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_edit_activity);
		MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
		
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_crop_edit));

		
		self=this;
	
		// This value is what the first layout pass works on.
		bitmap = AppUtils.stickerBitmap;
		flipButton =  (ImageView)findViewById(R.id.btn_flip);
		resetButton =  (ImageView)findViewById(R.id.btn_reset);
		
		RelativeLayout adViewLayout = (RelativeLayout) findViewById(R.id.relative_main);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		backButton =  (ImageView)findViewById(R.id.ic_back);
		eraserButton =  (ImageView)findViewById(R.id.btn_eraser);
		nextButton =  (ImageView)findViewById(R.id.btn_next);
		undoButton =  (ImageView)findViewById(R.id.btn_undo);
		offsetSeekBar =  (SeekBar)findViewById(R.id.seekbar_offset);
		redoButton =  (ImageView)findViewById(R.id.btn_redo);
		eraseLayout =  (LinearLayout)findViewById(R.id.linear_erase);
		radiusSeekBar =  (SeekBar)findViewById(R.id.seekbar_radius);
		
		
		AdRequest adRequest=AdRequestFactory.create();
		
		// The banner is added into lay_adview, so that view must be a LinearLayout for the cast to
		// hold.
		View view = findViewById(R.id.lay_adview);
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(getResources().getString(R.string.banner_crop_edit));
	    ((LinearLayout) view).addView(adView);
	    adView.loadAd(adRequest);
	    
	    // The listener is added only while the observer is alive. Flip repeats this same
	    // registration after removing the old crop view.
	    ViewTreeObserver vto = mainLayout.getViewTreeObserver(); 
	    if (vto.isAlive()) {
	    	vto.addOnGlobalLayoutListener(new CropLayoutListener(self));
	    } 
	    
		flipButton.setOnClickListener(this);
		redoButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		undoButton.setOnClickListener(this);
		eraserButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		// Both seek bars report to listener objects that receive this activity rather than to
		// onClick.
		offsetSeekBar.setOnSeekBarChangeListener(new CropCircleSeekListener(CropEdit_Activity.this));
		radiusSeekBar.setOnSeekBarChangeListener(new CropEraseSeekListener(CropEdit_Activity.this));
		
		
	}

	@Override
	public void onClick(View v) {
		
		// Except for the eraser toggle, each case first collapses an open erase panel. Flip, redo,
		// reset, back and undo then go on with their action anyway. Next only proceeds when the
		// panel was already closed.
		switch(v.getId()){
		case R.id.btn_flip:
			if(eraseLayout.getVisibility()==View.VISIBLE)
    			AppUtils.collapseView(eraseLayout);
			
			// Mirrors the current edited result: preScale(-1, 1) negates x, and createBitmap
			// shifts the result back to the origin, so in a 200 px wide image column 0 ends up at
			// column 199. The mirrored copy becomes the new base bitmap before the crop view is
			// reset and removed.
			Bitmap tmpBitmap = cropView.getResultBitmap();
			bitmap = null;
			Matrix matrix = new Matrix();
			matrix.preScale(-1.0f, 1.0f);
			bitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight(), matrix, true);
			
			cropView.reset();
			mainLayout.removeView(cropView);
			ViewTreeObserver vto = mainLayout.getViewTreeObserver(); 
		    if (vto.isAlive()) {
		    	vto.addOnGlobalLayoutListener(new CropLayoutListener(this));
		    } 
			break;
			
		case R.id.btn_eraser:
			// Toggles the panel: GONE expands it and VISIBLE collapses it, while INVISIBLE leaves
			// it as it is.
			if(eraseLayout.getVisibility()==View.GONE)
    			AppUtils.expandView(eraseLayout);
    		else if(eraseLayout.getVisibility()==View.VISIBLE)
    			AppUtils.collapseView(eraseLayout);
			break;
			
		case R.id.btn_redo:
			if(eraseLayout.getVisibility()==View.VISIBLE)
    			AppUtils.collapseView(eraseLayout);
				// Only this statement is guarded by canRedo; the indentation does not tie it to
				// the panel check above.
				if(cropView.canRedo())
					cropView.redo();
			break;
			
			
		case R.id.btn_next:
			if(eraseLayout.getVisibility()==View.VISIBLE)
    			AppUtils.collapseView(eraseLayout);
			else{
				// Hands the edited bitmap on and finishes the FreeCrop_Activity instance held in
				// that class's static activity field.
				AppUtils.stickerBitmap = cropView.getResultBitmap();
				FreeCrop_Activity.activity.finish();

				// The dialog cannot be cancelled, so input is blocked until the listener set on
				// the interstitial acts.
				final ProgressDialog dialog = new ProgressDialog(this);
				dialog.setMessage("Loading...");
				dialog.setCancelable(false);
				dialog.show();
				
				AdRequest adRequest = AdRequestFactory.create();
				interstitialAd.loadAd(adRequest);
				interstitialAd.setAdListener(new CropToCoupleTask(this,dialog));
			}
			break;
			
		case R.id.btn_reset:
			if(eraseLayout.getVisibility()==View.VISIBLE)
    			AppUtils.collapseView(eraseLayout);
				// Runs whether or not the panel was open, because only the collapse call belongs
				// to the if.
				cropView.reset();
			break;
			
		case R.id.ic_back:
			if(eraseLayout.getVisibility()==View.VISIBLE)
    			AppUtils.collapseView(eraseLayout);
				// onBackPressed checks the panel's visibility again before doing anything else.
				onBackPressed();
			break;
			
		case R.id.btn_undo:
			if(eraseLayout.getVisibility()==View.VISIBLE)
    			AppUtils.collapseView(eraseLayout);
				if(cropView.canUndo())
					cropView.undo();
			break;
		}
	}
	

	@Override
	public void onResume(){
		super.onResume();
		
		// AppUtils.selectedIndex is a counter that FreeCrop_Activity also increments, so the rate
		// dialog is set up on every fifth resume across both screens. For example, a count going
		// from 4 to 5 triggers it, 6 to 9 do not, and 10 does.
		AppUtils.selectedIndex = AppUtils.selectedIndex+1;
        if(AppUtils.selectedIndex % 5 == 0)
        {
        	RateDialog.Settings config = new RateDialog.Settings(1, 3);
        	config.messageId = R.string.rate_app_description;
        	RateDialog.settings = config;
        	RateDialog.callback = new RateListener(this);
        	RateDialog.onStart(this);
        	RateDialog.showRateDialogIfNeeded(this);
        }
	}
	
	@Override
	public void onBackPressed(){
		// With the panel open, back only collapses it. Otherwise it follows the same
		// dialog-and-interstitial path as Next, with CropToFreeCropTask as the listener.
		if(eraseLayout.getVisibility()==View.VISIBLE)
			AppUtils.collapseView(eraseLayout);
		else {
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("Loading...");
			dialog.setCancelable(false);
			dialog.show();
			
			AdRequest adRequest = AdRequestFactory.create();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new CropToFreeCropTask(this,dialog));
		}
	}

	/**
	 * Stores the density and queues CropSetupRunnable on mainLayout, so it runs on the UI thread
	 * after the current work finishes.
	 */
	public static void initDensity(CropEdit_Activity activity){
		activity.density = activity.getResources().getDisplayMetrics().density;
		activity.mainLayout.post(new CropSetupRunnable(activity));
	}
	/**
	 * Each static setter stores the value and returns it unchanged, so a caller can use the
	 * assignment inline.
	 */
	public static Bitmap setBitmap(CropEdit_Activity activity,Bitmap bitmap){
		activity.bitmap=bitmap;
		return bitmap;
	}
	public static int setOffsetProgress(CropEdit_Activity activity,int offsetProgress){
		activity.offsetProgress=offsetProgress;
		return offsetProgress;
	}
	public static int setRadiusProgress(CropEdit_Activity activity,int radiusProgress){
		activity.radiusProgress=radiusProgress;
		return radiusProgress;
	}
	public static CircleEraseView setCropView(CropEdit_Activity activity,CircleEraseView cropView){
		activity.cropView=cropView;
		return cropView;
	}
	/**
	 * Static getters return the named field of the given activity as it stands.
	 */
	public static Bitmap getBitmap(CropEdit_Activity activity){
		return activity.bitmap;
	}
	public static int getEraseOffset(CropEdit_Activity activity){
		return activity.eraseOffset;
	}
	public static int getEraseRadius(CropEdit_Activity activity){
		return activity.eraseRadius;
	}
	public static RelativeLayout getMainLayout(CropEdit_Activity activity){
		return activity.mainLayout;
	}
	public static int getOffsetProgress(CropEdit_Activity activity){
		return activity.offsetProgress;
	}
	public static int getRadiusProgress(CropEdit_Activity activity){
		return activity.radiusProgress;
	}
	public static CircleEraseView getCropView(CropEdit_Activity activity){
		return activity.cropView;
	}
	public static CropEdit_Activity getSelf(CropEdit_Activity activity){
		return activity.self;
	}
	public static int setEraseOffset(CropEdit_Activity activity,int eraseOffset){
		activity.eraseOffset=eraseOffset;
		return eraseOffset;
	}
	public static int setEraseRadius(CropEdit_Activity activity,int eraseRadius){
		activity.eraseRadius=eraseRadius;
		return eraseRadius;
	}
}
