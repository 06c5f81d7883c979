/*
 * NetRequest whose response type is String; subclasses supply the abstract parts.
 */
package com.baidu.net;

public abstract class StringRequest extends NetRequest<String> {

}
