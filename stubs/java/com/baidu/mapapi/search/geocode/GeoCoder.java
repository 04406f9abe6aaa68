/*
 * Stand-in for the Baidu map SDK's GeoCoder (not served by Maven Central). Reverse geocoding goes through
 * Android's Geocoder on a worker thread; the listener is called on the main thread, with no address
 * detail when Android finds none.
 */
package com.baidu.mapapi.search.geocode;

import java.util.List;

import android.app.ActivityThread;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(final ReverseGeoCodeOption option) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ReverseGeoCodeResult.AddressComponent detail = null;
				try {
					List<Address> addresses = new Geocoder(ActivityThread.currentApplication()).getFromLocation(
							option.location.latitude, option.location.longitude, 1);
					if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
						detail = new ReverseGeoCodeResult.AddressComponent();
						detail.city = addresses.get(0).getLocality();
					}
				} catch (Exception e) {
					// no geocoder or no network: no address detail
				}
				final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, detail);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null && !destroyed) {
							listener.onGetReverseGeoCodeResult(result);
						}
					}
				});
			}
		}).start();
	}

	public void destroy() {
		destroyed = true;
	}
}
