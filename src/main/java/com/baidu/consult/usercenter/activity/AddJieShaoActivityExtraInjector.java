/*
 * Copies the input_jieshao, input_ordable and input_sync extras into AddJieShaoActivity's matching
 * fields. A null from getService counts as absent and leaves that field unchanged. The returned
 * map is always empty.
 */
package com.baidu.consult.usercenter.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class AddJieShaoActivityExtraInjector
  implements ExtraInjector<AddJieShaoActivity>
{
  @Override
  public Map<String, Object> inject(AddJieShaoActivity activity, ServiceProvider extras)
  {
    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
    String introduction = extras.getService(String.class, "input_jieshao");
    if (introduction != null) {
      activity.introduction = introduction;
    }
    Integer ordable = extras.getService(Integer.class, "input_ordable");
    if (ordable != null) {
      activity.ordable = ordable;
    }
    Boolean sync = extras.getService(Boolean.class, "input_sync");
    if (sync != null) {
      activity.sync = sync;
    }
    return map;
  }
}
