/*
 * Shows a live session header with the expert's avatar and name, a viewer count and a row of
 * viewer avatars. updateViewerAvatars spreads the insertion of a list of avatars over a given
 * duration with a linear animator. Each insertion puts the new avatar first and trims the row to
 * at most ten that fit the measured width. smoothUpLiveViewCountTo animates the count text from
 * the stored liveViewCount to a target and stores the target only when the animation ends.
 */
package com.baidu.consult.video.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.consult.video.R;
import com.baidu.consult.video.anim.StepInterpolator;
import com.baidu.consult.video.event.EventExpertLiveAction;
import android.animation.AnimatorListenerAdapter;
import com.baidu.iknow.core.model.BDImage;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.List;
import java.util.Random;

public class LiveSectionHeaderLayout extends FrameLayout {

    public static final int SPLIT_COUNT = 5;
    public static final int PERIOD_DURATION = 100;

    /**
     * Start value for the next count animation; 800 until setLiveViewCount or a finished animation
     * replaces it.
     */
    private int liveViewCount = 800;
    private RelativeLayout headerContainer;
    private CustomImageView expertAvatarView;
    private TextView expertNameView;
    private TextView viewCountView;
    private LinearLayout avatarContainer;

    private Random random;

    private ValueAnimator viewCountAnimator;
    private ValueAnimator avatarAnimator;
    /**
     * Number of avatars from the current list already inserted by the running animator.
     */
    private int avatarIndex;

    public LiveSectionHeaderLayout(Context context) {
        this(context, null);
    }

    public LiveSectionHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSectionHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        random = new Random();

        LayoutInflater.from(context).inflate(R.layout.view_live_section_header, this, true);

        headerContainer = (RelativeLayout) findViewById(R.id.live_header_container);
        expertAvatarView = (CustomImageView) findViewById(R.id.live_expert_avatar);
        expertNameView = (TextView) findViewById(R.id.live_expert_name);
        viewCountView = (TextView) findViewById(R.id.live_view_count);
        avatarContainer = (LinearLayout) findViewById(R.id.live_view_user_avatar);
    }

    public void setHeaderPadding(int padding) {
        // Only top padding is set; left, right and bottom become 0.
        headerContainer.setPadding(0, padding, 0, 0);
    }

    public void setExpertInfo(final UserBrief expert) {
        expertAvatarView.url(expert.avatar);
        expertNameView.setText(expert.displayName);

        // The listener captures this expert, and a later call replaces the listener, so taps
        // always report the most recently set expert.
        expertAvatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBindingLocator.getNotifyAll(EventExpertLiveAction.class).onLiveExpertAvatarClick(expert);
            }
        });
    }

    public void updateViewerAvatars(final List<BDImage> avatars, int duration) {
        // Null or empty lists return early and leave any running avatar animation untouched.
        if (avatars == null || avatars.isEmpty()) {
            return;
        }
        if (avatarAnimator != null) {
            // Cancelling stops the old list from inserting into the row while the new one runs.
            avatarAnimator.cancel();
        }
        avatarIndex = 0;
        avatarAnimator = ValueAnimator.ofInt(0, avatars.size());
        avatarAnimator.setDuration(duration).setInterpolator(new LinearInterpolator());
        avatarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int index = (Integer) animation.getAnimatedValue();
                // Inserts every index passed since the last frame, so skipped frames don't drop
                // avatars. With five avatars, a jump from 1 to 3 inserts items 1 and 2. When the
                // animation runs to its end, the value reaches the list size, so every item is
                // inserted and i never reaches the size itself.
                for (int i = avatarIndex; i < index; i++) {
                    insertAvatarToHeader(avatars.get(i));
                }
                avatarIndex = index;
            }
        });

        avatarAnimator.start();
    }

    public void insertAvatarToHeader(BDImage bdImage) {
        CustomImageView imageView = new CustomImageView(getContext());
        int imageSize = AppEnvironment.dpToPx(30.0F);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        imageView.getBuilder()
                .setPlaceholderDrawable(R.drawable.ic_circle_default_avatar)
                .setErrorDrawable(R.drawable.ic_circle_default_avatar)
                .setShape(2).build();
        imageView.url(bdImage.url);
        // Index 0 puts the newest avatar first, and the trimming below always removes from the
        // end, where the oldest sit.
        avatarContainer.addView(imageView, 0);
        while (avatarContainer.getChildCount() > 10) {
            avatarContainer.removeViewAt(avatarContainer.getChildCount() - 1);
        }
        // Each avatar takes its size plus a 5 dp gap. If 30 dp came to 60 px and 5 dp to 10 px, a
        // 350 px wide container keeps 5 avatars. Before the container is measured its width is 0,
        // so this loop removes every child, the new one included.
        int view_w = imageSize + AppEnvironment.dpToPx(5.0F);
        while (view_w * avatarContainer.getChildCount() > avatarContainer.getMeasuredWidth()) {
            avatarContainer.removeViewAt(avatarContainer.getChildCount() - 1);
        }
    }

    public void setLiveViewCount(int viewCount) {
        this.liveViewCount = viewCount;
        viewCountView.setText(viewCount + "人");
    }

    // Animates the shown viewer count from the current value up to viewCount
    public void smoothUpLiveViewCountTo(final int viewCount, int smoothDuration) {
        if (viewCountAnimator != null) {
            // Cancelling fires onAnimationEnd on the old animator, which stores its target in
            // liveViewCount, so the new run starts from that target rather than from the number on
            // screen.
            viewCountAnimator.cancel();
        }
        viewCountAnimator = ValueAnimator.ofInt(liveViewCount, viewCount);
        viewCountAnimator.setDuration(smoothDuration).setInterpolator(new StepInterpolator(10));
        viewCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                viewCountView.setText(animation.getAnimatedValue() + "人");
            }
        });
        viewCountAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Stored only at the end, so a setLiveViewCount call made during the animation is
                // overwritten by this target.
                liveViewCount = viewCount;
            }
        });
        viewCountAnimator.start();
    }
}
