/*
 * Stand-in for the Baidu location SDK's LocationClient (not served by Maven Central).
 * Fixes come from Android's LocationManager (the last known one at start, then updates every scan span);
 * the city, when asked for, comes from Android's Geocoder. Listeners are called on the main thread.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			report(location);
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

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return;
		}
		List<String> providers = new ArrayList<String>();
		if (option.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		Location best = null;
		for (String provider : providers) {
			try {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
				if (!started && option.scanSpan >= 1000 && manager.isProviderEnabled(provider)) {
					manager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
				}
			} catch (SecurityException e) {
				// no location permission: no fix
			} catch (IllegalArgumentException e) {
				// provider not present on this device
			}
		}
		started = true;
		// With no last fix, start reports nothing until an update comes, and with no permission or
		// no provider it reports nothing at all; the Baidu SDK still calls the listener in these
		// cases, with an error location type.
		if (best != null) {
			report(best);
		}
	}

	public void stop() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			manager.removeUpdates(updates);
		}
		started = false;
	}

	private void report(final Location location) {
		if (!option.isNeedAddress) {
			// Latitude and longitude are passed on as Android gives them. The option's coorType is
			// never read, whereas the Baidu SDK returns fixes in that coordinate type, such as
			// bd09ll.
			deliver(new BDLocation(location.getLatitude(), location.getLongitude(), null));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String city = null;
				try {
					List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						city = addresses.get(0).getLocality();
					}
				} catch (Exception e) {
					// no geocoder or no network: the fix comes without a city
				}
				deliver(new BDLocation(location.getLatitude(), location.getLongitude(), city));
			}
		}).start();
	}

	private void deliver(final BDLocation bdLocation) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(bdLocation);
				}
			}
		});
	}
}
