/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult (not served by Maven Central): the point asked
 * about and its address, or no address when none was found.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult {

	public static class AddressComponent {
		public String city;
	}

	private final LatLng location;
	private final AddressComponent addressDetail;

	ReverseGeoCodeResult(LatLng location, AddressComponent addressDetail) {
		this.location = location;
		this.addressDetail = addressDetail;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public LatLng getLocation() {
		return location;
	}
}
