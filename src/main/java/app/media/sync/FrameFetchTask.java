/*
 * Opens the sticker database and, when a network is available, sends a high-priority GET to
 * AppUtils.suitBaseUrl, handing the JSON reply to a FrameListener that holds this task. The
 * listener fills frames and writes through db, so both are set before the request goes out.
 */
package app.media.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.animation.AppUtils;
import app.database.StickerDatabase;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import java.util.ArrayList;

public class FrameFetchTask extends AsyncTask<String, Void, String> {


    public Context context;
    public StickerDatabase db;
    public ArrayList<String> frames;



    @Override
    public String doInBackground(String... strings) {
        db = new StickerDatabase(context);

        if (AppUtils.isNetworkAvailable(context)) {
            ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(AppUtils.suitBaseUrl);
            requestBuilder.setPriority(Priority.HIGH);
            new ANRequest<>(requestBuilder).getAsJSONObject(new FrameListener(this));

        }


        // The result is always null, and onPostExecute only calls the superclass.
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

    public FrameFetchTask(Context context) {
        this.context = context;
        frames=new ArrayList<>();


    }


}
