/*
 * Opens the sticker database and, when a network is available, sends a GET with immediate priority
 * to AppUtils.stickerBaseUrl, giving the JSON reply to a StickerListener that holds this task. The
 * listener fills stickers, writes through db and then starts a BitmapCacheTask with this task's
 * context.
 */
package app.media.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.animation.AppUtils;
import app.database.StickerDatabase;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import java.util.ArrayList;
import java.util.List;

public class StickerFetchTask extends AsyncTask<String, Void, String> {


    public Context context;
    public StickerDatabase db;
    public List<String> stickers;



    @Override
    public String doInBackground(String... strings) {
        db = new StickerDatabase(context);

        if (AppUtils.isNetworkAvailable(context)) {
            ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(AppUtils.stickerBaseUrl);
            requestBuilder.setPriority(Priority.IMMEDIATE);
            new ANRequest<>(requestBuilder).getAsJSONObject(new StickerListener(this));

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

    public StickerFetchTask(Context context) {
        this.context = context;
        // Created here so the list exists before any reply is appended.
        stickers=new ArrayList<>();


    }


}
