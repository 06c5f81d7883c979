/*
 * Builds a promotion banner view from a PromotionInfoResponse and styles it according to
 * promotion_type. The constructor inflates the layout and finds the image, icon and text views.
 * applyStyle then chains the public setters, each of which returns this, to fill in the text,
 * icons and click handler for the chosen type. The setters share the text view's layout params, so
 * each visible icon pushes the text in by a margin. highlightNumbers rewrites promotion_txt inside
 * the response object itself before it re-renders the text.
 */
package com.baidu.wallet.fastpay.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.apollon.base.widget.NetImageView;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.DisplayUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.base.stastics.StatServiceEvent;
import com.baidu.wallet.fastpay.datamodel.PromotionInfoResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PromotionView {
    
    NetImageView promotionImage;
    ImageView closeImage;
    TextView promotionText;

    private PromotionInfoResponse promotionInfo;
    
    private View rootView;
    
    /**
     * The layout, background colour and child view ids are looked up by resource name at run time
     * through ResUtils. The three view fields stay null until this runs.
     */
    private void inflateViews(Context context) {
        rootView = View.inflate(context,
                ResUtils.layout(context, "wallet_fp_promotion_layout"), null);
        rootView.setBackgroundColor(ResUtils.getColor(rootView.getContext(), "wallet_base_promotion_bg"));
        promotionImage = (NetImageView) rootView.findViewById(ResUtils.id(rootView.getContext(), "wallet_charge_promotion_img"));
        closeImage = (ImageView) rootView.findViewById(ResUtils.id(rootView.getContext(), "wallet_charge_promotion_image_del"));
        promotionText = (TextView) rootView.findViewById(ResUtils.id(rootView.getContext(), "wallet_promotion_txt"));
    }

   public PromotionView(Context context, PromotionInfoResponse promotionInfo) {
        this.promotionInfo = promotionInfo;
        inflateViews(context);     
        
    }
    
    /**
     * Returns null when promotion_type is not 1, 2 or 3, so the caller can skip the banner. When
     * promotionInfo is null, no styling runs and the bare inflated view is returned.
     */
    public View applyStyle() {
        if(promotionInfo != null) {
                switch (promotionInfo.promotion_type) {
                // Type 1 shows text only, recoloured with the promotion text colour.
                case 1:
                    setPromotionText().setTextColor(ResUtils.getColor(rootView.getContext(), "wallet_fp_promtion_text"));
                    break;
                // Type 2 is a clickable banner with a left image and, only when a detail URL
                // exists, a right-hand icon.
                case 2:
                    
                                setPromotionText().setDetailClick()
                                .setImage(ResUtils.getDrawable(rootView.getContext(), "wallet_promoiton_left"))
                                .setCloseIcon(ResUtils.getDrawable(rootView.getContext(), "wallet_promotion_right"));
                        
                    break;
                // Type 3 shows text with a left image and then recolours the numbers found in the
                // text.
                case 3:
                        setPromotionText().setImage(ResUtils.getDrawable(rootView.getContext(), "wallet_fp_promotion_youhui")).highlightNumbers();
                    break;
                default:
                    return null;
                }
        }
        
        return rootView;
        
    }
    
    /**
     * The 33dp left margin keeps the text clear of the now-visible image. The given drawable is
     * set first, and a non-empty promotion_img_url then points the NetImageView at that URL.
     */
    public PromotionView setImage(Drawable image) {
        promotionImage.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams promotionTextParams = (RelativeLayout.LayoutParams) promotionText.getLayoutParams();
        promotionTextParams.setMargins(DisplayUtils.dip2px(rootView.getContext(), 33), 0, promotionTextParams.rightMargin, 0);
        promotionImage.setImageDrawable(image);
        if(!TextUtils.isEmpty(promotionInfo.promotion_img_url)) {
            promotionImage.setImageUrl(promotionInfo.promotion_img_url);
        }
        return this;
    }
    
    /**
     * The right icon and the 33dp right text margin apply only when promotion_detail_url is
     * non-empty. Otherwise the icon is GONE and the margins stay as they were.
     */
    public PromotionView setCloseIcon(Drawable image) {
        
        if(!TextUtils.isEmpty(promotionInfo.promotion_detail_url)) {
            RelativeLayout.LayoutParams promotionTextParams = (RelativeLayout.LayoutParams) promotionText.getLayoutParams();
            promotionTextParams.setMargins(promotionTextParams.leftMargin, 0, DisplayUtils.dip2px(rootView.getContext(), 33), 0);
            closeImage.setImageDrawable(image);
            closeImage.setVisibility(View.VISIBLE);
        }else {
            closeImage.setVisibility(View.GONE);
        }

        return this;
    }
    
    /**
     * Each click on the whole banner records a statistics event carrying the detail URL, then
     * opens that URL as an H5 page.
     */
    public PromotionView setDetailClick() {
        
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayStatisticsUtil.onEventWithValue(rootView.getContext(), StatServiceEvent.EVENT_MOBILE_RECHARGE_PROMPT_CLICK,
                        promotionInfo.promotion_detail_url);
                BaiduWallet.getInstance().openH5Module(rootView.getContext(), promotionInfo.promotion_detail_url);
            }
        });
        
        return this;
    }
    
    /**
     * The text is parsed as HTML so that font tags, such as those added by highlightNumbers, take
     * effect. Empty or null text leaves the view unchanged.
     */
    public PromotionView setPromotionText(){
        
        if(!TextUtils.isEmpty(promotionInfo.promotion_txt)) {
            promotionText.setText(Html.fromHtml(promotionInfo.promotion_txt));
        }
         
        return this;
    }
    
    public void setTextColor(int color) {
        promotionText.setTextColor(color);
    }
    
    /**
     * Wraps each number the pattern finds, signed or decimal, in a font colour tag. Each pass
     * appends the text before the match plus the wrapped match, then cuts promotion_txt down to
     * what follows the match. Example: "Save 5.5, up to 10" matches 5.5 and leaves ", up to 10".
     * It then matches 10 and leaves "", giving "Save <font..>5.5</font>, up to <font..>10</font>",
     * which is stored back and displayed.
     */
    public PromotionView highlightNumbers(){

        if(!TextUtils.isEmpty(promotionInfo.promotion_txt)) {
            Pattern pattern = Pattern.compile("[-+]?([0-9]*\\.[0-9]+|[0-9]+)");
            Matcher matcher = pattern.matcher(promotionInfo.promotion_txt);
            StringBuffer resultBuffer = new StringBuffer();
            while(matcher.find()) {
                String temp = matcher.group();
                resultBuffer.append(promotionInfo.promotion_txt.substring(0, promotionInfo.promotion_txt.indexOf(temp)));
                resultBuffer.append(String.format("<font color='#E85352'>%s</font>",temp));
                promotionInfo.promotion_txt = promotionInfo.promotion_txt.substring(
                        promotionInfo.promotion_txt.indexOf(temp) + temp.length());            
              }
            promotionInfo.promotion_txt = resultBuffer.append(promotionInfo.promotion_txt).toString();
            setPromotionText();
        }
        return this;

    }
}
