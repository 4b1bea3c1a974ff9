/*
 * Handles a tap on a thumbnail in the couple screen's second list by putting that item's picture
 * into the second image view and recording it through setSecondImage. Items with base64 data in
 * their first string are shown straight away. Otherwise the second string is downloaded as a URL
 * when a network is available, and the view is set from the downloaded bitmap. The second
 * thumbnail list is redrawn on both success paths; the first list is not touched.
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

public class CoupleThumbLoadListener implements View.OnClickListener {
    public final CoupleThumbLoadAdapter adapter;
    /**
     * Index captured at bind time; it selects the item from adapter.items when the tap arrives.
     */
    public final int position;

    public CoupleThumbLoadListener(CoupleThumbLoadAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Lifts StrictMode's checks on the click's thread; the policy remains on that thread
        // afterwards.
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The second string becomes a URL before the branch. If it is malformed, the IOException
        // catch is taken and neither branch runs, even for an item with base64 data.
        String th = ((StringPairAlt) adapter.items.get(position)).second;
        URL newurl;
        try {
            newurl = new URL(th);
            // Base64 path: the image view, the stored second image and the list refresh are all
            // updated within this tap.
            if (!((StringPairAlt) adapter.items.get(position)).first.equals("")) {
                Glide.with(adapter.activity)
                        .load(
                                AppUtils.decodeBase64Bitmap(
                                        ((StringPairAlt) adapter.items.get(position)).first))
                        .into(CoupleJacket_Activity.getSecondImageView(adapter.activity));
                CoupleJacket_Activity.setSecondImage(adapter.activity, ((StringPairAlt) adapter.items.get(position)).first);
                CoupleJacket_Activity.getSecondThumbList(adapter.activity).getAdapter().notifyDataSetChanged();
            } else {
                if (AppUtils.isNetworkAvailable(adapter.activity)) {
                    // The download runs off the main thread; bmp is null if the data is not a
                    // decodable image. Nothing is set if the screen has been closed by then.
                    AppUtils.downloadBitmap(newurl, new AppUtils.BitmapReceiver() {
                        @Override
                        public void onBitmap(Bitmap bmp) {
                            if (adapter.activity.isDestroyed()) {
                                return;
                            }
                            RequestBuilder<Bitmap> request = Glide.with(adapter.activity).asBitmap();
                            request.load(bmp);
                            request.into(CoupleJacket_Activity.getSecondImageView(adapter.activity));
                            // On the download path the pair's first string is empty, so that empty
                            // value is what gets stored.
                            CoupleJacket_Activity.setSecondImage(adapter.activity, ((StringPairAlt) adapter.items.get(position)).first);
                            // The refresh happens only after the bitmap has been applied, so the
                            // list redraws with the new selection.
                            CoupleJacket_Activity.getSecondThumbList(adapter.activity).getAdapter().notifyDataSetChanged();
                        }
                    });
                } else {
                    // With no network nothing is downloaded and the second image stays as it was.
                    Toast.makeText(adapter.activity, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (IOException e1) {
            // String.valueOf guards the log call against a null exception message.
            Log.e("LLLL_ERROR", String.valueOf(e1.getMessage()));
        }
    }
}
