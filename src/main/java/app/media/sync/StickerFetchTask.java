package app.media.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.animation.AppUtils;
import app.database.StickerDatabase;

import c.b.a.g;
import c.b.a.k;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the sticker list from stickerBaseUrl. StickerListener then stores it and starts the
 * image download.
 */
public class StickerFetchTask extends AsyncTask<String, Void, String> {


    public Context context;
    public StickerDatabase db;
    public List<String> stickers;



    @Override
    public String doInBackground(String... strings) {
        // Opened before the network check because the listener reads task.db for every URL it
        // handles.
        db = new StickerDatabase(context);

        if (AppUtils.isNetworkAvailable(context)) {
            g.a_2 requestBuilder = new g.a_2<>(AppUtils.stickerBaseUrl);
            requestBuilder.a = k.IMMEDIATE;
            new g<>(requestBuilder).a(new StickerListener(this));

        }


        // Always returns null. Without a network, nothing is requested and no message is shown.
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
        stickers=new ArrayList<>();


    }


}
