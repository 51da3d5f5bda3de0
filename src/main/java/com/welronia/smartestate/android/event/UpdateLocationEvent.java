/*
 * Event sent after a location update, with refreshSuccess telling whether the update worked.
 */
package com.welronia.smartestate.android.event;

/**
 * 此事件表示更新了地理位置
 *
 */
public class UpdateLocationEvent {

	private boolean refreshSuccess;

	public boolean isRefreshSuccess() {
		return refreshSuccess;
	}

	public void setRefreshSuccess(boolean refreshSuccess) {
		this.refreshSuccess = refreshSuccess;
	}
	
	public UpdateLocationEvent(boolean refreshSuccess) {
		super();
		this.refreshSuccess = refreshSuccess;
	}

	/**
	 * Leaves refreshSuccess false until setRefreshSuccess is called.
	 */
	public UpdateLocationEvent() {
		super();
	}
	
}
