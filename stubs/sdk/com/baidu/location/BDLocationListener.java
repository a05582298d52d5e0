// Stand-in for the location SDK's BDLocationListener (the real SDK is served by no registry). Only
// the callback this project implements is kept.
package com.baidu.location;

public interface BDLocationListener {

	/** A location fix, called on the main thread. */
	void onReceiveLocation(BDLocation location);
}
