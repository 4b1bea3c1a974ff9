package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

/**
 * Stand-in for the colour picker library's lightness slider: a bar from black to the colour, a
 * touch at a point sets the wheel's lightness to that fraction of the bar.
 */
public class LightnessSlider extends View {
    public ColorPickerView wheel;
    public int color = Color.WHITE;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LightnessSlider(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /** The bar's two ends. */
    public int[] ends() {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 1f;
        return new int[]{Color.BLACK, Color.HSVToColor(hsv)};
    }

    /** Position of the knob, 0 to 1. */
    public float value() {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    public void apply(float value) {
        wheel.setLightness(value);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int[] ends = ends();
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, ends[0], ends[1], Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() / 4f, getWidth(), getHeight() * 3 / 4f, paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(value() * getWidth(), getHeight() / 2f, getHeight() / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (wheel != null && getWidth() > 0) {
            apply(Math.max(0f, Math.min(1f, event.getX() / getWidth())));
        }
        return true;
    }
}
