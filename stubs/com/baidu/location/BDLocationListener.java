/* Stand-in for the location service client's listener (Baidu location SDK). */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
