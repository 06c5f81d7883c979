/*
 * Holds process-wide context for the logging core: the Application, the app id, and the user and
 * device identity, all reached through one lazily created instance. KLogManager.init calls init
 * once with the Application. After that, getProcessName, isNetworkConnected and getNetworkType
 * query Android services through it. Before init they fall back to "Main", false and "Unknown". A
 * connectivity broadcast receiver sets networkTypeStale, so getNetworkType queries again only
 * after the network changes. getProcessName caches its lookup once the Application is known.
 */
package com.baidu.common.klog.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.List;

public class KLogEnvironment {

    private static KLogEnvironment instance = null;

    private boolean initialized = false;
    private Application application;

    private boolean debuggable;
    private String packageName;
    private String appId;


    /**
     * These fields are package-private so KLogManager.setIdentity can write them directly. Both
     * stay null until that call.
     */
    String userId = null;
    String deviceId = null;


    /**
     * Creates the instance on the first call. The second null check inside the lock keeps two
     * racing threads from each creating one.
     */
    public static KLogEnvironment getInstance() {
        if (instance == null) {
            synchronized (KLogManager.class) {
                if (instance == null) {
                    instance = new KLogEnvironment();
                }
            }
        }

        return instance;
    }

    /**
     * Fills packageName so getProcessName can recognize the main process. On any failure it prints
     * the trace and leaves packageName unset. The main-process comparison then never matches, and
     * the process name gets hashed instead.
     */
    private void loadPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                this.packageName = packageManager.getPackageInfo(context.getPackageName(), 16384).packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only the first call takes effect; later calls, even with another appId, change nothing. The
     * receiver is registered on the Application, so every connectivity broadcast marks the cached
     * network type stale.
     */
    void init(Application application, String appId) {
        if (!initialized) {
            this.application = application;
            initialized = true;
            debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            this.appId = appId;
            application.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    networkTypeStale = true;
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }


    /**
     * Returns the 32-character lowercase hex MD5 of data, or null if the digest throws. Each of
     * the 16 digest bytes gives two characters, high nibble first, so a byte 0x3c becomes "3c".
     */
    public String md5Hex(byte[] data) {
        char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        String resultString = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte tmp[] = digest.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; ++i) {
                byte byte0 = tmp[i];
                // The mask after the unsigned shift drops the sign bits a negative byte carries
                // into the int. For example, byte 0xf3 (-13) shifts to 0x0fffffff, and the mask
                // turns that into 0xf, the index of 'f'.
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            resultString = new String(str);
        } catch (Exception e) {
            // ignore
        }
        return resultString;
    }


    /**
     * Caches the result of getProcessName after the first lookup that runs with an Application.
     */
    private String processName;
    /**
     * Returns "Main" for the main process. For any other process it returns the last 8 hex
     * characters of the MD5 of its name, so a secondary process gets a fixed-width token. It finds
     * its own entry by matching Process.myPid() against the running app processes. If nothing
     * matches, the list is unavailable, or the name is empty, it also ends with "Main". A "Main"
     * returned before init is not cached, because application is null then.
     */
    String getProcessName() {
        if (application == null) {
            return "Main";
        }
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        // packageName is loaded lazily, only on the first call that needs it.
        if (TextUtils.isEmpty(this.packageName)) {
            this.loadPackageName(application);
        }
        String name = null;
        ActivityManager activityManager = (ActivityManager) application.getSystemService("activity");
        if (activityManager != null) {
            List processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                int myPid = Process.myPid();
                for (int index = 0; index < processes.size(); ++index) {
                    if (((ActivityManager.RunningAppProcessInfo) processes.get(index)).pid == myPid) {
                        name = ((ActivityManager.RunningAppProcessInfo) processes.get(index)).processName;
                        if (!TextUtils.isEmpty(name)) {
                            if (name.equals(this.packageName)) {
                                name = "Main";
                                break;
                            }
                            // On an encoding failure there is no break, so the loop keeps
                            // scanning. If no later entry matches, the raw process name is what
                            // gets cached.
                            try {
                                String hash = this.md5Hex(name.getBytes("UTF-8"));
                                // Keeps the last 8 of the 32 hex characters. A null hash makes
                                // name null, which ends as "Main" below.
                                if (!TextUtils.isEmpty(hash) && hash.length() > 8) {
                                    name = hash.substring(hash.length() - 8);
                                } else {
                                    name = hash;
                                }
                                break;
                            } catch (UnsupportedEncodingException e) {
                                // keep the raw process name
                            }
                        }
                    }
                }
            }
        }

        // An empty or null name falls back to "Main", and that is cached as well.
        if (TextUtils.isEmpty(name)) {
            this.processName = "Main";
            return this.processName;
        } else {
            this.processName = name;
            return this.processName;
        }
    }


    /**
     * Reports whether the active network is connected. It returns false before init or when there
     * is no active network. The three runtime exceptions caught around getActiveNetworkInfo are
     * treated as connected rather than offline.
     */
    public boolean isNetworkConnected() {
        if (application == null) {
            return false;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager)application.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                try {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        return networkInfo.isConnected();
                    }
                } catch (NullPointerException e) {
                    return true;
                } catch (ClassCastException e) {
                    return true;
                }  catch (StringIndexOutOfBoundsException e) {
                    return true;
                }
            }

            return false;
        }
    }


    /**
     * Starts true so the first getNetworkType call queries. The receiver registered in init sets
     * it again on each connectivity change.
     */
    boolean networkTypeStale = true;
    private String networkType;

    /**
     * Returns the cached label unless it is empty or stale. queryNetworkType never returns an
     * empty string, so in practice only staleness triggers a new query.
     */
    public String getNetworkType() {
        if (TextUtils.isEmpty(networkType) || networkTypeStale) {
            networkType = queryNetworkType();
            networkTypeStale = false;
        }
        return networkType;
    }
    /**
     * Classifies the active network as "wifi" (for Wi-Fi or Ethernet), as a mobile generation
     * label, or as "Unknown". "Unknown" covers other network types, a missing service or info, and
     * any exception. That includes the exception thrown when init has not yet supplied the
     * Application.
     */
    public String queryNetworkType() {
        NetworkInfo activeInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)application.getSystemService("connectivity");
            if (connectivityManager == null) {
                return "Unknown";
            }

            activeInfo = connectivityManager.getActiveNetworkInfo();
            if (activeInfo == null) {
                return "Unknown";
            }

            if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI || activeInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return "wifi";
            }

            if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype is read from the mobile NetworkInfo, not from the active one.
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileInfo == null) {
                    return "Unknown";
                }

                // Maps the mobile subtype code to a generation label. For example, 13 gives "4G",
                // 3 gives "3G", and codes outside 1 to 15 give "Unknown".
                switch(mobileInfo.getSubtype()) {
                    case 1:
                        return "2G";
                    case 2:
                        return "2G";
                    case 3:
                        return "3G";
                    case 4:
                        return "2G";
                    case 5:
                        return "3G";
                    case 6:
                        return "3G";
                    case 7:
                        return "2G";
                    case 8:
                        return "3G";
                    case 9:
                        return "3G";
                    case 10:
                        return "3G";
                    case 11:
                        return "2G";
                    case 12:
                        return "3G";
                    case 13:
                        return "4G";
                    case 14:
                        return "4G";
                    case 15:
                        return "4G";
                    default:
                        return "Unknown";
                }
            } else {
                return "Unknown";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "Unknown";
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }
}
