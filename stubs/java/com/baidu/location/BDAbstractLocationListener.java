// Stand-in for the Baidu location SDK's listener (service SDK no registry serves).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
