/*
 * Reflective lookups in the static block give later code handles on ActivityThread and on hidden
 * ContentResolver methods, and any lookup that fails leaves its field null. loadPackage has to run
 * before the component methods, because each of them first checks the stored PackageInfo and does
 * nothing without it. Services and providers are created once and cached in maps guarded by this
 * object's lock, while receivers get a fresh instance for every broadcast. Every patch class is
 * instantiated through the stored context's class loader with its no-arg constructor.
 */
package android.app;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IContentProvider;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.util.Log;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the components of a patch package that the host manifest does not declare: activities are
 * hosted by ActivityProxy, services are created and driven here, broadcasts that reach
 * BroadcastReceiverProxy go to the package's receivers, and providers are handed out to
 * ContentResolverProxy. The patch's classes are loaded through the app's class loader, into which
 * the hot update has injected the patch code.
 */
public class ProxyManager {

    private static final String TAG = "ProxyManager";

    /**
     * The current ActivityThread, obtained through its static currentActivityThread method; it
     * stays null when the class or method cannot be reached.
     */
    public static Object mActivityThread;
    /**
     * Reflective handles made accessible in the static block; each one is null when its lookup
     * failed, so a caller has to check before invoking it.
     */
    public static Method startActivityNowMethod;
    public static Field mThemeResourceField;
    public static Method acquireProviderMethod;
    public static Method acquireUnstableProviderMethod;
    public static Method releaseProviderMethod;
    public static Method releaseUnstableProviderMethod;
    public static Method unstableProviderDiedMethod;

    private static final ProxyManager sInstance = new ProxyManager();

    static {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            mActivityThread = activityThread.getMethod("currentActivityThread").invoke(null);
            // The method is picked by name alone, whatever its parameters; if several overloads
            // share the name, the last one the loop meets is kept.
            for (Method method : activityThread.getDeclaredMethods()) {
                if (method.getName().equals("startActivityNow")) {
                    method.setAccessible(true);
                    startActivityNowMethod = method;
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "ActivityThread not reachable", e);
        }
        // This is a separate try, so a failure above does not stop the theme field from being
        // looked up.
        try {
            mThemeResourceField = ContextThemeWrapper.class.getDeclaredField("mThemeResource");
            mThemeResourceField.setAccessible(true);
        } catch (Throwable e) {
            Log.w(TAG, "theme field not reachable", e);
        }
        // Each of these is null when ContentResolver declares no method of that name with those
        // parameter types, because resolverMethod swallows the lookup failure.
        acquireProviderMethod = resolverMethod("acquireProvider", Context.class, String.class);
        acquireUnstableProviderMethod = resolverMethod("acquireUnstableProvider", Context.class, String.class);
        releaseProviderMethod = resolverMethod("releaseProvider", IContentProvider.class);
        releaseUnstableProviderMethod = resolverMethod("releaseUnstableProvider", IContentProvider.class);
        unstableProviderDiedMethod = resolverMethod("unstableProviderDied", IContentProvider.class);
    }

    /**
     * Set by init or loadPackage; its class loader loads every patch class, and it becomes the
     * base context of services and providers.
     */
    private Context mContext;
    private PackageInfo mPackageInfo;
    /**
     * Live services keyed by class name; an entry stays from the first start or bind until
     * stopService removes it.
     */
    private final Map<String, Service> mServices = new HashMap<>();
    /**
     * Records which component each bound connection went to, so unbindService can find the service
     * again.
     */
    private final Map<ServiceConnection, ComponentName> mConnections = new HashMap<>();
    /**
     * Created providers, keyed by the authority they were requested under.
     */
    private final Map<String, ContentProvider> mProviders = new HashMap<>();

    public static ProxyManager getInstance() {
        return sInstance;
    }

