/*
 * An order filter panel laid over the screen, with two single-choice button groups (four status
 * buttons and two type buttons) plus cancel and confirm. Taps toggle a working selection held in
 * selectedStatus and selectedType. Only confirm copies that selection into the confirmed pair and
 * reports it to the listener. Cancel, or a tap outside the buttons, just hides the panel. show
 * restores the buttons from the confirmed pair, so reopening the panel shows what was last
 * confirmed. Each selection is an index into its button array, and -1 means nothing is selected.
 */
package com.baidu.consult.usercenter.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.common.helper.InflaterHelper;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.util.ArrayUtils;

public class OrderFilterPanelView extends FrameLayout implements View.OnClickListener {
    // 筛选面板容器
    private LinearLayout filterPanelLayout;
    // 进行中
    private Button inProgressBtn;
    // 待评价
    private Button waitingReviewBtn;
    // 已取消
    private Button alreadyCancelBtn;
    // 已完成
    private Button alreadyFinishBtn;
    // 线上
    private Button onlineTypeBtn;
    // 线下
    private Button offlineTypeBtn;
    // 取消按钮
    private Button cancelBtn;
    // 确定按钮
    private Button confirmBtn;

    /**
     * Array order sets the status index reported on confirm: 0 in progress, 1 waiting for review,
     * 2 cancelled, 3 finished.
     */
    private Button[] statusButtons;
    private Button[] typeButtons;
    private FilterConfirmListener filterConfirmListener;

    /**
     * The working choices change as buttons are tapped, while the confirmed ones change only on
     * confirm. In both, -1 means no button in the group is selected.
     */
    private int selectedStatus = -1;
    private int confirmedStatus = -1;
    private int selectedType = -1;
    private int confirmedType = -1;

    public OrderFilterPanelView(Context context) {
        super(context);
        init(context);
    }

    public OrderFilterPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderFilterPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrderFilterPanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * This method is public and is also called from every constructor; it resets all four
     * selections to -1 before inflating the layout.
     */
    public void init(Context context) {
        selectedStatus = -1;
        confirmedStatus = -1;
        selectedType = -1;
        confirmedType = -1;
        InflaterHelper.getInstance().inflate(context, R2.layout.view_order_filter_panel, this);

        filterPanelLayout = (LinearLayout) findViewById(R2.id.order_filter_panel_ll);

        inProgressBtn = (Button) findViewById(R2.id.order_in_progress_btn);
        waitingReviewBtn = (Button) findViewById(R2.id.order_waiting_review_btn);
        alreadyCancelBtn = (Button) findViewById(R2.id.order_already_cancel_btn);
        alreadyFinishBtn = (Button) findViewById(R2.id.order_already_finish_btn);

        onlineTypeBtn = (Button) findViewById(R2.id.order_type_online_btn);
        offlineTypeBtn = (Button) findViewById(R2.id.order_type_offline_btn);

        statusButtons = new Button[]{inProgressBtn, waitingReviewBtn, alreadyCancelBtn, alreadyFinishBtn};
        // Offline comes first, so type index 0 is offline and 1 is online.
        typeButtons = new Button[]{offlineTypeBtn, onlineTypeBtn};

        cancelBtn = (Button) findViewById(R2.id.order_filter_cancel_btn);
        confirmBtn = (Button) findViewById(R2.id.order_filter_confirm_btn);

        for (Button button : statusButtons) {
            button.setOnClickListener(this);
        }

        for (Button button : typeButtons) {
            button.setOnClickListener(this);
        }

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // The confirm button is kept in the selected state whatever the filter choice is.
        confirmBtn.setSelected(true);
        // Taps on the panel's own background reach onClick as a non-button view and close the
        // panel.
        setOnClickListener(this);
    }

    /**
     * 设置确定后的回调方法
     *
     * @param listener:回调监听器
     */
    public void setFilterConfirmListener(FilterConfirmListener listener) {
        this.filterConfirmListener = listener;
    }

    public void show() {
        // Restores the working choice from the last confirm, so taps that were never confirmed are
        // discarded. With -1, no button in the group is selected, because selectOnly matches no
        // index.
        selectedStatus = confirmedStatus;
        selectedType = confirmedType;
        selectOnly(statusButtons, confirmedStatus);
        selectOnly(typeButtons, confirmedType);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof Button) {
            Button button = (Button) v;
            // Each button is looked up in both groups. A tap on a button that is already selected
            // unselects it, so tapping waiting review twice sets the status to 1 and then to -1.
            int statusIndex = ArrayUtils.indexOf(statusButtons, button);
            if (statusIndex != -1) {
                toggleButton(statusButtons, statusIndex);
                selectedStatus = button.isSelected() ? statusIndex : -1;
            }
            int typeIndex = ArrayUtils.indexOf(typeButtons, button);
            if (typeIndex != -1) {
                toggleButton(typeButtons, typeIndex);
                selectedType = button.isSelected() ? typeIndex : -1;
            }

            if (button == cancelBtn) {
                // Cancel only hides the panel; the working choice is reset from the confirmed one
                // on the next show.
                setVisibility(GONE);
            }

            if (button == confirmBtn) {
                // The values are committed before the callback, so the listener receives the same
                // values that show will restore.
                confirmedStatus = selectedStatus;
                confirmedType = selectedType;
                if (filterConfirmListener != null) {
                    filterConfirmListener.onConfirm(selectedStatus, selectedType);
                }
                setVisibility(GONE);
            }
        } else if (!(v instanceof LinearLayout)) {
            // Any non-button view other than a LinearLayout closes the panel, such as this panel's
            // own background.
            setVisibility(GONE);
        }
    }

    /**
     * 查找数组中指定项，并设置选中状态，其余的项设置为未选中状态
     *
     * @param buttons : 按钮数组
     * @param index   : 指定项
     */
    private void selectOnly(Button[] buttons, int index) {
        // An index of -1, or one past the end, leaves every button unselected.
        for (int i = 0; i < buttons.length; i++) {
            Button otherButton = buttons[i];
            if (index != i) {
                otherButton.setSelected(false);
            } else {
                otherButton.setSelected(true);
            }
        }
    }

    /**
     * 切换指定位置按钮的选中状态，其余的项设置为未选中状态
     *
     * @param buttons ：按钮数组
     * @param index   : 指定位置
     */
    private void toggleButton(Button[] buttons, int index) {
        // Unlike selectOnly, this flips the target button, so at most one button in the group
        // stays selected.
        for (int i = 0; i < buttons.length; i++) {
            Button otherButton = buttons[i];
            if (index != i) {
                otherButton.setSelected(false);
            } else {
                otherButton.setSelected(!otherButton.isSelected());
            }
        }
    }

    /**
     * Receives the status and type indexes, each of which is -1 when that group has no selection.
     */
    public interface FilterConfirmListener {
        void onConfirm(int status, int type);
    }
}
