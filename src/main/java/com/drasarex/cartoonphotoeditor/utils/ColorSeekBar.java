/*
 * A custom colour picker view. It draws a gradient bar through a list of colours, with a round
 * thumb filled with the colour blended at its position. Touch down and move events set the value
 * from the x position, and each one reports the value, a fixed alpha of 255 and the colour to the
 * listener. Sizes are given in dp and converted with the screen density; size setters request a
 * new layout, while value and colour setters only redraw.
 */
package com.drasarex.cartoonphotoeditor.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar of colours with a thumb; the value (0..max) is the thumb's position and the
 * colour under it goes to the listener while the user drags.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarValue, int alphaBarValue, int color);
    }

    /**
     * The bar's default gradient until setColors is called; getColor reads colors[i + 1], so it
     * needs at least two entries.
     */
    private int[] colors = {Color.BLACK, Color.WHITE};
    private int maxValue = 100;
    private int value = 0;
    private float barHeight, thumbHeight, barMargin;
    /**
     * Pixels per dp, used to turn every dp size into pixels.
     */
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        thumbHeight = 20 * density;
        barMargin = 5 * density;
    }

    /** Takes the colours (at least two) of an array resource, spread evenly along the bar. */
    public void setColors(int arrayRes) {
        TypedArray array = getResources().obtainTypedArray(arrayRes);
        colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++)
            colors[i] = array.getColor(i, 0);
        array.recycle();
        invalidate();
    }

    public void setMaxValue(int max) {
        // Clamps the current value again for the new range: a value of 80 becomes 50 when max is
        // set to 50.
        maxValue = max;
        setColorBarValue(value);
    }

    /** Puts the thumb at this value, kept within 0..max (so a negative value starts it at the first colour). */
    public void setColorBarValue(int value) {
        this.value = Math.max(0, Math.min(maxValue, value));
        invalidate();
    }

    public void setBarHeight(float dp) {
        barHeight = dp * density;
        requestLayout();
    }

    public void setThumbHeight(float dp) {
        thumbHeight = dp * density;
        requestLayout();
    }

    public void setBarMargin(float dp) {
        barMargin = dp * density;
        requestLayout();
    }

    public void setOnColorChangeListener(OnColorChangeListener l) {
        listener = l;
    }

    /** The colour at the thumb, blended between the two nearest colours of the bar. */
    private int getColor() {
        // Example with 5 colours and max 100: value 60 gives p = 0.6 * 4 = 2.4, i = 2, t = 0.4, so
        // the colour is 40% of the way from colors[2] to colors[3]. At value = max, p = 4, i is
        // capped at 3 and t = 1, giving exactly the last colour. Alpha is dropped, because
        // Color.rgb returns an opaque colour.
        float p = (float) value / maxValue * (colors.length - 1);
        int i = Math.min((int) p, colors.length - 2);
        float t = p - i;
        int a = colors[i], b = colors[i + 1];
        return Color.rgb((int) (Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                (int) (Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                (int) (Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. The preferred height is the thumb plus a margin above
        // and below: 20 + 2 * 5 = 30 dp with the defaults.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbHeight + 2 * barMargin), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar runs from one thumb radius in from each side, so the thumb stays fully inside
        // the view at 0 and at max; cy is the thumb's centre, just below the top margin.
        float r = thumbHeight / 2, left = r, right = getWidth() - r, cy = barMargin + r;
        paint.setStyle(Paint.Style.FILL);
        // The gradient is rebuilt on every draw because the width or colours may have changed. A
        // null positions array spreads the colours evenly, and the shader is cleared afterwards so
        // the thumb fills with a solid colour.
        paint.setShader(new LinearGradient(left, 0, right, 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, cy - barHeight / 2, right, cy + barHeight / 2, paint);
        paint.setShader(null);
        float x = left + (right - left) * value / maxValue;
        paint.setColor(getColor());
        canvas.drawCircle(x, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.GRAY);
        // The grey ring is inset by one dp so the 2 dp stroke sits on the thumb's edge.
        canvas.drawCircle(x, cy, r - density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Other actions are consumed without changing the value. Returning true on ACTION_DOWN is
        // what lets the view receive the MOVE events that follow.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)
            return true;
        float r = thumbHeight / 2;
        // The reverse of the thumb placement in onDraw. For example, with width 220 px and r = 10
        // px, x = 110 gives 100 / 200 * 100 = 50; touches beyond the bar's ends are clamped to 0
        // or max.
        setColorBarValue(Math.round((event.getX() - r) / (getWidth() - 2 * r) * maxValue));
        if (listener != null)
            listener.onColorChangeListener(value, 255, getColor());
        return true;
    }
}
