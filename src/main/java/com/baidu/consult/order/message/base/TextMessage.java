/*
 * Base for text messages; resendMessage routes these to sendTextRequest.
 */
package com.baidu.consult.order.message.base;

public class TextMessage extends Message2 {
}
