package app.media.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.animation.AppUtils;
import app.database.StickerDatabase;

import c.b.a.g;
import c.b.a.k;

import java.util.ArrayList;

/**
 * Requests the background list from suitBaseUrl and hands the response to BackgroundListener.
 */
public class BackgroundFetchTask extends AsyncTask<String, Void, String> {


    public Context context;
    public StickerDatabase db;
    public ArrayList<String> backgrounds;



    @Override
    public String doInBackground(String... strings) {
        // Opened before the network check because the listener reads task.db for every URL it
        // handles.
        db = new StickerDatabase(context);

        if (AppUtils.isNetworkAvailable(context)) {
            g.a_2 requestBuilder = new g.a_2<>(AppUtils.suitBaseUrl);
            requestBuilder.a = k.HIGH;
            new g<>(requestBuilder).a(new BackgroundListener(this));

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

    public BackgroundFetchTask(Context context) {
        this.context = context;
        backgrounds=new ArrayList<>();



    }


}
