/*
 * Handles push notification broadcasts, but acts only when the user opens a notification while the
 * app process is alive. It reads the "type" field from the push extras JSON and starts the message
 * screen on tab 2 for house and owner types, or on tab 1 for any other type. If that screen is
 * already on top, it posts a refresh event on the bus instead. Opened notifications are cleared:
 * only the tapped one when the app is in the foreground, all of them otherwise.
 */
package com.welronia.smartestate.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.welronia.common.event.EventMessage;
import com.welronia.common.config.AppForeground;
import com.welronia.common.utils.ClickUtils;
import com.welronia.smartestate.android.module.message.HouseOrSystemMsgActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

	public final static String TYPE_OFFLINE_SECONDHAND_HOUSE ="OFFLINE_SECONDHAND_HOUSE";
	public final static String TYPE_AUDITING_REFUSED = "AUDITING_REFUSED";
	public final static String TYPE_INVITE_OWNER = "INVITE_OWNER";
	public final static String TYPE_VISIT_OWNER = "VISIT_OWNER";
	public final static String TYPE_DOWNLINE_SECONDHAND_HOUSE = "DOWNLINE_SECONDHAND_HOUSE";

	public final static String TYPE_TIPOFF_REJECT = "TIPOFF_REJECT";
	public final static String TYPE_COMPLAIN_REJECT = "COMPLAIN_REJECT";
	public final static String TYPE_COMPLAIN_SURE = "COMPLAIN_SURE";

	@Override
	public void onReceive(Context context, Intent i) {
		// Ignores broadcasts that lack a context, an action or extras.
		if (null == context || null == i || i.getAction() == null || i.getExtras() == null) {
			return;
		}
		if (!AppForeground.isAppAlive(context)) {
			return;
		}
		Bundle bundle = i.getExtras();
		String typeName;
		String typeJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// No extras JSON means nothing is done. Malformed JSON or a missing "type" leaves typeName
		// empty, which maps to tab 1.
		if (typeJson == null) {
			return;
		}
		try {
			JSONObject typeJSon = new JSONObject(typeJson);
			typeName = typeJSon.getString("type");
		} catch (JSONException e) {
			typeName = "";
			e.printStackTrace();
		}
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(i.getAction())) {
			// In the foreground, only the tapped notification is cleared, by its id.
			if (ClickUtils.isForeground(context)) {//激活状态
				/**
				 * 清除通知
				 */
				JPushInterface.clearNotificationById(context,bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

				// The top activity is compared by its fully qualified class name. A match posts
				// REFRESH_TAB_CHOSEN so the open message screen refreshes instead of a second copy
				// starting.
				if (ClickUtils.getTopActivity(context).equals("com.welronia.smartestate.android.module.message.HouseOrSystemMsgActivity")) {//浏览消息页
					EventMessage chooseMessage = new EventMessage(EventMessage.EventType.REFRESH_TAB_CHOSEN,true);
					EventBus.getDefault().post(chooseMessage);
				} else {//不是消息页

					// Offline, downline, auditing-refused, invite-owner, visit-owner and
					// tip-off-reject types open tab 2. COMPLAIN_REJECT, COMPLAIN_SURE and unknown
					// types open tab 1.
					HouseOrSystemMsgActivity.start(context,typeName.equals(TYPE_OFFLINE_SECONDHAND_HOUSE)
							|| typeName.equals(TYPE_AUDITING_REFUSED)
							||typeName.equals(TYPE_INVITE_OWNER)
							|| typeName.equals(TYPE_VISIT_OWNER)
							|| typeName.equals(TYPE_TIPOFF_REJECT)
							|| typeName.equals(TYPE_DOWNLINE_SECONDHAND_HOUSE)?
							2
							:1);

				}
			} else {
				/**
				 * 跳到消息页
				 */
				HouseOrSystemMsgActivity.start(context,typeName.equals(TYPE_OFFLINE_SECONDHAND_HOUSE)
						|| typeName.equals(TYPE_AUDITING_REFUSED)
						||typeName.equals(TYPE_INVITE_OWNER)
						|| typeName.equals(TYPE_VISIT_OWNER)
						|| typeName.equals(TYPE_TIPOFF_REJECT)
						|| typeName.equals(TYPE_DOWNLINE_SECONDHAND_HOUSE)?
						2
						:1);
				// Clearing happens after navigation has started, and any failure is only logged.
				try {
					/**
					 * 点击通知栏入口，清除所有通知
					 */
					JPushInterface.clearAllNotifications(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
