/*
 * Shows a user avatar loaded from a URL inside a relative layout, with a small badge image over it
 * that is either a certification icon or hidden. Each constructor inflates the view_avatar layout
 * through initView and starts with the badge hidden. setUserBrief then sets both the picture and
 * the badge from one UserBrief.
 */
package com.baidu.consult.usercenter.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.consult.core.R;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.widget.ConsultImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户头像
 */
public class AvatarImageView extends RelativeLayout {

    /**
     * These are the badge types accepted by setSmallV, which switches on the literals 0 and 1, so
     * these values must stay 0 and 1.
     */
    public static final int ORGANIZATION = 0;
    public static final int NONE = 1;

    /**
     * With source retention, the IntDef lets lint check arguments to setSmallV but leaves nothing
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ORGANIZATION, NONE})
    public @interface SmallV {
    }

    protected ConsultImageView ivAvatar;
    protected ConsultImageView ivFlag;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setUserBrief(UserBrief userBrief) {
        // userBrief must not be null, since its fields are read directly.
        setHeaderUrl(userBrief.avatar);
        // Only a userType of 2 shows the badge; any other value hides it.
        setSmallV(userBrief.userType == 2 ? ORGANIZATION : NONE);
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_avatar, null);
        // The inflated root becomes a child of this layout, so both image views sit one level
        // below it.
        addView(view);
        ivAvatar = (ConsultImageView) view.findViewById(R.id.ivAvatar);
        ivFlag = (ConsultImageView) view.findViewById(R.id.ivFlag);
        setSmallV(NONE);
    }

    public void setHeaderUrl(String url) {
        // The default avatar drawable is shown while loading and again if loading fails.
        ivAvatar.getBuilder()
                .setPlaceholderDrawable(R.drawable.default_avatar)
                .setErrorDrawable(R.drawable.default_avatar)
                .build()
                .url(url);
    }

    public ConsultImageView getIvAvatar() {
        return ivAvatar;
    }

    public ConsultImageView getIvFlag() {
        return ivFlag;
    }

    public void setSmallV(@SmallV int type) {
        // Any type other than 0 hides the badge, the same as NONE.
        switch (type) {
            case 0:
                ivFlag.setVisibility(VISIBLE);
                ivFlag.setImageResource(R.drawable.ic_org_cert);
                break;
            case 1:
                ivFlag.setVisibility(GONE);
                break;
            default:
                ivFlag.setVisibility(GONE);
        }
    }
}
