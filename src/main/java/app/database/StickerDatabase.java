/*
 * Keeps images as base64 text in a SQLite database with three tables of the same shape: an
 * autoincrement id, a URL, the image and a flag. A row flagged '0' is waiting for its image;
 * updateStickerImage and updateFrameImage store the image against an existing id and set the flag
 * to '1'. The getUnprocessed methods return the id and URL of each waiting row, while getStickers,
 * getFrames and getBackgrounds return the image and URL of every row. Each query method opens the
 * database and closes it before returning.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.photo.model.StringPair;
import app.photo.model.StringPairAlt;

import java.util.ArrayList;
import java.util.List;

public class StickerDatabase extends SQLiteOpenHelper {

    public StickerDatabase(Context context) {

        // Database STICKERS_FRAME at schema version 1; raising the version runs onUpgrade.
        super(context, "STICKERS_FRAME", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE STICKERS(id INTEGER PRIMARY KEY AUTOINCREMENT, I_URL TEXT, I_IMAGE TEXT, I_FLAG TEXT); ");
        db.execSQL("CREATE TABLE FRAMES(F_ID INTEGER PRIMARY KEY AUTOINCREMENT, F_URL TEXT, F_IMAGE TEXT, F_FLAG TEXT); ");
        db.execSQL("CREATE TABLE BACKGROUND(B_ID INTEGER PRIMARY KEY AUTOINCREMENT, B_URL TEXT, B_IMAGE TEXT, B_FLAG TEXT); ");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {

        // A version change drops and recreates all three tables, so every stored URL and image is
        // lost rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS STICKERS");
        db.execSQL("DROP TABLE IF EXISTS FRAMES");
        db.execSQL("DROP TABLE IF EXISTS BACKGROUND");
        db.execSQL("CREATE TABLE STICKERS(id INTEGER PRIMARY KEY AUTOINCREMENT, I_URL TEXT, I_IMAGE TEXT, I_FLAG TEXT); ");
        db.execSQL("CREATE TABLE FRAMES(F_ID INTEGER PRIMARY KEY AUTOINCREMENT, F_URL TEXT, F_IMAGE TEXT, F_FLAG TEXT); ");
        db.execSQL("CREATE TABLE BACKGROUND(B_ID INTEGER PRIMARY KEY AUTOINCREMENT, B_URL TEXT, B_IMAGE TEXT, B_FLAG TEXT); ");

    }

    /**
     * Returns 1 whether or not any row matched id, because execSQL reports no row count.
     */
    public long updateStickerImage(String id,String imageBase64){

        SQLiteDatabase db = this.getWritableDatabase();
        // Bound values; a null image is still stored as the text "null"
        db.execSQL("UPDATE STICKERS SET I_IMAGE = ?, I_FLAG ='1' WHERE " +
                "id = ?", new Object[]{String.valueOf(imageBase64), id});

        return 1;
    }

    public long updateFrameImage(String id,String imageBase64){

        SQLiteDatabase db = this.getWritableDatabase();
        // Bound values; a null image is still stored as the text "null"
        db.execSQL("UPDATE FRAMES SET F_IMAGE = ?, F_FLAG ='1' WHERE " +
                "F_ID = ?", new Object[]{String.valueOf(imageBase64), id});

        return 1;
    }

    public List<StringPair> getUnprocessedStickers(){

        List<StringPair> list = new ArrayList<StringPair>();

        // getWritableDatabase creates the tables through onCreate on first use, even though this
        // method only reads.
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM STICKERS WHERE I_FLAG ='0'", null);
        // An empty result skips the loop, and the method returns an empty list.
        if (cursor.moveToFirst()) {

            do {

                StringPair stickerModel = new StringPair();

                // Columns are read by position (0 id, 1 URL), so reordering CREATE TABLE columns
                // breaks this mapping; first holds the URL and second the id.
                stickerModel.second = cursor.getString(0);
                stickerModel.first = cursor.getString(1);
                cursor.getString(2);
                cursor.getString(3);

                list.add(stickerModel);

            }while (cursor.moveToNext());

        }

        // The cursor is closed before the database. The returned list holds plain strings, so it
        // stays usable after both are closed.
        cursor.close();
        db.close();
        return list;
    }

    public ArrayList<StringPair> getUnprocessedFrames(){

        ArrayList<StringPair> list = new ArrayList<StringPair>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM FRAMES WHERE F_FLAG ='0'", null);
        if (cursor.moveToFirst()) {

            do {

                StringPair stickerModel = new StringPair();

                // Same positional mapping as getUnprocessedStickers: second gets F_ID and first
                // gets F_URL.
                stickerModel.second = cursor.getString(0);
                stickerModel.first = cursor.getString(1);
                cursor.getString(2);
                cursor.getString(3);

                list.add(stickerModel);

            }while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
        return list;
    }

    public ArrayList<StringPairAlt> getStickers(){

        ArrayList<StringPairAlt> list = new ArrayList<StringPairAlt>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM STICKERS", null);
        if (cursor.moveToFirst()) {

            do {

                StringPairAlt stickerModel = new StringPairAlt();

                // first holds column 2, the base64 image, which is null until an update has run
                // for that row.
                cursor.getString(0);
                // second takes the URL in column 1. The id in column 0 is read and then dropped,
                // so callers cannot match entries back to their rows.
                stickerModel.second = cursor.getString(1);
                stickerModel.first = cursor.getString(2);

                list.add(stickerModel);

            }while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
        return list;
    }

    public ArrayList<StringPairAlt> getFrames(){

        ArrayList<StringPairAlt> list = new ArrayList<StringPairAlt>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM FRAMES", null);
        if (cursor.moveToFirst()) {

            do {

                StringPairAlt stickerModel = new StringPairAlt();

                cursor.getString(0);
                // Same mapping as getStickers: the URL goes in second and the base64 image in
                // first.
                stickerModel.second = cursor.getString(1);
                stickerModel.first = cursor.getString(2);

                Log.e("LLLLL", cursor.getString(2));

                list.add(stickerModel);

            }while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
        return list;
    }

    public ArrayList<StringPairAlt> getBackgrounds(){

        ArrayList<StringPairAlt> list = new ArrayList<StringPairAlt>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM BACKGROUND", null);
        if (cursor.moveToFirst()) {

            do {

                StringPairAlt stickerModel = new StringPairAlt();

                cursor.getString(0);
                // Same mapping again, URL in second and image in first; the B_FLAG column is never
                // read.
                stickerModel.second = cursor.getString(1);
                stickerModel.first = cursor.getString(2);

                Log.e("LLLLL", cursor.getString(2));

                list.add(stickerModel);

            }while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
        return list;
    }

}
