/*
 * FrameLayout that draws itself and its children in grayscale. A Paint with a zero-saturation
 * color matrix filter is built once in the constructor. draw and dispatchDraw each send their
 * drawing through an offscreen layer that is composited back with that paint.
 */
package com.cybevel.mobile.gamesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 *
 * 描述 ：自定义灰色的FrameLayout
 */
public class GrayFrameLayout extends FrameLayout {
    
    private Paint mPaint = new Paint();
    
    public GrayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        /**饱和度设为0，即灰度显示*/
        ColorMatrix mColorMatrix = new ColorMatrix();
        mColorMatrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(mColorMatrix);
        /**这个过滤器的颜色矩阵应用于绘图内容*/
        mPaint.setColorFilter(filter);
    }

    /**派发绘制自定义的灰色视图*/
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A null bounds makes the layer cover the whole canvas. On restore the layer is drawn back
        // through mPaint's filter, which turns the children's colours gray.
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**绘制自定义的灰色视图*/
    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

}
