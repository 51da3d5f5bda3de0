/*
 * Sets up process-wide services at start: AppException becomes the handler for uncaught
 * exceptions, the image loader gets its default configuration, and one location request starts. A
 * received position is sent to the server on a worker thread. The resulting city goes into the
 * static located-city fields, and an UpdateLocationEvent on EventBus tells subscribers whether
 * that worked. The user is cached in memory and mirrored to LoginPreference, and BasicAct fills
 * and empties the activity list.
 */
package com.welronia.smartestate.android.base;

import android.app.Activity;
import android.app.Application;
import android.location.Location;

import com.baidu.navi.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welronia.smartestate.android.data.dto.UserCityDto;
import com.welronia.smartestate.android.event.UpdateLocationEvent;
import com.welronia.smartestate.android.exception.AppException;

import com.welronia.smartestate.android.api.ApiManager;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.preference.LoginPreference;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The application of the OLD screens: the current city, the logged-in user, the API client and
 * the open activities. The NEW screens reach the same object as App.
 */
public class HouseApplication extends Application {

	/** The city the screens show, by name and by area code. */
	public static String mCurrentCityName = "厦门";
	public static String mCurrentCityArea = "350200";
	/** The city the device was located in, if any. */
	public static String mCurrentLoctionCityName;
	/**
	 * These are static and stay null until locateCity succeeds. The current city fields start at a
	 * fixed default.
	 */
	public static String mCurrentLocationCityArea;
	public static Location mGPSLocation;

	/** The open activities that exitAllActivity finishes. */
	public List<Activity> ActivityTask = new ArrayList<Activity>();

	/** Finds the device's position; the located city follows (UpdateLocationEvent). */
	public LocationClient mLocationClient;

	/**
	 * This is filled lazily by getmUser and replaced by setmUser.
	 */
	private User mUser;

	@Override
	public void onCreate() {
		super.onCreate();
		AppException.getInstance().init(this);
		// init runs first, so the handler already has the application context when a crash reaches
		// it.
		Thread.setDefaultUncaughtExceptionHandler(AppException.getInstance());
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mLocationClient = new LocationClient(this, new LocationClient.Listener() {
			@Override
			public void onReceiveLocation(Location location) {
				mGPSLocation = location;
				// A null position reports failure at once, with no network call.
				if (location == null) {
					EventBus.getDefault().post(new UpdateLocationEvent(false));
				} else {
					locateCity(location);
				}
			}
		});
		// Only one request is made here; no repeated updates are asked for.
		mLocationClient.requestLocation();
	}

	/** Asks the server which city the position is in and makes it the located city. */
	private void locateCity(final Location location) {
		// The server call runs off the main thread, and the result comes back through EventBus
		// rather than a return value.
		new Thread() {
			@Override
			public void run() {
				boolean success = false;
				try {
					// Longitude goes first, then latitude, each as String.valueOf of the double,
					// for example 118.08 becomes "118.08".
					UserCityDto dto = getApiManager().getUserCity(String.valueOf(location.getLongitude()),
							String.valueOf(location.getLatitude()));
					// Both fields change only when dto and info are non-null. Otherwise the
					// located city keeps its previous value and success stays false.
					if (dto != null && dto.info != null) {
						mCurrentLocationCityArea = dto.info.key;
						mCurrentLoctionCityName = dto.info.value;
						success = true;
					}
				} catch (Exception e) {
					// Any failure, network or parsing, still falls through so that the event is
					// posted.
					success = false;
				}
				// This is posted from the worker thread, so subscribers that touch views must use
				// EventBus's main-thread delivery.
				EventBus.getDefault().post(new UpdateLocationEvent(success));
			}
		}.start();
	}

	public ApiManager getApiManager() {
		return ApiManager.getDefaultApiManager(this);
	}

	/** The logged-in user, as kept by LoginPreference; null when nobody is logged in. */
	public User getmUser() {
		// While the cache is null, every call reads the preference again until it returns a user.
		if (mUser == null) {
			mUser = LoginPreference.getInstance(this).getCurrentUser();
		}
		return mUser;
	}

	/** Keeps the user for this run and in LoginPreference; null logs out. */
	public void setmUser(User user) {
		mUser = user;
		if (user == null) {
			LoginPreference.getInstance(this).onLogout();
		} else {
			LoginPreference.getInstance(this).updateUser(user);
		}
	}

	/** Finishes every open activity, which ends the app. */
	public void exitAllActivity() {
		// The loop runs over a copy, so changes to ActivityTask during it cannot break the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(ActivityTask)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is emptied at once, and later remove calls from onDestroy then find nothing.
		ActivityTask.clear();
	}
}
