/*
 * Base fragment that ties lifecycle callbacks to shared helpers. It keeps the attached context,
 * registers the event handler a subclass supplies and unregisters it in onDestroy, and enables or
 * destroys the shared toast helper across onResume and onPause. It turns setUserVisibleHint calls
 * into onVisibleChange callbacks, and defers them to onResume when the view does not exist yet.
 * The network and data callbacks are hooks whose defaults either toast error text or do nothing.
 * Toast, waiting-dialog and alert helpers give subclasses one way to show feedback.
 */
package com.baidu.iknow.core.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;

import com.baidu.common.event.EventHandler;
import com.baidu.common.widgets.ToastUtils;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.common.widgets.dialog.core.WaitingDialog;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.R;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.net.NetResult;

import java.util.List;

/**
 * 所有子Fragment基类
 */
public abstract class KsBaseFragment extends Fragment {

    /**
     * Set in onAttach, so it is null before attachment; subclasses such as TopicListFragment use
     * it in onCreateView.
     */
    protected Context mContext;
    /**
     * Created lazily by showWaitingDialog and reset to null by dismissWaitingDialog, so at most
     * one instance is held at a time.
     */
    protected WaitingDialog mWaitingDialog;
    /**
     * Null until onActivityCreated; the showToast overloads check for that, while showLongToast,
     * onResume and onPause assume it is set.
     */
    protected ToastUtils mCommonToast;
    protected EventHandler mEventHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens here and is undone only in onDestroy, so the handler stays
        // registered while the fragment is paused.
        mEventHandler = getEventHandler();
        if (mEventHandler != null) {
            mEventHandler.register();
        }

        mCommonToast = ToastUtils.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Delivers a change that arrived before the view existed. Example: lastVisibleHint starts
        // false; a pager calls setUserVisibleHint(true) before onCreateView, so the flag is set
        // but nothing fires; here onVisibleChange(true) runs and clears it.
        if (visibilityPending) { // 触发可见性变化。
            onVisibleChange(lastVisibleHint);
        }

        // Turns the toast helper back on after onPause destroyed it.
        mCommonToast.enable();
        StatLog.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Toasts are torn down while the fragment is in the background; onResume enables the
        // helper again.
        mCommonToast.destroy();
        StatLog.onFragmentPause(this);
    }

    /**
     * Set on each real change and cleared only by the base onVisibleChange, so overrides must call
     * super or the change fires again on every resume.
     */
    private boolean visibilityPending; // 可见状态待触发。
    /**
     * Starts false, so an initial setUserVisibleHint(false) counts as no change and fires nothing.
     */
    private boolean lastVisibleHint; // 最后一次的可见状态。

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Repeated calls with the same value do not mark anything, so each change is reported
        // once.
        if (lastVisibleHint != isVisibleToUser) { // 与上一次状态不同，标记可见性变化，待触发
            lastVisibleHint = isVisibleToUser;
            visibilityPending = true;
        }

        // getView() is non-null only after onCreateView; before that the change waits for
        // onResume.
        if (getView() != null && visibilityPending) { // 立即触发可见性变化
            onVisibleChange(isVisibleToUser); // view has already been created.
        }
    }

    /**
     * 可见性变化时的回调接口。
     *
     * @param isVisibleToUser true 表示变成可见状态，false 表示变成不可见状态。
     */
    public void onVisibleChange(boolean isVisibleToUser) {
        // Clearing the flag marks the pending change as delivered for both setUserVisibleHint and
        // onResume.
        visibilityPending = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEventHandler != null) {
            mEventHandler.unregister();
        }
    }

    /**
     * 子类可覆写此方法，自定义一个事件处理器
     *
     * @return 事件接收器
     */
    public EventHandler getEventHandler() {
        // Returning null means nothing is registered in onActivityCreated or unregistered in
        // onDestroy.
        return null;
    }


    /**
     * The default only shows the error code's text; TopicListFragment adds a load-error state on
     * top.
     */
    public void onNetWorkError(ErrorCode errCode) {
        showToast(errCode.getErrorInfo());
    }

    public void onDataChange() {

    }

    /**
     * Prefers the transport error's message over the server's errStr; if both are null nothing is
     * shown. data itself must be non-null.
     */
    public void onDataError(NetResult<? extends BaseModel> data) {
        if (data.error != null) {
            showToast(data.error.getMessage());
        } else if (data.data != null) {
            showToast(data.data.errStr);
        }
    }

    /**
     * Empty hooks for list data; the Item and RecyclerItem variants differ only in element type
     * and do nothing unless overridden.
     */
    public void onDataReceived(List<Item> itemList) {

    }

    public void onSourceDataReceived(List<? extends RecyclerItem> itemList) {

    }

    public void refreshDataSet(List<Item> itemList) {
    }

    public void refreshSourceDataSet(List<? extends RecyclerItem> itemList) {
    }

    public void appendDataSet(List<Item> itemList) {
    }

    public void appendSourceDataSet(List<? extends RecyclerItem> itemList) {
    }

    // ===========================显示Toast========================================

    public void showToast(String message) {
        // Skips the toast without error when called before onActivityCreated.
        if (mCommonToast != null) {
            mCommonToast.show(message);
        }
    }


    public void showToast(int message) {
        if (mCommonToast != null) {
            mCommonToast.show(message);
        }
    }

    /**
     * 显示长吐司
     *
     * @param message 吐司内容
     */
    public void showLongToast(String message) {
        // Requires onActivityCreated to have run, since mCommonToast is used here without a null
        // check.
        mCommonToast.showLong(message);
    }

    /**
     * 显示长吐司
     *
     * @param message 吐司内容
     */
    public void showLongToast(int message) {
        mCommonToast.showLong(message);
    }

    /**
     * 显示等待对话框
     */
    public void showWaitingDialog() {
        // Shows the dialog with an empty message.
        showWaitingDialog("");
    }

    /**
     * 显示等待对话框
     *
     * @param wording 显示的内容
     */
    public void showWaitingDialog(String wording) {
        // A second show without a dismiss reuses the same dialog and only updates its message.
        if (mWaitingDialog == null) {
            mWaitingDialog = WaitingDialog.create(getContext());
        }
        mWaitingDialog.setMessage(wording);
        mWaitingDialog.getWindow().setGravity(Gravity.CENTER);
        // Not cancelable, so it stays up until dismissWaitingDialog is called.
        mWaitingDialog.setCancelable(false);
        mWaitingDialog.show();
    }

    /**
     * 关闭等待对话框
     */
    public void dismissWaitingDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            // Dropping the reference makes the next show build a fresh dialog from the current
            // context.
            mWaitingDialog = null;
        }
    }

    /**
     * 显示弹窗，只有右侧按钮回调传入的事件
     *
     * @param title    弹窗标题
     * @param message  弹窗信息
     * @param positive 右侧按钮的事件
     * @return 构造弹窗
     */
    public CustomAlertDialog showAlertDialog(String title, String message,
            final DialogInterface.OnClickListener positive) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                getContext());
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before the caller's listener runs; positive is invoked without a null
                // check, so callers must pass one.
                dialog.dismiss();
                positive.onClick(dialog, which);
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button only closes the dialog and calls back nothing.
                dialog.dismiss();
            }
        });
        // The returned dialog is already showing.
        return builder.show();
    }
}
