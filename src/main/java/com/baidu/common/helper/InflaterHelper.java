package com.baidu.common.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 布局填充助手，捕获OOM，并在错误发生时尝试释放内存。
 */

public class InflaterHelper {

    /**
     * 内存不足时执行的内存释放策略
     */
    public interface LowMemoryExecutor {
        /**
         * 释放内存
         */
        void execute();
    }

    /**
     * At most one executor is held; while it is null, failed attempts are retried without freeing
     * anything.
     */
    private LowMemoryExecutor mLowMemoryExecutor;

    /**
     * This counts attempts, not retries: with 3, the executor runs after the first and second
     * failures, and the third failure is rethrown.
     */
    public static final int RESOURCE_LOAD_MAX_TRY_COUNT = 3;

    private InflaterHelper() {

    }

    private static InflaterHelper instance = new InflaterHelper();

    public static InflaterHelper getInstance() {
        return instance;
    }

    /**
     * Returns null for a null context; both inflate methods check the context before calling this.
     */
    private LayoutInflater getLayoutInflater(Context context) {
        if (context == null) {
            return null;
        }
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return layoutInflater;
    }

    /**
     * Inflate a new view hierarchy from the specified xml resource. Throws
     * {@link android.view.InflateException} if there is an error.
     *
     * @param resource  ID for an XML layout resource to load (e.g.,
     *                  <code>R.layout.main_page</code>)
     * @param root      Optional view to be the parent of the generated hierarchy (if
     *                  <code>attachToRoot</code> is true), or else simply an object that
     *                  provides a set of LayoutParams values for root of the returned
     *                  hierarchy (if <code>attachToRoot</code> is false.)
     * @return The root View of the inflated hierarchy. If root was supplied and
     * attachToRoot is true, this is root; otherwise it is the root of
     * the inflated XML file.
     * @see #inflate(Context, int, ViewGroup, boolean)
     */
    public View inflate(Context context, int resource, ViewGroup root) {

        // A null context skips inflation and returns null instead of throwing.
        if (context != null) {
            for (int i = 0; i < RESOURCE_LOAD_MAX_TRY_COUNT; i++) {
                try {
                    return getLayoutInflater(context).inflate(resource, root);
                } catch (RuntimeException e) {
                    // Only the last attempt's exception reaches the caller; earlier ones are
                    // dropped after the executor runs.
                    if (i == RESOURCE_LOAD_MAX_TRY_COUNT - 1) {
                        throw e;
                    } else {
                        onAppMemoryLow();
                    }
                } catch (OutOfMemoryError e) {
                    // OutOfMemoryError needs its own catch because it is an Error, not a
                    // RuntimeException.
                    if (i == RESOURCE_LOAD_MAX_TRY_COUNT - 1) {
                        throw e;
                    } else {
                        onAppMemoryLow();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Inflate a new view hierarchy from the specified xml resource. Throws
     * {@link android.view.InflateException} if there is an error.
     *
     * @param resource     ID for an XML layout resource to load (e.g.,
     *                     <code>R.layout.main_page</code>)
     * @param root         Optional view to be the parent of the generated hierarchy (if
     *                     <code>attachToRoot</code> is true), or else simply an object that
     *                     provides a set of LayoutParams values for root of the returned
     *                     hierarchy (if <code>attachToRoot</code> is false.)
     * @param attachToRoot Whether the inflated hierarchy should be attached to the root parameter?
     *                     If false, root is only used to create the correct subclass of LayoutParams.
     * @return The root View of the inflated hierarchy. If root was supplied and
     * attachToRoot is true, this is root; otherwise it is the root of
     * the inflated XML file.
     */
    public View inflate(Context context, int resource, ViewGroup root,
                        boolean attachToRoot) {
        // Same retry rules as the two-argument overload.
        if (context != null) {
            for (int i = 0; i < RESOURCE_LOAD_MAX_TRY_COUNT; i++) {
                try {
                    return getLayoutInflater(context).inflate(resource, root,
                            attachToRoot);
                } catch (RuntimeException e) {
                    if (i == RESOURCE_LOAD_MAX_TRY_COUNT - 1) {
                        throw e;
                    } else {
                        onAppMemoryLow();
                    }
                } catch (OutOfMemoryError e) {
                    if (i == RESOURCE_LOAD_MAX_TRY_COUNT - 1) {
                        throw e;
                    } else {
                        onAppMemoryLow();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Set the activity content from a layout resource. The resource will be
     * inflated, adding all top-level views to the activity.
     *
     * @param resLayoutId Resource ID to be inflated.
     * @return true: no error occurs
     */
    public boolean checkToSetContentView(Activity context, int resLayoutId) {
        // debug模式，不catch，便于发现问题
        if (AppEnvironment.isDebuggable()) {
            context.setContentView(resLayoutId);
            return true;
        }

        // In non-debuggable builds every Throwable, including OutOfMemoryError, becomes false,
        // with no retry and no executor call.
        try {
            context.setContentView(resLayoutId);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Public so callers can trigger the same release outside inflation; does nothing when no
     * executor is registered.
     */
    public void onAppMemoryLow() {
        if (mLowMemoryExecutor != null) {
            mLowMemoryExecutor.execute();
        }
    }

    /**
     * 注册一个内存释放器
     */
    public void register(LowMemoryExecutor executor) {
        // Replaces any earlier executor; passing null unregisters it.
        mLowMemoryExecutor = executor;
    }

}
