/*
 * Shows the route of a navigation as "start → end", read from the Bundle the screen was started
 * with.
 */
package com.welronia.smartestate.android.gpsloaction;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.welronia.smartestate.android.R;

/**
 * The navigator screen. The navigation engine starts it (through launchNavigator's listener)
 * with its config Bundle, which holds the route; the screen shows where the route goes.
 */
public class BNavigatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bnavigator_activity);
		Bundle config = getIntent().getExtras();
		// Without extras the route text keeps what the layout gives it; a missing name inside the
		// Bundle prints as null.
		if (config != null) {
			((TextView) findViewById(R.id.navi_route)).setText(config.getString("start_name") + " → " + config.getString("end_name"));
		}
	}
}
