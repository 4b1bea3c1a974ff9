/*
 * Adds the tapped sticker to the editor through ImageEdit_Activity.addStickerView. An entry whose
 * first string is empty is fetched from the URL in second, but only when the network is available.
 * Otherwise first is decoded as a Base64 bitmap and added at once.
 */
package photo.editor.thumbs;

import android.graphics.Bitmap;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.animation.AppUtils;
import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

import java.io.IOException;
import java.net.URL;

public class StickerClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final int position ;

    public StickerClickListener(StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String url = adapter.stickers.get(position).second;
        // lifts StrictMode's checks on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            // The URL is parsed before the branch, so a malformed second string throws here and
            // the catch only logs it. This happens even for entries that carry a Base64 image.
            URL url2 = new URL(url);
            Bitmap bmp;
            if(adapter.stickers.get(this.position).first.equals("")) {
                if (AppUtils.isNetworkAvailable(adapter.context)) {
                    // The download runs off the main thread; the sticker is added when it arrives.
                    AppUtils.downloadBitmap(url2, new AppUtils.BitmapReceiver() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            ImageEdit_Activity.addStickerView(bitmap);
                        }
                    });
                    // Returning keeps the shared addStickerView call below from running with bmp
                    // unassigned; the callback adds the bitmap instead.
                    return;
                } else {
                    Toast.makeText(adapter.context, "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                bmp = AppUtils.decodeBase64Bitmap(adapter.stickers.get(position).first);
            }

            ImageEdit_Activity.addStickerView(bmp);
        } catch (IOException e) {
            Log.e("LLLL_ERROR", String.valueOf(e.getMessage()));

        }

    }
}
