/*
 * Downloads images for entries the sticker database returns as unprocessed and stores each as a
 * Base64 string. While the photo-count preference is empty, it first handles at most four entries
 * per list and then saves "done". On every networked run it then reloads both lists and handles
 * all entries. The frames field holds getUnprocessedStickers results written back with
 * updateStickerImage, and stickers pairs getUnprocessedFrames with updateFrameImage. Without a
 * network it only shows a toast.
 */
package app.media.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import app.animation.AppUtils;
import app.database.StickerDatabase;
import app.photo.model.StringPair;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BitmapCacheTask extends AsyncTask<String, Void, String> {

    public Context context;
    public StickerDatabase db;
    public List<StringPair> frames;
    public List<StringPair> stickers;

    @Override
    public String doInBackground(String... strings) {

        if (AppUtils.isNetworkAvailable(context)) {
            db = new StickerDatabase(context);
            frames = new ArrayList<StringPair>();
            stickers = new ArrayList<StringPair>();

            // An empty stored value marks the first pass; after it the value is "done" and this
            // block is skipped.
            if (AppUtils.getPhotoCount(context).equals("")) {
                frames = db.getUnprocessedStickers();
                stickers = db.getUnprocessedFrames();

                if (frames.size() != 0) {

                    // Capped at four: with ten entries it handles indices 0 to 3, with two entries
                    // only 0 and 1.
                    for (int i = 0; i < 4 && i < frames.size(); i++) {


                        // second is the key passed to the update call, first is the image URL.
                        String origin = frames.get(i).second;

                        Bitmap bitmap = null;
                        // Permits all operations in this thread's StrictMode policy before the
                        // blocking read; it is set again on every iteration.
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                        try {

                            // On IOException the error is logged, and bitmap stays null but is
                            // still encoded and written.
                            bitmap = AppUtils.readBitmap(new URL(frames.get(i).first));
                        } catch (IOException e) {
                            Log.e("LLLL_ERROR", String.valueOf(e.getMessage()));
                        }

                        String cropImage = AppUtils.encodeBitmapToBase64(bitmap); // ENCODED DOWNLOADED IMAGE
                        db.updateStickerImage(origin, cropImage);


                    }
                }

                if (stickers.size() != 0) {
                    for (int i = 0; i < 4 && i < stickers.size(); i++) {


                        String origin = stickers.get(i).second;

                        Bitmap bitmap = null;
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                        try {

                            bitmap = AppUtils.readBitmap(new URL(stickers.get(i).first));
                        } catch (IOException e) {
                            Log.e("LLLL_ERROR", String.valueOf(e.getMessage()));
                        }

                        String cropImage = AppUtils.encodeBitmapToBase64(bitmap); // ENCODED DOWNLOADED IMAGE
                        db.updateFrameImage(origin, cropImage);


                    }
                }

                // Written after both capped passes, so later runs skip straight to the full reload
                // below.
                AppUtils.savePhotoCount(context, "done"); // SAVE A FLAG OF 'DONE' TO KNOW IF this PROCESS SHOULD BE EXECUTED OR NOT

            }
            // Reloads both lists after the first-pass block, whether or not it ran; frames is
            // replaced by the new list while stickers is cleared and refilled in place.
            frames.clear();
            frames = db.getUnprocessedStickers();
            stickers.clear();
            stickers.addAll(db.getUnprocessedFrames());


            Log.i("LLLLL", "BACK SIZE FRAME " + frames.size());
            Log.i("LLLLL", "SIZE STICKER" + stickers.size());

            if (frames.size() != 0) {
                // No cap here: every reloaded entry is downloaded, encoded and saved in order.
                for (int i = 0; i < frames.size(); i++) {


                    String origin = frames.get(i).second;

                    Bitmap bitmap = null;
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    try {

                        bitmap = AppUtils.readBitmap(new URL(frames.get(i).first));
                    } catch (IOException e) {
                        Log.e("LLLL_ERROR", String.valueOf(e.getMessage()));
                    }

                    String cropImage = AppUtils.encodeBitmapToBase64(bitmap); // ENCODED DOWNLOADED IMAGE
                    db.updateStickerImage(origin, cropImage);


                }
            }

            if (stickers.size() != 0) {
                for (int i = 0; i < stickers.size(); i++) {


                    String origin = stickers.get(i).second;

                    Bitmap bitmap = null;
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    try {

                        bitmap = AppUtils.readBitmap(new URL(stickers.get(i).first));
                    } catch (IOException e) {
                        Log.e("LLLL_ERROR", String.valueOf(e.getMessage()));
                    }

                    String cropImage = AppUtils.encodeBitmapToBase64(bitmap); // ENCODED DOWNLOADED IMAGE
                    db.updateFrameImage(origin, cropImage);


                }
            }

        } else {
            // A toast needs a looper, which this worker thread does not have
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread through the posted Runnable, using the task's
                    // context.
                    Toast.makeText(context, "Error in downloading resources...", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return null;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Only stores the context; db and both lists are created in doInBackground, so they are null
     * until the task runs.
     */
    public BitmapCacheTask(Context context) {
        this.context = context;
    }


}
