/*
 * Lets the user write a personal introduction and hands the text back to listeners. The
 * introduction, ordable and sync fields come from launch extras through
 * AddJieShaoActivityExtraInjector, and onCreate prefills the editor with the introduction. On
 * submit, empty text or text under 30 characters is refused. Otherwise, when sync is set, the text
 * is first saved with an edit request and listeners hear of it only on success. When sync is not
 * set, they hear of it at once.
 */
package com.baidu.consult.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.event.EventAddJieShao;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.model.ExpertInfoEditV1Model;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.api.ExpertInfoEditRequest;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

public class AddJieShaoActivity
  extends KsTitleActivity
  implements View.OnClickListener
{
  boolean sync;
  int ordable;
  String introduction;
  private EditView editView;
  private TextView submitView;
  
  @Override
  public EventHandler getEventHandler()
  {
    return null;
  }
  
  @Override
  public void onNetWorkError(ErrorCode errorCode)
  {
    // Closing the waiting dialog here covers every network error path, including the offline
    // branch in onClick.
    super.onNetWorkError(errorCode);
    dismissWaitingDialog();
  }
  
  @Override
  public void onClick(View view)
  {
    this.introduction = this.editView.getContent();
    // Empty text gets the empty-content toast. Otherwise, for example, 29 characters gets the
    // minimum-length toast while 30 passes.
    if (TextUtils.isEmpty(this.introduction))
    {
      showToast("内容为空，无法提交");
    }
    else if (this.introduction.length() < 30)
    {
      showToast("内容最少30字");
    }
    else
    {
      CommonUtils.hideKeyboard(this, view.getWindowToken());
      // When syncing, submit to the server before passing the text back
      if (this.sync)
      {
        if (!NetworkUtils2.isNetworkConnected())
        {
          onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        }
        else
        {
          showWaitingDialog();
          // Sends the text with the ordable value and the account's display phone. The callback
          // closes the dialog on both success and failure.
          new ExpertInfoEditRequest(this.introduction, this.ordable, AccountManager.getInstance().getUserDetail().phoneDisplay).sendWithCallback(new NetResult.Callback<ExpertInfoEditV1Model>()
          {
            @Override
            public void onComplete(NetResult<ExpertInfoEditV1Model> response)
            {
              AddJieShaoActivity.this.dismissWaitingDialog();
              if (response.isSuccess())
              {
                // Listeners get the text and the screen closes only after the server accepts the
                // edit. On failure the screen stays open for another try.
                EventBindingLocator.getNotifyAll(EventAddJieShao.class).onAddJieshao(AddJieShaoActivity.this.introduction, null);
                AddJieShaoActivity.this.finish();
              }
              else
              {
                AddJieShaoActivity.this.onDataError(response);
              }
            }
          });
        }
      }
      else
      {
        EventBindingLocator.getNotifyAll(EventAddJieShao.class).onAddJieshao(this.introduction, null);
        finish();
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_addjieshao);
    this.mTitleBar.setTitle("个人介绍");
    this.editView = ((EditView)findViewById(R.id.input_edt));
    // The hint text shows the suggested structure of an introduction, with an example.
    this.editView.initEditContentView("结构为：个人介绍+专业介绍+项目或相关的经验+个人理念\n示例：我是XX，北京体育大学体育教育专业毕业，2002年在学校便开始学习健身，毕业后在某知名大学健身集团进行教练及管理工作。而后自己创业，做了一款帮助大家健身的APPXXX，致力于帮助学生、白领在忙碌的同时关心自己的体型，瘦不是美的，健康的体魄，向上的精神面貌才是健身的意义。在健身领域，我获得的认证证书如下（XXX），执教过的知名人士为（XXX）。如果你喜欢健身，或者只是感兴趣需要进一步了解，欢迎与我交流。", 4000, true);
    this.editView.setContent(this.introduction);
    this.editView.focusInput();
    this.submitView = ((TextView)findViewById(R.id.submit_tv));
    this.submitView.setOnTouchListener(TouchAlphaListener.INSTANCE);
    this.submitView.setOnClickListener(this);
  }
}
