/*
 * Carries which page switched between edit and non-edit mode, and the new state in isEdit.
 */
package com.welronia.smartestate.android.event;

/**
 * 当用户切换编辑和非编辑状态时所发出的事件
 */
public class ChangeEditSateEvent {
    public ChangeEditSateEvent(int page, boolean isEdit) {
        this.page = page;
        this.isEdit = isEdit;
    }

    public int page;
    public boolean isEdit;
}
