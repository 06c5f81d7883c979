/*
 * Marks a method with an int value. Source retention means only compile-time tools see it, not
 * runtime reflection.
 */
package com.baidu.iknow.yap.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface BindActivityResult {

    int value();

}
