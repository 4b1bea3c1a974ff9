/*
 * Handles the reply to StickerFetchTask's request. Each entry of the "sticker" array is added to
 * the task's stickers list. When no STICKERS row has that I_URL, the entry is also inserted with
 * an empty I_IMAGE and I_FLAG "0". After every entry is handled, it starts a BitmapCacheTask to
 * download images.
 */
package app.media.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerListener implements JSONObjectRequestListener {

    public final StickerFetchTask task;

    @Override
    public void onResponse(JSONObject response) {
        try {
            Log.e("LLL_Stickers: ", response.toString());

            JSONArray stickerUrl = response.getJSONArray("sticker");

            for (int i = 0; i < stickerUrl.length(); i++) {

                // Appended for every entry, whether or not the URL is already stored.
                task.stickers.add(stickerUrl.get(i).toString());

                String url=(stickerUrl.get(i).toString());
                Boolean alreadyExist = false;

                String selectQuery = "Select * from " + "STICKERS" + " where I_URL" + " = ?";
                SQLiteDatabase db = task.db.getWritableDatabase();
                Cursor mcursor = db.rawQuery(selectQuery, new String[]{url});
                // Zero matching rows means the URL is new; the cursor is closed on both branches
                // before the insert.
                if (mcursor.getCount() <= 0) {
                    mcursor.close();
                    alreadyExist = false;

                } else {
                    mcursor.close();
                    alreadyExist = true;

                }

                if (!alreadyExist) {
                    SQLiteDatabase writableDatabase = task.db.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("I_URL", stickerUrl.get(i).toString());
                    values.put("I_IMAGE", "");
                    values.put("I_FLAG", "0");
                    writableDatabase.insert("STICKERS", null, values);
                    writableDatabase.close();

                } else {
                    continue;
                }
            }

            // Reached only if the whole array parsed; a JSONException skips it, so no images are
            // cached for that reply.
            BitmapCacheTask cacheTask=new BitmapCacheTask(task.context);
            cacheTask.execute();


        } catch (JSONException e) {

            e.printStackTrace();


        }
    }

    @Override
    public void onError(ANError error) {
        // Failed requests are only logged; no rows are added and no cache task starts.
        Log.e("Error: ", String.valueOf(error.getMessage()));


    }


    public StickerListener(StickerFetchTask task) {
        this.task = task;
    }


}
