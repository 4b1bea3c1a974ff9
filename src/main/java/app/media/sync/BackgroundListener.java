/*
 * Handles the reply to BackgroundFetchTask's request. Each entry of the "backgrounds" array is
 * added to the task's backgrounds list. If no BACKGROUND row has that B_URL yet, the entry is also
 * inserted with an empty B_IMAGE and B_FLAG "0". Request errors reach onError, which does nothing.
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

public class BackgroundListener implements JSONObjectRequestListener {

    public final BackgroundFetchTask task;

    @Override
    public void onResponse(JSONObject response) {
        try {
            Log.e("LLL_Frames: ", response.toString());

            JSONArray stickerUrl = response.getJSONArray("backgrounds");

            for (int i = 0; i < stickerUrl.length(); i++) {

                // Every entry is appended, including ones already stored, so the list mirrors the
                // full reply.
                task.backgrounds.add(stickerUrl.get(i).toString());

                String url=(stickerUrl.get(i).toString());
                Boolean alreadyExist = false;

                String selectQuery = "Select * from " + "BACKGROUND" + " where B_URL" + " = ?";
                SQLiteDatabase db = task.db.getWritableDatabase();
                // The URL is bound as a query argument; any row count above zero marks it as
                // already present.
                Cursor mcursor = db.rawQuery(selectQuery, new String[]{url});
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
                    values.put("B_URL", stickerUrl.get(i).toString());
                    values.put("B_IMAGE", "");
                    values.put("B_FLAG", "0");
                    writableDatabase.insert("BACKGROUND", null, values);
                    // The database is closed after each insert, and the next iteration fetches it
                    // again through task.db.
                    writableDatabase.close();

                } else {
                    continue;
                }
            }

        } catch (JSONException e) {

            // A missing key or unreadable element ends the loop; rows inserted for earlier entries
            // stay in the table.
            e.printStackTrace();
            Log.e("Error: ", e.getMessage());


        }
    }

    @Override
    public void onError(ANError error) {

    }


    public BackgroundListener(BackgroundFetchTask task) {
        this.task = task;
    }


}
