/*
 * Handles a tap on a thumbnail in the couple screen's first list by putting that item's picture
 * into the first image view and recording it through setFirstImage. An item with base64 data in
 * its first string is shown directly. Otherwise the image at the URL in its second string is
 * downloaded, as long as a network is available. The adapter that made the listener supplies the
 * item list and the activity. The first thumbnail list is refreshed at the end of every tap.
 */
package app.jacket.photo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import android.graphics.Bitmap;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.photo.model.StringPairAlt;
import app.animation.AppUtils;

import com.brirelin.modi.jacket.photo.editor.photosuit.CoupleJacket_Activity;

import java.io.IOException;
import java.net.URL;

public class CoupleThumbClickListener implements View.OnClickListener {
    public final CoupleThumbAdapter adapter;
    /**
     * The row index captured when the adapter bound this listener; items are read at that index
     * when the tap happens.
     */
    public final int position;

    public CoupleThumbClickListener(CoupleThumbAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // permitAll lifts StrictMode's checks on the click's thread. The policy stays set on that
        // thread after this method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The second string is parsed as a URL before either branch runs. A malformed value throws
        // MalformedURLException, which is an IOException and lands in the catch, so no image is
        // set even when first holds base64 data.
        String th = ((StringPairAlt) adapter.items.get(position)).second;
        URL newurl = null;
        try {
            newurl = new URL(th);
            // Base64 path: the decoded picture goes into the first image view, the same string is
            // stored on the activity, and the second thumbnail list is redrawn.
            if (!((StringPairAlt) adapter.items.get(position)).first.equals("")) {
                Glide.with(adapter.activity)
                        .load(AppUtils.decodeBase64Bitmap(
                                ((StringPairAlt) adapter.items.get(position)).first))
                        .into(CoupleJacket_Activity.getFirstImageView(adapter.activity));
                CoupleJacket_Activity.setFirstImage(adapter.activity, ((StringPairAlt) adapter.items.get(position)).first);
                CoupleJacket_Activity.getSecondThumbList(adapter.activity).getAdapter().notifyDataSetChanged();
            } else {
                // Without a network no download starts; a toast is shown and the first image is
                // left unchanged.
                if (AppUtils.isNetworkAvailable(adapter.activity)) {
                    // The download runs off the main thread; the image is set when it arrives,
                    // unless the screen has been closed by then.
                    AppUtils.downloadBitmap(newurl, new AppUtils.BitmapReceiver() {
                        @Override
                        public void onBitmap(Bitmap bmp) {
                            if (adapter.activity.isDestroyed()) {
                                return;
                            }
                            RequestBuilder<Bitmap> request = Glide.with(adapter.activity).asBitmap();
                            request.load(bmp);
                            request.into(CoupleJacket_Activity.getFirstImageView(adapter.activity));
                            // This stores the pair's first string, which is empty on this path,
                            // since the empty check chose the download.
                            CoupleJacket_Activity.setFirstImage(adapter.activity, ((StringPairAlt) adapter.items.get(position)).first);
                        }
                    });
                } else {
                    Toast.makeText(adapter.activity, "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (IOException e1) {
            // String.valueOf keeps the log call working when the exception has no message.
            Log.e("LLLL_ERROR", String.valueOf(e1.getMessage()));
        }
        // Runs after every path, including the catch. On the download path it runs before the
        // bitmap arrives.
        CoupleJacket_Activity.getFirstThumbList(adapter.activity).getAdapter().notifyDataSetChanged();
    }
}
