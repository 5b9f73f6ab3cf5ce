/*
 * Draws the normal button first, then a red circle at the top right inset by offsetX and offsetY,
 * enlarged to 1.6 times the radius when a number is shown. The paint field holds only the number's
 * text settings, white unless changed. Each draw creates its own Paint for the circles. Every
 * setter calls invalidate() so the change shows on the next draw.
 */
package com.selvora.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A RadioButton that draws a red point (or a red badge with a number) at its top right corner.
 */
public class TipRadioButton extends RadioButton {

    private boolean showTip;
    private int tipNumber;
    /**
     * Sizes and offsets are in pixels. The constructor converts its defaults from dp using the
     * screen density, while updateTipsSize and setBorderSize take pixels directly.
     */
    private float radius;
    private float offsetX;
    private float offsetY;
    private float borderSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TipRadioButton(Context context) {
        this(context, null);
    }

    public TipRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 this gives a radius of 8 px and offsets of 4 px.
        radius = 4 * density;
        offsetX = 2 * density;
        offsetY = 2 * density;
        paint.setColor(Color.WHITE);
    }

    public void changeTipStatus(boolean show) {
        // Redraws only when the state actually changes.
        if (showTip != show) {
            showTip = show;
            invalidate();
        }
    }

    public boolean isShowTip() {
        return showTip;
    }

    public int getTipNumber() {
        return tipNumber;
    }

    /**
     * A number above 0 is drawn in the badge; the offsets move the badge from the corner (0 keeps
     * the current ones), the text size 0 picks one from the radius.
     */
    public void setTipNumberText(int number, int xOffset, int yOffset, int textSize, int textColor) {
        tipNumber = number;
        if (xOffset != 0) {
            offsetX = xOffset;
        }
        if (yOffset != 0) {
            offsetY = yOffset;
        }
        // Reads the radius at this moment, so a later updateTipsSize leaves the text size
        // unchanged. With radius 8, a text size of 0 gives 16 px.
        paint.setTextSize(textSize > 0 ? textSize : radius * 2);
        paint.setTextAlign(Paint.Align.CENTER);
        if (textColor != 0) {
            paint.setColor(textColor);
        }
        invalidate();
    }

    public void updateTipsSize(int radius, int offsetX, int offsetY) {
        this.radius = radius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        invalidate();
    }

    /**
     * A white ring of this width around the point.
     */
    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Either condition draws: a positive number shows the badge even when showTip is false.
        if (!showTip && tipNumber <= 0) {
            return;
        }
        // Example: width 100, radius 8, offsets 4 and number 5 give r 12.8, cx = 100 - 12.8 - 4 =
        // 83.2 and cy = 16.8.
        float r = tipNumber > 0 ? radius * 1.6f : radius;
        float cx = getWidth() - r - offsetX;
        float cy = r + offsetY;
        Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (borderSize > 0) {
            dot.setColor(Color.WHITE);
            // Drawn first and larger, so the red circle covers all but a ring of borderSize.
            canvas.drawCircle(cx, cy, r + borderSize, dot);
        }
        dot.setColor(Color.RED);
        canvas.drawCircle(cx, cy, r, dot);
        if (tipNumber > 0) {
            // Numbers above 99 are shown as "99+".
            String text = tipNumber > 99 ? "99+" : String.valueOf(tipNumber);
            // Shifting the baseline by half of descent plus ascent (ascent is negative) centres
            // the text vertically on cy.
            canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
