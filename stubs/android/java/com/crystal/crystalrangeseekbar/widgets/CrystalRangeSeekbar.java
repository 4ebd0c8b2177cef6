// Stands in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar), which is not available here:
// a two-thumb range bar. Values are reported as Float; min_value, max_value, min_start_value and
// max_start_value may be given as layout attributes (any namespace), otherwise the range is 0 to 100.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {

    private float minValue = 0f, maxValue = 100f, selectedMin = 0f, selectedMax = 100f;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int draggedThumb; // 0 none, 1 min thumb, 2 max thumb

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    /**
     * This stub reads only the four range attributes named below, matched by name in any namespace
     * and parsed as floats; the library's styling attributes, such as bar and thumb colours, have
     * no effect here.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * context.getResources().getDisplayMetrics().density;
        Float start = null, end = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            Float value = parse(attrs.getAttributeValue(i));
            if (value == null) continue;
            if ("min_value".equals(name)) minValue = value;
            else if ("max_value".equals(name)) maxValue = value;
            else if ("min_start_value".equals(name)) start = value;
            else if ("max_start_value".equals(name)) end = value;
        }
        selectedMin = clamp(start != null ? start : minValue);
        selectedMax = clamp(end != null ? end : maxValue);
    }

    private static Float parse(String s) {
        try {
            return s == null ? null : Float.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private float clamp(float v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    public CrystalRangeSeekbar setMinValue(float value) {
        minValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        maxValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        selectedMin = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        selectedMax = value;
        return this;
    }

    public void apply() {
        selectedMin = clamp(selectedMin);
        selectedMax = Math.max(selectedMin, clamp(selectedMax));
        invalidate();
        reportChange();
        reportFinal();
    }

    /**
     * In this stub the value is always a Float, whereas the library returns a Number whose type
     * follows its data_type attribute.
     */
    public Number getSelectedMinValue() {
        return Float.valueOf(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return Float.valueOf(selectedMax);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        reportChange();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private void reportChange() {
        if (changeListener != null) changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
    }

    private void reportFinal() {
        if (finalValueListener != null) finalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
    }

    private float toX(float value) {
        float range = maxValue - minValue;
        return radius + (range == 0 ? 0 : (value - minValue) / range) * (getWidth() - 2 * radius);
    }

    private float toValue(float x) {
        float usable = getWidth() - 2 * radius;
        return clamp(minValue + (usable <= 0 ? 0 : (x - radius) / usable) * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, left = toX(selectedMin), right = toX(selectedMax);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
        canvas.drawLine(left, y, right, y, paint);
        canvas.drawCircle(left, y, radius, paint);
        canvas.drawCircle(right, y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - toX(selectedMin)), toMax = Math.abs(x - toX(selectedMax));
                draggedThumb = toMin < toMax || (toMin == toMax && x < toX(selectedMin)) ? 1 : 2;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the pressed thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb == 1) selectedMin = Math.min(toValue(x), selectedMax);
                else if (draggedThumb == 2) selectedMax = Math.max(toValue(x), selectedMin);
                invalidate();
                reportChange();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedThumb != 0) reportFinal();
                draggedThumb = 0;
                return true;
        }
        return true;
    }
}
