/*
 * Draws a horizontal divider drawable under each child the RecyclerView currently has attached,
 * spanning the list's width inside its left and right padding.
 */
package com.welronia.smartestate.android.map.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welronia.smartestate.android.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public SimpleDividerItemDecoration(Context context){
        divider = context.getResources().getDrawable(R.drawable.line_divider);
    }

    public SimpleDividerItemDecoration(Context context, int dividerResources){
        divider = context.getResources().getDrawable(dividerResources);
    }

    /**
     * Runs after the children are drawn, so dividers paint over them. Each divider starts at the
     * child's bottom plus its bottom margin and is the drawable's intrinsic height tall. The last
     * visible child gets a divider too.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state){
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; i++){
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + lp.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}