    /**
     * Looks up a declared ContentResolver method and makes it accessible; any failure, such as the
     * method being absent, gives null instead of an exception.
     */
    private static Method resolverMethod(String name, Class<?>... types) {
        try {
            Method method = ContentResolver.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }

    public synchronized void init(Context context) {
        mContext = context;
    }

    /**
     * Reads the components of the patch package at apkPath. Returns false when it is no package.
     */
    public synchronized boolean loadPackage(Context context, String apkPath) {
        mContext = context;
        // The flags make the archive's activities, services, receivers and providers arrays get
        // filled in; a file that is not a readable package gives null.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                        | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
        // On failure the previously loaded PackageInfo, if any, stays in place, though mContext
        // has already been replaced.
        if (info == null) {
            return false;
        }
        mPackageInfo = info;
        return true;
    }

    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    /**
     * Matches on the fully qualified class name in info.name; a null array or null name gives
     * null, and the first match wins.
     */
    private static <T extends ComponentInfo> T find(T[] infos, String className) {
        if (infos != null && className != null) {
            for (T info : infos) {
                if (className.equals(info.name)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Only an explicit component counts; an intent that names just an action gives null, so it
     * matches no patch component here.
     */
    private static String className(Intent intent) {
        ComponentName component = intent.getComponent();
        return component == null ? null : component.getClassName();
    }

    /**
     * Loads through mContext's class loader and calls the no-arg constructor, so mContext must be
     * set first; a class without an accessible no-arg constructor makes this throw.
     */
    private Object create(String className) throws Exception {
        return mContext.getClassLoader().loadClass(className).newInstance();
    }

    /**
     * attachBaseContext is protected, so it is reached by reflection; it must run before onCreate
     * so that the component can use its context.
     */
    private static void attach(ContextWrapper wrapper, Context base) throws Exception {
        Method attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attachBaseContext.setAccessible(true);
        attachBaseContext.invoke(wrapper, base);
    }

    /** Starts an activity of the patch package inside ActivityProxy. */
    public void startActivity(Intent intent) {
        String name = className(intent);
        // Only activities declared in the loaded package are redirected; anything else is logged
        // and dropped rather than passed to the system.
        if (mPackageInfo == null || find(mPackageInfo.activities, name) == null) {
            Log.w(TAG, "no activity for " + intent);
            return;
        }
        // The copy keeps the caller's data and extras; only the component is swapped for
        // ActivityProxy, which gets the real class name from ACTIVITY_NAME.
        Intent proxy = new Intent(intent);
        proxy.setComponent(new ComponentName(mContext, ActivityProxy.class));
        proxy.putExtra(ActivityProxy.ACTIVITY_NAME, name);
        // mContext need not be an activity, and starting an activity from a non-activity context
        // requires a new task.
        proxy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(proxy);
    }

    /** The resolver itself while no patch package is loaded, else one that also finds its providers. */
    public ContentResolver getContentResolver(ContentResolver resolver) {
        // The instanceof check keeps a resolver from being wrapped twice when an earlier result is
        // passed back in.
        if (mPackageInfo == null || mPackageInfo.providers == null || resolver instanceof ContentResolverProxy) {
            return resolver;
        }
        return new ContentResolverProxy(mContext, resolver);
    }

    /**
     * Gives null for intents that name no service of the patch; otherwise it creates, attaches and
     * runs onCreate on the first request, then hands back the same instance until stopService
     * removes it.
     */
    private synchronized Service service(Intent intent) throws Exception {
        String name = className(intent);
        if (mPackageInfo == null || find(mPackageInfo.services, name) == null) {
            return null;
        }
        Service service = mServices.get(name);
        if (service == null) {
            // The instance enters the map only after onCreate returns, so a throwing onCreate
            // leaves nothing cached and the next call tries again.
            service = (Service) create(name);
            attach(service, mContext);
            service.onCreate();
            mServices.put(name, service);
        }
        return service;
    }

    /**
     * Gives back the intent's component, or null when the intent is not for a patch service or
     * creating the service threw.
     */
    public ComponentName startService(Intent intent) {
        try {
            Service service = service(intent);
            if (service != null) {
                // Flags and start id are both passed as 0 and the returned start mode is ignored;
                // each call runs onStartCommand again on the one cached instance.
                service.onStartCommand(intent, 0, 0);
                return intent.getComponent();
            }
        } catch (Exception e) {
            Log.w(TAG, "startService failed", e);
        }
        return null;
    }

    /**
     * Affects only services this manager created; onDestroy runs after removal, so a later start
     * builds a fresh instance, and connections recorded for the service stay in mConnections.
     */
    public synchronized boolean stopService(Intent intent) {
        Service service = mServices.remove(className(intent));
        if (service == null) {
            return false;
        }
        service.onDestroy();
        return true;
    }

    public boolean bindService(Intent intent, ServiceConnection conn) {
        try {
            Service service = service(intent);
            if (service != null) {
                // onBind runs outside the lock; only the map update is guarded.
                IBinder binder = service.onBind(intent);
                synchronized (this) {
                    mConnections.put(conn, intent.getComponent());
                }
                // The connection hears onServiceConnected on the calling thread before bindService
                // returns; binding the same connection again replaces its recorded component.
                conn.onServiceConnected(intent.getComponent(), binder);
                return true;
            }
        } catch (Exception e) {
            Log.w(TAG, "bindService failed", e);
        }
        return false;
    }

    public synchronized void unbindService(ServiceConnection conn) {
        ComponentName component = mConnections.remove(conn);
        if (component == null) {
            return;
        }
        // If the service was stopped in the meantime, onUnbind is skipped, but the connection is
        // still told it is disconnected.
        Service service = mServices.get(component.getClassName());
        if (service != null) {
            // onUnbind gets a fresh intent carrying only the component, not the intent that was
            // used to bind.
            service.onUnbind(new Intent().setComponent(component));
        }
        conn.onServiceDisconnected(component);
    }

    /** A broadcast that reached BroadcastReceiverProxy goes to the patch's receivers (or the one it names). */
    public void onReceive(Context context, Intent intent) {
        if (mPackageInfo == null || mPackageInfo.receivers == null) {
            return;
        }
        String name = className(intent);
        for (ActivityInfo info : mPackageInfo.receivers) {
            // A name that matches one of the patch's receivers limits delivery to that receiver; a
            // null name, or one naming no patch receiver, lets every receiver run. With receivers
            // A and B, an intent for B skips A, and an intent for C reaches both.
            if (name != null && !name.equals(info.name) && find(mPackageInfo.receivers, name) != null) {
                continue;
            }
            // A new receiver is created for each broadcast, and a failing one is only logged, so
            // the remaining receivers still run.
            try {
                ((android.content.BroadcastReceiver) create(info.name)).onReceive(context, intent);
            } catch (Exception e) {
                Log.w(TAG, "receiver " + info.name + " failed", e);
            }
        }
    }

    /** The provider of the patch package that serves the authority, created on first use. */
    public synchronized IContentProvider getContentProvider(String authority) {
        if (mPackageInfo == null || mPackageInfo.providers == null) {
            return null;
        }
        ContentProvider provider = mProviders.get(authority);
        if (provider == null) {
            for (ProviderInfo info : mPackageInfo.providers) {
                // Compares the whole authority string, and only the first provider that matches is
                // created.
                if (info.authority == null || !info.authority.equals(authority)) {
                    continue;
                }
                try {
                    provider = (ContentProvider) create(info.name);
                    // attachInfo gives the provider its context and info and runs its onCreate.
                    provider.attachInfo(mContext, info);
                    mProviders.put(authority, provider);
                } catch (Exception e) {
                    Log.w(TAG, "provider " + info.name + " failed", e);
                    // Nothing is cached on failure, so the next request for this authority tries
                    // again.
                    return null;
                }
                break;
            }
        }
        // Null when no patch provider has this authority.
        return provider == null ? null : provider.getIContentProvider();
    }
}
