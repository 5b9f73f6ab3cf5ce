/*
 * First measures every visible child unconstrained to find the largest size. It then sets each
 * cell to the available width split by the column count, or to the widest child when the width is
 * unspecified, and remeasures all visible children to exactly one cell. Layout places children by
 * visible index, row by row, and GONE children take no cell. refreshGroupParams rebuilds the map
 * that getParams returns, using cellWidth and cellHeight from the last measure, so it should run
 * after a measure pass.
 */
package com.selvora.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * A RadioGroup that lays its visible buttons out in a grid of equal cells, maxColumn per row
 * (0 = all in one row), shifted right by xOffset.
 */
public class FlowRadioGroup extends RadioGroup {

    /**
     * A cell's size and position; column and row count from 1.
     */
    public static class GroupParams {
        public int width;
        public int height;
        public int column;
        public int row;
    }

    private int maxColumn;
    private int xOffset;
    /**
     * maxRow, cellWidth and cellHeight hold the values from the last onMeasure, and are 0 before
     * the first one.
     */
    private int maxRow;
    private int cellWidth;
    private int cellHeight;
    /**
     * Keyed by child view and cleared on every refresh. getParams hands out this same map, not a
     * copy.
     */
    private final Map<View, GroupParams> params = new HashMap<View, GroupParams>();

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxColumn(int maxColumn) {
        this.maxColumn = maxColumn;
        requestLayout();
    }

    public int getMaxColumn() {
        return maxColumn;
    }

    public int getMaxRow() {
        return maxRow;
    }

    public void setxOffset(int xOffset) {
        this.xOffset = xOffset;
        requestLayout();
    }

    public Map<View, GroupParams> getParams() {
        return params;
    }

    private int visibleCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                count++;
            }
        }
        return count;
    }

    private int columns(int count) {
        // Never returns less than 1, so the divisions below cannot divide by zero. With maxColumn
        // 3: 5 visible gives 3, 2 visible gives 2, 0 visible gives 1. With maxColumn 0 and 4
        // visible the result is 4.
        return maxColumn > 0 ? Math.max(1, Math.min(maxColumn, count)) : Math.max(1, count);
    }

    /**
     * Recomputes each visible button's cell (column and row from 1) with the current sizes.
     */
    public void refreshGroupParams() {
        params.clear();
        int cols = columns(visibleCount());
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            GroupParams p = new GroupParams();
            p.width = cellWidth;
            p.height = cellHeight;
            // Example with 3 columns: index 4 gives column 2, row 2.
            p.column = index % cols + 1;
            p.row = index / cols + 1;
            params.put(child, p);
            index++;
        }
        // Five children in 3 columns give (5 - 1) / 3 + 1 = 2 rows. No visible child gives 0.
        maxRow = index == 0 ? 0 : (index - 1) / cols + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = visibleCount();
        int cols = columns(count);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED spec lets each child report its natural size, which sets maxW and maxH.
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(child, childSpec, childSpec);
            maxW = Math.max(maxW, child.getMeasuredWidth());
            maxH = Math.max(maxH, child.getMeasuredHeight());
        }
        // Example: width 300 (EXACTLY), padding 10 and 10, xOffset 20 gives inner 260, and 3
        // columns give cells 86 wide, with the 2 pixels left over unused by integer division.
        int inner = widthSize - getPaddingLeft() - getPaddingRight() - xOffset;
        // Falls back to the widest child when the width is UNSPECIFIED or padding and offset leave
        // no room.
        cellWidth = widthMode != MeasureSpec.UNSPECIFIED && inner > 0 ? inner / cols : maxW;
        cellHeight = maxH;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Remeasures with EXACTLY specs, so every child matches the cell and onLayout can
                // rely on the measured sizes.
                child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            }
        }
        int rows = count == 0 ? 0 : (count - 1) / cols + 1;
        maxRow = rows;
        // An EXACTLY width is kept as given. Otherwise the content width is reported: with the
        // numbers above, 10 + 10 + 20 + 3 × 86 = 278.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : getPaddingLeft() + getPaddingRight() + xOffset + cols * cellWidth;
        int height = getPaddingTop() + getPaddingBottom() + rows * cellHeight;
        // resolveSize fits the grid height to the parent's height constraint.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns(visibleCount());
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Continuing the example, index 4 lands at left 10 + 20 + 1 × 86 = 116 and top at the
            // second row.
            int left = getPaddingLeft() + xOffset + (index % cols) * cellWidth;
            int top = getPaddingTop() + (index / cols) * cellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            index++;
        }
    }
}
