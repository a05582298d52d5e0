// Stand-in for the location SDK's LocationClientOption (the real SDK is served by no registry).
// Only the setters this project calls are kept.
package com.baidu.location;

public class LocationClientOption {

	private boolean isNeedAddress;
	private boolean openGps;
	private boolean locationNotify;

	/** When true, each fix carries the city found by the platform Geocoder. */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	/**
	 * Accepted for the call shape only: LocationClient reports the platform coordinates as they
	 * are, whatever type is named here.
	 */
	public void setCoorType(String coorType) {
	}

	/** When true, the GPS provider is used besides the network provider. */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** When true, LocationClient keeps reporting new fixes; when false, it stops after the first. */
	public void setLocationNotify(boolean locationNotify) {
		this.locationNotify = locationNotify;
	}

	boolean isNeedAddress() {
		return isNeedAddress;
	}

	boolean isOpenGps() {
		return openGps;
	}

	boolean isLocationNotify() {
		return locationNotify;
	}
}
