/*
 * Keeps a static registry from each IntentConfig subclass to the class it should open, and
 * launches configs through it. launch fires a bound config at most once per 500 ms per subclass.
 * startChain tries a pivot config and then fallbacks until one fires, and startAll opens a whole
 * stack of intents at once.
 */
package com.baidu.common.intent;

import android.content.Intent;

import com.baidu.common.helper.LogUtils2;

import java.util.HashMap;

/**
 * {@link IntentConfig Intent配置类}执行器 可以将配置信息与执行者进行绑定并执行链式跳转
 *
 */
public final class IntentManager {

    public static final String TAG = IntentManager.class.getSimpleName();

    private static final HashMap<Class<? extends IntentConfig>, Binding<?>> bindings =
            new HashMap<>();

    public static void bind(
            Class<? extends IntentConfig> clazz, Class<?> target) {
        //检查是否存在相同的Intent被绑定，存在只做警告，不Crash.
        if (!bindings.containsKey(clazz)) {
            // The first binding for a config class wins; later ones are only logged.
            Binding<?> binding = new Binding();
            binding.targetClass = target;
            bindings.put(clazz, binding);
        } else {
            LogUtils2.logDebug(TAG, "Duplicate Binding:" + target.getSimpleName());
        }
    }

    /**
     * 执行任意长度的链式Intent执行序列，序列从头尾采用策略为：首项为要执行的序列
     *
     * @param pivotConfig 链式跳转的主体目标，可能为自定义链式Intent
     * @param IntentConfigs 其他链式Intent,在pivot无效时被执行
     */
    public static void startChain(IntentConfig pivotConfig,
                                  IntentConfig... IntentConfigs) {
        // push pivotConfig first segment
        boolean lanuched = launch(pivotConfig);
        // A launched pivot, or no fallbacks, ends the chain.
        if (lanuched || IntentConfigs == null) {
            return;
        }
        for (IntentConfig config : IntentConfigs) {
            if (launch(config)) {
                // stop at the first config that was launched
                return;
            }
        }
    }

    public static void startAll(IntentConfig[] configs) {
        if (configs.length == 0) {
            return;
        }
        Intent[] intents = new Intent[configs.length];
        for (int i = 0; i < configs.length; i++) {
            intents[i] = configs[i].getIntent();
        }
        // All intents start from the first config's context and bypass run, isValid and the repeat
        // check, so the first config needs a context, which fragment configs lack.
        configs[0].getContext().startActivities(intents);
    }

    public static Class<?> getBoundClass(
            Class<? extends IntentConfig> clazz) {
        Binding binding = bindings.get(clazz);
        return binding != null ? binding.targetClass : null;
    }

    public static boolean launch(IntentConfig config) {
        // Custom intents run at once and count as launched even when isValid stops run.
        if (config.getIsCustomIntent()) {
            config.run();
        } else {
            Binding<?> binding =
                    bindings.get(config.getClass());
            if (binding == null || (Class<?>) binding.targetClass == null) {
                LogUtils2.logError(TAG, "Unbinding Intent Config");
                return false;
            }
            long current = System.currentTimeMillis();
            // 500ms内重复跳转被忽略，但时间戳照常更新
            boolean launched = current - binding.lastLaunchTime > 500;
            if (launched) {
                config.run();
            }
            binding.lastLaunchTime = current;
            return launched;
        }
        return true;
    }

    /**
     * Per config class: the target to open and the time of the last attempt, shared by every
     * instance of that class.
     */
    private static final class Binding<T extends IntentConfig> {

        Class<?> targetClass;
        long lastLaunchTime;
    }
}
