/*
 * Opens the sticker database and, when a network is available, sends a high-priority GET to
 * AppUtils.suitBaseUrl whose JSON reply is passed to a BackgroundListener holding this task. The
 * listener reads db and appends to backgrounds, so both must exist before the reply arrives.
 */
package app.media.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.animation.AppUtils;
import app.database.StickerDatabase;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import java.util.ArrayList;

public class BackgroundFetchTask extends AsyncTask<String, Void, String> {


    public Context context;
    public StickerDatabase db;
    public ArrayList<String> backgrounds;



    @Override
    public String doInBackground(String... strings) {
        // Created before the request is sent because the listener writes through task.db.
        db = new StickerDatabase(context);

        if (AppUtils.isNetworkAvailable(context)) {
            ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(AppUtils.suitBaseUrl);
            requestBuilder.setPriority(Priority.HIGH);
            new ANRequest<>(requestBuilder).getAsJSONObject(new BackgroundListener(this));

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

    public BackgroundFetchTask(Context context) {
        this.context = context;
        backgrounds=new ArrayList<>();



    }


}
