/*
 * Three-tab selector built from a RadioGroup in the widget_tab_view layout. The buttons' ids are
 * rewritten to 0, 1 and 2, so the RadioGroup's checked id doubles as the tab index that
 * onCheckedChanged restyles with and reports to OnTabChangeListener. setCurrentTab checks a tab
 * and applies the same background and colors directly. The highlighted tab's text is red and the
 * others are white.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.utils.StringUtil;

public class TabBar extends LinearLayout implements RadioGroup.OnCheckedChangeListener
{
    private int mTabCount = 3;
    private RadioButton[] mTabChildren;
    private int mCurrentIndex = -1;
    private OnTabChangeListener mOnTabChangeListener;
    private RadioGroup mTabContainer;

    public TabBar(Context pContext, AttributeSet pAttrs)
    {
        super(pContext, pAttrs);
        LayoutInflater inflater = (LayoutInflater) pContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_tab_view, this);

        // 查询相关标签属性
        TypedArray array = pContext.obtainStyledAttributes(pAttrs,
                R.styleable.tab_view);

        // Index 0 is the first attribute of the tab_view styleable; the default is three.
        mTabCount = array.getInteger(0, mTabCount);
        array.recycle();
        
        // A count of zero passes this check, but the three buttons are stored at indexes 0 to 2
        // below, so any count under three makes the constructor throw.
        if (mTabCount < 0)
        {
            throw new RuntimeException(
                    "Oh, what want you do! the tab count must > 0");
        }
        mTabContainer = (RadioGroup) this.findViewById(R.id.tabContainer);
        mTabContainer.setOnCheckedChangeListener(this);
        mTabChildren = new RadioButton[mTabCount];
        mTabChildren[0] = (RadioButton)this.findViewById(R.id.dialot_title_left_btn);
        // Replacing the layout ids lets checkedId map straight to an array index.
        mTabChildren[0].setId(0);
        mTabChildren[1] = (RadioButton) this.findViewById(R.id.dialot_title_right_btn);
        mTabChildren[1].setId(1);
        mTabChildren[2] = (RadioButton) this.findViewById(R.id.dialot_title_right2_btn);
        mTabChildren[2].setId(2);
        setCurrentTab(0);
    }
    
    public void setTabTitle(int index, int res) {
		this.mTabChildren[index].setText(res);
	}
    
    public void setTabTitle(int index, String text) {
		this.mTabChildren[index].setText(text);
	}
    
    public void setTabTitle(int index, int res, String text) {
		// The resource is used as a format string with text as its single argument.
		setTabTitle(index, StringUtil.formatStr(getContext(), res, new String[]{text}));
	}
    
    public void setTabTitle(int index, int res, int text) {
		// Same as above, with the number turned into a string first; 5 becomes "5".
		setTabTitle(index, StringUtil.formatStr(getContext(), res, new String[]{"" + text}));
	}

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Restyling and the callback happen only when a listener is set and the tab really
        // changed. mCurrentIndex starts at -1, so the first selection always counts as a change.
        // The index is updated in every case, so a change made with no listener is not reported
        // later.
        if (mOnTabChangeListener != null && mCurrentIndex != checkedId)
        {
            if(checkedId == 0){
            	mTabContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bg_left));
            	mTabChildren[0].setTextColor(getResources().getColor(R.color.red));
            	mTabChildren[1].setTextColor(getResources().getColor(R.color.text_white));
            	mTabChildren[2].setTextColor(getResources().getColor(R.color.text_white));
            }else if(checkedId == 1){
            	mTabContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bg_middle));
            	mTabChildren[0].setTextColor(getResources().getColor(R.color.text_white));
            	mTabChildren[1].setTextColor(getResources().getColor(R.color.red));
            	mTabChildren[2].setTextColor(getResources().getColor(R.color.text_white));
            }else if(checkedId == 2){
            	mTabContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bg_right));
            	mTabChildren[0].setTextColor(getResources().getColor(R.color.text_white));
            	mTabChildren[1].setTextColor(getResources().getColor(R.color.text_white));
            	mTabChildren[2].setTextColor(getResources().getColor(R.color.red));
            }
            mOnTabChangeListener.onTabChange(checkedId);
        }
        mCurrentIndex = checkedId;
    }

    public void setCurrentTab(int pTabIndex)
    {
        // check may run onCheckedChanged, which styles the tab too. The styling here also covers
        // the case with no listener, where onCheckedChanged skips it.
        mTabContainer.check(pTabIndex);
        // Any index other than 1 or 2 gets the left background.
        mTabContainer.setBackgroundDrawable(getResources().getDrawable(pTabIndex == 1 ? R.drawable.dialog_bg_middle
                : pTabIndex == 2 ? R.drawable.dialog_bg_right : R.drawable.dialog_bg_left));
    	mTabChildren[0].setTextColor(getResources().getColor(pTabIndex == 0 ? R.color.red : R.color.text_white));
    	mTabChildren[1].setTextColor(getResources().getColor(pTabIndex == 1 ? R.color.red : R.color.text_white));
    	mTabChildren[2].setTextColor(getResources().getColor(pTabIndex == 2 ? R.color.red : R.color.text_white));
    }

    public void setOnTabChangeListener(OnTabChangeListener pOnTabChangeListener)
    {
        mOnTabChangeListener = pOnTabChangeListener;
    }

    public interface OnTabChangeListener
    {
        void onTabChange(int pTabIndex);
    }

}
