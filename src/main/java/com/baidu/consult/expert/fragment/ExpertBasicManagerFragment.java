/*
 * Builds the basic-information form of an expert or organization application and switches its
 * titles, length limits and visible rows on the hosting activity's isOrgApply(). The UserDetail
 * comes in through the argument bundle and is read in onCreate. updateViewState then pushes its
 * fields into the item views, and updateExpertEntity copies the edited values back into a
 * UserDetail the caller passes in. Taps on the two photo views are handed to the activity's pick
 * methods, and refreshIdImg and refreshLicenseImg later reload those images from expertDetail. A
 * nested adapter keeps a fixed list of five cities and tracks the chosen one by index.
 */
package com.baidu.consult.expert.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.expert.activity.ExpertApplyActivity;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.view.BeExpertItemView;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.model.CityInfo;
import com.baidu.iknow.core.model.OrgInfo;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家入驻 专家基本信息设置
 */
public class ExpertBasicManagerFragment extends KsBaseFragment implements View.OnClickListener {

    private BeExpertItemView nameView;
    private BeExpertItemView titleView;
    private BeExpertItemView contactsNameView;
    private BeExpertItemView contactsTitleView;
    private BeExpertItemView phoneView;
    private BeExpertItemView emailView;
    private BeExpertItemView cityView;
    private BeExpertItemView squareView;
    private BeExpertItemView wechatView;
    private BeExpertItemView weiboView;
    private BeExpertItemView adviceView;
    private BeExpertItemView idView;
    private LinearLayout companyLicensePanel;
    private BeExpertItemView companyLicenseTitleView;
    private CustomImageView companyLicenseImageView;
    private BeExpertItemView idPhotoTitleView;
    private CustomImageView idPhotoView;

    /**
     * Set in onAttach by casting the host context, so the fragment only works inside
     * ExpertApplyActivity; any other host fails with a ClassCastException. onCreateView relies on
     * it being set already.
     */
    private ExpertApplyActivity activity;
    /**
     * Shared by updateViewState, the two refresh methods and getExpertDetail; updateViewState may
     * also give it a new empty orgInfo.
     */
    private UserDetail expertDetail;

    private CityAdapter cityAdapter;

    public static final String ARG_EXPERT_DETAIL = "expert_detail";

