/*
 * Shows the user's bound bank cards from RNAuthDataManager in a list with a header title and an
 * add-card footer, and lets the user confirm identity with an available card, add a new card, or
 * skip the step. Tapping an available card sends confirm bean 8 while progress dialog -2 is shown.
 * handleResponse or handleFailure then closes that dialog, ends the timing event, and either moves
 * the flow on or toasts the error. The footer's skip link opens dialog 50, whose buttons are set
 * up in onPrepareDialog. The card array is read once in onCreate and the adapter is not given a
 * new one afterwards.
 */
package com.baidu.wallet.rnauth.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.apollon.base.widget.NetImageView;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.apollon.utils.support.ViewHelper;
import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.base.widget.dialog.PromptDialog;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.paysdk.ui.widget.BindCardHeadView;
import com.baidu.wallet.rnauth.RNAuthFlowUtils;
import com.baidu.wallet.rnauth.flow.RNAuthFlowManager;
import com.baidu.wallet.rnauth.data.RNAuthDataManager;
import com.baidu.wallet.rnauth.bean.RNAuthBeanFactory;
import com.baidu.wallet.rnauth.bean.RNAuthConfirmBean;
import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;

public class RNAuthCardListActivity extends RNAuthBaseActivity {
    /**
     * Used as the tag when requesting the confirm bean in startFastPayAuth.
     */
    private static String simpleName = RNAuthCardListActivity.class.getSimpleName();
    public static String BEAN_TAG = "RNAuthCardListActivity";

