package com.baidu.iknow.imageloader.cache;

/**
 * 对象池
 */
public final class Pools2 {
    /**
     * 简单对象池
     */
    public static class SimplePool<T> implements Pool<T> {
        private final Object[] elements;
        private int size;

        /**
         * 构造函数
         */
        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            this.elements = new Object[maxPoolSize];
        }

        /**
         * 从池中获取对象
         */
        @Override
        public T acquire() {
            // Returns null when empty, so callers create a fresh instance.
            if (this.size > 0) {
                int lastIndex = this.size - 1;
                T instance = (T) this.elements[lastIndex];
                this.elements[lastIndex] = null;
                --this.size;
                return instance;
            }
            return null;
        }

        /**
         * 释放失效的对象
         */
        @Override
        public boolean release(T instance) {
            // Identity check over the pooled items; releasing the same object twice throws.
            if (this.contains(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }
            // When full, returns false and the instance is simply dropped.
            if (this.size < this.elements.length) {
                this.elements[this.size] = instance;
                ++this.size;
                return true;
            }
            return false;
        }

        private boolean contains(T instance) {
            boolean find = false;

            for (int i = 0; i < this.size; ++i) {
                if (elements[i] == instance) {
                    find = true;
                    break;
                }
            }

            return find;
        }
    }

    /**
     * 基于对象池的同步实例
     */
    public static class SynchronizedPool<T> extends SimplePool<T> {
        private final Object lock;

        /**
         * 构造函数
         */
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
            this.lock = new Object();
        }

        /**
         * 从对象池中获取缓存对象
         */
        @Override
        public T acquire() {
            Object instance;
            synchronized (this.lock) {
                instance = super.acquire();
            }

            return (T) instance;
        }

        /**
         * 释放已经失效的对象
         */
        @Override
        public boolean release(T instance) {
            synchronized (this.lock) {
                return super.release(instance);
            }
        }
    }

    /**
     * 对象池接口
     */
    public interface Pool<T> {
        T acquire();

        boolean release(T instance);
    }
}
