// Stand-in for the location SDK's BDLocation (the real SDK is served by no registry). Only the
// getters this project reads are kept.
package com.baidu.location;

/**
 * One fix as LocationClient reports it. The coordinates are the platform's own (WGS84), not
 * converted to the coordinate type asked for in LocationClientOption.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The city from the platform Geocoder, or null when no address was asked for or none came. */
	public String getCity() {
		return city;
	}
}
