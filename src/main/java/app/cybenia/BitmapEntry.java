/*
 * Pairs a bitmap, null until set, with its own freshly created BrightnessFilter.
 */
package app.cybenia;

import android.graphics.Bitmap;

import app.filter.BrightnessFilter;

public class BitmapEntry {
	public Bitmap bitmap = null;
	public BrightnessFilter payload = new BrightnessFilter();
}
