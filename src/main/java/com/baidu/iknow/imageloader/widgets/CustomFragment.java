/*
 * Forwards this fragment's visibility to its root view's hierarchy so child views get
 * visibility-change callbacks. The user-visible hint and the onStart/onStop lifecycle each push
 * VISIBLE or GONE through a reflectively obtained hidden ViewGroup method.
 */
package com.baidu.iknow.imageloader.widgets;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.iknow.imageloader.cache.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CustomFragment extends Fragment {
    private static final String logTag = CustomFragment.class.getSimpleName();
    /**
     * Looked up once in the static block and shared by every instance. It stays null if the lookup
     * throws.
     */
    static Method dispatchVisibilityMethod;
    
    static {
        try {
            // ViewGroup does not make this method public, so it is found with getDeclaredMethod
            // and opened with setAccessible.
            dispatchVisibilityMethod = ViewGroup.class.getDeclaredMethod("dispatchVisibilityChanged", View.class, int.class);
            dispatchVisibilityMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
    
    private void dispatchVisibility(boolean visible) {
        View view = getView();
        // getView is null before onCreateView and after the view is destroyed, so nothing is
        // dispatched then. A root that is not a ViewGroup is skipped too.
        if(view != null) {
            if(view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                try {
                    Logger.debug(logTag, "" + visible);
                    // The root is both the receiver and the changed view, so the whole subtree is
                    // notified. A false value maps to GONE, not INVISIBLE.
                    dispatchVisibilityMethod.invoke(viewGroup, viewGroup, visible ? View.VISIBLE : View.GONE);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on every hint change, even before the view exists, when the null check makes
        // it do nothing.
        dispatchVisibility(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Visibility also follows the lifecycle, separately from the hint, so a started fragment
        // reports VISIBLE.
        dispatchVisibility(true);
        Logger.debug(logTag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatchVisibility(false);
        Logger.debug(logTag, "onStop");
    }
}
