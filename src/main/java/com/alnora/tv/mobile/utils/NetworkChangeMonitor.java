/*
 * Process-wide singleton that turns connectivity broadcasts into callbacks. Once register is
 * called, each CONNECTIVITY_ACTION broadcast re-reads the active network through
 * ConnectivityManager and passes its type name, or NET_TYPE_NONETWORK, to every attached observer
 * in attach order. It uses the application context held in MainAppLication.sContext, so that must
 * be set before the first getInstance call. register and unRegister must be called in pairs, since
 * unregistering a receiver that is not registered throws IllegalArgumentException.
 */
package com.alnora.tv.mobile.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnora.tv.mobile.MainAppLication;

import java.util.ArrayList;

public class NetworkChangeMonitor {

    private static final String TAG = "NetworkChangeMonitor";

    public static final String NET_TYPE_ETHERNET = "ethernet";
    public static final String NET_TYPE_WIFI = "WIFI";
    public static final String NET_TYPE_NONETWORK = "unconnect";

    /**
     * Created lazily on the first getInstance call and kept for the rest of the process.
     */
    private static NetworkChangeMonitor mInstance = null;

    private ArrayList<NetworkChangeObserver> mNetworkChangeObserverArray =
            new ArrayList<NetworkChangeObserver>();
    private ConnectivityManager mConnectivityManager;
    private Context mContext;

    private NetworkChangeMonitor() {
        mContext = MainAppLication.sContext;
        mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.i(TAG, "action = " + action);

            // Other actions are only logged; the filter in register adds only this one.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                String nettype = getNetType();
                if (nettype != null) {
                    LogUtil.i(TAG, "onReceive nettype" + nettype);
                    NetworkChangeMonitor.this.notify(nettype);
                }
            }
        }
    };

    public static NetworkChangeMonitor getInstance() {
        if (mInstance == null) {
            mInstance = new NetworkChangeMonitor();
        }
        return mInstance;
    }

    /**
     * Each call registers the same receiver again. Pair it with one unRegister call.
     */
    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mNetworkChangeReceiver, intentFilter);
    }

    public void unRegister() {
        mContext.unregisterReceiver(mNetworkChangeReceiver);
    }

    /**
     * @return the active network's type name, or NET_TYPE_NONETWORK if not connected
     */
    public String getNetType() {
        String nettype = NET_TYPE_NONETWORK;
        NetworkInfo ni = mConnectivityManager.getActiveNetworkInfo();
        // A network counts only when it is both CONNECTED and available. Otherwise the method
        // returns the NET_TYPE_NONETWORK constant itself.
        if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED && ni.isAvailable()) {
            nettype = ni.getTypeName();
        }
        return nettype;
    }

    /**
     * Passes the network type to every attached observer.
     */
    private void notify(String nettype) {
        // Observers run in attach order on the thread that delivers the broadcast.
        int size = mNetworkChangeObserverArray.size();
        for (int i = 0; i < size; i++) {
            NetworkChangeObserver observer = mNetworkChangeObserverArray
                    .get(i);
            observer.updateNetState(nettype);
        }

    }

    public boolean isNetConnect() {
        // Compares by reference, which works because getNetType returns the NET_TYPE_NONETWORK
        // object itself when there is no connection.
        return getNetType() != NET_TYPE_NONETWORK;
    }

    public void attachObserver(NetworkChangeObserver observer) {
        // Duplicates are allowed, so an observer attached twice is notified twice, and each detach
        // removes only one entry.
        mNetworkChangeObserverArray.add(observer);
    }

    public void detachObserver(NetworkChangeObserver observer) {
        mNetworkChangeObserverArray.remove(observer);
    }

    public interface NetworkChangeObserver {
        public void updateNetState(String nettype);
    }

}
