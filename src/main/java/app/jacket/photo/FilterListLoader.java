/*
 * Builds a fixed list of 24 preset filter chains and turns each into a thumbnail preview of the
 * editor's source bitmap. run() first clears the static ThumbnailsManager lists, then builds the
 * presets as BrightnessFilter objects whose public filters list is filled with adjustment steps.
 * Each preset is then wrapped in a BitmapEntry in filterThumbs, scaled to a square thumbnail,
 * filtered, and added to processedThumbs. Finally a ThumbnailAdapter over processedThumbs is
 * attached to the activity's filter list and the filter panel is expanded. State is shared through
 * ThumbnailsManager's static lists and ImageEdit_Activity.sActivity rather than passed in.
 */
package app.jacket.photo;

import android.content.Context;
import android.graphics.Bitmap;

import app.animation.AppUtils;
import app.cybenia.BitmapCallback;
import app.cybenia.BitmapEntry;
import app.cybenia.ThumbnailsManager;
import app.curve.CurvePoint;
import app.filter.BrightnessFilter;
import app.filter.adjust.ContrastFilter;
import app.filter.adjust.CurveFilter;
import app.filter.adjust.ExposureFilter;
import app.filter.adjust.IntensityFilter;
import app.filter.adjust.OverlayFilter;
import app.filter.adjust.VignetteFilter;
import photo.editor.thumbs.ThumbnailAdapter;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;
import com.brirelin.modi.jacket.photo.editor.photosuit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A Runnable, so the whole preview build happens in one run() call wherever the caller schedules
 * it.
 */
public class FilterListLoader implements Runnable
{
	/**
	 * Gives the context, source bitmap, filter list view and panel container through
	 * ImageEdit_Activity's static accessors.
	 */
	private final ImageEdit_Activity activity;

