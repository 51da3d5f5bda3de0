/*
 * Two-method contract for views that can be hidden and shown again.
 */
package com.welronia.smartestate.android.view;

public interface ViewBaseAction
{

    public abstract void hide();

    public abstract void show();
}
