/*
 * Base for fragments. It keeps its root view across view recreation, binds ButterKnife, and offers
 * loading-dialog helpers. In onActivityCreated it registers with EventBus when enabled, then calls
 * initView, setupViews and setViewsClickEffect. Optional features are switched on by overriding
 * hooks: shouldLazyLoad for a callback on becoming visible, getScrollableView with
 * registerKeyboardListener to shrink a view while the soft keyboard is up, and shouldHandleTouch
 * with handleTouchEvent for drag detection. The activity reference is set in onAttach and cleared
 * in onDetach, which also removes the keyboard listener.
 */
package com.welronia.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welronia.common.event.EventBus;
import com.welronia.common.utils.LoadingHelper;
import com.welronia.common.utils.LogUtils;
import com.welronia.smartestate.android.webview.bridge.JsBridgeMessage;

import java.lang.reflect.Method;

public abstract class BaseFragment extends Fragment implements BaseCallbacks {
    /**
     * Kept across onCreateView calls, so a recreated view hierarchy reuses the same views and
     * ButterKnife bindings.
     */
    protected View rootView;
    protected LayoutInflater inflater;
    protected Activity activity;
    private Unbinder unbinder;

    private LoadingHelper loadingHelper;

    /**
     * Pixels taken off the scrollable view's height while the keyboard is shown. Zero means the
     * view is at its normal height.
     */
    private int lastKeyboardHeight;
    private boolean isDragging;
    private float downY;
    private float downX;
    private int touchSlop;