	public FilterListLoader(ImageEdit_Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Each call rebuilds everything from scratch, because the reset below empties both shared
	 * lists first, so running it twice does not duplicate thumbnails.
	 */
	@Override
	public void run()
	{
		// This runs before anything is added, because both loops below only append to
		// ThumbnailsManager.filterThumbs and ThumbnailsManager.processedThumbs.
		ThumbnailsManager.reset();

		// Used for the preset name strings and passed to each OverlayFilter.
		final Context con = activity.getApplicationContext();

		// Order matters: the order of add calls here becomes the order of filterThumbs,
		// processedThumbs and the adapter positions.
		List<BrightnessFilter> list = new ArrayList<BrightnessFilter>();
		/* filter 0 */
		BrightnessFilter filter0 = new BrightnessFilter("");
		// Steps are appended in the order written, so the order of add calls is the order held in
		// the preset's filters list.
		filter0.filters.add(new IntensityFilter(10));
		filter0.filters.add(new ExposureFilter(0));
		filter0.filters.add(new ContrastFilter(1.0f));
		filter0.filters.add(new OverlayFilter(con, 100));
		filter0.filters.add(new VignetteFilter(100, 1.5f, 0.7f, 0));
		list.add(filter0);
		/* filter 1*/
		BrightnessFilter filter1 = new BrightnessFilter("");
		filter1.filters.add(new IntensityFilter(10));
		filter1.filters.add(new ExposureFilter(0));
		filter1.filters.add(new ContrastFilter(1.0f));
		filter1.filters.add(new OverlayFilter(con, 100));
		// Presets 0, 1, 2 and 4 have the same first four steps and differ only in the
		// VignetteFilter arguments.
		filter1.filters.add(new VignetteFilter(100, 1.97f, 0.5f, 1.39f));
		list.add(filter1);
		/* filter 2*/
		BrightnessFilter filter2 = new BrightnessFilter("");
		filter2.filters.add(new IntensityFilter(10));
		filter2.filters.add(new ExposureFilter(0));
		filter2.filters.add(new ContrastFilter(1.0f));
		filter2.filters.add(new OverlayFilter(con, 100));
		filter2.filters.add(new VignetteFilter(100, 0f, .8f, .8f));
		list.add(filter2);
		/* filter 3*/
		BrightnessFilter filter3 = new BrightnessFilter(con.getString(R.string.cruz));
		// This preset has no overlay or vignette, only exposure, contrast and intensity, and it is
		// one of the few that gets a name.
		filter3.filters.add(new ExposureFilter(-100));
		filter3.filters.add(new ContrastFilter(1.3f));
		filter3.filters.add(new IntensityFilter(20));
		list.add(filter3);
		/* filter 4*/
		BrightnessFilter filter4 = new BrightnessFilter("");
		filter4.filters.add(new IntensityFilter(10));
		filter4.filters.add(new ExposureFilter(0));
		filter4.filters.add(new ContrastFilter(1.0f));
		filter4.filters.add(new OverlayFilter(con, 100));
		filter4.filters.add(new VignetteFilter(100, 2f, 0.18f, 0f));
		list.add(filter4);
		/* filter 5*/
		BrightnessFilter filter5 = new BrightnessFilter("");
		// Differs from the earlier vignette presets by intensity 0 and exposure .9 instead of 10
		// and 0.
		filter5.filters.add(new IntensityFilter(0));
		filter5.filters.add(new ExposureFilter(.9f));
		filter5.filters.add(new ContrastFilter(1.0f));
		filter5.filters.add(new OverlayFilter(con, 100));
		filter5.filters.add(new VignetteFilter(100, 0, 0.5f, 0));
		list.add(filter5);
		/* filter 6*/
		BrightnessFilter filter6 = new BrightnessFilter("");
		filter6.filters.add(new IntensityFilter(10));
		filter6.filters.add(new ExposureFilter(.9f));
		filter6.filters.add(new ContrastFilter(1.0f));
		filter6.filters.add(new OverlayFilter(con, 100));
		filter6.filters.add(new VignetteFilter(100, 0, 0f, 0.8f));
		list.add(filter6);
		/* filter 7*/
		BrightnessFilter filter7 = new BrightnessFilter("");
		filter7.filters.add(new IntensityFilter(25));
		filter7.filters.add(new ExposureFilter(1));
		filter7.filters.add(new ContrastFilter(2.0f));
		filter7.filters.add(new OverlayFilter(con, 100));
		// Unlike presets 0 to 6, this chain stops after the overlay and has no vignette step.
		list.add(filter7);

		// Every curve row in this method starts at (0,0) and ends at (255,255), and the first
		// coordinate rises along the row.
		CurvePoint[][] rgb_red_blue = new CurvePoint[][]
		{
				{ new CurvePoint(0, 0), new CurvePoint(80, 43), new CurvePoint(149, 102), new CurvePoint(201, 173), new CurvePoint(255, 255) },
				{ new CurvePoint(0, 0), new CurvePoint(125, 147), new CurvePoint(177, 199), new CurvePoint(213, 228), new CurvePoint(255, 255) },
				{ new CurvePoint(0, 0), new CurvePoint(57, 76), new CurvePoint(103, 130), new CurvePoint(167, 192), new CurvePoint(211, 229), new CurvePoint(255, 255) },
				{ new CurvePoint(0, 0), new CurvePoint(38, 62), new CurvePoint(75, 112), new CurvePoint(116, 158), new CurvePoint(171, 204), new CurvePoint(212, 233), new CurvePoint(255, 255) }
		};
		/* filter 8*/
		BrightnessFilter filter8 = new BrightnessFilter();
		// the name is looked up but not stored on this filter
		con.getString(R.string.struck);
		// All four rows go into CurveFilter's four argument slots in declaration order. Later
		// presets pass null for the slots they leave unset.
		filter8.filters.add(new CurveFilter(rgb_red_blue[0], rgb_red_blue[1], rgb_red_blue[2], rgb_red_blue[3]));
		list.add(filter8);

		/* filter 9*/
		BrightnessFilter filter9 = new BrightnessFilter("");
		// The only negative intensity among the presets.
		filter9.filters.add(new IntensityFilter(-44));
		filter9.filters.add(new ExposureFilter(1.6f));
		filter9.filters.add(new ContrastFilter(2.0f));
		filter9.filters.add(new OverlayFilter(con, 100));
		list.add(filter9);

		/* filter 10*/
		BrightnessFilter filter10 = new BrightnessFilter(con.getString(R.string.adele));
		// A single-step preset. Presets 3 and 23 start with the same ExposureFilter(-100).
		filter10.filters.add(new ExposureFilter(-100f));
		list.add(filter10);

		final CurvePoint[][] rgb_red_blue_1 = new CurvePoint[][]
		{
				{ new CurvePoint(0, 0), new CurvePoint(46, 77), new CurvePoint(160, 200), new CurvePoint(255, 255) },
				{ new CurvePoint(0, 0), new CurvePoint(33, 86), new CurvePoint(126, 220), new CurvePoint(255, 255) },
				{ new CurvePoint(0, 0), new CurvePoint(56, 68), new CurvePoint(196, 206), new CurvePoint(255, 255) }
		};

		/* filter 11*/
		BrightnessFilter filter11 = new BrightnessFilter(con.getString(R.string.clarendon));
		filter11.filters.add(new ContrastFilter(1.5f));
		filter11.filters.add(new IntensityFilter(-10));
		// The first slot is null and the rows are passed out of order: row 2 goes in the second
		// slot, row 0 in the third and row 1 in the fourth.
		filter11.filters.add(new CurveFilter(null, rgb_red_blue_1[2], rgb_red_blue_1[0], rgb_red_blue_1[1]));
		list.add(filter11);

		/* filter 12*/
		BrightnessFilter filter12 = new BrightnessFilter(con.getString(R.string.mars));
		filter12.filters.add(new ContrastFilter(1.5f));
		filter12.filters.add(new IntensityFilter(10));
		list.add(filter12);

		/* filter 13*/
		BrightnessFilter filter13 = new BrightnessFilter(con.getString(R.string.oldman));
		filter13.filters.add(new IntensityFilter(30));
		filter13.filters.add(new ExposureFilter(.8f));
		filter13.filters.add(new ContrastFilter(1.3f));
		filter13.filters.add(new OverlayFilter(con, 100));
		filter13.filters.add(new VignetteFilter(100, .2f, .2f, .1f));
		list.add(filter13);

		// Row 0 equals row 2 and row 1 equals row 3, so presets 14 and 15 get identical curves in
		// the second and fourth slots.
		final CurvePoint[][] rgb_red_blue_2 = new CurvePoint[][]
		{
				{ new CurvePoint(0, 0), new CurvePoint(45, 64), new CurvePoint(170, 190), new CurvePoint(255, 255) },
				{ new CurvePoint(0, 0), new CurvePoint(39, 70), new CurvePoint(150, 200), new CurvePoint(255, 255) },
				{ new CurvePoint(0, 0), new CurvePoint(45, 64), new CurvePoint(170, 190), new CurvePoint(255, 255) },
				{ new CurvePoint(0, 0), new CurvePoint(39, 70), new CurvePoint(150, 200), new CurvePoint(255, 255) }
		};
		/* filter 14 */
		BrightnessFilter filter14 = new BrightnessFilter(con.getString(R.string.rise));
		filter14.filters.add(new ContrastFilter(1.9f));
		filter14.filters.add(new IntensityFilter(60));
		// Overlay amount 200 here and 150 in preset 15, against 100 in the earlier presets.
		filter14.filters.add(new OverlayFilter(con, 200));
		filter14.filters.add(new CurveFilter(null, rgb_red_blue_2[0], null, rgb_red_blue_2[1]));
		list.add(filter14);

		/* filter 15 */
		BrightnessFilter filter15 = new BrightnessFilter(con.getString(R.string.april));
		filter15.filters.add(new ContrastFilter(1.5f));
		filter15.filters.add(new IntensityFilter(5));
		filter15.filters.add(new OverlayFilter(con, 150));
		// Same curves as preset 14. The differences are contrast 1.5 against 1.9, intensity 5
		// against 60, and overlay 150 against 200.
		filter15.filters.add(new CurveFilter(null, rgb_red_blue_2[2], null, rgb_red_blue_2[3]));
		list.add(filter15);

		final CurvePoint[][] amount_blue_green = new CurvePoint[][]
		{
				{ new CurvePoint(0, 0), new CurvePoint(36, 99), new CurvePoint(86, 151), new CurvePoint(167, 209), new CurvePoint(255, 255) },
				{ new CurvePoint(0, 0), new CurvePoint(11, 40), new CurvePoint(36, 99), new CurvePoint(86, 151), new CurvePoint(167, 209), new CurvePoint(255, 255) }
		};

		/* filter 16 */
		BrightnessFilter filter16 = new BrightnessFilter(con.getString(R.string.amazon));
		filter16.filters.add(new ContrastFilter(1.2f));
		// Only the fourth slot is set, using the six-point row that adds (11,40) before the points
		// it shares with row 0.
		filter16.filters.add(new CurveFilter(null, null, null, amount_blue_green[1]));
		list.add(filter16);

		/* filter 17 */
		BrightnessFilter filter17 = new BrightnessFilter(con.getString(R.string.metropolis));
		filter17.filters.add(new ExposureFilter(-1));
		filter17.filters.add(new ContrastFilter(1.7f));
		filter17.filters.add(new IntensityFilter(70));
		list.add(filter17);

		// Rows have different lengths, three or four points, so a CurveFilter slot does not need a
		// fixed point count.
		final CurvePoint[][] s_curv = new CurvePoint[][]
		{
				{ new CurvePoint(0, 0), new CurvePoint(174, 109), new CurvePoint(255, 255) },
				{ new CurvePoint(0, 0), new CurvePoint(70, 114), new CurvePoint(157, 145), new CurvePoint(255, 255) },
				{ new CurvePoint(0, 0), new CurvePoint(109, 138), new CurvePoint(255, 255) },
				{ new CurvePoint(0, 0), new CurvePoint(113, 152), new CurvePoint(255, 255) }
		};
		/* filter 18 */
		BrightnessFilter filter18 = new BrightnessFilter();
		// the name is looked up but not stored on this filter
		con.getString(R.string.whisper);
		filter18.filters.add(new ContrastFilter(1.5f));
		// Contrast runs before the curve because it was added first.
		filter18.filters.add(new CurveFilter(s_curv[0], s_curv[1], s_curv[2], s_curv[3]));
		list.add(filter18);
		final CurvePoint[][] lighten = new CurvePoint[][]
		{
				{ new CurvePoint(0, 0), new CurvePoint(34, 6), new CurvePoint(69, 23), new CurvePoint(100, 58), new CurvePoint(150, 154), new CurvePoint(176, 196), new CurvePoint(207, 233), new CurvePoint(255, 255) }
		};
		/* filter 19 */
		BrightnessFilter filter19 = new BrightnessFilter();
		// the name is looked up but not stored on this filter
		con.getString(R.string.starlit);
		// Only the first slot is set.
		filter19.filters.add(new CurveFilter(lighten[0], null, null, null));
		list.add(filter19);
		final CurvePoint[][] curveBlue = new CurvePoint[][]
		{
				{ new CurvePoint(0, 0), new CurvePoint(165, 114), new CurvePoint(255, 255) }
		};
		/* filter 20 */
		BrightnessFilter filter20 = new BrightnessFilter();
		// the name is looked up but not stored on this filter
		con.getString(R.string.lime);
		// Only the fourth slot is set.
		filter20.filters.add(new CurveFilter(null, null, null, curveBlue[0]));
		list.add(filter20);
		final CurvePoint[][] curveGreen = new CurvePoint[][]
		{
				{ new CurvePoint(0, 0), new CurvePoint(113, 142), new CurvePoint(255, 255) }
		};
		/* filter 21 */
		BrightnessFilter filter21 = new BrightnessFilter(con.getString(R.string.haan));
		filter21.filters.add(new ContrastFilter(1.3f));
		filter21.filters.add(new IntensityFilter(60));
		filter21.filters.add(new OverlayFilter(con, 200));
		// Only the third slot is set. The contrast, intensity and overlay steps match preset 14
		// apart from contrast 1.3 instead of 1.9.
		filter21.filters.add(new CurveFilter(null, null, curveGreen[0], null));
		list.add(filter21);
		final CurvePoint[][] crossFade = new CurvePoint[][]
		{
				{ new CurvePoint(0, 0), new CurvePoint(86, 34), new CurvePoint(117, 41), new CurvePoint(146, 80), new CurvePoint(170, 151), new CurvePoint(200, 214), new CurvePoint(225, 242), new CurvePoint(255, 255) }
		};
		/* filter 22 */
		BrightnessFilter filter22 = new BrightnessFilter();
		// the name is looked up but not stored on this filter
		con.getString(R.string.bluemess);
		// Here the curve is the first step, ahead of intensity and contrast.
		filter22.filters.add(new CurveFilter(null, crossFade[0], null, null));
		filter22.filters.add(new IntensityFilter(30));
		filter22.filters.add(new ContrastFilter(1.0f));
		list.add(filter22);
		/* filter 23 */
		BrightnessFilter filter23 = new BrightnessFilter(con.getString(R.string.audrey));
		// Declared after the preset object is created, which is harmless because it is only read
		// at the CurveFilter below.
		final CurvePoint[][] sepiaFade = new CurvePoint[][]
		{
				{ new CurvePoint(0, 0), new CurvePoint(124, 138), new CurvePoint(255, 255) }
		};
		// Repeats preset 3's exposure, contrast and intensity steps in a different order, then
		// adds a curve in the second slot.
		filter23.filters.add(new ExposureFilter(-100f));
		filter23.filters.add(new ContrastFilter(1.3f));
		filter23.filters.add(new IntensityFilter(20));
		filter23.filters.add(new CurveFilter(null, sepiaFade[0], null, null));
		list.add(filter23);

		// One entry per preset, in list order. Each entry's payload keeps the preset so the next
		// loop can apply it.
		for (BrightnessFilter filter : list)
		{
			BitmapEntry bitmapItem = new BitmapEntry();
			bitmapItem.bitmap = ImageEdit_Activity.getSourceBitmap(activity);
			bitmapItem.payload = filter;
			ThumbnailsManager.filterThumbs.add(bitmapItem);
		}

		// The static activity, not the activity field, supplies resources and is the callback for
		// the adapter.
		Context context = ImageEdit_Activity.sActivity;

		// scale each entry to thumbnail size and apply its filter
		for (BitmapEntry bitmapItem : ThumbnailsManager.filterThumbs)
		{
			Bitmap item = bitmapItem.bitmap;
			// getDimension returns pixels as a float and the cast truncates, so a value such as
			// 80.6 gives 80. It is re-read on each pass but yields the same value.
			int size= (int) context.getResources ().getDimension (R.dimen.thumbnail_size);
			// Width and height are both set to size, so any aspect ratio becomes square. Passing
			// false turns off bilinear filtering when scaling.
			bitmapItem.bitmap = Bitmap.createScaledBitmap(item, size, size, false);
			// The preset's result replaces the scaled bitmap in the same entry, so filterThumbs
			// ends up holding the processed thumbnails too.
			bitmapItem.bitmap = bitmapItem.payload.apply (bitmapItem.bitmap);
			// The same entry objects go into processedThumbs in the same order as filterThumbs, so
			// adapter positions match preset indexes.
			ThumbnailsManager.processedThumbs.add(bitmapItem);
		}

		// The cast throws ClassCastException if the static activity does not implement
		// BitmapCallback.
		ThumbnailAdapter adapter = new ThumbnailAdapter(ImageEdit_Activity.sActivity,ThumbnailsManager.processedThumbs,(BitmapCallback) ImageEdit_Activity.sActivity);
		// The adapter is set only after processedThumbs is fully filled, so it sees all 24
		// entries.
		ImageEdit_Activity.getFilterList(activity).setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// The panel is expanded last, after its list already has an adapter.
		AppUtils.expandView(ImageEdit_Activity.getFilterPanelContainer(activity));
	}
}
