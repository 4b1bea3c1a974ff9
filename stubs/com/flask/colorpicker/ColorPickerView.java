package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirelin.modi.jacket.photo.editor.photosuit.R;
import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

/**
 * Stand-in for the colour picker library's wheel view. A touch picks hue by angle and saturation
 * by distance from the centre; the lightness and alpha sliders, the hex field and the preview
 * follow the picked colour and change it.
 */
public class ColorPickerView extends View {
    /**
     * The library's enum also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    public ColorWheelRenderer renderer = new ColorWheelRenderer(WHEEL_TYPE.FLOWER);
    public int density = 10;
    public OnColorSelectedListener listener;
    public float[] hsv = {0f, 0f, 1f};
    public int alpha = 255;
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    public EditText colorEdit;
    public LinearLayout preview;
    public boolean updatingEdit;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        this.renderer = renderer;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    /**
     * Replaces any earlier listener, so only the last one is told; the library keeps a list and
     * tells each listener added.
     */
    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** Starts from the colour at index of the given colours. */
    public void setInitialColors(Integer[] colors, int index) {
        if (colors[index] != null) {
            setColor(colors[index], false);
        }
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        slider.wheel = this;
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        slider.wheel = this;
    }

    public void setColorEdit(EditText edit) {
        colorEdit = edit;
        edit.setVisibility(VISIBLE);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updatingEdit) {
                    try {
                        setColor(Color.parseColor(s.toString()), true);
                    } catch (IllegalArgumentException notAColour) {
                        // keeps the colour until the text is a whole one
                    }
                }
            }
        });
    }

    /** The preview of the colour at index; the picked colour shows in its first swatch. */
    public void setColorPreview(LinearLayout preview, Integer index) {
        this.preview = preview;
        update(false);
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public void setColor(int color, boolean notify) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        update(notify);
    }

    public void setLightness(float lightness) {
        hsv[2] = lightness;
        update(true);
    }

    public void setAlphaValue(float value) {
        alpha = Math.round(value * 255);
        update(true);
    }

    public void update(boolean notify) {
        int color = getSelectedColor();
        if (lightnessSlider != null) {
            lightnessSlider.setColor(color);
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(color);
        }
        if (colorEdit != null) {
            updatingEdit = true;
            colorEdit.setText(Utils.getHexString(color, alphaSlider != null));
            updatingEdit = false;
        }
        if (preview != null && preview.getChildCount() > 0) {
            ((ImageView) preview.getChildAt(0).findViewById(R.id.image_preview)).setImageDrawable(new ColorDrawable(color));
        }
        if (notify && listener != null) {
            listener.onColorSelected(color);
        }
        invalidate();
    }

    public float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        renderer.draw(canvas, getWidth() / 2f, getHeight() / 2f, radius(), density, hsv[2], alpha);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        hsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
        update(event.getActionMasked() == MotionEvent.ACTION_UP);
        return true;
    }
}
