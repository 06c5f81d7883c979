/*
 * String-valued annotation with no Target or Retention, so it fits most declarations and is kept
 * in class files by default.
 */
package com.baidu.iknow.yap.annotations;

public @interface BindStat {

    String value();

}
