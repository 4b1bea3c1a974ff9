/*
 * Last screen of the flow: it previews the image whose path arrives in the "path" extra and offers
 * three actions. Home shows a blocking dialog and loads an interstitial whose listener,
 * FinalToSelectTask, takes over. Rate opens the app's store listing. Share sends the image file
 * through a FileProvider URI. Back is disabled, so home is the only way forward in the shown code,
 * and the rate dialog is set up on every resume.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import com.google.android.gms.ads.MobileAds;
import android.support.v7.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import app.rate.RateDialog;
import app.common.ads.request.AdRequestFactory;
import app.jacket.photo.RateListener;
import app.jacket.photo.FinalToSelectTask;

import java.io.File;

public class Final_Activity extends AppCompatActivity implements View.OnClickListener{
	public ImageView previewImage, shareButton,rateButton,homeButton;
	public InterstitialAd interstitialAd;

	public AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.final_activity);
		
		MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_final));

		
		shareButton =(ImageView)findViewById(R.id.ic_share);
		rateButton =(ImageView)findViewById(R.id.ic_rate);
		homeButton =(ImageView)findViewById(R.id.ic_home);
		previewImage =(ImageView)findViewById(R.id.image);
		
		AdRequest adRequest=AdRequestFactory.create();
		
		View view = findViewById(R.id.lay_adview);
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(getResources().getString(R.string.banner_final));
	    ((LinearLayout) view).addView(adView);
	    adView.loadAd(adRequest);
		
		// The same extra is parsed as a URI here but treated as a plain file path when sharing.
		previewImage.setImageURI(Uri.parse(getIntent().getStringExtra("path")));
		
		shareButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
        {
        case R.id.ic_home:
        	// The non-cancelable dialog stays up until FinalToSelectTask, the interstitial's
        	// listener, acts.
        	final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("Loading...");
			dialog.setCancelable(false);
			dialog.show();
			
			AdRequest adRequest = AdRequestFactory.create();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new FinalToSelectTask(this,dialog));
        	break;
        	
        case R.id.ic_rate:
        	String appPackage = getPackageName();
			try {
				// This first tries the market: scheme, which a store app handles. If no activity
				// can handle it, ActivityNotFoundException leads to the web listing for the same
				// package.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
			}
        	break;

        case R.id.ic_share:
        	// The FileProvider authority is the package name, so a provider with that authority
        	// and a path covering this file must be declared. Otherwise getUriForFile throws.
        	Uri imageUri = FileProvider.getUriForFile(this, getPackageName(),new File(getIntent().getStringExtra("path")));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
            
        	break;
        }
	}
	
	/**
	 * Back is swallowed, so leaving goes through the home action.
	 */
	@Override
	public void onBackPressed(){
		//do nothing
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Unlike the crop screens, there is no counter here: the rate dialog setup runs on every
		// resume.
		RateDialog.Settings config = new RateDialog.Settings(1, 3);
    	config.messageId = R.string.rate_app_description;
    	RateDialog.settings = config;
    	RateDialog.callback = new RateListener(this);
    	RateDialog.onStart(this);
    	RateDialog.showRateDialogIfNeeded(this);
	}
}
