/*
 * Builds a separate Resources object for a patch resource path and publishes it in the static
 * sResources field. The static initializer looks up the AssetManager no-argument constructor and
 * addAssetPath once by reflection. install then calls getAssetManager, which creates a fresh
 * manager and adds the patch path and any shared-library source dirs, and wraps that manager with
 * the context's display metrics and configuration. Readers such as BaseService use sResources
 * while it is non-null and fall back to their own resources otherwise.
 */
package com.baidu.iknow.hotupdate.resource;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Resource {

    private static final String TAG = "Resource";
    /**
     * Shared reflective handles reused by every getAssetManager call; if either lookup fails they
     * stay null and the later reflective call throws inside getAssetManager's catch.
     */
    private static Method addAssetPathsMethod;
    private static Constructor initMethod;
    public static Resources sResources;


    static {
        try {
            initMethod = AssetManager.class.getConstructor();
            addAssetPathsMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            // getDeclaredMethod finds the method whatever its access modifier, and setAccessible
            // lets invoke call it.
            addAssetPathsMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only once the new Resources has been built and stored; any exception is printed
     * and yields false with sResources left as it was.
     */
    public static boolean install(Context context, String patchResoursePath) {
        boolean result = false;
        //TODO 需要处理sharedLibraries
        ArrayList<PackageInfo> sharedLibraries = new ArrayList<PackageInfo>();

        try {
            AssetManager newAssetManager = getAssetManager(patchResoursePath, sharedLibraries);
            sResources = new Resources(newAssetManager, context.getResources().getDisplayMetrics(), context.getResources()
                    .getConfiguration());
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Returns null when construction or any addAssetPath call throws, discarding a partly filled
     * manager.
     */
    private static AssetManager getAssetManager(String patchResoursePath, List<PackageInfo> sharedLibraries) {
        AssetManager result = null;
        try {
            result = (AssetManager) initMethod.newInstance();
            addAssetPathsMethod.invoke(result, patchResoursePath);

            // Each shared library's publicSourceDir is added after the patch path.
            if (sharedLibraries.size() > 0) {
                Iterator iterator = sharedLibraries.iterator();

                while (iterator.hasNext()) {
                    PackageInfo sharedLibrary = (PackageInfo) iterator.next();
                    addAssetPathsMethod.invoke(result, sharedLibrary.applicationInfo.publicSourceDir);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
