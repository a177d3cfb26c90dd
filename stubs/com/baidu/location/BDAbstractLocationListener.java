// Stand-in for Baidu Location's BDAbstractLocationListener (closed SDK, not served).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
