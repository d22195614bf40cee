/** Stand-in for Baidu's location SDK: receiver of located positions. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
