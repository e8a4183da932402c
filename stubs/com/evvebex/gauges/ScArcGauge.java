// Stand-in for the ScArcGauge view of a gauge library that no registry serves: an arc filled to the
// percentage set with setHighValue. The library's R class stays in src/main.
package com.evvebex.gauges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ScArcGauge extends View {
    private static final float ANGLE_START = 135;
    private static final float ANGLE_SWEEP = 270;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float highValue;

    public ScArcGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    /** The filled part, in percent of the whole arc. */
    public void setHighValue(float percent) {
        highValue = percent;
        invalidate();
    }

    public float getHighValue() {
        return highValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, ANGLE_START, ANGLE_SWEEP, false, paint);
        paint.setColor(highValue > 100 ? Color.RED : Color.rgb(0x2E, 0x7D, 0x32));
        canvas.drawArc(bounds, ANGLE_START, ANGLE_SWEEP * Math.min(highValue, 100) / 100, false, paint);
    }
}