    /**
     * Use this factory rather than the constructor, because onCreate calls getArguments() without
     * a null check and would fail on a fragment that has no argument bundle.
     */
    public static ExpertBasicManagerFragment newInstance(UserDetail expert) {
        ExpertBasicManagerFragment fragment = new ExpertBasicManagerFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_EXPERT_DETAIL, expert);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        expertDetail = getArguments().getParcelable(ARG_EXPERT_DETAIL);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ExpertApplyActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.baidu.consult.usercenter.R2.layout.fragment_expert_basic_manager,
                container, false);
        nameView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.nameview);
        // Organization applications get a company-name title here; personal ones get the
        // person-name title.
        if (activity.isOrgApply()) {
            nameView.setTitle(com.baidu.consult.usercenter.R2.string.apply_company_name);
        } else {
            nameView.setTitle(com.baidu.consult.usercenter.R2.string.name_title);
        }
        nameView.setValueHint("提交后不可更改");
        nameView.setValue(expertDetail.realName);


        titleView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.titleview);
        if (activity.isOrgApply()) {
            titleView.setTitle(com.baidu.consult.usercenter.R2.string.apply_company_title);
            // Organization titles allow 20 characters, personal titles 15.
            titleView.setValueMaxLength(20);
        } else {
            titleView.setTitle(com.baidu.consult.usercenter.R2.string.company_title);
            titleView.setValueMaxLength(15);
        }

        contactsNameView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.contacts_name);
        if (activity.isOrgApply()) {
            // The contact rows only appear for organizations, but updateViewState still fills them
            // and updateExpertEntity still reads them in both modes.
            contactsNameView.setVisibility(View.VISIBLE);
            contactsNameView.setTitle(com.baidu.consult.usercenter.R2.string.apply_company_contacts_name);
            contactsNameView.setValueMaxLength(15);
        } else {
            contactsNameView.setVisibility(View.GONE);
        }

        contactsTitleView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.contacts_title);
        if (activity.isOrgApply()) {
            contactsTitleView.setVisibility(View.VISIBLE);
            contactsTitleView.setTitle(com.baidu.consult.usercenter.R2.string.apply_company_contacts_title);
        } else {
            contactsTitleView.setVisibility(View.GONE);
        }

        phoneView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.phoneview);
        if (activity.isOrgApply()) {
            phoneView.setTitle(com.baidu.consult.usercenter.R2.string.apply_company_contacts_phone);
        } else {
            phoneView.setTitle(com.baidu.consult.usercenter.R2.string.phone_title);
        }

        phoneView.setValueInputType(InputType.TYPE_CLASS_PHONE);
        emailView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.emailview);
        emailView.setTitle(com.baidu.consult.usercenter.R2.string.email_title);
        emailView.setValueInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);


        cityView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.cityview);
        cityView.setTitle(com.baidu.consult.usercenter.R2.string.city_title);
        // The city row shows a RecyclerView of choices instead of a text value, and its selection
        // lives in cityAdapter, not in the item view.
        cityView.showRecycleView();
        cityAdapter = new CityAdapter();
        cityView.setRecyclerViewAdapter(cityAdapter);
        squareView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.squareview);
        squareView.setTitle(com.baidu.consult.usercenter.R2.string.square_title);
        squareView.setValueHint("海淀区中关村");
        companyLicensePanel = (LinearLayout) rootView.findViewById(com.baidu.consult.usercenter.R2.id.company_license_panel);
        companyLicenseTitleView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.company_license_title);
        companyLicenseImageView = (CustomImageView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.company_license_image);

        //机构入驻时需要填写营业执照信息
        if (activity.isOrgApply()) {
            companyLicensePanel.setVisibility(View.VISIBLE);
            companyLicenseTitleView.setTitle(com.baidu.consult.usercenter.R2.string.apply_company_license);
            // Only the title is shown, with no value field; the image below is the actual input.
            companyLicenseTitleView.hideAllValue();
            // The license click listener is only registered in organization mode, so onClick sees
            // company_license_image only then.
            companyLicenseImageView.setOnClickListener(this);
        } else {
            companyLicensePanel.setVisibility(View.GONE);
        }


        idView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.idview);
        idView.setTitle(com.baidu.consult.usercenter.R2.string.id_title);
        idPhotoTitleView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.id_photo_titlview);
        idPhotoTitleView.setTitle(getString(com.baidu.consult.usercenter.R2.string.idphoto_titl));
        idPhotoTitleView.hideAllValue();
        idPhotoView = (CustomImageView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.id_photo_view);
        idPhotoView.setOnClickListener(this);

        wechatView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.wechatview);
        wechatView.setTitle(com.baidu.consult.usercenter.R2.string.wechat_title);
        wechatView.setValueHint("填写微信公众号");
        wechatView.setIndicatorVisible(false);
        weiboView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.weiboview);
        weiboView.setTitle(com.baidu.consult.usercenter.R2.string.weibo_title);
        weiboView.setValueHint("填写微博帐号");
        weiboView.setIndicatorVisible(false);
        adviceView = (BeExpertItemView) rootView.findViewById(com.baidu.consult.usercenter.R2.id.adviceview);
        adviceView.setValueMaxLength(50);
        adviceView.setIndicatorVisible(false);
        adviceView.setTitle(com.baidu.consult.usercenter.R2.string.advice_title);


        // Must stay last: updateViewState touches every view field and cityAdapter, so calling it
        // before they are assigned would throw a NullPointerException.
        updateViewState();

        return rootView;
    }

    /**
     * Can be called again after setExpertDetail to redraw the form from the new detail.
     */
    public void updateViewState() {
        nameView.setValue(expertDetail.realName);
        titleView.setValue(expertDetail.title);

        phoneView.setValue(expertDetail.phone);
        adviceView.setValue(expertDetail.reference);
        emailView.setValue(expertDetail.eMail);
        wechatView.setValue(expertDetail.weChatId);
        weiboView.setValue(expertDetail.weiboId);
        adviceView.setValue(expertDetail.reference);
        // Matches by name; if cityName matches no entry, the earlier selection stays (index 0 on a
        // new adapter).
        cityAdapter.selectCity(expertDetail.cityName);
        squareView.setValue(expertDetail.region);
        idView.setValue(expertDetail.citizenId);
        idPhotoView.url(expertDetail.citizenCardImg);


        // Creates orgInfo on the shared expertDetail so the lines below, and refreshLicenseImg
        // later, never dereference null.
        if (expertDetail.orgInfo == null) {
            expertDetail.orgInfo = new OrgInfo();
        }

        companyLicenseImageView.url(expertDetail.orgInfo.licenceImg);
        contactsNameView.setValue(expertDetail.orgInfo.contactorName);
        contactsTitleView.setValue(expertDetail.orgInfo.contactorPosition);
    }

    /**
     * The two id checks are independent, so a view with any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        //证件照片点击事件处理
        if (id == R2.id.id_photo_view) {
            activity.pickApplyIdPhoto();
        }

        if (id == R2.id.company_license_image) {
            activity.pickApplyLicensePhoto();
        }

    }

    private static class CityViewHolder extends RecyclerView.ViewHolder {

        /**
         * Assigned in onCreateViewHolder right after construction, not in this constructor.
         */
        public TextView textView;

        public CityViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A non-static inner class, because it needs the fragment's mContext and getResources().
     */
    private class CityAdapter extends RecyclerView.Adapter<CityViewHolder> {
        private List<CityInfo> cities = new ArrayList<>();
        /**
         * Defaults to 0, so the first entry is selected until selectCity finds a match or the user
         * taps a row.
         */
        private int selectedIndex; //选中城市的下标

        public CityAdapter() {
            CityInfo beijing = new CityInfo();
            beijing.cityId = 1;
            beijing.cityName = "北京";
            cities.add(beijing);

            CityInfo shanghai = new CityInfo();
            shanghai.cityId = 2;
            shanghai.cityName = "上海";
            cities.add(shanghai);

            CityInfo guangzhou = new CityInfo();
            guangzhou.cityId = 3;
            guangzhou.cityName = "广州";
            cities.add(guangzhou);

            CityInfo sherzhen = new CityInfo();
            sherzhen.cityId = 4;
            sherzhen.cityName = "深圳";
            cities.add(sherzhen);

            CityInfo others = new CityInfo();
            others.cityId = 99998;
            others.cityName = "其它城市";
            cities.add(others);
        }

        @Override
        public CityViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View itemView = LayoutInflater.from(mContext).inflate(R2.layout.select_item, parent, false);
            CityViewHolder holder = new CityViewHolder(itemView);
            holder.textView = (TextView) itemView.findViewById(R2.id.item_view);

            return holder;
        }

        @Override
        public void onBindViewHolder(final CityViewHolder holder, int position) {
            // Only the row at selectedIndex is drawn selected with the blue color; every other row
            // is reset, because recycled holders may carry an old state.
            if (position == selectedIndex) {
                holder.textView.setSelected(true);

                holder.textView.setTextColor(getResources().getColor(
                        R2.color.ik_common_blue));
            } else {
                holder.textView.setSelected(false);
                holder.textView
                        .setTextColor(getResources()
                                .getColor(
                                        R2.color.ik_common_font_title_main));
            }

            holder.textView.setText(cities.get(position).cityName);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current adapter position when the click happens instead
                    // of the bound position, which may be out of date, then rebinds every row so
                    // the highlight moves.
                    selectedIndex = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return cities.size();
        }


        /**
         * Scans every entry and keeps the last match; for example, "上海" sets selectedIndex to 1.
         * With no match nothing changes and no redraw happens.
         */
        public void selectCity(String cityName) {
            int n = cities.size();
            for (int i = 0; i < n; i++) {
                if (ObjectUtils.safeEquals(cities.get(i).cityName, cityName)) {
                    selectedIndex = i;
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Never out of range, since selectedIndex only takes values from 0 to cities.size() - 1.
         */
        public CityInfo getSelectedCity() {
            return cities.get(selectedIndex);
        }
    }

    /**
     * 入驻信息保存
     */
    public void updateExpertEntity(UserDetail expert) {

        //基本信息保存
        expert.realName = nameView.getValue();
        // The display name is set to the same value as the real name.
        expert.displayName = nameView.getValue();

        expert.title = titleView.getValue();
        expert.phone = phoneView.getValue();
        expert.eMail = emailView.getValue();

        // The city comes from the adapter's current selection, so it is always one of the five
        // fixed entries.
        expert.cityName = cityAdapter.getSelectedCity().cityName;
        expert.cityId = cityAdapter.getSelectedCity().cityId;

        expert.weChatId = wechatView.getValue();
        expert.weiboId = weiboView.getValue();
        expert.reference = adviceView.getValue();

        expert.region = squareView.getValue();
        expert.citizenId = idView.getValue();
        // Creates orgInfo when missing so the contact fields can be written on a detail that has
        // none.
        if (expert.orgInfo == null) {
            expert.orgInfo = new OrgInfo();
        }
        expert.orgInfo.contactorName = contactsNameView.getValue();
        expert.orgInfo.contactorPosition = contactsTitleView.getValue();
    }

    public void refreshIdImg() {
        // Reads citizenCardImg from expertDetail, so the new image URL must be set on that same
        // UserDetail before this is called.
        idPhotoView.url(expertDetail.citizenCardImg);
    }

    public void refreshLicenseImg() {
        // Relies on orgInfo being non-null, which updateViewState guarantees once the view has
        // been built.
        companyLicenseImageView.url(expertDetail.orgInfo.licenceImg);
    }

    public UserDetail getExpertDetail() {
        return expertDetail;
    }

    public void setExpertDetail(UserDetail expertDetail) {
        // Replaces the shared detail without redrawing; call updateViewState afterwards to show
        // it.
        this.expertDetail = expertDetail;
    }
}
