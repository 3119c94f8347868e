// Stand-in for the Baidu location SDK, written for this project:
// receives the fixes a LocationClient delivers on the main looper.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
