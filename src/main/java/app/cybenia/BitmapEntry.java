package app.cybenia;

import android.graphics.Bitmap;

import app.bitmapdata.EntryPayload;

/**
 * bitmap starts null; payload is created with the entry, so it is never null initially.
 */
public class BitmapEntry {
	public Bitmap bitmap = null;
	public EntryPayload payload = new EntryPayload();
}
