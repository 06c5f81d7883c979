/*
 * Fills the header card of the expert detail page from a UserProfileItem's UserDetail: cover or
 * avatar fallback, name, title, up to three category tags, an influence score, like and help
 * counts and a location line. Views are looked up once in onViewCreated, and the info container's
 * height is set once per holder in onHolderCreated. onBind rewrites every view for the current
 * item, setting visibility in both branches so recycled holders carry no leftover state. The two
 * span helpers colour only the numeric part of the count labels.
 */
package com.baidu.consult.user.expert.detail;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.home.R;
import com.baidu.consult.user.item.UserProfileItem;
import com.baidu.consult.usercenter.view.AvatarImageView;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.util.ViewUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * @Description 专家信息 viewholder
 */
public class ExpertInfoViewHolder extends ItemBinder<UserProfileItem> {

    /**
     * There are three tag slots, and categories past the third are not shown. The array's length
     * drives both the lookup loop and the binding loop.
     */
    public static final int[] tagIds = {
            R.id.expert_tag_1,
            R.id.expert_tag_2,
            R.id.expert_tag_3
    };

    private CustomImageView coverView;
    private TextView nameView;
    private TextView titleView;
    private ViewGroup tagsContainer;
    private TextView[] tagViews;
    private ViewGroup infoContainer;
    private AvatarImageView avatarView;
    private ViewGroup influenceContainer;
    private TextView influenceScoreView;
    private TextView collectNumberView;
    private TextView seenNumberView;
    private TextView locationView;

    public ExpertInfoViewHolder() {
        super(R.layout.item_expert_detail_info);
    }

    @Override
    protected void onViewCreated(final Context context, View view) {
        coverView = (CustomImageView) view.findViewById(R.id.expert_cover);
        nameView = (TextView) view.findViewById(R.id.expert_name);
        titleView = (TextView) view.findViewById(R.id.expert_title);

        tagViews = new TextView[tagIds.length];
        for (int i = 0; i < tagIds.length; i++) {
            tagViews[i] = (TextView) view.findViewById(tagIds[i]);
        }
        tagsContainer = (ViewGroup) view.findViewById(R.id.expert_tags_container);

        infoContainer = (ViewGroup) view.findViewById(R.id.expert_info_container);
        avatarView = (AvatarImageView) view.findViewById(R.id.expert_avatar);
        influenceContainer = (ViewGroup) view.findViewById(R.id.expert_influence_container);
        influenceScoreView = (TextView) view.findViewById(R.id.expert_influence_score);
        collectNumberView = (TextView) view.findViewById(R.id.expert_collect_number);
        seenNumberView = (TextView) view.findViewById(R.id.expert_seen_number);
        locationView = (TextView) view.findViewById(R.id.expert_location_info);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // This is done once per holder rather than in onBind, since the call takes only the
        // container and nothing from the bound item.
        ViewUtils.setDefaultRatioHeight(infoContainer);
    }

    @Override
    protected void onBind(final Context context, UserProfileItem item, int position) {
        UserDetail detail = item.userDetail;

        // With no cover URL, the default cover drawable is shown and the avatar view is filled
        // from the user details and made visible. With a cover, the avatar is hidden.
        if (TextUtils.isEmpty(detail.cover)) {
            avatarView.setUserBrief(detail);
            avatarView.setVisibility(View.VISIBLE);
            coverView.setImageResource(R.drawable.ic_expert_default_cover);
        } else {
            coverView.url(detail.cover);
            avatarView.setVisibility(View.GONE);
        }

        nameView.setText(detail.displayName);
        titleView.setText(detail.title);

        // An empty category list hides the whole tag row. Otherwise, with two categories for
        // example, tags 0 and 1 show their names and tag 2 is GONE.
        if (!detail.categoryList.isEmpty()) {
            for (int i = 0; i < tagViews.length; i++) {
                if (i < detail.categoryList.size()) {
                    tagViews[i].setVisibility(View.VISIBLE);
                    tagViews[i].setText(detail.categoryList.get(i).categoryName);
                } else {
                    tagViews[i].setVisibility(View.GONE);
                }
            }
            tagsContainer.setVisibility(View.VISIBLE);
        } else {
            tagsContainer.setVisibility(View.GONE);
        }

        // 影响力：成交数超过5时才显示
        if (detail.dealNum > 5) {
            influenceScoreView.setText(detail.score);
            influenceContainer.setVisibility(View.VISIBLE);
        } else {
            influenceContainer.setVisibility(View.GONE);
        }

        collectNumberView.setText(buildFavorText(context, String.valueOf(detail.favorNum)));
        seenNumberView.setText(buildHelpText(context, String.valueOf(detail.helpNum)));
        locationView.setText(detail.cityName + "\u30fb" + detail.region);
    }

    /**
     * Appends the fixed suffix after the number and colours characters 0 to number.length(); "42"
     * gives "42人喜欢" with "42" in general_color_1.
     */
    private CharSequence buildFavorText(Context context, String number) {
        SpannableStringBuilder builder = new SpannableStringBuilder(number + "人喜欢");
        int color = ResourceUtils.getColor(context, R.color.general_color_1);
        builder.setSpan(new ForegroundColorSpan(color), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The prefix "帮助过" is three characters, so the colour span runs from index 3 to
     * number.length() + 3; "128" gives "帮助过128人" with indices 3 to 6 coloured.
     */
    private CharSequence buildHelpText(Context context, String number) {
        SpannableStringBuilder builder = new SpannableStringBuilder("帮助过" + number + "人");
        int color = ResourceUtils.getColor(context, R.color.general_color_1);
        builder.setSpan(new ForegroundColorSpan(color), 3, number.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
