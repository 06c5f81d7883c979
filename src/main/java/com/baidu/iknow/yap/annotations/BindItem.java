/*
 * Links a type to a class value plus an int type that defaults to 0. It is kept only in source.
 */
package com.baidu.iknow.yap.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface BindItem {

    Class<?> value();

    int type() default 0;

}
