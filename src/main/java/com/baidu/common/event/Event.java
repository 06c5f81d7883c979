package com.baidu.common.event;

/**
 * 基于异步消息分发机制的事件，模块使用此模块的事件需要继承此接口，并且类命名必须以Event开始
 *
 */
public interface Event {
}
