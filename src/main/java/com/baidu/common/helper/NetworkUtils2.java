/*
 * Reports connectivity through the platform ConnectivityManager: whether any network is connected,
 * whether Wi-Fi or Ethernet is connected, and a coarse integer level for the active network.
 * getNetworkType caches that level in static fields and registers, once, a connectivity broadcast
 * receiver that marks the cache stale so the next call queries again. queryNetworkType does the
 * actual lookup and is also called directly by is3GConnected, bypassing the cache. The no-argument
 * forms use AppContext.appContext.
 */
package com.baidu.common.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class NetworkUtils2 {

    /**
     * -1 means never queried; any real result is 0 or higher.
     */
    private static int cachedNetworkType = -1;

    /**
     * Written by the broadcast receiver and read by callers; it starts true so that the first call
     * queries.
     */
    private static volatile boolean networkTypeStale = true;

    private static boolean staleReceiverRegistered = false;
    
    public static final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    public static int getNetworkType() {
        // If registerReceiver throws, the registered flag stays false and the next call tries to
        // register again.
        if (!staleReceiverRegistered && AppContext.appContext != null) {
            try {
                AppContext.appContext.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        networkTypeStale = true;
                    }
                }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                staleReceiverRegistered = true;
            } catch (Exception e) {
            }
        }
        if (cachedNetworkType == -1 || networkTypeStale) {
            cachedNetworkType = queryNetworkType();
            networkTypeStale = false;
        }
        return cachedNetworkType;
    }

    // 0: 未知; 1: wifi/以太网; 移动网络按子类型返回等级
    public static int queryNetworkType() {
        // Wi-Fi, Ethernet and GPRS all give 1, so a 1 alone does not tell them apart. Other mobile
        // subtypes map to 2, 3 or 4; for example, LTE and HSPAP give 4 and UMTS gives 3. Any
        // exception, including one from a null AppContext.appContext, yields 0.
        try {
            ConnectivityManager cManager = (ConnectivityManager) AppContext.appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cManager == null) {
                return 0;
            }
            NetworkInfo ni = cManager.getActiveNetworkInfo();
            if (ni == null) {
                return 0;
            }
            
            if (ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return 1;
            }

            if (ni.getType() != ConnectivityManager.TYPE_MOBILE) {
                return 0;
            }
            // The level comes from the subtype of the TYPE_MOBILE entry, which is fetched
            // separately from the active network info already checked.
            ni = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (ni == null) {
                return 0;
            }
            int netType = ni.getSubtype();
            switch (netType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return 1;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return 3;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return 2;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return 3;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return 3;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 2;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 4;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 4;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return 3;
            default:
                return 0;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns false for a null Context, a missing ConnectivityManager or no active network. The
     * three exception types caught around getActiveNetworkInfo are answered with true, so those
     * failures count as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean state = false;

        if (context == null) {
            return state;
        }
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager == null) {
            return state;
        }
        try{
            NetworkInfo ni = cManager.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isConnected();
            }
        } catch (NullPointerException e){
            return true;
        } catch (ClassCastException e2){
            return true;
        } catch (java.lang.StringIndexOutOfBoundsException exception){
            return true;
        }

        return state;
    }

    public static boolean isNetworkConnected() {
        return isNetworkConnected(AppContext.appContext);
    }

    /**
     * Counts only Wi-Fi or Ethernet as the active network; any exception yields false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        }
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager == null) {
            return result;
        }
        try{
            NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                    result =  networkInfo.isConnected();
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isWifiConnected() {
        return isWifiConnected(AppContext.appContext);
    }

    /**
     * True when queryNetworkType returns 3, that is for UMTS, HSDPA, HSUPA, HSPA, EVDO_0, EVDO_A,
     * EVDO_B or IDEN. It queries directly rather than using the cached getNetworkType value.
     */
    public static boolean is3GConnected() {
        boolean result = false;
        Context context = AppContext.appContext;
        if (context != null) {
            ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cManager != null && cManager.getActiveNetworkInfo() != null) {
                result = queryNetworkType() == 3;
            }
        }
        return result;
    }
}
