/*
 * Describes one navigation step, an intent plus how to fire it, for IntentManager to run. A
 * subclass is built from a Context, optionally with a ready-made intent, or from a Fragment.
 * Without a supplied intent, the target class comes from the binding registered for the subclass.
 * Depending on earlier settings, run starts an activity, starts one for a result, starts or stops
 * a service, or starts for a result from the fragment.
 */
package com.baidu.common.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baidu.common.helper.AppEnvironment;

import java.security.InvalidParameterException;

/**
 * 如果要使用Intent跳转的模块，请继承该抽象类
 */
public abstract class IntentConfig {

    /**
     * Selects whether run goes through the fragment or through mContext.
     */
    private static final int START_FROM_ACTIVITY = 1;
    private static final int START_FROM_FRAGMENT = 2;


    // activity start action
    private int mIntentAction = 0;

    // context
    private Context mContext = null;
    // intent
    private Intent mIntent = null;

    private int mStartFrom = START_FROM_ACTIVITY;

    private int mRequestCode;

    private Fragment mFragment;

    private boolean mIsCustomIntent = false;


    /**
     * 初始化
     *
     * @param fragmemt
     */
    public IntentConfig(Fragment fragmemt) {
        // Fragment configs always start for a result through the fragment and keep mContext null,
        // so getContext returns null for them.
        mIntentAction = 1;
        mStartFrom = START_FROM_FRAGMENT;
        mFragment = fragmemt;
        init(null);
    }


    public IntentConfig(Context context) {
        this(context, null);
    }

    public IntentConfig(Context context, Intent intent) {
        if (context == null) {
            // Context configs need a context because every launch path other than the fragment one
            // calls through it.
            throw new InvalidParameterException("IntentConfig context is null");
        }
        this.mContext = context;
        init(intent);

    }

    private void init(Intent intent) {
        if (intent == null) {
            // A generated intent takes its target from IntentManager; if the subclass was never
            // bound, the intent stays without a component.
            this.mIntent = new Intent();
            //尝试自动绑定目标Activity
            Class<?> targetClz = IntentManager.getBoundClass(getClass());
            if (targetClz != null) {
                setClass(targetClz);
            }
            mIsCustomIntent = false;
        } else {
            this.mIntent = intent;
            // Supplied intents are marked custom, so IntentManager.launch runs them without a
            // binding and without the 500 ms repeat check.
            mIsCustomIntent = true;
        }
    }

    public void setIntent(Intent intent) {
        this.mIntent = intent;
    }

    /**
     * @summary 检查当次调用是使用手动组合的Intent 还是IKnowIntent IKnowIntent都会被绑定为合规Intent，因此不需要过滤
     */
    boolean getIsCustomIntent() {
        return mIsCustomIntent;
    }


    /**
     * @summary 获得上下文
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * @summary 获取Intent
     */
    public Intent getIntent() {
        return mIntent;
    }

    /**
     * @summary 获取请求码
     */
    public int getRequestCode() {
        return mRequestCode;

    }

    /**
     * @param intentAction 0 startActivity 1 startActivityForResult 2 startService 3 stopService
     */
    public void setIntentAction(int intentAction) {
        mIntentAction = intentAction;
    }

    /**
     * 添加Intent标志数值
     */
    public void addFlags(int flag) {
        // Acts on the current intent, so calling setIntent afterwards discards flags added
        // earlier.
        this.mIntent.addFlags(flag);
    }


    /**
     * 设置调用返回请求码
     */
    public void setRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
    }

    /**
     * 设置fragment
     */
    public void setFragmentForResult(Fragment fragment) {
        this.mFragment = fragment;
        // Switches run to the fragment path regardless of the intent action.
        this.mStartFrom = START_FROM_FRAGMENT;
    }


    /**
     * 判断配置的参数是否有效
     *
     * @return true
     */
    public boolean isValid() {
        return true;
    }

    /**
     * 使用mContext启动mIntent
     */
    private void startActivity() {
        if (!(mContext instanceof Activity)) {
            // Android requires a new task when an activity is started from a non-activity context
            // such as an Application.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }

    /**
     * 使用mContext启动mIntent，处理返回事件
     */
    private void startActivityForResult(int requestCode) {
        // From a non-activity context, nothing is started at all.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(mIntent, requestCode);
        }
    }

    /**
     * 使用mContext启动mIntent
     */
    private void startService() {
        mContext.startService(mIntent);
    }

    /**
     * 使用mContext结束mIntent
     */
    private void stopService() {
        mContext.stopService(mIntent);
    }

    /**
     * @summary 指定Intent所对应的Activity
     */
    public void setClass(Class<?> clazz) {
        // Uses mContext, or the fragment's activity on a fragment-based config.
        Context context = mContext;
        if (context == null && mFragment != null) {
            context = mFragment.getActivity();
        }
        getIntent().setClass(context, clazz);
    }


    /**
     * 执行跳转
     */
    protected void run() {
        // isValid returns true here; subclasses can override it to cancel the launch.
        if (!isValid()) return;
        if (mStartFrom == START_FROM_FRAGMENT) {
            if (mFragment != null) {
                // The request code is 0 unless setRequestCode was called.
                mFragment.startActivityForResult(mIntent, mRequestCode);
            } else if (AppEnvironment.isDebuggable()) {
                //端内务必保证fragment不为空
                throw new IllegalArgumentException("Fragment can be null");
            }
        } else {
            // Action values outside 0 to 3 fire nothing.
            if (mIntentAction == 0) {
                startActivity();
            } else if (mIntentAction == 1) {
                startActivityForResult(mRequestCode);
            } else if (mIntentAction == 2) {
                startService();
            } else if (mIntentAction == 3) {
                stopService();
            }
        }
    }

}
