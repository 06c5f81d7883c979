/*
 * Builds a stat log item that holds the action under "act", the name under "name" and any extra
 * strings through putAll. ActionType limits the action to its listed values at compile time only.
 */
package com.baidu.common.klog;

import android.support.annotation.StringDef;

import com.baidu.common.klog.base.BaseItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KStatItem
  extends BaseItem
{
  public KStatItem(@ActionType String action, String name, String... extras)
  {
    put("act", action);
    put("name", name);
    putAll(extras);
  }
  
  @Retention(RetentionPolicy.SOURCE)
  @StringDef({"clk", "start", "shutdown", "state", "view", "timing", "debug", "upgrade"})
  public static @interface ActionType {}
}
