/*
 * Base for objects that receive events. A subclass implements event interfaces, and the
 * constructor reflects over them to map each event id plus method name to the interface method.
 * register adds the handler to the central router and turns delivery on. Messages arriving on the
 * handler's looper are then turned back into reflective calls on this object, chain calls that
 * return false go on to the previously registered handler, and unregister stops delivery.
 */
package com.baidu.common.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.LogUtils2;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 消息处理器接口，所有执行事件的handler均必须继承此处理器
 *
 */

public class EventHandler extends Handler {

    /**
     * Held weakly so that a pending handler does not keep an activity alive; getContext can return
     * null once the context is collected.
     */
    private WeakReference<Context> mContext;
    private int mId = -1;

    /**
     * Keyed by event id followed by method name, for example id 3 and onLogin give "3onLogin".
     * Method names cannot start with a digit, so keys never collide across ids.
     */
    protected Map<String, Method> mEventCallbacks = new LinkedTreeMap<>();

    /**
     * Maps an event id back to its interface, so a declined chain call can be forwarded.
     */
    protected SparseArray<Class<Event>> mEventCache = new SparseArray<>();

    private Set<Class<? extends Event>> mEvents = new LinkedHashSet<>();

    /**
     * Starts true, so messages are dropped until register and again after unregister.
     */
    private boolean isFinished = true;

    public EventHandler(Context context) {
        init(context);
    }

    public EventHandler(Context context, Looper looper) {
        super(looper);
        init(context);
    }

    private void init(Context context){
        this.mContext = new WeakReference<>(context);
        buildMessage(this.getClass());
    }

    public Context getContext() {
        return mContext == null ? null : mContext.get();
    }

    public int getHandlerID() {
        return mId;
    }

    public void setHandlerID(int id) {
        mId = id;
    }

    private void buildMessage(Class clz) {
        if (clz == EventHandler.class || clz == Object.class) {
            return;
        }
        Class<?>[] events = clz.getInterfaces();
        if (events != null && events.length > 0) {
            int length = events.length;
            for (int index = 0; index < length; index++) {
                Class<?> clazz = events[index];
                Class<?>[] subEvents = clazz.getInterfaces();
                // Only interfaces whose first direct superinterface is Event count; the others are
                // skipped.
                if (subEvents == null
                        || subEvents.length == 0
                        || subEvents[0] != Event.class) {
                    continue;
                }
                String name = clazz.getSimpleName();
                if (!name.startsWith("Event")) {
                    throw new RuntimeException("the interface[" + name
                            + "] must start width 'Event' to show is's message");
                }
                //获得Ecent的Id信息
                 int messageId = EventCenter.getInstance()
                         .requestMessageGroup((Class<? extends Event>)clazz);
                mEventCache.put(messageId, (Class<Event>) clazz);
                Method[] methods = clazz.getMethods();
                for (int subIndex = 0; subIndex < methods.length; subIndex++) {
                    Method method = methods[subIndex];
                    // Overloaded methods, or the same event interface implemented at two levels of
                    // the hierarchy, produce the same key and fail here.
                    if (mEventCallbacks.get(messageId + method.getName()) != null) {
                        throw new IllegalArgumentException("Event callback method's id can't be repeat");
                    }
                    mEventCallbacks.put(messageId + method.getName(), method);
                }
                //简历事件和handler的映射关系
                mEvents.add((Class<? extends Event>)clazz);
            }
        }
        // support event handler inherits
        buildMessage(clz.getSuperclass());
    }


    public final void notifyAll(Class<? extends Event> event, String methodName,
                            Object... args) {
        // Broadcasts to every other listener of the event and skips this handler, matched by its
        // id.
        EventCenter.getInstance().notifyAllButOne(event, methodName, mId, args);
    }


    @Override
    public void handleMessage(Message msg) {
        if (isFinished) {
            return;
        }
        int what = msg.what;
        InvokeArgument params = (InvokeArgument) msg.obj;
        //根据Event的Id 和方法名获得为Pod实现的方法回调
        String methodName =params.getMethodName();
        Method callMethod = mEventCallbacks.get(what + methodName);
        int invokeType = msg.arg1;
        if (callMethod != null) {
            Object result = null;
            try {
                if (msg.obj == null) {
                    result = callMethod.invoke(this, new Object[] {
                            null
                    });
                } else {
                    // The method is invoked on this object, which works because the keys come from
                    // interfaces this class implements.
                    result = callMethod.invoke(this, params.getMethodArgs());
                }
            } catch (Exception e) {
                // Reflection failures, such as a wrong argument count, crash debuggable builds and
                // are dropped silently otherwise.
                if (AppEnvironment.isDebuggable()) {
                    throw new RuntimeException("参数接口异常", e);
                }
            }
            // Only a Boolean false on a chain message forwards the call; true, null or any other
            // result ends the chain here.
            if (invokeType == EventCenter.TYPE_ONE && null != result
                    && result instanceof Boolean) {
                if ((Boolean) result == false) {
                    Class<Event> eventClz = mEventCache.get(what);
                    // Goes to the nearest handler registered before this one, as chosen by
                    // EventCenter.notifyTailButOne.
                    EventCenter.getInstance().notifyTailButOne(
                            eventClz, methodName, mId, params.getMethodArgs());
                } else {
                    //如果事件发生break，则标记该消息为已消费
                    msg.obj = null;
                }
            } else {
                //标记该消息为已消费
                msg.obj = null;
            }
        } else {
            LogUtils2.logWarning("EventHandler", "message[id:" + msg.what +
                    "] no callback method handler");
            super.handleMessage(msg);
        }
    }

    /**
     * Handler注册
     */
    public void register() {
        // Registers before enabling delivery. The events were requested in the constructor, so
        // they already have entries and none is skipped.
        EventCenter.getInstance().register(mEvents, this);
        isFinished = false;
    }

    /**
     * Handler解绑，通常在Activity OnDestroy反注册，防止内存泄露
     */
    public void unregister() {
        EventCenter.getInstance().unregister(mEvents, this);
        isFinished = true;
    }
}
