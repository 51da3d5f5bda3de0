/*
 * Title bar inflated from widget_title, with a title text and optional left, right and right-left
 * buttons in text or icon form. Each button is looked up lazily on first use and registers this
 * bar as its click listener. onClick forwards every click to the single listener given to
 * setOnClickListener, so callers tell the buttons apart by the clicked view. In XML, the title_bar
 * attributes choose which buttons appear, and they are applied through the same setters.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.smartestate.android.R;

public class TitleBar extends RelativeLayout implements View.OnClickListener
{
    private TextView mTitleTxt;

    private Button mLeftBtn;
    private ImageButton mLeftImgBtn;
    private Button mRightBtn;
    private Button mRightLeftBtn;
    private ImageButton mRightImgBtn;
    private ImageButton mRightLeftImgBtn;
    private View.OnClickListener mOnClickListener;
    private ProgressBar mProgressBar;
    private boolean isTab = false;
    private RelativeLayout rlRootLayout;
    
    public TitleBar(Context pContext)
    {
        super(pContext);
        init(pContext);
    }

    public TitleBar(Context pContext, AttributeSet pAttrs)
    {
        super(pContext, pAttrs);
        init(pContext);

        // 查询相关标签属性
        TypedArray array = pContext.obtainStyledAttributes(pAttrs,
                R.styleable.title_bar);
        // Attribute indexes follow the title_bar styleable: 0 title, 1 left text, 2 left icon, 3
        // right text, 4 right icon, 5 right-left text, 6 right-left icon.
        String title = array.getString(0);
        Drawable leflt = array.getDrawable(2);
        Drawable right = array.getDrawable(4);
        Drawable rightLeft = array.getDrawable(6);
        String leftTxt = array.getString(1);
        String rightTxt = array.getString(3);
        String rightLeftTxt = array.getString(5);
        array.recycle();

        if (title != null)
        {
            this.setTitle(title);
        }

        // An icon wins over text on the left side, so when both are set only the image button
        // shows.
        if (leflt != null)
        {
            this.setLeftIcon(leflt);
        }
        else if (leftTxt != null)
        {
            this.setLeftText(leftTxt);
        }

        // Right-side precedence: a right-left icon shows two image buttons, otherwise right-left
        // text shows two text buttons, otherwise a single right icon, otherwise single right text.
        // In the two-button cases the right value may be absent and is passed as null.
        if (rightLeft != null)
        {
            this.setRightIcon(rightLeft, right);
        }
        else if (rightLeftTxt != null)
        {
            this.setRightText(rightLeftTxt, rightTxt);
        }
        else if (right != null)
        {
            this.setRightIcon(right);
        }
        else if (rightTxt != null)
        {
            this.setRightText(rightTxt);
        }

    }

    private void init(Context pContext)
    {
        // 布局导入
        LayoutInflater inflater = (LayoutInflater) pContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_title, this);

        // 内容标题
        mTitleTxt = (TextView) this.findViewById(R.id.title_text);
        

    }

    @Override
    public void onClick(View pView)
    {
        if (mOnClickListener != null)
        {
            mOnClickListener.onClick(pView);
        }
    }
    
    /**
     * Colors the inner root layout found by id, not this view, and caches it on first use.
     */
    public void setTitlteBackground(int color)
    {
        if (rlRootLayout == null) {
            rlRootLayout = (RelativeLayout) this.findViewById(R.id.title_root_layout);
        }
        rlRootLayout.setBackgroundColor(color);
    }

    public void setRightEnable(boolean pEnable)
    {
        if (mRightBtn == null)
        {
            mRightBtn = (Button) this.findViewById(R.id.title_right);
            mRightBtn.setOnClickListener(this);
        }
        mRightBtn.setEnabled(pEnable);
    }
    
    public void setRightVisibility(int visi)
    {
        if (mRightBtn == null)
        {
            mRightBtn = (Button) this.findViewById(R.id.title_right);
            mRightBtn.setOnClickListener(this);
        }
        mRightBtn.setVisibility(visi);
    }
    
    /**
     * The text color is applied only when this method does the first lookup; if setRightEnable or
     * setRightVisibility found the button earlier, it keeps the layout's color.
     */
    public void setRightText(String pText)
    {
        if (mRightBtn == null)
        {
            mRightBtn = (Button) this.findViewById(R.id.title_right);
            mRightBtn.setTextColor(getResources().getColor(R.color.white_2_1));
            mRightBtn.setOnClickListener(this);
        }
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(pText);
    }
    
    public void setLeftTitleText(String text)
    {
        
    }
    
    /**
     * Does nothing until another right-button setter has looked the button up; showing it also
     * re-enables it.
     */
    public void setRightTextVisible(boolean pIsvisible)
    {
        if (mRightBtn != null)
        {
            if (pIsvisible == false)
            {
                mRightBtn.setVisibility(View.GONE);
            }
            else
            {
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setEnabled(true);
            }
        }
    }

    /**
     * Shows two text buttons; the right-left one is disabled, so its clicks never reach the
     * listener.
     */
    public void setRightText(String pRightLeftTxt, String pRighttTxt)
    {
        isTab = true;
        this.setRightText(pRighttTxt);
        if (mRightLeftBtn == null)
        {
            mRightLeftBtn = (Button) this.findViewById(R.id.title_right_left);
            mRightLeftBtn.setOnClickListener(this);
        }
        mRightLeftBtn.setVisibility(View.VISIBLE);
        mRightLeftBtn.setText(pRightLeftTxt);
        mRightLeftBtn.setEnabled(false);
    }

    public void setRightIcon(Drawable pDrawable)
    {

        if (mRightImgBtn == null)
        {
            mRightImgBtn = (ImageButton) this.findViewById(R.id.title_img_right);
            mRightImgBtn.setOnClickListener(this);
            
        }
        mRightImgBtn.setVisibility(View.VISIBLE);
        mRightImgBtn.setImageDrawable(pDrawable);
    }

    public void setRightLeftIcon(Drawable pDrawable)
    {

        if (mRightLeftImgBtn == null)
        {
            mRightLeftImgBtn = (ImageButton) this
                    .findViewById(R.id.title_img_right_left);
            mRightLeftImgBtn.setOnClickListener(this);
        }
        mRightLeftImgBtn.setVisibility(View.VISIBLE);
        mRightLeftImgBtn.setImageDrawable(pDrawable);
    }
    
    /**
     * Needs setRightIcon to have run first, since only the icon setters fill mRightImgBtn.
     */
    public void setRightIconVisible(boolean isDisplay) {
    	if (isDisplay) {
    		mRightImgBtn.setVisibility(View.VISIBLE);
		} else {
			mRightImgBtn.setVisibility(View.GONE);
		}
	}
    

    /**
     * The right icon is set first; a null pRightLeftDrawable still makes the right-left button
     * visible, with no image.
     */
    public void setRightIcon(Drawable pRightLeftDrawable, Drawable pRightDrawable)
    {
        this.setRightIcon(pRightDrawable);

        if (mRightLeftImgBtn == null)
        {
            mRightLeftImgBtn = (ImageButton) this
                    .findViewById(R.id.title_img_right_left);
            mRightLeftImgBtn.setOnClickListener(this);
        }
        mRightLeftImgBtn.setVisibility(View.VISIBLE);
        mRightLeftImgBtn.setImageDrawable(pRightLeftDrawable);
    }

    public void setLeftText(String pText)
    {
        if (mLeftBtn == null)
        {
            mLeftBtn = (Button) this.findViewById(R.id.title_left);
            mLeftBtn.setOnClickListener(this);
        }
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftBtn.setText(pText);
    }

    public void setLeftIcon(Drawable pDrawable)
    {
        if (mLeftImgBtn == null)
        {
            mLeftImgBtn = (ImageButton) this.findViewById(R.id.title_img_left);
            mLeftImgBtn.setOnClickListener(this);
        }
        mLeftImgBtn.setVisibility(View.VISIBLE);
        mLeftImgBtn.setImageDrawable(pDrawable);
    }

    public void setTitle(int pTitle)
    {
        mTitleTxt.setText(pTitle);
    }

    public void setTitle(String pTitle)
    {
        mTitleTxt.setText(pTitle);
    }
    
    /**
     * Returns the displayed title as a plain string, empty if none was set.
     */
    public String getTitleTxt()
    {
    	return mTitleTxt.getText().toString();
    }

    /**
     * Overridden so the listener is not attached to the bar itself but receives clicks from its
     * child buttons through onClick.
     */
    @Override
    public void setOnClickListener(OnClickListener pOnClickListener)
    {
        mOnClickListener = pOnClickListener;
    }
    
    /**
     * Looked up on first use; true shows the bar, and false removes it from the layout with GONE.
     */
    public void setPregressBarEnable(boolean show)
    {
        if (mProgressBar == null)
        {
            mProgressBar = (ProgressBar) this.findViewById(R.id.title_progress_bar);
        }
        if (show)
            mProgressBar.setVisibility(View.VISIBLE);
        else
            mProgressBar.setVisibility(View.GONE);
    }
    
}
