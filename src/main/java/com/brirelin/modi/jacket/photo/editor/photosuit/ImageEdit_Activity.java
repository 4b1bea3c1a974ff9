/*
 * Edits the shared background bitmap from AppUtils.backgroundBitmap: the user can place stickers
 * and rendered text on a layer, blend an overlay drawable over the image, adjust contrast,
 * brightness and exposure with seek bars, and save the composed layout as a JPEG. Each toolbar
 * button collapses the other bottom panels before toggling its own, and it raises its own alpha to
 * 1.0 while dimToolbarButtons sets the rest to 0.5. Static fields (sActivity, stickerLayout,
 * currentStickerView, stickerViews, overlayMode, overlayMatrix) are shared with the static helpers
 * and listener classes, so onCreate must run before addStickerView is called. For filters,
 * sourceBitmap stays as the original; a seek bar drag previews one filter on a copy of
 * workingBitmap, and releasing the bar rebuilds workingBitmap from sourceBitmap with all stored
 * values. Saving, and backing out with no panel open, both show a progress dialog and load an
 * interstitial whose listener finishes the flow.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import com.google.android.gms.ads.MobileAds;
import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.Utils;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.builder.ColorWheelRendererBuilder;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import app.common.ads.request.AdRequestFactory;
import app.rate.RateDialog;
import app.jacket.photo.BrightnessFilterTask;
import app.jacket.photo.StickerCallback;
import app.jacket.photo.FontViewBinder;
import app.jacket.photo.ActivityHolder;
import app.jacket.photo.EmptyListener;
import app.jacket.photo.ItemViewBinder;
import app.jacket.photo.ImageAdapterDelegate;
import app.jacket.photo.ScanCompletionListener;
import app.jacket.photo.ExportCallback;
import app.jacket.photo.FilterListLoader;
import app.jacket.photo.RateListener;
import app.jacket.photo.ExitCallback;
import app.jacket.photo.NoOpClickListener;
import app.photo.crop.StickerView;
import app.animation.AppUtils;
import app.photo.contract.PhotoContract;
import app.photo.model.StringPairAlt;
import app.database.StickerDatabase;
import app.cybenia.BitmapCallback;
import app.filter.BrightnessFilter;
import app.filter.adjust.ContrastFilter;
import app.filter.adjust.ExposureFilter;
import app.imagefilter.ImageFilter;
import photo.editor.thumbs.GenericAdapter;
import photo.editor.thumbs.StickerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageEdit_Activity extends AppCompatActivity implements View.OnClickListener, BitmapCallback, SeekBar.OnSeekBarChangeListener {
    /**
     * Loaded only when back is pressed with no panel open and after a successful save; the
     * listener set on it at those points takes over from there.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set in onCreate and used as the Context by static addStickerView and for layout managers and
     * dialogs, so it must be assigned before any of them run.
     */
    public static Activity sActivity;
    /**
     * Root layout that is captured as a bitmap on save; tapping it also closes whichever panel is
     * open.
     */
    public static RelativeLayout mainLayout;
    /**
     * The one sticker left in edit mode by addStickerView; onClick turns edit mode off on every
     * click so its handles do not end up in a saved capture.
     */
    public static StickerView currentStickerView;
    public ImageView saveButton;
    public ImageView backButton;
    /**
     * Source of the sticker list; onCreate replaces stickerItems with its getStickers result.
     */
    public StickerDatabase stickerProvider;
    public ArrayList<StringPairAlt> stickerItems = new ArrayList<>();
    /**
     * Container that each new StickerView is added to, filling its parent.
     */
    public static RelativeLayout stickerLayout;
    public RecyclerView stickerList;
    public RelativeLayout textPanel;
    public ImageView selectedColorView;
    public ImageView selectColorButton;
    public TextView textPreview;
    public ImageView textButton;
    public ImageView mainImage;
    public RecyclerView fontList;
    public FrameLayout textFrame;
    public TextView textDoneView;
    public EditText textInput;
    /**
     * Rebuilt each time the text tool opens while the text panel is GONE; its OK and Cancel
     * buttons route back to onClick.
     */
    public Dialog textDialog;
    public ArrayList<String> fontNames = new ArrayList<>();
    public AssetManager assetManager;
    /**
     * Last accepted text, trimmed; it is used to prefill the dialog's input the next time the
     * dialog opens.
     */
    public String textValue = "";
    public ImageView stickerButton;
    public ImageView overlayButton;
    public ImageView filterButton;
    public static LinearLayout filterPanel;
    public RelativeLayout filterPanelContainer;
    public RelativeLayout overlayPanel;
    public SeekBar contrastBar;
    public SeekBar brightnessBar;
    public SeekBar saturationBar;
    /**
     * Created last in onCreate; the seek bar callbacks cast it to BrightnessFilterTask and do
     * nothing while it is null.
     */
    public PhotoContract editController;
    /**
     * sourceBitmap references the shared background and is the base of every rebuild;
     * workingBitmap is a mutable ARGB_8888 copy holding the last committed adjustments.
     */
    public Bitmap sourceBitmap, workingBitmap;
    public RecyclerView overlayTypeList;
    /**
     * Blend mode read by applyOverlay when drawing the overlay; it starts as OVERLAY and is
     * static, so its value is shared by all instances.
     */
    public static PorterDuff.Mode overlayMode = PorterDuff.Mode.OVERLAY;
    /**
     * Overlay drawable ids in list order; position 0 is the none thumbnail, which applyOverlay
     * swaps for R.drawable.ol.
     */
    public List<Integer> overlayResIds = new ArrayList<>();
    public RecyclerView overlayList;
    /**
     * Reset at the start of each applyOverlay call so that scales from earlier calls do not
     * compound.
     */
    public static Matrix overlayMatrix = new Matrix();
    /**
     * Returns text unchanged; the activity argument is not read.
     */
    public static String passThrough(ImageEdit_Activity activity, String text) {
        return text;
    }

    /**
     * Like the other static accessors below, this reads a field from the activity passed in rather
     * than from sActivity.
     */
    public static RelativeLayout getFilterPanelContainer(ImageEdit_Activity activity) {
        return activity.filterPanelContainer;
    }

    public static RecyclerView getFilterList(ImageEdit_Activity activity) {
        return activity.filterList;
    }

    public RecyclerView filterList;

    public static ImageView getMainImage(ImageEdit_Activity activity) {
        return activity.mainImage;
    }

    public static TextView getTextPreview(ImageEdit_Activity activity) {
        return activity.textPreview;
    }

    public static RecyclerView getFontList(ImageEdit_Activity activity) {
        return activity.fontList;
    }

    public static EditText getTextInput(ImageEdit_Activity activity) {
        return activity.textInput;
    }

    public static RecyclerView getOverlayTypeList(ImageEdit_Activity activity) {
        return activity.overlayTypeList;
    }

    public static List getOverlayResIds(ImageEdit_Activity activity) {
        return activity.overlayResIds;
    }

    public static RecyclerView getOverlayList(ImageEdit_Activity activity) {
        return activity.overlayList;
    }

    public static Bitmap getSourceBitmap(ImageEdit_Activity activity) {
        return activity.sourceBitmap;
    }

    public static ArrayList getFontNames(ImageEdit_Activity activity) {
        return activity.fontNames;
    }

    public static Bitmap getWorkingBitmap(ImageEdit_Activity activity) {
        return activity.workingBitmap;
    }

    /**
     * Stores the bitmap as the working bitmap and returns the same reference, so a caller can
     * assign and use it in one expression.
     */
    public static Bitmap setWorkingBitmap(ImageEdit_Activity activity, Bitmap bitmap) {
        activity.workingBitmap = bitmap;
        return bitmap;
    }

    /**
     * Delegates to overlayModeAt, so index 0 to 5 give the blend modes in the type list order and
     * any other index gives OVERLAY.
     */
    public static PorterDuff.Mode toOverlayMode(ImageEdit_Activity activity, int i) {
        return activity.overlayModeAt(i);
    }

    /**
     * Despite its name, this value is fed to ExposureFilter. It is set to progress * 0.1 from the
     * saturation bar (max 30, so 0 to 3.0), and 1.0 is the neutral value at progress 10.
     */
    public float saturation = 1.0f;
    /**
     * Set to (progress + 10) * 0.1 from the contrast bar (max 20, so 1.0 to 3.0); 1.0 matches
     * progress 0.
     */
    public float contrast = 1f;
    /**
     * Passed to the image-filter BrightnessFilter when a bar is released; resetFilterValues sets
     * it to 0.
     */
    public int hue = 0;

    /**
     * Finds every view first, then sets up adapters, then the bitmaps and click listeners.
     * AppUtils.backgroundBitmap must be non-null on entry, or the copy below throws.
     * editController is created last, so seek bar callbacks before that point are ignored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_edit_activity);
        // Initialises the Mobile Ads SDK with the app id from resources before the interstitial is
        // created.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_image_edit));

        // Must be set before the layout managers and StickerAdapter below, which receive sActivity
        // as their context.
        sActivity = ImageEdit_Activity.this;

        assetManager = getAssets();
        stickerProvider = new StickerDatabase(this);
        // Replaces the field's initial empty list with the provider's list, which the sticker
        // adapter then shows.
        stickerItems = stickerProvider.getStickers();
        stickerLayout = findViewById(R.id.stickerLayout);
        mainLayout = findViewById(R.id.relative_main);
        stickerList = findViewById(R.id.recyler_sticker);
        stickerButton = findViewById(R.id.ic_sticker);
        textPanel = findViewById(R.id.relative_add_text);
        selectedColorView = findViewById(R.id.img_selected_color);
        backButton = findViewById(R.id.ic_back);
        filterButton = findViewById(R.id.ic_filter);
        saveButton = findViewById(R.id.ic_save);
        overlayButton = findViewById(R.id.ic_overlay);
        textDoneView = findViewById(R.id.textView_done);
        selectColorButton = findViewById(R.id.img_select_color);
        textButton = findViewById(R.id.ic_text);
        mainImage = findViewById(R.id.main_image);
        fontList = findViewById(R.id.recycler_font_list);
        textFrame = findViewById(R.id.Text_frame_layout);
        contrastBar = findViewById(R.id.seekbar_contrast);
        filterPanelContainer = findViewById(R.id.relative_filter_container);
        brightnessBar = findViewById(R.id.seekbar_brightness);
        filterPanel = findViewById(R.id.linear_edit_filter);
        saturationBar = findViewById(R.id.seekbar_saturation);
        overlayPanel = findViewById(R.id.relative_overlay_container);
        filterList = findViewById(R.id.recyler_filter);
        overlayTypeList = findViewById(R.id.recyler_overlay_type);
        textPreview = findViewById(R.id.Text_txt);
        overlayList = findViewById(R.id.recyler_overlay);
        stickerList.setLayoutManager(new LinearLayoutManager(sActivity, RecyclerView.HORIZONTAL, false));
        fontList.setLayoutManager(new LinearLayoutManager(sActivity, RecyclerView.HORIZONTAL, false));
        overlayTypeList.setLayoutManager(new LinearLayoutManager(sActivity, RecyclerView.HORIZONTAL, false));
        overlayList.setLayoutManager(new LinearLayoutManager(sActivity, RecyclerView.HORIZONTAL, false));
        filterList.setLayoutManager(new LinearLayoutManager(sActivity, RecyclerView.HORIZONTAL, false));
        // The app starts with no panel open, so all four tool buttons start dimmed.
        dimToolbarButtons();
        // Needs the seek bars found above. It runs before setupFilterSeekBars attaches listeners,
        // so these setProgress calls do not trigger filtering.
        resetFilterValues();

        stickerList.setAdapter(new StickerAdapter(sActivity, stickerItems));
        fontNames.clear();
        try {
            // Lists the file names under the assets "fonts" folder. On IOException the error is
            // logged and the font list stays empty.
            Collections.addAll(fontNames, assetManager.list("fonts"));
        } catch (IOException e) {
            Log.e("LLLLLL", e.getMessage());
        }
        //Show Fonts Chosen as Thumbnails
        GenericAdapter<String, RecyclerView.ViewHolder> font = new GenericAdapter<>(fontNames, R.layout.graphics_fonts);
        font.binder = new FontViewBinder(this);
        fontList.setAdapter(font);
        // Blend mode names for the overlay type list
        ArrayList<String> types = new ArrayList<>();
        // The order must match overlayModeAt: the name at position i maps to the mode it returns
        // for i, for example position 3 is MULTIPLY.
        types.add("ADD");
        types.add("LIGHTEN");
        types.add("DARKEN");
        types.add("MULTIPLY");
        types.add("SCREEN");
        types.add("OVERLAY");

        GenericAdapter<String, RecyclerView.ViewHolder> overlay = new GenericAdapter<>(types, R.layout.graphics_overlay_type);
        overlay.binder = new ItemViewBinder(this, types);

        overlayTypeList.setAdapter(overlay);

        overlayResIds.clear();
        // Thumbnail for the no-overlay entry; applyOverlay decodes R.drawable.ol instead for index
        // 0.
        overlayResIds.add(R.drawable.none);
        overlayResIds.add(R.drawable.ol11);
        overlayResIds.add(R.drawable.ol12);
        overlayResIds.add(R.drawable.ol13);
        overlayResIds.add(R.drawable.ol14);
        overlayResIds.add(R.drawable.ol15);
        overlayResIds.add(R.drawable.ol16);
        overlayResIds.add(R.drawable.ol17);
        overlayResIds.add(R.drawable.ol18);
        overlayResIds.add(R.drawable.ol19);
        overlayResIds.add(R.drawable.ol1);
        overlayResIds.add(R.drawable.ol2);
        overlayResIds.add(R.drawable.ol3);
        overlayResIds.add(R.drawable.ol4);
        overlayResIds.add(R.drawable.ol5);
        overlayResIds.add(R.drawable.ol6);
        overlayResIds.add(R.drawable.ol7);
        overlayResIds.add(R.drawable.ol8);
        overlayResIds.add(R.drawable.ol9);
        overlayResIds.add(R.drawable.ol10);

        GenericAdapter<Integer, RecyclerView.ViewHolder> overlays = new GenericAdapter<>(overlayResIds, R.layout.graphics_overlay);
        overlays.binder = new ImageAdapterDelegate(this);
        overlayList.setAdapter(overlays);
        // The original is kept as the base for rebuilds, and the working copy is made mutable so
        // filters can run on it.
        sourceBitmap = AppUtils.backgroundBitmap;
        workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The view starts with the original, not the working copy.
        mainImage.setImageBitmap(sourceBitmap);
        stickerButton.setOnClickListener(this);
        overlayButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        textDoneView.setOnClickListener(this);
        selectedColorView.setOnClickListener(this);
        selectColorButton.setOnClickListener(this);
        editController = new BrightnessFilterTask(this);
    }

    /**
     * Dims the four tool buttons to half alpha to mark them inactive; callers that open a panel
     * call this first and then raise their own button to 1.0.
     */
    public final void dimToolbarButtons() {
        filterButton.setAlpha(0.5f);
        overlayButton.setAlpha(0.5f);
        stickerButton.setAlpha(0.5f);
        textButton.setAlpha(0.5f);
    }

    /**
     * Wraps a bitmap in a new StickerView that fills stickerLayout, records it in stickerViews,
     * and moves edit mode to it. A null bitmap is ignored, which also covers a failed decode in
     * the text Done path. It relies on sActivity and stickerLayout from onCreate; any exception is
     * printed and no further steps run.
     */
    public static void addStickerView(Bitmap object) {
        if (object != null) {
            try {
                StickerView stickerView = new StickerView(sActivity);
                stickerView.setBitmap(object);
                // StickerCallback is given this sticker view and handles the view's operation
                // events.
                stickerView.setOperationListener(new StickerCallback(stickerView));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                stickerLayout.addView(stickerView, layoutParams);

                stickerViews.add(stickerView);
                // The previous sticker leaves edit mode before the new one enters it, so at most
                // one sticker shows handles after this call.
                if (currentStickerView != null) {
                    currentStickerView.setInEdit(false);
                }
                currentStickerView = stickerView;
                currentStickerView.setInEdit(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the color dialog by hand from the builder's fields, starting at colorPrimary with the
     * flower wheel at density 12. The lightness slider, alpha slider, hex edit field and preview
     * row are each added only when their builder flag is set. OK passes the result through
     * PositiveButtonListener to an ActivityHolder for this activity; Cancel uses
     * NoOpClickListener.
     */
    public final void showColorPicker() {

        ColorPickerDialogBuilder colorPicker = new ColorPickerDialogBuilder(this);
        colorPicker.builder.setTitle("Choose Color");
        int selectedColor = getResources().getColor(R.color.colorPrimary);
        colorPicker.initialColor[0] = selectedColor;
        colorPicker.colorPickerView.setRenderer(ColorWheelRendererBuilder.getRenderer(ColorPickerView.WHEEL_TYPE.FLOWER));
        colorPicker.colorPickerView.setDensity(12);

        colorPicker.colorPickerView.addOnColorSelectedListener(new EmptyListener(this));

        colorPicker.builder.setPositiveButton("ok", new ColorPickerDialogBuilder.PositiveButtonListener(colorPicker, new ActivityHolder(this)));

        colorPicker.builder.setNegativeButton("cancel", new NoOpClickListener(this));

        Context context = colorPicker.builder.getContext();

        // Initial colors and start offset are set before the sliders are attached, so each
        // slider's setColor below uses the same start color as the wheel.
        colorPicker.colorPickerView.setInitialColors(colorPicker.initialColor, colorPicker.getStartOffset(colorPicker.initialColor));

        if (colorPicker.isLightnessSliderEnabled) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ColorPickerDialogBuilder.getDimensionAsPx(context, R.dimen.default_slider_height));
            colorPicker.lightnessSlider = new LightnessSlider(context);

            colorPicker.lightnessSlider.setLayoutParams(layoutParams);
            colorPicker.pickerContainer.addView(colorPicker.lightnessSlider);

            colorPicker.colorPickerView.setLightnessSlider(colorPicker.lightnessSlider);
            colorPicker.lightnessSlider.setColor(colorPicker.getStartColor(colorPicker.initialColor));
        }

        if (colorPicker.isAlphaSliderEnabled) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ColorPickerDialogBuilder.getDimensionAsPx(context, R.dimen.default_slider_height));
            colorPicker.alphaSlider = new AlphaSlider(context);
            colorPicker.alphaSlider.setLayoutParams(layoutParams);
            colorPicker.pickerContainer.addView(colorPicker.alphaSlider);

            colorPicker.colorPickerView.setAlphaSlider(colorPicker.alphaSlider);
            colorPicker.alphaSlider.setColor(colorPicker.getStartColor(colorPicker.initialColor));
        }

        if (colorPicker.isColorEditEnabled) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            colorPicker.colorEdit = (EditText) View.inflate(context, R.layout.picker_edit, null);
            colorPicker.colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            colorPicker.colorEdit.setSingleLine();
            colorPicker.colorEdit.setVisibility(View.GONE);
            // The hex field holds '#' plus eight digits (9 characters) when alpha is shown, or '#'
            // plus six digits (7 characters) when it is not.
            int length = colorPicker.isAlphaSliderEnabled ? 9 : 7;
            colorPicker.colorEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
            colorPicker.pickerContainer.addView(colorPicker.colorEdit, layoutParams);
            colorPicker.colorEdit.setText(Utils.getHexString(colorPicker.getStartColor(colorPicker.initialColor), colorPicker.isAlphaSliderEnabled));
            colorPicker.colorPickerView.setColorEdit(colorPicker.colorEdit);
        }

        if (colorPicker.isPreviewEnabled) {
            colorPicker.colorPreview = (LinearLayout) View.inflate(context, R.layout.color_preview, null);
            colorPicker.colorPreview.setVisibility(View.GONE);
            colorPicker.pickerContainer.addView(colorPicker.colorPreview);
            int index = 0;
            if (colorPicker.initialColor.length != 0) {
                // Adds one swatch per initial color until the array ends, pickerCount is reached,
                // or a null entry appears. For example, when only slot 0 is set, one swatch is
                // added.
                while (index < colorPicker.initialColor.length && index < colorPicker.pickerCount) {
                    Integer num = colorPicker.initialColor[index];
                    if (num == null) {
                        break;
                    }
                    LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.color_selector, null);
                    ((ImageView) linearLayout.findViewById(R.id.image_preview)).setImageDrawable(new ColorDrawable(colorPicker.initialColor[index]));
                    colorPicker.colorPreview.addView(linearLayout);
                    index++;
                }
            } else {
                ImageView imageView = (ImageView) View.inflate(context, R.layout.color_selector, null);
                imageView.setImageDrawable(new ColorDrawable(Color.WHITE));
            }
            colorPicker.colorPreview.setVisibility(View.VISIBLE);
            // Passing the same start offset keeps the highlighted swatch in step with the wheel's
            // starting selection.
            colorPicker.colorPickerView.setColorPreview(colorPicker.colorPreview, colorPicker.getStartOffset(colorPicker.initialColor));
        }

        colorPicker.builder.create().show();
    }

    /**
     * Every StickerView added by addStickerView. It is static, so the list is shared by all
     * instances of the activity.
     */
    public static ArrayList<View> stickerViews = new ArrayList<>();

    /**
     * Collapses the first visible panel, checking sticker, text, overlay, then filter in that
     * order; the filter case also closes the inner adjustment panel. Only when no panel is open
     * does it show a non-cancellable progress dialog and load an interstitial. ExitCallback
     * receives that dialog, and the early return skips the collapse and dim steps.
     */
    @Override
    public void onBackPressed() {
        View collapsePanel;
        if (stickerList.getVisibility() == View.VISIBLE) {
            collapsePanel = stickerList;
        } else if (textPanel.getVisibility() == View.VISIBLE) {
            collapsePanel = textPanel;
        } else if (overlayPanel.getVisibility() == View.VISIBLE) {
            collapsePanel = overlayPanel;
        } else if (filterPanelContainer.getVisibility() == View.VISIBLE) {
            if (filterPanel.getVisibility() == View.VISIBLE)
                AppUtils.collapseView(filterPanel);
            collapsePanel = filterPanelContainer;
        } else {
            final ProgressDialog loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("Loading...");
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            AdRequest newConfig = AdRequestFactory.create();
            interstitialAd.loadAd(newConfig);

            interstitialAd.setAdListener(new ExitCallback(this, loadingDialog));

            return;
        }
        AppUtils.collapseView(collapsePanel);
        dimToolbarButtons();
    }

    @Override
    public void deliver(BrightnessFilter filter) {
        // Scales the background to 640x640 without filtering; aspect is not kept, so a 1280x720
        // image becomes square.
        Bitmap bitmap = Bitmap.createScaledBitmap(AppUtils.backgroundBitmap, 640, 640, false);


        Bitmap bitmap2 = filter.apply(bitmap);

        // Only the displayed image changes; workingBitmap and sourceBitmap are not touched by this
        // path.
        mainImage.setImageBitmap(bitmap2);

    }

    /**
     * Turns off edit mode on the current sticker for every click before dispatching on the view
     * id.
     */
    @Override
    public void onClick(View v) {
        StickerView stickerView = currentStickerView;
        if (stickerView != null) {
            stickerView.setInEdit(false);
        }
        switch (v.getId()) {

            case R.id.ic_back:
                onBackPressed();
                return;
            case R.id.ic_filter:
                if (stickerList.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(stickerList);
                }
                if (textPanel.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(textPanel);
                }
                if (overlayPanel.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(overlayPanel);
                }
                // When the filter panels are open, this closes both the inner and outer panels;
                // otherwise it opens them.
                if (filterPanelContainer.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(filterPanel);
                    AppUtils.collapseView(filterPanelContainer);
                    dimToolbarButtons();
                } else{
                      dimToolbarButtons();
                    final int[] selectedPosition = {-1};
                    // Posting queues the loader on the main thread's looper, so it runs after this
                    // click handler returns.
                    new Handler().post(new FilterListLoader(this));
                    // Sets the bar ranges, attaches listeners and may expand the adjustment panel.
                    setupFilterSeekBars();
                    filterButton.setAlpha(1.0f);
                }
                return;
            case R.id.ic_overlay:
                if (stickerList.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(stickerList);
                }
                if (textPanel.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(textPanel);
                }
                if (filterPanelContainer.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(filterPanel);
                    AppUtils.collapseView(filterPanelContainer);
                }
                if (overlayPanel.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(overlayPanel);
                    dimToolbarButtons();
                } else{
                     dimToolbarButtons();
                    AppUtils.expandView(overlayPanel);
                    overlayButton.setAlpha(1.0f);
                }
                return;
            // Both the color swatch and the picker button open the same dialog.
            case R.id.img_selected_color:
            case R.id.img_select_color:
                showColorPicker();
                return;
            case R.id.ic_save:
                StickerView stickerView2 = currentStickerView;
                if (stickerView2 != null) {
                    stickerView2.setInEdit(false);
                }
                try {
                    // The layout, including the sticker layer, is captured from its drawing cache;
                    // edit mode was cleared first so sticker handles are not in the image.
                    mainLayout.setDrawingCacheEnabled(true);
                    mainLayout.buildDrawingCache(true);
                    Bitmap bitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
                    mainLayout.setDrawingCacheEnabled(false);
                    // Target folder is the external storage root plus the app name, created on
                    // first save.
                    String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
                    File dir = new File(path);

                    if (!dir.exists()) {
                        Log.i("LLLLL_C","CREATE");
                        dir.mkdirs();
                    }
                    // The timestamp gives each save a new name, down to the millisecond.
                    String file_name = "IMG_" + System.currentTimeMillis() + ".jpg";
                    File file = new File(dir.getAbsolutePath() + "/" + file_name);
                    Log.i("path...", file.getAbsolutePath() + "");

                    FileOutputStream out = new FileOutputStream(file);
                    // JPEG at quality 100; JPEG has no alpha channel, so transparent areas are not
                    // kept.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    // Registers the file with the media scanner; ScanCompletionListener handles
                    // the scan result.
                    MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new ScanCompletionListener(this));


                    final ProgressDialog loadingDialog = new ProgressDialog(this);
                    loadingDialog.setMessage("Loading...");
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();

                    AdRequest newConfig = AdRequestFactory.create();
                    interstitialAd.loadAd(newConfig);

                    // ExportCallback receives the dialog plus the folder and file name of the
                    // image just written.
                    interstitialAd.setAdListener(new ExportCallback(this, loadingDialog, dir, file_name));


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in writing, scanning or ad setup ends here with a toast and no
                    // progress dialog.
                    Toast.makeText(this, "Unable to save image", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.ic_sticker:

                // Buttons are dimmed first, so closing the sticker list leaves every button
                // dimmed, and opening it raises only the sticker button.
                dimToolbarButtons();
                if (textPanel.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(textPanel);
                }
                if (filterPanelContainer.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(filterPanel);
                    AppUtils.collapseView(filterPanelContainer);
                }
                if (overlayPanel.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(overlayPanel);
                }
                if (stickerList.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(stickerList);
                } else {
                    // Expands only from GONE, so an INVISIBLE list stays as it is; the adapter is
                    // notified so the thumbnails rebind when the list appears.
                    if (stickerList.getVisibility() == View.GONE) {
                        AppUtils.expandView(stickerList);
                        stickerList.getAdapter().notifyDataSetChanged();
                        stickerButton.setAlpha(1.0f);
                    }
                }
                return;
            // Cancel in the text dialog closes it and dims the buttons without touching the text
            // panel or textValue.
            case R.id.btn_cancel:
                if (textDialog != null) {
                    try {
                        textDialog.dismiss();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                textDialog.dismiss();
                dimToolbarButtons();
                return;
            case R.id.btn_ok:
                if (textDialog != null) {
                    try {
                        textDialog.dismiss();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                textDialog.dismiss();
                // Empty input leaves the panel closed. The check runs before trimming, so
                // whitespace-only input passes and stores an empty string, which the Done action
                // then rejects.
                if (textInput.getText().toString().length() != 0) {
                    if (textPanel.getVisibility() == View.GONE) {
                        AppUtils.expandView(textPanel);
                    }
                    textDialog.dismiss();
                    textValue = textInput.getText().toString().trim();
                    textPreview.setText(textValue);
                }
                return;
            // Closes the other panels, then either collapses the open text panel or, if it is
            // GONE, opens a non-cancellable full-width dialog prefilled with textValue.
            case R.id.ic_text:
                if (stickerList.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(stickerList);
                }
                if (overlayPanel.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(overlayPanel);
                }
                if (filterPanelContainer.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(filterPanel);
                    AppUtils.collapseView(filterPanelContainer);
                }
                if (textPanel.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(textPanel);
                    dimToolbarButtons();
                } else if (textPanel.getVisibility() == View.GONE) {
                    dimToolbarButtons();
                    textDialog = new Dialog(sActivity, R.style.CustomDialog);
                    textDialog.setContentView(R.layout.dialog_text);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(textDialog.getWindow().getAttributes());
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    textDialog.setCancelable(false);
                    textDialog.show();
                    // Window attributes are applied after show, with the height wrapping its
                    // content and the width matching the parent.
                    textDialog.getWindow().setAttributes(layoutParams);
                    textInput = textDialog.findViewById(R.id.editText);
                    textInput.setText(textValue);
                    ((Button) textDialog.findViewById(R.id.btn_ok)).setOnClickListener(this);
                    ((Button) textDialog.findViewById(R.id.btn_cancel)).setOnClickListener(this);
                    textButton.setAlpha(1.0f);
                }
                return;
            // A tap on the canvas closes the first open panel, in the same order as onBackPressed;
            // the sticker case does not re-dim buttons.
            case R.id.relative_main:
                if (stickerList.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(stickerList);
                } else if (textPanel.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(textPanel);
                    dimToolbarButtons();
                } else if (overlayPanel.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(overlayPanel);
                    dimToolbarButtons();
                } else if (filterPanelContainer.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(filterPanel);
                    AppUtils.collapseView(filterPanelContainer);
                    dimToolbarButtons();
                }
                return;
            // Turns the preview text into a sticker: it hides the keyboard, renders textFrame to
            // Text_1.png in internal storage (overwriting the previous file), decodes it back and
            // passes it to addStickerView.
            case R.id.textView_done:
                if (textPreview.getText().length() != 0) {
                    if (textPanel.getVisibility() == View.VISIBLE) {
                        AppUtils.collapseView(textPanel);
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isAcceptingText()) {
                        imm.hideSoftInputFromWindow(textDoneView.getApplicationWindowToken(), 0);
                    }
                    File file2 = new File(getFilesDir(), "Text_1.png");
                    textFrame.setDrawingCacheEnabled(true);
                    FrameLayout frameLayout = textFrame;
                    // Laying out at the measured size makes the drawing cache match the frame's
                    // size before it is compressed.
                    frameLayout.layout(0, 0, frameLayout.getMeasuredWidth(), textFrame.getMeasuredHeight());
                    try (FileOutputStream textOut = new FileOutputStream(file2)) {
                        textFrame.getDrawingCache(true).compress(Bitmap.CompressFormat.PNG, 100, textOut);
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                    System.out.println("Robintext_path:" + file2.getAbsolutePath());
                    // decodeFile returns null if the file cannot be decoded, and addStickerView
                    // then adds nothing.
                    Bitmap decodeFile = BitmapFactory.decodeFile(file2.getAbsolutePath());
                    addStickerView(decodeFile);
                    return;
                }
                Toast.makeText(sActivity, "Please Enter Text", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    /**
     * Draws the background into a new bitmap of the same size and config (ARGB_8888 when the
     * config is null), then draws the chosen overlay drawable at the origin, scaled uniformly and
     * blended with overlayMode. Only the displayed image changes; sourceBitmap and workingBitmap
     * stay as they were.
     */
    public void applyOverlay(int selected) {

        overlayMatrix.reset();
        Bitmap overlayImage = null;


        try {

            Bitmap source = AppUtils.backgroundBitmap;

            Bitmap overlayBitmap;
            if (selected == 0) {
                overlayBitmap = BitmapFactory.decodeResource(sActivity.getResources(), R.drawable.ol);
            } else {
                overlayBitmap = BitmapFactory.decodeResource(sActivity.getResources(), overlayResIds.get(selected));
            }

            // getConfig returns null for formats that are not public configs, so ARGB_8888 is used
            // in that case.
            Bitmap.Config config = source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig();

            overlayImage = Bitmap.createBitmap(source.getWidth(),
                    source.getHeight(), config);

            try {
                Canvas canvas = new Canvas(overlayImage);
                canvas.drawBitmap(source, 0, 0, null);
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(overlayMode));
                // The scale follows the longer side of the source: a 1000-pixel side gives a
                // scale of 3.33, a 150-pixel side 0.5.
                if (source.getHeight() > source.getWidth()) {
                    overlayMatrix.postScale(source.getHeight() / 300f, source.getHeight() / 300f);
                } else {
                    overlayMatrix.postScale(source.getWidth() / 300f, source.getWidth() / 300f);
                }
                // The overlay is drawn at the top-left corner with the scale from the matrix, so
                // only its scaled extent is blended over the background.
                canvas.drawBitmap(overlayBitmap, overlayMatrix, paint);


            } catch (Exception e) {
                e.printStackTrace();
                if (overlayImage == null) {
                    mainImage.setImageBitmap(AppUtils.backgroundBitmap);
                } else {
                    mainImage.setImageBitmap(overlayImage);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            mainImage.setImageBitmap(null);
        }

        // The view ends on the blended image when one was created, and on the plain background
        // otherwise.
        if (overlayImage == null) {
            mainImage.setImageBitmap(AppUtils.backgroundBitmap);
        } else {
            mainImage.setImageBitmap(overlayImage);
        }

    }

    /**
     * Index 0 to 5 maps to ADD, LIGHTEN, DARKEN, MULTIPLY, SCREEN, OVERLAY, the order of the names
     * list built in onCreate. Any other index falls back to OVERLAY.
     */
    public final PorterDuff.Mode overlayModeAt(int index) {
        switch (index) {
            case 0:
                return PorterDuff.Mode.ADD;
            case 1:
                return PorterDuff.Mode.LIGHTEN;
            case 2:
                return PorterDuff.Mode.DARKEN;
            case 3:
                return PorterDuff.Mode.MULTIPLY;
            case 4:
                return PorterDuff.Mode.SCREEN;
            case 5:
                return PorterDuff.Mode.OVERLAY;
        }
        return PorterDuff.Mode.OVERLAY;
    }

    /**
     * Brightness runs 0 to 200 with 100 as neutral, contrast 0 to 20, and saturation 0 to 30 with
     * 10 as neutral. The same listener object is reattached each time the panel opens.
     */
    public void setupFilterSeekBars() {
        brightnessBar.setProgress(100);
        brightnessBar.setMax(200);
        contrastBar.setProgress(0);
        contrastBar.setMax(20);
        saturationBar.setProgress(10);
        saturationBar.setMax(30);
        saturationBar.setOnSeekBarChangeListener(this);
        contrastBar.setOnSeekBarChangeListener(this);
        brightnessBar.setOnSeekBarChangeListener(this);

        // onStopTrackingTouch sets AppUtils.frameHeight to -1, so this expansion is skipped until
        // that value is positive again.
        if (AppUtils.frameHeight > 0 && filterPanel.getVisibility() == View.GONE)
            AppUtils.expandView(filterPanel);

    }

    /**
     * Restores neutral filter values and bar positions; the bitmaps are not changed.
     */
    public void resetFilterValues() {
        hue = 0;
        saturation = 1f;
        contrast = 1f;
        brightnessBar.setProgress(100);
        contrastBar.setProgress(0);
        saturationBar.setProgress(10);
    }

    /**
     * Previews a single bar's effect without committing it. fromUser is not checked, so
     * setProgress calls made after listeners are attached also run these branches.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (editController != null) {
            if (seekBar.getId() == R.id.seekbar_brightness) {
                // Centres the bar on zero before handing it to the task; for example, progress 150
                // gives 50 and progress 0 gives -100.
                int value = progress - 100;
                ((BrightnessFilterTask) editController).applyFilter(value);
            }

            if (seekBar.getId() == R.id.seekbar_contrast) {
                // Shifts the local progress so that progress 5 becomes 15, which gives a contrast
                // of 1.5.
                progress += 10;
                float value = progress * 0.1f;
                BrightnessFilterTask task = (BrightnessFilterTask) editController;
                task.activity.contrast = value;
                List<ImageFilter> subFilters = new ArrayList<>();
                subFilters.add(new ContrastFilter(value));
                ImageView imageView = getMainImage(task.activity);
                // Filters a copy, so workingBitmap stays unchanged until the bar is released.
                Bitmap bitmap = getWorkingBitmap(task.activity).copy(Bitmap.Config.ARGB_8888, true);
                if (bitmap != null) {
                    for (ImageFilter subFilter : subFilters) {
                        try {
                            // If the retry after garbage collection also fails, bitmap stays as
                            // the unfiltered copy.
                            bitmap = subFilter.apply(bitmap);
                        } catch (OutOfMemoryError e) {
                            // Retry once after asking for a garbage collection
                            System.gc();
                            try {
                                bitmap = subFilter.apply(bitmap);
                            } catch (OutOfMemoryError e2) {
                            }
                        }
                    }
                }
                imageView.setImageBitmap(bitmap);
                Log.e("onContrastChanged", "LLLLLLLLLL");
            }

            if (seekBar.getId() == R.id.seekbar_saturation) {
                // For example, progress 15 gives 1.5, which is stored as saturation and applied
                // through ExposureFilter.
                float value = progress * 0.1f;
                BrightnessFilterTask task = (BrightnessFilterTask) editController;
                task.activity.saturation = value;
                List<ImageFilter> subFilters = new ArrayList<>();
                subFilters.add(new ExposureFilter(value));
                ImageView imageView = getMainImage(task.activity);
                Bitmap bitmap = getWorkingBitmap(task.activity).copy(Bitmap.Config.ARGB_8888, true);
                if (bitmap != null) {
                    for (ImageFilter subFilter : subFilters) {
                        try {
                            bitmap = subFilter.apply(bitmap);
                        } catch (OutOfMemoryError e) {
                            // Retry once after asking for a garbage collection
                            System.gc();
                            try {
                                bitmap = subFilter.apply(bitmap);
                            } catch (OutOfMemoryError e2) {
                            }
                        }
                    }
                }
                imageView.setImageBitmap(bitmap);
                Log.e("onSaturationChanged", "LLLLLLLLLL");
            }
        }


    }

    /**
     * Resets the filter task's state each time a drag begins.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (editController != null) {
            ((BrightnessFilterTask) editController).reset();
        }
    }

    /**
     * Rebuilds workingBitmap from a fresh copy of sourceBitmap by applying contrast, then
     * BrightnessFilter with hue, then exposure with saturation. Because each rebuild starts from
     * the original, committed values replace each other instead of stacking; later previews start
     * from this result.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (editController != null) {
            BrightnessFilterTask task = (BrightnessFilterTask) editController;
            Bitmap bitmap = getSourceBitmap(task.activity).copy(Bitmap.Config.ARGB_8888, true);
            List<ImageFilter> subFilters = new ArrayList<>();
            subFilters.add(new ContrastFilter(task.activity.contrast));
            subFilters.add(new app.imagefilter.filters.BrightnessFilter(task.activity.hue));
            subFilters.add(new ExposureFilter(task.activity.saturation));
            ImageEdit_Activity activity = task.activity;
            if (bitmap != null) {
                for (ImageFilter subFilter : subFilters) {
                    try {
                        bitmap = subFilter.apply(bitmap);
                    } catch (OutOfMemoryError e) {
                        // Retry once after asking for a garbage collection
                        System.gc();
                        try {
                            bitmap = subFilter.apply(bitmap);
                        } catch (OutOfMemoryError e2) {
                        }
                    }
                }
            }
            setWorkingBitmap(activity, bitmap);
            // Marks the frame height as unset, which stops setupFilterSeekBars from expanding the
            // adjustment panel, then rebinds the filter thumbnails.
            AppUtils.frameHeight = -1;
            getFilterList(task.activity).getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Offer the rating prompt on every fifth resume
        AppUtils.selectedIndex++;
        // The counter is static in AppUtils, so it keeps counting for as long as that class stays
        // loaded.
        if (AppUtils.selectedIndex % 5 == 0) {
            RateDialog.Settings option = new RateDialog.Settings(1, 3);

            option.messageId = R.string.rate_app_description;
            // Settings and callback are assigned before onStart and showRateDialogIfNeeded, which
            // run after them.
            RateDialog.settings = option;
            RateDialog.callback = new RateListener(this);
            RateDialog.onStart(this);
            RateDialog.showRateDialogIfNeeded(this);
        }
    }

    /**
     * Holds the img_thumb view of one thumbnail row, found once when the holder is built.
     */
    public static class ThumbHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;

        public ThumbHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
        }

        public static ImageView getThumbView(ThumbHolder holder) {
            return holder.thumbView;
        }

    }

    /**
     * Holds the txt_type label of one blend mode row.
     */
    public static class TypeHolder extends RecyclerView.ViewHolder {
        public TextView typeView;

        public TypeHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.txt_type);
        }

        public static TextView getTypeView(TypeHolder holder) {
            return holder.typeView;
        }
    }

    /**
     * Holds the label and background layout of one font row, both found once when the holder is
     * built.
     */
    public static class FontHolder extends RecyclerView.ViewHolder {
        public TextView fontView;
        public RelativeLayout fontBackground;

        public FontHolder(View itemView) {
            super(itemView);
            fontView = itemView.findViewById(R.id.text_font_style);
            fontBackground = itemView.findViewById(R.id.relative_back);
        }

        public static RelativeLayout getFontBackground(FontHolder holder) {
            return holder.fontBackground;
        }

        public static TextView getFontView(FontHolder holder) {
            return holder.fontView;
        }
    }

}
