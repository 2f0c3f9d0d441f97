/*
 * Reports whether the device currently has a connected active network.
 */
package cn.renvebex.salesman.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Options {

    /**
     * 网络是否可用
     */
    public static boolean networkStatusOK(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that exists but is not connected, both give false.
        return info != null && info.isConnected();
    }
}
