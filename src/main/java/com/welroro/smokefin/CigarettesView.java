/*
 * Custom view that draws count copies of a cigarette bitmap in rows, with the block centred
 * vertically. setCount stores the number and invalidates, and onSizeChanged records the view size.
 * onDraw resets the icon size to the bitmap's own, lets calc shrink it until all rows fit, then
 * scales the bitmap and places icons left to right, wrapping when a row is full.
 */
package com.welroro.smokefin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CigarettesView extends View {

    private int count = 0;
    int maxLineCount;
    int lineCount;
    float leftIdent = 6;
    float topIdent = 5;
    float height;
    float width;
    float viewHeight;
    float viewWidth;
    /**
     * Decoded once per view instance; every draw scales from this original, so repeated shrinking
     * never compounds across frames.
     */
    Bitmap cigBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cigarette);
    Paint paint = new Paint();

    public CigarettesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getResizedBitmap(Bitmap bm, float newWidth, float newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With nothing to draw, sizing and scaling are skipped entirely.
        if (count == 0) return;
        // Each draw restarts from the full bitmap size so that calc can fit it afresh to the
        // current view size.
        height = cigBitmap.getHeight();
        width = cigBitmap.getWidth();
        lineCount = 0;
        maxLineCount = 0;
        calc();
        Bitmap resized = getResizedBitmap(cigBitmap, width, height);
        float x = 0;
        // Centres the rows vertically: view height 600, icon height 100 and 3 rows give y = 300 -
        // 150 = 150; the topIdent gaps are not included in this offset.
        float y = viewHeight/2 - height * lineCount / 2;
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(resized, x, y, paint);
            // Wraps after every maxLineCount icons: with 4 per row, icons 0 to 3 fill the first
            // row and icon 4 starts the next row at x 0.
            if ((i + 1) % maxLineCount == 0) {
                x = 0;
                y = y + height + topIdent;
            } else {
                x = x + width + leftIdent;
            }
        }
    }

    // Shrinks the cigarette size by 30% until all lines fit into the view height
    private void calc() {
        // Before onSizeChanged has supplied a size both values are 0, so no fitting happens and
        // the icon keeps its original size.
        if ((viewHeight == 0) && (viewWidth == 0)) {
            return;
        }
        // Icons per row: a view width of 300 with icon width 54 plus a gap of 6 gives 300 / 60 =
        // 5.
        maxLineCount = (int) (viewWidth / (width + leftIdent));
        lineCount = count / maxLineCount;
        // Rounds the row count up: count 12 with 5 per row gives 2 full rows plus a remainder, so
        // 3 rows.
        if (count % maxLineCount != 0) {
            lineCount++;
        }
        // If the rows and their gaps overflow the height, the icon shrinks to 70% and everything
        // is recomputed: 3 rows of 100 + 5 = 315 in a 300-high view shrink the icon to height 70.
        if ((lineCount * (height + topIdent) > viewHeight)) {
            height = height * 0.7f;
            width = width * 0.7f;
            calc();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        this.setMeasuredDimension(parentWidth, parentHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        // invalidate schedules a fresh onDraw, which recomputes the layout for the new count.
        invalidate();
    }

}
