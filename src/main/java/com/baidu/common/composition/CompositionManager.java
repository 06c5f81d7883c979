/*
 * Returns a fresh instance for a requested class from a factory registered under that class,
 * through a lazily created process-wide singleton. Each class maps to a queue of factories, and
 * resolve asks only the head of that queue. An unknown class is logged and yields null.
 */
package com.baidu.common.composition;

import com.baidu.common.helper.LogUtils2;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * 组合管理器
 *
 */
public class CompositionManager {

    public static final String TAG = CompositionManager.class.getSimpleName();

    private static CompositionManager instance = null;

    private Map<Class, Queue<Composition>> compositions;

    /**
     * Orders factories by ascending getPriority, so the lowest value sorts first.
     */
    private static Comparator<Composition> comparator = new Comparator<Composition>() {
        @Override
        public int compare(Composition o1, Composition o2) {
            return o1.getPriority() - o2.getPriority();
        }
    };

    public CompositionManager() {
        compositions = new HashMap<>();
    }

    public static CompositionManager getInstance() {
        if (instance == null) {
            synchronized (CompositionManager.class) {
                if (instance == null) {
                    instance = new CompositionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 实例化指定组合
     *
     * @param clazz 泛型信息
     * @param <T> 组合类
     * @return 对应的实例
     */
    public <T> T resolve(Class<T> clazz) {
        T instance = null;
        if (compositions.containsKey(clazz)) {
            Queue<Composition> composition = compositions.get(clazz);
            // peek leaves the factory in the queue, so the same head serves every later resolve
            // call and builds a new object each time.
            Composition<T> peek = composition.peek();
            instance = peek.create();
        } else {
            LogUtils2.logError(TAG, "Unresolve Composition:" + clazz.getSimpleName());
        }
        return instance;
    }
}
