/*
 * Single-method callback that hands a BrightnessFilter to its implementer.
 */
package app.cybenia;

import app.filter.BrightnessFilter;

public interface BitmapCallback {
	public void deliver(BrightnessFilter entry);
}