    private ListView cardListView;
    private BdActionBar actionBar;
    private CardListAdapter adapter;
    private BindCardHeadView headView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(getActivity(), "wallet_rn_card_list_layout"));
        actionBar = (BdActionBar) findViewById(ResUtils.id(getActivity(), "bdactionbar"));
        adapter = new CardListAdapter(getActivity());
        // The cards are handed to the adapter before the list is wired up; a null array gives zero
        // rows because getCount treats null as empty.
        adapter.setCards(RNAuthDataManager.getInstance().getBindCards());
        cardListView = (ListView) findViewById(ResUtils.id(getActivity(), "lv_bond_card_list"));

        AddCardFooterView addCardFooter = new AddCardFooterView(getActivity(), null);
        // When no more cards can be added, the footer row is faded to 40% opacity but stays
        // clickable; its click handler re-checks canAddCard and shows a toast instead.
        if (!RNAuthDataManager.getInstance().canAddCard()) {
            if (null != addCardFooter && null != addCardFooter.getAddCardLayout()) {
                ViewHelper.setAlpha(addCardFooter.getAddCardLayout(), (float) 0.4);
            }
        }
        // Header and footer are added before setAdapter, which older Android versions require;
        // both are passed as not selectable, so taps on them do not reach the item listener.
        cardListView.addFooterView(addCardFooter, null, false);
        headView = new BindCardHeadView(getActivity());
        headView.setLineVisiable(true);
        RNAuthInfoResponse response = RNAuthDataManager.getInstance().getAuthInfo();
        // The header title is changed only when the response, its wording block and the title text
        // all exist; otherwise it is left as it is.
        if (null != response && null != response.auth_result_words && !TextUtils.isEmpty(response.auth_result_words.bankauth_1_title)) {
            headView.setTitle(response.auth_result_words.bankauth_1_title);
        }
        headView.setSubTitle(" ");
        cardListView.addHeaderView(headView, null, false);

        cardListView.setAdapter(adapter);
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once a header is added, parent.getAdapter() is the wrapping adapter ListView
                // creates, which shifts position past the header row before calling
                // CardListAdapter.getItem; an out-of-range position yields null through getCard.
                RNAuthInfoResponse.BindCard card = (RNAuthInfoResponse.BindCard) parent.getAdapter().getItem(position);
                if (null != card) {
                    // Only card_available == 1 starts the confirm request; any other value shows
                    // the card's disable_reason as a toast.
                    if (1 == card.card_available) {
                        startFastPayAuth();
                    } else {
                        GlobalUtils.toast(getActivity(), card.disable_reason);
                    }
                }
            }
        });

        initActionBar("wallet_rn_cardlist_title");
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        PromptDialog dlg;
        switch (id) {
            // Dialog 50 is the skip confirmation opened from the footer's skip link; the dialog
            // passed in is cast to PromptDialog, so the dialog created for this id must be one.
            case 50:
                dlg = (PromptDialog) dialog;
                dlg.setMessage(RNAuthDataManager.getInstance().getSkipConfirmMessage());
                dlg.setCanceledOnTouchOutside(false);
                // The negative button only closes the dialog and leaves the user on the card list.
                dlg.setNegativeBtn(ResUtils.getString(getActivity(), "ebpay_rnauth_goon"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WalletGlobalUtils.safeDismissDialog(RNAuthCardListActivity.this,
                                50);
                    }
                });
                dlg.setPositiveBtn(ResUtils.getString(getActivity(), "ebpay_rnauth_skip_confirm"),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                WalletGlobalUtils.safeDismissDialog(RNAuthCardListActivity.this,
                                        50);
                                // The dialog is closed first, then gotoNextStep is called with
                                // true to move the flow past this step as a skip; the card-confirm
                                // path in handleResponse passes false.
                                RNAuthFlowManager.getInstance().gotoNextStep(RNAuthCardListActivity.this,
                                        true);
                            }
                        });
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; the back click is then logged and the whole auth flow
        // is cancelled, not just this screen.
        super.onBackPressed();
        PayStatisticsUtil.onEvent(getActivity(), "Indentify_ClickBack");
        RNAuthFlowUtils.cancelAuth(getActivity());
    }

    /**
     * Footer row that offers a new card and, when step 2 is skippable, a skip link; it inflates
     * its layout into itself.
     */
    private class AddCardFooterView extends RelativeLayout {
        private LinearLayout addCardLayout;

        public AddCardFooterView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        /**
         * @return the addCardLayout
         */
        public LinearLayout getAddCardLayout() {
            return addCardLayout;
        }

        private void initView(Context context) {
            // Inflating with this as the root attaches the layout to the footer, so findViewById
            // on the footer and on view reach the same children.
            View view = LayoutInflater.from(context).inflate(
                    ResUtils.layout(context, "wallet_rn_auth_add_card_layout_for_selelctbindcard"), this);

            ImageView paySelectImageView = (ImageView) findViewById(ResUtils.id(getContext(), "paytype_select"));
            paySelectImageView.setImageDrawable(ResUtils.getDrawable(context,
                    "bd_wallet_paytype_item_right_arrow"));
            paySelectImageView.setVisibility(View.VISIBLE);

            NetImageView logo = (NetImageView)
                    findViewById(ResUtils.id(getContext(), "ebpay_paytype_logo"));
            logo.setImageDrawable(ResUtils.getDrawable(context, "bd_wallet_paytype_add_newcard"));

            TextView tip = (TextView) findViewById(ResUtils.id(getContext(), "paytype_tip"));
            tip.setVisibility(View.GONE);

            TextView name = (TextView) findViewById(ResUtils.id(getContext(), "paytype_name"));
            name.setText("使用新银行卡");

            TextView skipTextView = (TextView) view.findViewById(ResUtils.id(getActivity(), "lv_skip_text_view"));
            addCardLayout = (LinearLayout) view.findViewById(ResUtils.id(getActivity(), "layout_add_bank_card"));
            // INVISIBLE rather than GONE keeps the link's space in the layout when step 2 cannot
            // be skipped.
            skipTextView.setVisibility(RNAuthDataManager.getInstance().isStepSkippable(2) ? View.VISIBLE : View.INVISIBLE);
            skipTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PayStatisticsUtil.onEvent(getActivity(), "idAuthClickSkipStep2FromCardList");
                    // This only opens the confirmation dialog; the skip itself happens in the
                    // positive button set up in onPrepareDialog.
                    WalletGlobalUtils.safeShowDialog(RNAuthCardListActivity.this, 50, "");
                }
            });

            addCardLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // canAddCard is checked on every click because the footer stays clickable even
                    // when it was faded in onCreate.
                    if (RNAuthDataManager.getInstance().canAddCard()) {
                        RNAuthFlowManager.getInstance().gotoBindCard((Context) RNAuthCardListActivity.this, false);
                    } else {
                        GlobalUtils.toast(getActivity(), ResUtils.getString(getActivity(), "ebpay_bank_count_beyond"));
                    }
                }
            });

            View progressBar = findViewById(ResUtils.id(getActivity(), "ebpay_mini_progress_bar"));
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Caches a row's child views so that recycled rows skip the findViewById lookups in getView.
     */
    class CardViewHolder {
        public ImageView divider;
        public NetImageView logo;
        public TextView name;
        public ImageView arrow;
        public TextView tip;
    }

    private final class CardListAdapter extends BaseAdapter {
        private RNAuthInfoResponse.BindCard[] cards;
        private final LayoutInflater inflater;

        private CardListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return cards == null ? 0 : cards.length;
        }

        public void setCards(RNAuthInfoResponse.BindCard[] cards) {
            this.cards = cards;
        }

        /**
         * Any failure reading the array, such as a null array or an index outside 0..length-1, is
         * caught and returns null, so every caller must handle a null card.
         */
        public RNAuthInfoResponse.BindCard getCard(int position) {
            RNAuthInfoResponse.BindCard card = null;
            try {
                card = cards[position];
            } catch (Exception e) {

            }
            return card;
        }

        @Override
        public Object getItem(int position) {
            return getCard(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final RNAuthInfoResponse.BindCard card = getCard(position);
            CardViewHolder holder = null;
            // A new row is inflated and its holder filled only when there is no recycled view;
            // otherwise the holder stored in the view's tag is reused.
            if (view == null) {
                holder = new CardViewHolder();
                view = inflater.inflate(ResUtils.layout(getActivity(),
                        "ebpay_list_item_bond_card_select"), null);
                holder.logo = (NetImageView)
                        view.findViewById(ResUtils.id(getActivity(), "ebpay_paytype_logo"));
                holder.name = (TextView) view.findViewById(ResUtils.id(getActivity(), "paytype_name"));

                holder.arrow = (ImageView)
                        view.findViewById(ResUtils.id(getActivity(), "paytype_select"));
                holder.arrow.setImageDrawable(ResUtils.getDrawable(getActivity(),
                        "bd_wallet_paytype_item_right_arrow"));
                holder.arrow.setVisibility(View.VISIBLE);

                holder.tip = (TextView) view.findViewById(ResUtils.id(getActivity(), "paytype_tip"));

                holder.divider = (ImageView) view.findViewById(ResUtils.id(getActivity(), "divider"));
                // The divider is a 2-pixel-high, full-width line indented on the left by the
                // ebpay_line_margin_15 dimension.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        2);
                params.setMargins((int) ResUtils.getDimension(getActivity(), "ebpay_line_margin_15"), 0, 0, 0);
                holder.divider.setLayoutParams(params);

                View progressBar = view.findViewById(ResUtils.id(getActivity(),
                        "ebpay_mini_progress_bar"));
                progressBar.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (CardViewHolder) view.getTag();
            }

            if (null != card) {
                holder.logo.setImageUrl(card.bank_url);
                StringBuilder name = new StringBuilder();
                // card_type 2 adds the debit label and 1 adds the credit label after two spaces;
                // any other type shows the bank name alone.
                if (card.card_type == 2) {
                    name.append(card.bank_name).append("  ")
                            .append(ResUtils.getString(getActivity(), "wallet_base_mode_debit"));
                } else if (card.card_type == 1) {
                    name.append(card.bank_name).append("  ")
                            .append(ResUtils.getString(getActivity(), "wallet_base_mode_credit"));
                } else {
                    name.append(card.bank_name);
                }
                // Account numbers longer than four characters are cut to their last four digits in
                // parentheses, so 6222021234567890 becomes "  (7890)"; shorter values are appended
                // whole with no separator.
                if (!TextUtils.isEmpty(card.account_no) && card.account_no.length() > 4) {
                    name.append("  (");
                    name.append(card.account_no.substring(card.account_no.length() - 4));
                    name.append(")");
                } else {
                    name.append(card.account_no);
                }

                holder.name.setText(name.toString());
                // The tip text is cleared and the opacity is set in both branches because a
                // recycled row may still show an earlier disabled card's faded look and reason.
                holder.tip.setText("");
                boolean supported = 1 == card.card_available;
                if (supported) {
                    ViewHelper.setAlpha(view, 1);
                    holder.tip.setVisibility(View.GONE);
                } else {
                    ViewHelper.setAlpha(view, (float) 0.4);
                    holder.tip.setVisibility(View.VISIBLE);
                    holder.tip.setText(card.disable_reason);
                }
            }
            return view;
        }
    }

    /**
     * Progress dialog -2 is shown before the request; handleResponse and handleFailure dismiss it.
     */
    private void startFastPayAuth() {
        WalletGlobalUtils.safeShowDialog(this, -2, "");
        RNAuthConfirmBean bean = (RNAuthConfirmBean) RNAuthBeanFactory.getInstance().getBean(this,
                8, simpleName);
        // Starts the timing event that handleResponse ends with 0 and handleFailure ends with the
        // error code.
        PayStatisticsUtil.onEventStart(this, "@fastPayAuthConfirm");
        bean.setResponseCallback(this);
        bean.execBean();
    }

    @Override
    public void handleResponse(int beanId, Object responseDataOriginal, String actionId) {
        // Only bean 8 is handled here; every response, including those for other ids, still
        // reaches the base class.
        if (beanId == 8) {
            WalletGlobalUtils.safeDismissDialog(this, -2);
            PayStatisticsUtil.onEventEnd(this, "@fastPayAuthConfirm", 0);
            RNAuthFlowManager.getInstance().gotoNextStep(this, false);
        }
        super.handleResponse(beanId, responseDataOriginal, actionId);
    }

    @Override
    public void handleFailure(int beanId, int errorCode, String message) {
        // On failure the user stays on the list and sees the failure message as a toast, so
        // another card can be tried.
        if (beanId == 8) {
            PayStatisticsUtil.onEventEnd(this, "@fastPayAuthConfirm", errorCode);
            WalletGlobalUtils.safeDismissDialog(this, -2);
            GlobalUtils.toast(getActivity(), message);
        }
        super.handleFailure(beanId, errorCode, message);
    }
}
