/*
 * Source-only type annotation. It carries process names and dependency classes, both empty by
 * default, and a block flag that defaults to true.
 */
package com.baidu.iknow.yap.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface BindStartup {

    String[] process() default {};

    Class[] dependencies() default {};

    boolean block() default true;

}
