/*
 * Gives each grid cell spacing pixels of room on its right and below in getItemOffsets. onDraw
 * then fills that room with one colour, so the gaps read as lines.
 */
package com.welronia.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of one colour between the cells of a grid: spacing px right of and below each cell.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(int spacing, int color) {
        this.spacing = spacing;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell, including the last column and row, gets the same right and bottom gap.
        outRect.set(0, 0, spacing, spacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip also runs spacing past the bottom, covering the corner where the two
            // strips meet.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + spacing, child.getBottom() + spacing, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + spacing, paint);
        }
    }
}
