/*
 * Routes method-call events to handlers as asynchronous Android messages. Each event interface
 * gets an entry, created on first request, that holds a numeric id and its listening handlers in
 * registration order. The notify methods post a message whose what is that id, whose obj carries
 * the method name and arguments, and whose arg1 says whether every handler gets the call or only
 * one link of a chain. Event ids and handler ids come from one shared counter.
 */
package com.baidu.common.event;

import android.os.Message;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单例事件中心,分发整个App的事件,基于异步消息传递机制
 *
 */
public class EventCenter {

     /**
      * arg1 value for broadcast delivery: each receiving handler runs the callback and the message
      * stops there.
      */
     static final int TYPE_ALL = 0;
     /**
      * arg1 value for chain delivery: the receiving handler may return false to pass the call to
      * the next earlier-registered handler.
      */
     static final int TYPE_ONE = 1;

    private static volatile EventCenter sInstance = new EventCenter();

    /**
     * Keys are event interfaces, and entries are only ever added, so an event's id stays fixed for
     * the life of the process.
     */
    private  Map<Class<? extends Event>, EventEntity> mEventCache =
            new ConcurrentHashMap<>();
    /**
     * Shared by requestMessageGroup and register, so event and handler ids never coincide; the
     * first event requested gets 0, and a handler registered next gets 1.
     */
    private final AtomicInteger mIdAllocator = new AtomicInteger(0);


    /**
     *  解绑该Handler所有的注册事件
     */
    void unregister(Set<Class<? extends Event>> events, EventHandler handler) {
        if (events == null || events.isEmpty()) {
            return;
        }
        synchronized (EventCenter.class) {
            for (Class<? extends Event> clazz : events) {
                EventEntity entity = mEventCache.get(clazz);
                if (entity == null) {
                    continue;
                }
                entity.handlers.remove(handler);
            }
        }
    }


    /**
     *  绑定该handler所要监听的事件
     */
    void register(Set<Class<? extends Event>> events, EventHandler handler) {
        if (events == null || events.isEmpty()) {
            return;
        }
        synchronized (EventCenter.class) {
            for (Class<? extends Event> clazz : events) {
                EventEntity entity = mEventCache.get(clazz);
                // Events never requested through requestMessageGroup have no entry and are
                // skipped.
                if (entity == null) {
                    continue;
                }
                //绑定Hanler Id
                handler.setHandlerID(mIdAllocator.getAndIncrement());
                // The id set just above is overwritten for each event in the set, so a handler
                // with two events keeps the second id. add appends, so the list stays in
                // registration order and its tail is the newest handler.
                entity.handlers.add(handler);
            }
        }
    }

    /**
     * 向所有执行该事件的Handler发送异步消息
     *
     * @param event   需要触发的接口标识
     * @param methodName   方法名
     * @param args   方法参数
     */
    public void notifyAll(Class<? extends Event> event,
                          String methodName, Object... args) {
        EventCenter.EventEntity entity = mEventCache.get(event);
        if (entity == null) {
            return;
        }
        int id = entity.id;
        // The copy-on-write list lets handlers register or unregister while this loop runs; the
        // loop sees the list as it was when it started.
        for (EventHandler handler : entity.handlers) {
            Message message = handler.obtainMessage();
            message.what = id;
            message.obj = new InvokeArgument(methodName, args);
            message.arg1 = TYPE_ALL;
            handler.sendMessage(message);
        }
    }


    /**
     * 向执行该事件的Handler发送异步消息,除指定HandlerID的
     *
     * @param event   需要触发的接口标识
     * @param methodName   方法名
     * @param disableHandlerID 指定不消费的handler的ID
     * @param args   方法参数
     */
    void notifyAllButOne(Class<? extends Event> event,
                         String methodName, int disableHandlerID, Object... args) {
        EventEntity entity = mEventCache.get(event);
        if (entity == null) {
            return;
        }
        int id = entity.id;
        for (EventHandler handler : entity.handlers) {
            if (disableHandlerID != handler.getHandlerID()) {
                Message message = handler.obtainMessage();
                message.what = id;
                message.obj = new InvokeArgument(methodName,
                        args);
                message.arg1 = TYPE_ALL;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 向执行该事件的最后一个Handler发送异步消息，由Handler决定是否break掉Event序列
     *
     * @param event  需要触发的接口标识
     */
    void notifyTail(Class<? extends Event> event,
                    String methodName, Object... args) {
        EventEntity entity = mEventCache.get(event);
        if (entity == null) {
            return;
        }
        int id = entity.id;
        int size = entity.handlers.size();
        if (size == 0) {
            return;
        }
        // The newest registered handler gets the call first; TYPE_ONE lets it pass a false result
        // down the chain.
        EventHandler handler = entity.handlers.get(size - 1);
        Message message = handler.obtainMessage();
        message.what = id;
        message.obj = new InvokeArgument(methodName, args);
        message.arg1 = TYPE_ONE;
        handler.sendMessage(message);
    }


    /**
     * 向执行该事件的、ID小于disableHandlerID的最后一个Handler发送异步消息，由Handler决定是否break掉Event序列
     *
     * @param event  需要触发的接口标识
     */
    void notifyTailButOne(Class<? extends Event> event,
                          String methodName, int disableHandlerID, Object[] args) {
        EventEntity entity = mEventCache.get(event);
        if (entity == null) {
            return;
        }
        int id = entity.id;
        // Walks from newest to oldest and stops at the first handler whose id is below the one
        // that declined. For example, with ids 1, 4 and 7, a decline by 7 picks 4; if 1 declines,
        // nothing is sent and the chain ends.
        for (int i = entity.handlers.size(); i > 0; i--) {
            EventHandler handler = entity.handlers.get(i - 1);
            if (handler.getHandlerID() < disableHandlerID) {
                Message message = handler.obtainMessage();
                message.what = id;
                message.obj = new InvokeArgument(methodName,
                        args);
                message.arg1 = TYPE_ONE;
                handler.sendMessage(message);
                return;
            }
        }
    }

    /**
     * 获得EventCenter的实例
     *
     * @return  EventCenter单例
     */
    public static EventCenter getInstance() {
        return sInstance;
    }


    /**
     * 获得Message ID
     *
     * @return  事件对应的ID
     */
    int requestMessageGroup(Class<? extends Event> clz) {
        // Double-checked creation: the lock-free read covers the common case, and the second read
        // under the lock stops two threads from creating entries with different ids.
        EventEntity entity = mEventCache.get(clz);
        if (entity == null) {
            synchronized (EventCenter.class) {
                entity = mEventCache.get(clz);
                if (entity == null) {
                    entity = new EventEntity();
                    entity.id = mIdAllocator.getAndIncrement();
                    entity.handlers = new CopyOnWriteArrayList<>();
                    mEventCache.put(clz, entity);
                }
            }
        }
       return entity.id;
    }

    /**
     * Per-event state: the id carried by every message for that event, plus its listening
     * handlers.
     */
    static class EventEntity {

        //当前的identify
           int id = 0;
        //当且Event所对应的handler
           CopyOnWriteArrayList<EventHandler> handlers;
    }
}
