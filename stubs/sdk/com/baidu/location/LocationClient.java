// Stand-in for the location SDK's LocationClient (the real SDK is served by no registry). Only the
// members this project calls are kept. Fixes come from the platform LocationManager, so in a
// Robolectric run a test sets them through ShadowLocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reports the device location to the registered listeners on the main thread. start() reports the
 * newest last known fix of the network provider (and of GPS when setOpenGps(true)), then listens
 * for updates of the same providers.
 */
public class LocationClient {

	private static final String TAG = "LocationClient";
	private static final long MIN_TIME = 1000;

	private Context mContext;
	private LocationClientOption mOption = new LocationClientOption();
	private List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationManager mLocationManager;
	private LocationListener mPlatformListener;

	public LocationClient(Context context) {
		mContext = context.getApplicationContext();
	}

	/** Takes effect at the next start(). */
	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void start() {
		if (mPlatformListener != null) {
			return;
		}
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (mLocationManager == null) {
			return;
		}
		List<String> providers = new ArrayList<String>();
		providers.add(LocationManager.NETWORK_PROVIDER);
		if (mOption.isOpenGps()) {
			providers.add(LocationManager.GPS_PROVIDER);
		}

		Location last = null;
		for (String provider : providers) {
			try {
				Location location = mLocationManager.getLastKnownLocation(provider);
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
			} catch (RuntimeException e) {
				// No such provider, or no location permission.
				Log.w(TAG, "no last location from " + provider + ": " + e);
			}
		}
		if (last != null) {
			final Location fix = last;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					report(fix);
				}
			});
			if (!mOption.isLocationNotify()) {
				return;
			}
		}

		mPlatformListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				report(location);
				if (!mOption.isLocationNotify()) {
					stopUpdates();
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		for (String provider : providers) {
			try {
				mLocationManager.requestLocationUpdates(provider, MIN_TIME, 0, mPlatformListener,
						Looper.getMainLooper());
			} catch (RuntimeException e) {
				Log.w(TAG, "no updates from " + provider + ": " + e);
			}
		}
	}

	private void stopUpdates() {
		if (mPlatformListener != null) {
			mLocationManager.removeUpdates(mPlatformListener);
			mPlatformListener = null;
		}
	}

	private void report(Location location) {
		String city = mOption.isNeedAddress() ? findCity(location) : null;
		BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), city);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(bdLocation);
		}
	}

	/** The locality of the first address the platform Geocoder gives, or null. */
	@SuppressWarnings("deprecation")
	private String findCity(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				return addresses.get(0).getLocality();
			}
		} catch (Exception e) {
			Log.w(TAG, "no address: " + e);
		}
		return null;
	}
}
