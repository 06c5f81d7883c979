/*
 * Screen where the user turns password-free payment on or off and picks a limit. The limits come
 * from a QueryPassFreeResponse taken from the "mQueryPassFreeResponse" intent extra, or from saved
 * state after the activity is recreated. onCreate must run initViews before restoreResponse,
 * because restoring sets the switch and the limit views. The selectedIndex field is shared by the
 * switch handler, the limit tiles and the save handler. Saving first asks for the payment
 * password, then sends bean 521. A success or failure reply closes the screen.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.DisplayUtils;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.base.widget.FlowLayout;
import com.baidu.wallet.core.beans.BeanActivity;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.PassFreeSaveBean;
import com.baidu.wallet.paysdk.datamodel.QueryPassFreeResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 免密管理页面。
 * 选中免密金额后，如果点关闭免密开关，设定的金额不变，点保存后设置后台为不免密状态。
 * 如果点开免密开关，就消费金额选中也提交给后台，成为免密状态。
 *
 */
public class PassWordFreeActivity extends BeanActivity {

    private Context context;
    private TextView tipsText;
    private ImageButton switchButton;
    private FlowLayout faceLayout;
    private BdActionBar actionBar;
    private QueryPassFreeResponse response;
    private String tag = "PassWordFreeActivity";
    // 当前选中的额度下标，-1 表示尚未选中。
    private int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, the ResUtils lookups and the bean all use this context, so it is set before
        // anything else.
        context = getActivity();
        setContentView(ResUtils.layout(context, "bd_wallet_activtiy_pwdfree"));
        initActionBar("bd_wallet_passfree_title");
        initViews();
        restoreResponse(savedInstanceState);
    }

    @Override
    public void initActionBar(String title) {
        actionBar = (BdActionBar) findViewById(ResUtils.id(getActivity(), "bdactionbar"));
        if (actionBar != null) {
            actionBar.setTitle(ResUtils.string(getActivity(), title));
            actionBar.setLeftZoneOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalUtils.hideKeyboard(getActivity());
                    onBackPressed();
                }
            });
            // 保存按钮
            actionBar.setRightImgZone2NotifyText(ResUtils.getString(context, "bd_wallet_passfree_save"));
            // The save button stays hidden until the user toggles the switch or taps a limit, so
            // an unchanged screen cannot be submitted.
            actionBar.setRightImgZone2NotifyVisibility(View.GONE);
            actionBar.setRightImgZone2NotifyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The password check runs first. The request is built only from the ptoken
                    // handed to onSucceed.
                    PasswordController.getPassWordInstance().checkPwd(context, "from_passfree_save",
                            new PasswordController.IPwdListener() {

                                @Override
                                public void onSucceed(String ptoken) {
                                    // Dialog id 0 is dismissed with the same id in handleResponse
                                    // and handleFailure.
                                    WalletGlobalUtils.safeShowDialog(PassWordFreeActivity.this, 0, "");
                                    // The bean is registered under the activity tag, so onDestroy
                                    // can remove it with removeAllBeans.
                                    PassFreeSaveBean bean = (PassFreeSaveBean) PayBeanFactory.getInstance()
                                            .getBean(context, 521,
                                                    tag);
                                    // When the switch is on, the request sends mode "1" with the
                                    // raw credit string of the selected entry, still in fen. When
                                    // it is off, it sends mode "2" with an empty amount, and the
                                    // chosen limit is left untouched.
                                    if (switchButton.isSelected()) {
                                        if (response != null
                                                && response.passfree_credit_map != null
                                                && selectedIndex >= 0
                                                && response.passfree_credit_map.length > selectedIndex) {
                                            String smoney = response.passfree_credit_map[selectedIndex].credit;
                                            bean.setParams(ptoken, "1", smoney);
                                            PayStatisticsUtil.onEventWithValues(
                                                    PassWordFreeActivity.this,
                                                    "passfreeSaveSetting",
                                                    buildStatisticsParams("1", smoney));
                                        }
                                    } else {
                                        bean.setParams(ptoken, "2", "");
                                        PayStatisticsUtil.onEventWithValues(
                                                PassWordFreeActivity.this, "passfreeSaveSetting",
                                                buildStatisticsParams("2", ""));
                                    }
                                    // The reply for bean 521 comes back to this activity through
                                    // handleResponse or handleFailure.
                                    bean.setResponseCallback(PassWordFreeActivity.this);
                                    bean.execBean();
                                }

                                @Override
                                public void onFail(int errCode, String failMsg) {

                                }
                            });
                }
            });
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        switchButton = (ImageButton) findViewById(ResUtils.id(context, "bd_wallet_passfree_switch"));
        switchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (actionBar != null) {
                    actionBar.setRightImgZone2NotifyVisibility(View.VISIBLE);
                }
                // Turning the switch off only hides the tiles and tips and keeps selectedIndex.
                // Turning it on rebuilds the tiles from scratch.
                if (switchButton.isSelected()) {
                    faceLayout.setVisibility(View.GONE);
                    tipsText.setVisibility(View.GONE);
                    findViewById(ResUtils.id(context, "face_layout_divier")).setVisibility(View.GONE);
                    switchButton.setSelected(false);
                } else {
                    faceLayout.setVisibility(View.VISIBLE);
                    tipsText.setVisibility(View.VISIBLE);
                    findViewById(ResUtils.id(context, "face_layout_divier")).setVisibility(View.VISIBLE);
                    switchButton.setSelected(true);
                    selectedIndex = -1;
                    refreshFaces();

                }

            }
        });
        faceLayout = (FlowLayout) findViewById(ResUtils.id(context, "wallet_pwdfree_face_layout"));
        // Tile size and spacing are converted from dp to pixels here. The flow layout places five
        // tiles per row.
        faceLayout.setChildViewHeight(DisplayUtils.dip2px(context, 70));
        faceLayout.setHorizontalSpacing(DisplayUtils.dip2px(context, 15));
        faceLayout.setVerticalSpacing(DisplayUtils.dip2px(context, 10));
        faceLayout.setHorizontalChildNum(5);
        tipsText = (TextView) findViewById(ResUtils.id(context, "wallet_pwdfree_tips"));
    }

    /**
     * 恢复response
     *
     * @param savedInstanceState
     */
    private void restoreResponse(Bundle savedInstanceState) {
        // On a fresh start the response comes from the intent. After recreation it comes from the
        // bundle written by onSaveInstanceState, under the same key.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null
                    && getIntent().getExtras().getSerializable("mQueryPassFreeResponse") instanceof QueryPassFreeResponse) {
                response = (QueryPassFreeResponse) getIntent().getExtras()
                        .getSerializable("mQueryPassFreeResponse");
            }
        } else {
            Serializable s = savedInstanceState.getSerializable("mQueryPassFreeResponse");
            if (s != null && s instanceof QueryPassFreeResponse) {
                response = (QueryPassFreeResponse) s;
            }
        }
        // A missing response, or one that fails checkResponseValidity, closes the screen.
        // Otherwise the switch and the limit views follow the server's open state.
        if (response != null && response.checkResponseValidity()) {
            if (response.isOpenPwdFree()) {
                faceLayout.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.VISIBLE);
                findViewById(ResUtils.id(context, "face_layout_divier")).setVisibility(View.VISIBLE);
                switchButton.setSelected(true);
            } else {
                faceLayout.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
                findViewById(ResUtils.id(context, "face_layout_divier")).setVisibility(View.GONE);
                switchButton.setSelected(false);
            }
            refreshFaces();
        } else {
            finish();
        }
    }

    /**
     * 刷新选中状态
     */
    private void refreshFaces() {
        // Every call drops all tiles and inflates them again from passfree_credit_map, then marks
        // one tile as selected. A missing map closes the screen.
        QueryPassFreeResponse.CreditMap[] creditMaps = null;
        if (response != null) {
            creditMaps = response.passfree_credit_map;
        }
        if (creditMaps == null) {
            finish();
        } else {
            faceLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int index = 0; index < creditMaps.length; index++) {
                QueryPassFreeResponse.CreditMap faceMap = creditMaps[index];
                // Null entries get no tile, but the loop index still advances.
                if (faceMap == null) {
                    continue;
                }
                View v = inflater.inflate(ResUtils.layout(context, "wallet_base_pwdfree_face_item"), null);
                TextView faceTextView = (TextView) v.findViewById(ResUtils.id(context, "wallet_pwdfree_faces_text"));
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag holds the array index set below. The full refresh replaces this
                        // tile view.
                        selectedIndex = (Integer) v.getTag();
                        if (actionBar != null) {
                            actionBar.setRightImgZone2NotifyVisibility(View.VISIBLE);
                        }
                        refreshFaces();
                    }
                };
                v.setOnClickListener(listener);
                // While nothing is selected yet, the first entry the server flags as selected
                // becomes the selection.
                if (faceMap != null && faceMap.isSelected() && selectedIndex < 0) {
                    selectedIndex = index;
                }

                String smoney = "";
                if (!TextUtils.isEmpty(faceMap.credit)) {
                    // Credit is in fen and is shown in whole yuan. For example, "20000" divided by
                    // 100 gives 200, which shows as "200". "5050" gives 50.5, so setScale(0)
                    // throws without a rounding mode; the exception is caught and the tile shows
                    // an empty amount.
                    try {// 分转化为元
                        BigDecimal t = new BigDecimal(faceMap.credit);
                        smoney = t.divide(BigDecimal.valueOf(100)).setScale(0).toString();
                    } catch (Exception e) {
                    }
                }

                faceTextView.setText(String.format(ResUtils.getString(context, "bd_wallet_yuan"), smoney));
                // Tile views start unselected. Only the child views of the chosen tile are marked
                // after the loop.
                v.setSelected(false);// 选中状态在下面设置
                v.setTag(index);
                faceLayout.addView(v);
            }
            // If no entry is flagged, or the index is out of range, the first tile is used. For
            // example, with three entries and selectedIndex 5, it falls back to 0.
            if (selectedIndex < 0 || (creditMaps != null && selectedIndex >= creditMaps.length)) {
                selectedIndex = 0;
            }
            View v = faceLayout.getChildAt(selectedIndex);
            if (v != null) {
                v.findViewById(ResUtils.id(context, "wallet_pwdfree_faces_imagebutton")).setSelected(true);
                v.findViewById(ResUtils.id(context, "wallet_pwdfree_faces_text")).setSelected(true);

            }
            if (response != null
                    && response.passfree_credit_map != null
                    && selectedIndex >= 0
                    && response.passfree_credit_map.length > selectedIndex) {
                // The tip text is the select_msg of the selected entry.
                tipsText.setText(response.passfree_credit_map[selectedIndex].select_msg);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The response is stored under the key that restoreResponse reads, so the screen survives
        // recreation. selectedIndex is not stored.
        if (response != null) {
            outState.putSerializable("mQueryPassFreeResponse", response);
        }
    }

    @Override
    public void handleResponse(int bid, Object data, String res) {
        // The progress dialog is closed before checking which bean answered.
        WalletGlobalUtils.safeDismissDialog(this, 0);
        // On success for the save bean, a toast confirms the change and the screen closes.
        if (bid == 521) {
            GlobalUtils.toast(context,
                    ResUtils.getString(context,
                            "bd_wallet_passfree_save_success_tips"));
            finish();
        }
    }

    @Override
    public void handleFailure(int whichBean, int errCode, String errMsg) {
        WalletGlobalUtils.safeDismissDialog(this, 0);
        // The base class handles the error first. A failed save then closes the screen.
        super.handleFailure(whichBean, errCode, errMsg);
        if (whichBean == 521) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Drops any request still registered under this activity's tag before the activity is torn
        // down.
        BeanManager.getInstance().removeAllBeans(tag);
        super.onDestroy();
    }

    /**
     * Builds the two values for the "passfreeSaveSetting" event, in this order: the mode ("1" or
     * "2"), then the amount. A null or empty argument becomes "".
     */
    private ArrayList<String> buildStatisticsParams(String isOpenPassFree, String amount) {
        ArrayList<String> valueList = new ArrayList<String>();
        valueList.add(TextUtils.isEmpty(isOpenPassFree) ? "" : isOpenPassFree);
        valueList.add(TextUtils.isEmpty(amount) ? "" : amount);
        return valueList;
    }
}
