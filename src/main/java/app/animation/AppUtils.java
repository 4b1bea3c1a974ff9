/*
 * Gathers app-wide helpers: static fields shared across the process, network and memory checks,
 * activity launching, height animations built on CollapseAnimation and ExpandAnimation, base64
 * image conversion, background image download and a photo count kept in shared preferences.
 * downloadBitmap runs readBitmap on a new thread and posts the result through the main looper, so
 * BitmapReceiver callbacks may touch views. decodeBase64Bitmap and encodeBitmapToBase64 form a
 * round trip through PNG bytes.
 */
package app.animation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AppUtils {

    /**
     * These statics can be read and written by any class, and nothing here resets them, so a value
     * stays until other code changes it or the process ends.
     */
    public static Bitmap stickerBitmap;
    public static Bitmap frameBitmap;
    public static Bitmap backgroundBitmap;
    public static Bitmap previewBitmap;
    // The content server's address comes from the setting content.server when it is given
    public static String stickerBaseUrl = System.getProperty("content.server", "http://photoapp.example") + "/frames/Sticker";
    /**
     * Both base URLs are built once, when the class loads, so changing the content.server setting
     * afterwards does not change them.
     */
    public static String suitBaseUrl = System.getProperty("content.server", "http://photoapp.example") + "/frames/suit/modi";
    public static boolean isStickersReady = false;
    public static boolean isFramesReady = false;
    public static boolean isLoading = false;
    public static int stickerCount = 0;
    public static Matrix frameMatrix;
    public static Matrix stickerMatrix;
    public static int frameWidth;
    public static int frameHeight;
    public static int backgroundCount = 0;
    public static int frameIndex = 0;
    public static int selectedIndex = 0;

    /**
     * A null context or no active network gives false; the log calls only report the state and
     * never change the result.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        boolean result = false;
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        if (info == null) {
            Log.d("no interent", "no internet connection");
        } else {
            // Any active network counts, even while it is not yet connected
            result = true;
            if (info.isConnected()) {
                Log.d("interent", " internet connection available...");

            } else {
                Log.d("interent connection", " internet connection");
            }
        }
        return result;
    }

    /**
     * The context must be an Activity, because it is cast to one to call finish; the new activity
     * is started before the current one finishes.
     */
    public static void startActivityAndFinish(Context context, Class clazz){

        context.startActivity(new Intent(context,clazz));
        ((Activity)context).finish();
    }

    public static void startActivity(Context context, Class clazz){

        context.startActivity(new Intent(context,clazz));

    }

    /**
     * Gives how many more MiB the heap may still grow, maxMemory minus totalMemory, each divided
     * by 1048576. Free space inside the heap already allocated is not counted: max 256 MiB and
     * total 100 MiB give 156.0.
     */
    public static float getFreeMemoryMb() {
        return ((float) Runtime.getRuntime().maxMemory()) / 1048576.0f -
                ((float) Runtime.getRuntime().totalMemory()) / 1048576.0f;
    }

    /**
     * Shrinks the view from its last measured height, and CollapseAnimation hides it at the end.
     * The duration is the height in dp times 2 ms: 300 px at density 3 is 100 dp, which gives 200
     * ms.
     */
    public static void collapseView(View view) {
        int startHeight = view.getMeasuredHeight();
        Animation expandAnim = new CollapseAnimation(view, startHeight);
        expandAnim.setDuration((int) ((((float) startHeight) / view.getContext().getResources().getDisplayMetrics().density) * ((float)2)));
        view.startAnimation(expandAnim);
    }

    public static void expandView(View view) {
        view.measure(-1, -2);
        int targetHeight = view.getMeasuredHeight();
        // The height drops to 1 px before the view is shown, so it grows from almost nothing to
        // targetHeight rather than first appearing at full size.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation expandAnim = new ExpandAnimation(view, targetHeight);
        expandAnim.setDuration((int) ((((float) targetHeight) / view.getContext().getResources().getDisplayMetrics().density) * ((float)2)));
        view.startAnimation(expandAnim);
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
     * returns null when the bytes are not an image.
     */
    public static Bitmap decodeBase64Bitmap(String encodedBitmap){
        byte[] decodedString = Base64.decode(encodedBitmap, Base64.DEFAULT);
        Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        return b;
    }

    /**
     * Blocks until the image at the URL is read, then closes the connection's stream; null when
     * the data is not an image.
     */
    public static Bitmap readBitmap(URL url) throws IOException {
        try (InputStream in = (InputStream) url.getContent()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Receives a downloaded image on the main thread; null when the data is not an image. */
    public interface BitmapReceiver {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Reads the image on a thread of its own, so the caller never waits on the network, and hands
     * it to the receiver on the main thread. A failed read is only logged.
     */
    public static void downloadBitmap(final URL url, final BitmapReceiver receiver) {
        // Each call starts its own thread, and no limit is placed on how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = readBitmap(url);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            receiver.onBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    Log.e("LLLL_ERROR", String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    /**
     * A null bitmap gives null. PNG is lossless, so the quality value 100 has no effect.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap){
        String encoded = null;

        if(bitmap != null){
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

            // Compress the bitmap
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArray);

            // Encode the compressed bytes as a base64 string
            encoded = Base64.encodeToString(byteArray.toByteArray(), Base64.DEFAULT);
        }
        return encoded;

    }

    /**
     * commit writes synchronously, so a getPhotoCount call made afterwards sees the new value; the
     * count is kept as a string under the key Count.
     */
    public static void savePhotoCount(Context context,String count) {

        SharedPreferences pref = context.getSharedPreferences("Photo_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Count",count);
        editor.commit();
    }

    public static String getPhotoCount(Context context) {

        SharedPreferences pref = context.getSharedPreferences("Photo_PREF", Context.MODE_PRIVATE);
        // An empty string, not null, means no count was ever saved.
        String result = pref.getString("Count", "");

        return result;
    }


}
