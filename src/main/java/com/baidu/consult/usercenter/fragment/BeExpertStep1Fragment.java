package com.baidu.consult.usercenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.activity.BeExpertActivity;
import com.baidu.consult.usercenter.view.BeExpertItemView;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.widget.PhotoPickHelper;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

import java.util.ArrayList;

/**
 * First step of BeExpertActivity: name, company, title, phone, e-mail, city, region, citizen ID
 * and its picture. Like step 2 it reads and writes the form state on the host activity's fields;
 * saveInput flushes the inputs into mUserDetail, "next" checks them and shows step 2.
 */
public class BeExpertStep1Fragment extends KsBaseFragment implements View.OnClickListener {
    private static final String[] CITY_NAMES = {"北京", "上海", "广州", "深圳", "其它城市"};
    private static final int[] CITY_IDS = {1, 2, 3, 4, 99998};

    private BeExpertItemView mNameView;
    private BeExpertItemView mCompanyView;
    private BeExpertItemView mTitleView;
    private BeExpertItemView mPhoneView;
    private BeExpertItemView mEmailView;
    private BeExpertItemView mCityView;
    private BeExpertItemView mRegionView;
    private BeExpertItemView mIdView;
    private CustomImageView mIdPhotoView;
    private int mCityIndex = -1;
    private BeExpertActivity mBeExpertActivity;
    private String mPhotoTempFileName;
    private ArrayList<String> mPhotos = new ArrayList<String>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBeExpertActivity = (BeExpertActivity) activity;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.beexpert_step1, container, false);
        UserDetail detail = mBeExpertActivity.mUserDetail;
        mNameView = item(root, R.id.nameview, R.string.name_title, detail.realName);
        // The name comes from the intent and is not edited here.
        mNameView.setValueEditable(false);
        mCompanyView = item(root, R.id.companyview, R.string.company_title, detail.company);
        mTitleView = item(root, R.id.titleview, R.string.job_title, detail.title);
        mPhoneView = item(root, R.id.phoneview, R.string.phone_title, detail.phone);
        mPhoneView.setValueInputType(InputType.TYPE_CLASS_PHONE);
        mEmailView = item(root, R.id.emailview, R.string.email_title, detail.eMail);
        mEmailView.setValueInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        mRegionView = item(root, R.id.squareview, R.string.region_title, detail.region);
        mIdView = item(root, R.id.idview, R.string.id_title, detail.citizenId);
        mCityView = (BeExpertItemView) root.findViewById(R.id.cityview);
        mCityView.setTitle(R.string.city_title);
        mCityView.showRecycleView();
        for (int i = 0; i < CITY_NAMES.length; i++) {
            if (ObjectUtils.safeEquals(CITY_NAMES[i], detail.cityName) || CITY_IDS[i] == detail.cityId) {
                mCityIndex = i;
            }
        }
        mCityView.setRecyclerViewAdapter(new CityAdapter());
        mIdPhotoView = (CustomImageView) root.findViewById(R.id.id_photo_view);
        mIdPhotoView.setOnClickListener(this);
        if (!TextUtils.isEmpty(mBeExpertActivity.mCitizenIdPic)) {
            mIdPhotoView.file(mBeExpertActivity.mCitizenIdPic);
        }
        View next = root.findViewById(R.id.next);
        next.setOnTouchListener(TouchAlphaListener.INSTANCE);
        next.setOnClickListener(this);
        return root;
    }

    private BeExpertItemView item(View root, int id, int title, String value) {
        BeExpertItemView view = (BeExpertItemView) root.findViewById(id);
        view.setTitle(title);
        view.setValue(value);
        return view;
    }

    /** Writes the inputs into the host's mUserDetail (also before the form is cached). */
    public void saveInput() {
        UserDetail detail = mBeExpertActivity.mUserDetail;
        detail.company = mCompanyView.getValue();
        detail.title = mTitleView.getValue();
        detail.phone = mPhoneView.getValue();
        detail.eMail = mEmailView.getValue();
        detail.region = mRegionView.getValue();
        detail.citizenId = mIdView.getValue();
        if (mCityIndex >= 0) {
            detail.cityId = CITY_IDS[mCityIndex];
            detail.cityName = CITY_NAMES[mCityIndex];
        }
    }

    /** The camera gives null: the temp file named when the picker opened holds the picture. */
    public void onImagePicked(String path) {
        mBeExpertActivity.mCitizenIdPic = PhotoPickHelper.getTempFile(mPhotoTempFileName).getAbsolutePath();
        if (!TextUtils.isEmpty(path)) {
            mBeExpertActivity.mCitizenIdPic = path;
        }
        mIdPhotoView.file(mBeExpertActivity.mCitizenIdPic);
    }

    /** Only the first missing item's toast is shown. */
    private boolean validateInput() {
        UserDetail detail = mBeExpertActivity.mUserDetail;
        String toast = null;
        if (TextUtils.isEmpty(detail.realName)) {
            toast = "真实姓名不能为空！";
        } else if (TextUtils.isEmpty(detail.title)) {
            toast = "职位不能为空";
        } else if (TextUtils.isEmpty(detail.phone)) {
            toast = "手机号不能为空";
        } else if (mCityIndex < 0) {
            toast = "请选择所在城市";
        } else if (TextUtils.isEmpty(detail.citizenId)) {
            toast = "身份证号不能为空";
        } else if (TextUtils.isEmpty(mBeExpertActivity.mCitizenIdPic)) {
            toast = "身份证照片没有上传";
        }
        if (toast != null) {
            showToast(toast);
        }
        return toast == null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_photo_view) {
            mPhotoTempFileName = "CITIZENTMP" + System.currentTimeMillis();
            mBeExpertActivity.showImagePicker(true, mPhotos, mPhotoTempFileName);
        } else if (id == R.id.next) {
            saveInput();
            if (validateInput()) {
                mBeExpertActivity.showStep2();
            }
        }
    }

    private class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.select_item, parent, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView.findViewById(R.id.item_view);
            textView.setText(CITY_NAMES[position]);
            textView.setSelected(position == mCityIndex);
            textView.setTextColor(getResources().getColor(position == mCityIndex
                    ? R.color.ik_common_blue : R.color.ik_common_font_title_main));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCityIndex = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return CITY_NAMES.length;
        }
    }
}
