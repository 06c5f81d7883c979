/*
 * Shows a confirmation dialog asking whether to spend a price on a named gift, and reports the
 * user's choice through a Boolean callback only after an exit animation has finished. The price
 * and name travel in the fragment arguments set by newInstance and are read back in onCreate.
 * onCreateView builds the message, loads the exit animation and wires the two buttons; each button
 * records the choice in confirmed and calls dismiss. dismiss runs once per created view, starts
 * the animation, and on its end removes the fragment and passes confirmed to the callback.
 */
package com.baidu.common.widgets.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.common.widgets.ResourceIds;
import com.baidu.asyncTask.ResultCallback;

public class GiftExchangeDialog extends DialogFragment {
    public static final String ARG_GIFT_NAME = "gift_name";
    public static final String ARG_GIFT_PRICE = "gift_price";
    /**
     * Receives the value of confirmed once the exit animation ends; it may stay null, in which
     * case the result is dropped.
     */
    private ResultCallback<Boolean> callback;
    private String giftName;
    private String giftPrice;
    private View dialogView = null;
    private Animation exitAnimation = null;
    /**
     * animating stops a second animation from starting; dismissed makes dismiss act only once
     * until onCreateView resets it; confirmed is true only after the confirm button.
     */
    private boolean animating = false;
    private boolean dismissed = false;
    private boolean confirmed = false;

    /**
     * Note the parameter order: price comes first, name second, while both are stored under their
     * own keys.
     */
    public static GiftExchangeDialog newInstance(String price, String name) {
        GiftExchangeDialog f = new GiftExchangeDialog();
        Bundle args = new Bundle();
        args.putString("gift_name", name);
        args.putString("gift_price", price);
        f.setArguments(args);
        return f;
    }

    public void setCallback(ResultCallback<Boolean> callback) {
        this.callback = callback;
    }

    /**
     * The values are saved under the argument keys, but onCreate reads only getArguments, never
     * savedInstanceState.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("gift_name", this.giftName);
        outState.putString("gift_price", this.giftPrice);
        super.onSaveInstanceState(outState);
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must carry arguments, as newInstance sets them; a dialog created without
        // them would fail here on a null Bundle.
        Bundle args = getArguments();
        this.giftName = args.getString("gift_name");
        this.giftPrice = args.getString("gift_price");
    }
    /**
     * The dismissed flag turns repeated calls (double taps, back press after a button) into
     * no-ops, so the callback fires at most once per view.
     */
    public void dismiss() {
        if(!dismissed){
            dismissed = true;
            animateDismiss();
        }
    }

    private void animateDismiss() {
        // Without a view or loaded animation, or while one is already running, the fragment is
        // removed at once and the callback is not called on this path.
        if(animating || dialogView == null || exitAnimation == null){
            super.dismiss();
            return;
        }
        animating = true;
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls the superclass dismiss directly; going through the overridden dismiss
                // would do nothing because dismissed is already true.
                dismissFragment();
                animating = false;
                if (callback != null) {
                    callback.onResult(confirmed);
                }
            }
        });
        dialogView.startAnimation(exitAnimation);
    }

    private void dismissFragment() {
        super.dismiss();
    }

    /**
     * Treats back as cancel: confirmed is cleared before the animated dismiss, so the callback
     * later reports false.
     */
    public boolean allowBackPressed() {
        confirmed = false;
        dismiss();
        return false;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.Layout2.gift_dialog_exchange_confirm, container, false);
        dialogView = view.findViewById(ResourceIds.Id.gift_exchange_dialog_layout);
        this.exitAnimation = AnimationUtils.loadAnimation(getActivity(), ResourceIds.Anim.gift_fragment_collapse_to_top);
        // A recreated view gets fresh flags so the new dialogView can animate out again.
        dismissed = false;
        animating = false;
        
        TextView infoView = (TextView) view.findViewById(ResourceIds.Id.title_info);
        String prefix = getString(ResourceIds.String.gift_detail_exchange_dialog_title_prefix);
        // The message is prefix + (price + cost suffix) + (name prefix + name); only the middle
        // part is colored. For a 5-character prefix and "30" plus a 2-character suffix, start is 5
        // and end is 9.
        String important = this.giftPrice + getString(ResourceIds.String.gift_detail_exchange_dialog_cost_suffix);
        String suffix = getString(ResourceIds.String.gift_detail_exchange_dialog_gift_name_prefix) + this.giftName;
        SpannableString spannableString = new SpannableString(prefix + important + suffix);
        int start = prefix.length();
        int end = start+important.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the range from
        // taking the color.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#37b059")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoView.setText(spannableString);
        
        Button cancel = (Button) view.findViewById(ResourceIds.Id.btn_gift_exchange_cancel);
        Button confirm = (Button) view.findViewById(ResourceIds.Id.btn_gift_exchange_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any exception from the dismiss path is swallowed so a tap never crashes the
                // screen.
                try {
                    confirmed = false;
                    dismiss();
                } catch (Exception e) {}
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    confirmed = true;
                    dismiss();
                } catch (Exception e) {}
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
