package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

/**
 * Stand-in for the colour picker library's dialog builder, with the fields the app fills in
 * itself: the dialog's builder, the picker's column with the wheel, the lightness and alpha
 * sliders, the hex field and the preview, the colours with up to pickerCount shown, and whether
 * the sliders, the hex field and the preview are shown.
 */
public class ColorPickerDialogBuilder {
    public final AlertDialog.Builder builder;
    public final LinearLayout pickerContainer;
    public final ColorPickerView colorPickerView;
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    public EditText colorEdit;
    public LinearLayout colorPreview;
    public boolean isLightnessSliderEnabled = true;
    public boolean isAlphaSliderEnabled = true;
    public boolean isColorEditEnabled = true;
    public boolean isPreviewEnabled = true;
    public int pickerCount = 5;
    public Integer[] initialColor = new Integer[pickerCount];

    public ColorPickerDialogBuilder(Context context) {
        pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        colorPickerView = new ColorPickerView(context);
        int side = Math.round(240 * context.getResources().getDisplayMetrics().density);
        pickerContainer.addView(colorPickerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, side));
        builder = new AlertDialog.Builder(context).setView(pickerContainer);
    }

    /** The dimension in pixels. */
    public static int getDimensionAsPx(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /** The colour to start from: the last one given, white when none is. */
    public int getStartColor(Integer[] colors) {
        Integer color = colors[getStartOffset(colors)];
        return color == null ? 0xFFFFFFFF : color;
    }

    /** Index of the last colour given. */
    public int getStartOffset(Integer[] colors) {
        int index = 0;
        for (int c = 0; c < colors.length && colors[c] != null; c++) {
            index = c;
        }
        return index;
    }

    /** The ok button: hands the wheel's colour to the listener. */
    public static class PositiveButtonListener implements DialogInterface.OnClickListener {
        public final ColorPickerDialogBuilder picker;
        public final ColorPickerClickListener listener;

        public PositiveButtonListener(ColorPickerDialogBuilder picker, ColorPickerClickListener listener) {
            this.picker = picker;
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            int color = picker.colorPickerView.getSelectedColor();
            picker.initialColor[picker.getStartOffset(picker.initialColor)] = color;
            listener.onClick(dialog, color, picker.initialColor);
        }
    }
}