    /**
     * The last value passed to setUserVisibleHint. The keyboard listener acts only while it is
     * true.
     */
    protected boolean userVisible = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach may already have set activity. The loading helper and touch slop need it, so
        // this must run after attach.
        if (null == activity) activity = getActivity();
        loadingHelper = new LoadingHelper(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        if (rootView == null) {
            // Inflated with a null parent, so the layout_ attributes on the XML root are not
            // applied.
            rootView = inflater.inflate(getLayoutId(), null);
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            // The cached view may still be attached to its old container. Detaching it first stops
            // the new container from failing with "child already has a parent".
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        userVisible = visible;
        // When visible with lazy loading on, onLazyLoad runs and super.setUserVisibleHint is
        // skipped, so the framework's hint is not set to true.
        if (visible && shouldLazyLoad()) {
            onLazyLoad();
        } else {
            super.setUserVisibleHint(visible);
        }
    }

    /**
     * Takes effect only once getScrollableView returns a view. onDetach removes the listener
     * again.
     */
    protected void registerKeyboardListener() {
        if (null == activity) return;
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    }

    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            if (!userVisible || null == getScrollableView()) return;
            getNavigationBarHeight();
            Rect r = new Rect();
            // The keyboard height is the decor view height minus the bottom of the visible frame.
            // The navigation bar height and getExtraOffset are also subtracted when a navigation
            // bar exists and the real screen is taller than the reported display. For example, a
            // height of 1920 with r.bottom 1100 gives 820.
            int height = activity.getWindow().getDecorView().getHeight();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int keyboardHeight;
            if (hasNavigationBar(activity) && isRealScreenLarger()) {
                keyboardHeight = height - r.bottom - getNavigationBarHeight() - getExtraOffset();
            } else {
                keyboardHeight = height - r.bottom;
            }
            LogUtils.debug("onGlobalLayout = show " + keyboardHeight);
            // Heights above 200 pixels count as the keyboard being shown. Anything else counts as
            // hidden.
            if (keyboardHeight > 200) {
                // Layout callbacks fire repeatedly while the keyboard is up. This return stops the
                // view from being shrunk twice.
                if (0 != lastKeyboardHeight) return;
                View scrollView = getScrollableView();
                LogUtils.debug("onGlobalLayout = show " + keyboardHeight + " height = " + scrollView.getHeight());
                // A hidden view, or one under 100 pixels tall, is left alone, and
                // lastKeyboardHeight stays 0.
                if (scrollView.getVisibility() != View.VISIBLE || scrollView.getHeight() < 100)
                    return;
                lastKeyboardHeight = keyboardHeight;
                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                // A 1500-pixel view with an 820-pixel keyboard becomes 680. Hiding the keyboard
                // adds the 820 back to the current height.
                lp.height = scrollView.getHeight() - lastKeyboardHeight;
                scrollView.setLayoutParams(lp);
            } else {
                if (0 == lastKeyboardHeight) return;
                LogUtils.debug("onGlobalLayout = hide " + keyboardHeight);

                View scrollView = getScrollableView();
                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                lp.height = scrollView.getHeight() + lastKeyboardHeight;
                lastKeyboardHeight = 0;
                scrollView.setLayoutParams(lp);

            }
        }
    };

    /**
     * Starts from the platform's config_showNavigationBar resource. The qemu.hw.mainkeys system
     * property, read by reflection, overrides it: "1" gives false and "0" gives true. Any other
     * value, or a reflection failure, keeps the resource value.
     */
    public static boolean hasNavigationBar(Context ctx) {
        boolean hasNavigationBar = false;
        Resources rs = ctx.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * Reads the full display height through getRealMetrics by reflection and compares it with the
     * default display's getHeight. If reflection fails, realHeight stays 0 and the result is
     * false.
     */
    private boolean isRealScreenLarger() {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        int realHeight = 0;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, realDisplayMetrics);
            realHeight = realDisplayMetrics.heightPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight - activity.getWindowManager().getDefaultDisplay().getHeight() > 0;
    }

    /**
     * When the platform has no navigation_bar_height dimen, the identifier is 0 and
     * getDimensionPixelSize throws.
     */
    private int getNavigationBarHeight() {

        Resources resources = activity.getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(identifier);
        Log.e("NavigationBar", "Navi height:" + height);
        return height;
    }

    /**
     * Override to return the view to shrink when the keyboard opens. Null turns keyboard handling
     * off.
     */
    protected View getScrollableView() {
        return null;
    }

    /**
     * Subtracted from the keyboard height only in the navigation-bar branch.
     */
    protected int getExtraOffset() {
        return 0;
    }

    @Override
    public boolean shouldInterceptWebAction2(JsBridgeMessage message) {
        return false;
    }

    protected boolean shouldLazyLoad() {
        return false;
    }

    protected void onLazyLoad() {

    }

    @Override
    public boolean shouldInterceptWebAction(JsBridgeMessage message) {
        return false;
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister call in onDestroyView, so registration follows the view's
        // lifetime.
        if (isEventBusEnabled())
            EventBus.getInstance().register(this);
        initView(savedInstanceState);
        setupViews(savedInstanceState);
        setViewsClickEffect();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removed here so the decor view no longer calls this fragment after it detaches.
        if (null != activity)
            activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        activity = null;
    }

    /**
     * Always returns false, so the caller keeps dispatching the event. Drag tracking is only a
     * side effect.
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        if (ev != null && shouldHandleTouch()) {
            handleTouchAction(ev);
            return false;
        }
        return false;
    }

    /**
     * -1 means no pointer is being tracked. UP and CANCEL reset it to -1.
     */
    private int activePointerId = -1;

    private void handleTouchAction(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the first pointer's start position. onDragMove gets the raw Y with zero
                // diffs to mark the start of a gesture.
                activePointerId = ev.getPointerId(0);
                isDragging = false;
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    // This should never happen except for if we have a buggy View parent.
                    return;
                }
                downY = ev.getY(index);
                downX = ev.getX(index);
                onDragMove(ev.getRawY(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == -1) {
                    onTouchCancelled();
                    LogUtils.e("Got ACTION_MOVE event but don't have an active pointer id.");
                    return;
                }

                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    // Should never happen except for if we have a buggy View parent.
                    onTouchCancelled();
                    return;
                }

                float y = ev.getY(pointerIndex);
                float x = ev.getX(pointerIndex);

                float yDiff = y - downY;
                float xDiff = x - downX;


                // Only downward movement beyond the slop starts a drag; upward movement never
                // does. With a slop of 24, moving from y 300 to 330 gives 30 and fires once.
                // isDragging then blocks further calls until UP or CANCEL.
                if (yDiff <= touchSlop || isDragging) return;

                isDragging = true;
                // The raw Y is truncated to int here, while the down event passes it unrounded.
                onDragMove((int) ev.getRawY(), yDiff, xDiff);
            }
        }
    }

    protected boolean shouldHandleTouch() {
        return false;
    }

    protected void onDragMove(double yRaw, double yDiff, double xDiff) {

    }

    protected void onTouchCancelled() {

    }

    @Override
    public String getPageTag(String url) {
        // Returns "_NULL", whereas BaseActivity returns null.
        return "_NULL";
    }

    public void showLoading() {
        if (null != loadingHelper) {
            loadingHelper.show();
        }
    }

    public void showLoading(String msg) {
        if (null != loadingHelper) {
            loadingHelper.show(msg);
        }
    }

    public void hideLoading() {
        if (null != loadingHelper) {
            loadingHelper.hide();
        }
    }

    /**
     * ACTION_CALL dials directly. startActivity throws SecurityException unless the CALL_PHONE
     * permission is granted.
     */
    protected void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    public void onDestroy() {
        super.onDestroy();
        if (null != unbinder && Unbinder.EMPTY != unbinder)
            unbinder.unbind();
        // Hides any loading dialog still showing so it does not outlive the fragment.
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs even when isEventBusEnabled is false and the fragment never registered.
        EventBus.getInstance().unregister(this);
    }

    public void onUserVisibleChanged(boolean isVisibleToUser) {
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    /** Runs after setupViews: the pressed look of the fragment's clickable views. */
    public void setViewsClickEffect() {
    }

    /** True for a fragment that sets the status bar itself (ImmersionBar). */
    public boolean isImmersionEnabled() {
        return false;
    }

    /** A web bridge message the host activity passes on; true when this fragment handled it. */
    public boolean onFragmentCall(JsBridgeMessage message) {
        return false;
    }
}
