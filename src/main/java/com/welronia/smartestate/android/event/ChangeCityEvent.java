package com.welronia.smartestate.android.event;

/**
 * 当用户改变选中的城市的时候进行的事件
 */
public class ChangeCityEvent {
	
}
