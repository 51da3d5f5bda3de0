/*
 * Shows a row of indicator dots held in an inflated inner LinearLayout, with one dot marked as
 * selected. addTabCount fills the row with dot layouts, and checkIndexView then restyles every
 * dot: the chosen one gets the selected drawable and the given text, the rest get the normal
 * drawable and no text. Both drawables start as the point resources and can be replaced with
 * setPointerBackground, which takes effect only at the next checkIndexView.
 */
package com.welronia.smartestate.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.utils.LogUtil;

@TargetApi(11)
public class PointChooseView extends LinearLayout
{

    private static final String TAG = PointChooseView.class.getSimpleName();
    private LinearLayout mTopLayout;
    private LinearLayout.LayoutParams mParams;
    private LayoutInflater mInflater;
    private Context mContext;
    private Drawable norDrawable;
    private Drawable selecDrawable;
    
    
    
    public PointChooseView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        initView(context);
        initData(context);
    }

    public PointChooseView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PointChooseView(Context context)
    {
        this(context, null);
    }
    
    private void initView(Context context)
    {
        LogUtil.i(TAG, "initview");
        mTopLayout = (LinearLayout) View.inflate(context, R.layout.top_choose_tab_layout, null);
        PointChooseView.this.addView(mTopLayout);
        
    }
    
    private void initData(Context context) 
    {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        norDrawable = context.getResources().getDrawable(R.drawable.point);
        selecDrawable = context.getResources().getDrawable(R.drawable.point_pre);
    }
    
    public void setPointerBackground(Drawable norDrawable, Drawable selecDrawable)
    {
        this.norDrawable = norDrawable;
        this.selecDrawable = selecDrawable;
    }
    
    /**
     * Each dot is inserted at position i, so dots added to a non-empty row go in front of the
     * existing ones. A count of zero only logs.
     */
    public void addTabCount(int count) {
    	if (null == mTopLayout || 0 == count) {
    		LogUtil.e(TAG, "init or count value erro!");
    		return;
    	}
    	for (int i = 0; i < count; i ++) {
    	    LinearLayout mLayout = (LinearLayout) mInflater.inflate(R.layout.single_circle_tag_layout, null, false);
    	    mTopLayout.addView(mLayout, i, mParams);
		}
    	LogUtil.i(TAG, "添加view成功 : " + mTopLayout.getChildCount());
	}
    
    /**
     * Indexes at or beyond the child count are logged and ignored; with 3 dots, index 3 is
     * rejected.
     */
    public void removeView(int index) {
    	if (null == mTopLayout) {
    		LogUtil.e(TAG, "wrong init laoyut!");
    		return;
    	}
    	int size = mTopLayout.getChildCount();
		if (size < index + 1) {
			Log.e(TAG, "out of child count!");
			return;
		}
    	mTopLayout.removeViewAt(index);
    }
    
    public void checkIndexView(int index, String value) {
    	if (null == mTopLayout) {
    		LogUtil.e(TAG, "wrong init laoyut!");
    		return;
    	}
    	
    	int size = mTopLayout.getChildCount();
    	// Only indexes above the child count are rejected, so an index equal to the count passes
    	// and leaves every dot unselected.
    	if (size < index) {
			LogUtil.e(TAG, "out of size");
			return;
		}
    	
    	for (int i = 0; i < size; i ++) {
    		TextView tView = (TextView) ((LinearLayout)mTopLayout.getChildAt(i)).findViewById(R.id.tab_content);
    		LinearLayout.LayoutParams mpLayoutParams = (LinearLayout.LayoutParams) tView.getLayoutParams();
    		if (i == index) {
    			tView.setLayoutParams(mpLayoutParams);
    			tView.setText(value);
    			// The width is also set from the drawable's intrinsic height, making each dot
    			// square; a drawable 20px high gives a 20x20 dot.
    			mpLayoutParams.height = mpLayoutParams.width = selecDrawable.getIntrinsicHeight();
    			tView.setBackgroundDrawable(selecDrawable);
    			tView.setGravity(Gravity.CENTER);
			} else {
				tView.setText("");
				mpLayoutParams.height = mpLayoutParams.width = norDrawable.getIntrinsicHeight();
				tView.setBackgroundDrawable(norDrawable);
			}
		}
    }
}
