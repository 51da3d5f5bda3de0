/*
 * Calls lazyLoad once both the view exists and the fragment is visible, whichever happens second.
 * Both flags are then cleared, so the next load needs onViewCreated again followed by the fragment
 * becoming visible again. super.setUserVisibleHint still runs BaseFragment's own lazy-load check.
 */
package com.welronia.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class BaseLazyFragment extends BaseFragment {

    private boolean isViewCreated;

    private boolean isVisibleToUser;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            tryLazyLoad();
        } else {
            this.isVisibleToUser = false;
        }
    }

    private void tryLazyLoad() {
        if (!isViewCreated || !isVisibleToUser) {
            return;
        }
        lazyLoad();
        //数据加载完毕,恢复标记,防止重复加载
        isViewCreated = false;
        isVisibleToUser = false;
    }

    protected abstract void lazyLoad();
}
