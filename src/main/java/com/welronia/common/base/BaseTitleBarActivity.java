/*
 * Wraps every screen's content in a shared title bar layout by overriding setContentView. The
 * given layout or view is placed in the content frame of the bar layout, and that combined tree
 * becomes the activity's content. A TitleBar holder keeps the bar's four views, and the setters
 * below change text, icons and visibility through it. Until setContentView has run, titleBar is
 * null and those setters do nothing.
 */
package com.welronia.common.base;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welronia.smartestate.android.R;

/**
 * A screen under a title bar: left button (text and/or icon), title, right button. The screen's
 * own layout goes below the bar. Taps on the buttons reach onClick with the ids
 * R.id.layout_titlebar_base_left / _right; the left one closes the screen unless the subclass
 * handles it without calling super.
 */
public abstract class BaseTitleBarActivity extends BaseActivity {

    private TitleBar titleBar;

    /** The bar shows unless a screen answers false. */
    public boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // With a null parent the inflated layout's own root size attributes are not applied; the
        // MATCH_PARENT params added in the View overload take their place.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        View root = getLayoutInflater().inflate(R.layout.common_titlebar_base, null);
        ((FrameLayout) root.findViewById(R.id.layout_titlebar_base_content)).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each call inflates a fresh bar and replaces titleBar, so calling setContentView again
        // resets any texts and icons set earlier.
        super.setContentView(root);
        titleBar = new TitleBar(root);
        // Both buttons report to this activity's onClick; the right button is handled only by a
        // subclass that overrides onClick.
        titleBar.left.setOnClickListener(this);
        titleBar.right.setOnClickListener(this);
        // isTitleBarEnabled is asked only here; after this, the bar can be shown or hidden only
        // through setTitleBarVisible.
        setTitleBarVisible(isTitleBarEnabled());
    }

    @Override
    public void onClick(View v) {
        // Only the left button has a default action; any other view id falls through with no
        // effect.
        if (v.getId() == R.id.layout_titlebar_base_left) {
            finish();
        }
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleBarVisible(boolean visible) {
        // GONE removes the bar from layout entirely rather than leaving an empty strip.
        if (titleBar != null) titleBar.bar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** String ids for the left text, title and right text, drawable ids for the icons; -1 = none. */
    public void setTitleBarResources(int leftText, int title, int rightText, int leftIcon, int rightIcon) {
        // Each id is checked on its own against -1. Example: -1 for leftText, a string id for
        // title, -1 for rightText, a drawable id for leftIcon and -1 for rightIcon shows only a
        // left icon and a title, and the right button is hidden.
        setTitleBarContent(leftText == -1 ? null : getString(leftText), title == -1 ? null : getString(title),
                rightText == -1 ? null : getString(rightText), leftIcon == -1 ? null : loadDrawable(leftIcon),
                rightIcon == -1 ? null : loadDrawable(rightIcon));
    }

    /** Texts and icons of the bar; null = none. */
    public void setTitleBarContent(String leftText, String title, String rightText, Drawable leftIcon, Drawable rightIcon) {
        if (titleBar == null) return;
        setButton(titleBar.left, leftText, leftIcon);
        setTitleText(title);
        setRightButton(rightText, rightIcon);
    }

    public void setTitleText(String title) {
        // A null title is shown as an empty text.
        if (titleBar != null) titleBar.title.setText(title == null ? "" : title);
    }

    public void setRightButton(String text, Drawable icon) {
        if (titleBar != null) setButton(titleBar.right, text, icon);
    }

    public void setRightTextColor(int color) {
        if (titleBar != null) titleBar.right.setTextColor(color);
    }

    public Drawable loadDrawable(int resId) {
        return ContextCompat.getDrawable(this, resId);
    }

    private void setButton(TextView button, String text, Drawable icon) {
        button.setText(text == null ? "" : text);
        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // INVISIBLE rather than GONE, so an empty button still keeps its space in the bar's
        // layout.
        button.setVisibility(text == null && icon == null ? View.INVISIBLE : View.VISIBLE);
    }

    /** The bar's views. */
    public static class TitleBar {
        final View bar;
        final TextView left;
        final TextView title;
        final TextView right;

        TitleBar(View root) {
            bar = root.findViewById(R.id.layout_titlebar_base);
            left = (TextView) root.findViewById(R.id.layout_titlebar_base_left);
            title = (TextView) root.findViewById(R.id.layout_titlebar_base_title);
            right = (TextView) root.findViewById(R.id.layout_titlebar_base_right);
        }

        public View getRightView() {
            return right;
        }
    }
}
