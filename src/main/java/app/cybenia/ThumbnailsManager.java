/*
 * Holds two shared static lists of thumbnail entries that any code may read or fill; reset swaps
 * in new empty lists rather than emptying the current ones.
 */
package app.cybenia;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailsManager {
	public static List<BitmapEntry> filterThumbs = new ArrayList<BitmapEntry>(10);
	public static List<BitmapEntry> processedThumbs = new ArrayList<BitmapEntry>(10);

	/**
	 * Assigns new lists instead of clearing, so references taken earlier keep their old entries.
	 */
	public static void reset() {
		filterThumbs = new ArrayList<BitmapEntry>();
		processedThumbs = new ArrayList<BitmapEntry>();
	}
}
