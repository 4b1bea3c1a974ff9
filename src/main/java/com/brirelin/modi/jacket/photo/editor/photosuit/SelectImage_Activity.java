/*
 * Lets the user take a camera photo or pick one from the gallery, decodes it at reduced size,
 * turns it upright from its EXIF orientation and stores it in the shared AppUtils.frameBitmap.
 * After that it shows a loading dialog that cannot be cancelled, loads the interstitial ad and
 * hands both to CropProgressCallback. onCreate sets up the ads, asks for permissions on API 23 and
 * later, and picks the temp folder where camera shots are written as temp.jpg. onActivityResult
 * routes results by request code 0 (camera) or 1 (gallery). onResume shares the
 * AppUtils.selectedIndex visit counter with other screens to decide when to run the rate dialog.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import com.google.android.gms.ads.MobileAds;
import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.common.ads.request.AdRequestFactory;
import app.jacket.photo.CropProgressCallback;
import app.jacket.photo.PermissionCallback;
import app.jacket.photo.RateListener;
import app.jacket.photo.RateResultCallback;
import app.photo.permission.PermissionLog;
import app.media.sync.StickerFetchTask;
import app.animation.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import app.rate.RateDialog;

import java.io.File;
import java.io.IOException;

public class SelectImage_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onActivityResult tests the literal values 0 and 1, not these fields, so these two values
     * must stay in step with it.
     */
    public int cameraRequestCode = 0;
    public int galleryRequestCode = 1;
    /**
     * Created in onCreate but loaded only after an image has been chosen; its listener is set in
     * onActivityResult.
     */
    public InterstitialAd interstitialAd;
    public AdView bannerAd;

    public ImageView cameraButton;
    public ImageView galleryButton;

    /**
     * Set once in onCreate; the camera writes temp.jpg here and onActivityResult looks for it here
     * by name.
     */
    public File tempDir;

    /**
     * Holds the same object as this; callback classes reach it through accessActivity.
     */
    public Activity activity;

    /**
     * Back does not call super here, so it does not close the screen itself; it runs the rate
     * dialog with a RateResultCallback instead.
     */
    public void onBackPressed() {
        RateDialog.onStart(this);
        RateDialog.showRateDialogIfNeeded(this);
        RateDialog.settings = new RateDialog.Settings(1, 3);
        RateDialog.settings.messageId = R.string.rate_app_description;
        RateDialog.callback = new RateResultCallback(this);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.selectimage_activity);
        // Mobile Ads is initialized before any ad object on this screen is created or loaded.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_select_image));


        activity = this;

        this.galleryButton = (ImageView) findViewById(R.id.btn_gallery);
        this.cameraButton = (ImageView) findViewById(R.id.btn_camera);

        // Runtime permission requests exist only from API 23 (M); older versions grant the
        // manifest permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestCameraAndStoragePermissions();
        }

        AdRequest createConfig = AdRequestFactory.create();


        View findViewById = findViewById(R.id.lay_adview);

        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner_selection_image));
        ((LinearLayout) findViewById).addView(bannerAd);
        bannerAd.loadAd(createConfig);
        new StickerFetchTask(this).execute();
        // "mounted" is the MEDIA_MOUNTED state. When it holds, the folder is /Temp at the external
        // storage root; otherwise getDir gives a private app folder, with mode 0 (MODE_PRIVATE).
        // The mkdirs result is not checked.
        if (Environment.getExternalStorageState().equals("mounted")) {
            this.tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Temp");
            if (!this.tempDir.exists()) {
                this.tempDir.mkdirs();
            }
        } else {
            ContextWrapper contextWrapper = new ContextWrapper(this);
            this.tempDir = contextWrapper.getDir("Temp", 0);
            if (!this.tempDir.exists()) {
                this.tempDir.mkdirs();
            }
        }
        this.galleryButton.setOnClickListener(this);
        this.cameraButton.setOnClickListener(this);
    }

    public void onResume() {
        super.onResume();
        // The counter is static and SquareCrop_Activity bumps it too, so resumes on either screen
        // count. The dialog runs when the total reaches 5, 10, 15 and so on.
        AppUtils.selectedIndex++;
        if (AppUtils.selectedIndex % 5 == 0) {
            RateDialog.settings = new RateDialog.Settings(1, 3);
            RateDialog.settings.messageId = R.string.rate_app_description;
            RateDialog.callback = new RateListener(this);
            RateDialog.onStart(this);
            RateDialog.showRateDialogIfNeeded(this);
        }
    }

    // Static accessors used by the callback classes.
    public static InterstitialAd accessInterstitialAd(SelectImage_Activity selectImageActivity) {
        return selectImageActivity.interstitialAd;
    }

    public static Activity accessActivity(SelectImage_Activity selectImageActivity) {
        return selectImageActivity.activity;
    }

    public static void accessRequestPermissions(SelectImage_Activity selectImageActivity) {
        selectImageActivity.requestCameraAndStoragePermissions();
    }

    public final void requestCameraAndStoragePermissions() {
        // Camera for capture, plus read and write of external storage for the temp folder and
        // gallery files. The result goes to PermissionCallback.
        String[] strArr = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        PermissionLog.requestPermissions(this, strArr, null, null, new PermissionCallback(this));
    }

    public void onClick(View view) {
        Intent intent = null;
        int id = view.getId();
        // Clicks from views other than the two buttons do nothing.
        if (id != R.id.btn_camera) {
            if (id == R.id.btn_gallery) {
                // ACTION_PICK on the external images content URI returns a content Uri that
                // onActivityResult turns into a file path.
                intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, this.galleryRequestCode);
                return;
            }
            return;
        }
        // The file name is fixed, so each capture overwrites the same temp.jpg in tempDir.
        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The FileProvider authority is the package name and must match the manifest entry. The
        // receiving camera app is granted read permission on it.
        intent2.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, getPackageName(), new File(this.tempDir, "temp.jpg")));
        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent2, this.cameraRequestCode);
    }

    /**
     * i is the request code and i2 the result code. -1 is RESULT_OK, so cancelled or failed picks
     * fall through and do nothing.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        Exception exception;
        super.onActivityResult(i, i2, intent);
        if (i == 0) {
            if (i2 == -1) {
                File filesDir = this.tempDir;
                // The return value is ignored.
                AppUtils.getFreeMemoryMb();

                File[] listFiles = this.tempDir.listFiles();
                // null when the folder is missing, e.g. made before storage permission was granted
                if (listFiles == null) {
                    return;
                }
                // The scan stops at the first temp.jpg. Other files in the folder are left alone.
                for (File file : listFiles) {
                    if (file.getName().equals("temp.jpg")) {
                        int i3 = 0;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The decoder rounds inSampleSize down to a power of two, so 3 acts as 2:
                        // a 4000x3000 photo decodes to 2000x1500.
                        options.inSampleSize = 3;
                        Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        try {
                            // EXIF values 3, 6 and 8 are the 180, 90 and 270 degree rotations. Any
                            // other value, including the mirrored ones, and a failed read all
                            // leave i3 at 0.
                            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt("Orientation", 1)) {
                                case 3:
                                    i3 = 180;
                                    break;
                                case 6:
                                    i3 = 90;
                                    break;
                                case 8:
                                    i3 = 270;
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Matrix matrix = new Matrix();
                        matrix.postRotate((float) i3);
                        // A 90 or 270 degree turn swaps the sides, so a 2000x1500 bitmap becomes
                        // 1500x2000. Filtering is on to smooth the rotated pixels.
                        AppUtils.frameBitmap = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
                        // The shot is deleted once decoded.
                        file.delete();
                        final ProgressDialog progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Loading...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        AdRequest createConfig = AdRequestFactory.create();
                        this.interstitialAd.loadAd(createConfig);
                        // The dialog and the ad go together to CropProgressCallback, which
                        // receives the ad's load events.
                        this.interstitialAd.setAdListener(new CropProgressCallback(this, progressDialog));
                        break;
                    }
                }
            }
        } else if (i == 1) {
            if (i2 == -1) {
                // On RESULT_OK the result intent is assumed to be non-null.
                Uri data = intent.getData();
                String str;
                if (data == null) {
                    str = null;
                } else {
                    // The _data column holds the file path on disk. If the query returns no
                    // cursor, the Uri's own path is used as the file path.
                    Cursor managedQuery = getContentResolver().query(data, new String[]{"_data"}, null, null, null);
                    if (managedQuery != null) {
                        int columnIndexOrThrow = managedQuery.getColumnIndexOrThrow("_data");
                        managedQuery.moveToFirst();
                        String string = managedQuery.getString(columnIndexOrThrow);
                        managedQuery.close();
                        str = string;
                    } else {
                        str = data.getPath();
                    }
                }
                try {
                    AppUtils.getFreeMemoryMb();

                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inSampleSize = 3;
                    Bitmap decodeFile = BitmapFactory.decodeFile(str, options2);
                    int i4 = 0;
                    try {
                        // These are the same constants as the 3/6/8 cases in the camera branch,
                        // written by name.
                        int attributeInt = new ExifInterface(str).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        if (attributeInt == ExifInterface.ORIENTATION_ROTATE_90) {
                            i4 = 90;
                        } else if (attributeInt == ExifInterface.ORIENTATION_ROTATE_180) {
                            i4 = 180;
                        } else if (attributeInt == ExifInterface.ORIENTATION_ROTATE_270) {
                            i4 = 270;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Matrix matrix2 = new Matrix();
                    matrix2.postRotate((float) i4);
                    AppUtils.frameBitmap = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix2, true);
                    final ProgressDialog progressDialog2 = new ProgressDialog(this);
                    progressDialog2.setMessage("Loading...");
                    progressDialog2.setCancelable(false);
                    progressDialog2.show();
                    AdRequest createConfig2 = AdRequestFactory.create();
                    this.interstitialAd.loadAd(createConfig2);
                    this.interstitialAd.setAdListener(new CropProgressCallback(this, progressDialog2));
                } catch (Exception e3) {
                    exception = e3;
                    Toast.makeText(this, "Unable to open this image", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

}
