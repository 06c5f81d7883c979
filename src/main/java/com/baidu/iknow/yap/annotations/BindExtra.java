/*
 * Marks a field with a required string key and an isExport flag that defaults to false. It is kept
 * only in source.
 */
package com.baidu.iknow.yap.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD})
public @interface BindExtra {

    String value();

    boolean isExport() default false;

}
