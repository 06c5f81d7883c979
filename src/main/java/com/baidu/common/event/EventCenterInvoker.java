/*
 * Lets subclasses post events to the central router without being a handler. notifyAll reaches
 * every listener, and notifyTail starts the chain at the newest one.
 */
package com.baidu.common.event;

/**
 * 单例事件分发中心，统一发出
 *
 */
public class EventCenterInvoker {

    /**
     * 向所有监听该事件的Handler发送消息
     */
     protected void notifyAll(Class<? extends Event> event, String methodName,
                                     Object... args){
        EventCenter.getInstance().notifyAll(event, methodName, args);
    }


    /**
     * 向最后一个监听该事件的Handler发送消息
     */
    protected void notifyTail(Class<? extends Event> event, String methodName,
                              Object... args){
        EventCenter.getInstance().notifyTail(event, methodName, args);
    }
}
