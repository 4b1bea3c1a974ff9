package app.cybenia;

import app.bitmapdata.EntryPayload;

/**
 * Single-method interface, so a lambda can implement it.
 */
public interface BitmapCallback {
	public void deliver(EntryPayload entry);
}
