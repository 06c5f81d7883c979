/*
 * Tags a type with a required int type and an optional path that defaults to empty. It is kept
 * only in source.
 */
package com.baidu.iknow.yap.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface BindDummyList {

    int type();

    String path() default "";

}
