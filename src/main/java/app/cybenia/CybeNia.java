package app.cybenia;

import java.util.ArrayList;
import java.util.List;

public final class CybeNia {
	public static List<BitmapEntry> bitmaps = new ArrayList<BitmapEntry>(10);
	public static List<BitmapEntry> history = new ArrayList<BitmapEntry>(10);

	/**
	 * Assigns new lists instead of clearing, so references taken earlier keep their old entries.
	 */
	public static void reset() {
		bitmaps = new ArrayList<BitmapEntry>();
		history = new ArrayList<BitmapEntry>();
	}
}
