/*
 * Marker annotation for types. It is retained only in source, so runtime reflection cannot read
 * it.
 */
package com.baidu.iknow.yap.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface BindEvent {
}
