/*
 * Second step of the expert form. It shows the name, title and city from the activity's shared
 * user detail and lets the user set a cover image, a brief and up to three topics before
 * submitting. It keeps no copy of the form: every edit writes straight into BeExpertActivity's
 * public fields, and refreshUi rebuilds the views from them when the activity is created and each
 * time the fragment becomes visible. Brief and topic editors are separate screens whose results
 * arrive as events at InnerHandler. Topic rows in mTopicsContainer are kept in the same order as
 * mTopics, so a row's child index is its list index.
 */
package com.baidu.consult.usercenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.activity.BeExpertActivity;
import com.baidu.consult.usercenter.event.EventAddJieShao;
import com.baidu.consult.usercenter.event.EventAddTopic;
import com.baidu.consult.usercenter.event.EventModifyTopic;
import com.baidu.iknow.core.atom.AddJieShaoActivityConfig;
import com.baidu.iknow.core.atom.AddTopicActivityConfig;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.ContentItem;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.widget.PhotoPickHelper;
import com.baidu.iknow.imageloader.cache.ImageCacheKey;
import com.baidu.iknow.imageloader.request.ImageLoader;
import com.baidu.iknow.imageloader.request.LoadListener;
import com.baidu.iknow.imageloader.resource.FileResult;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public class BeExpertStep2Fragment extends KsBaseFragment implements View.OnClickListener {
    private View mCoverContainer;
    private CustomImageView mCoverView;
    private TextView mNameView;
    private TextView mJobView;
    private TextView mCityView;
    private TextView mJieshaoTitleView;
    private LinearLayout mJieshaoContainer;
    private TextView mJieshaoView;
    private TextView mAddJieshaoView;
    private TextView mTopicsTitleView;
    private LinearLayout mTopicsContainer;
    private View mAddTopicsView;
    private View mAddJieshaoContainerView;
    /**
     * The topic row whose edit button was tapped last; onModifyTopic updates this row when the
     * edited topic comes back.
     */
    private View mEditingTopicView;
    private TextView mSubmitView;
    private BeExpertActivity mBeExpertActivity;
    /**
     * A new name is made on each cover tap; onCoverPicked turns it back into the file the camera
     * wrote when no path is returned.
     */
    private String mPhotoTempFileName;
    private ArrayList<String> mPhotos = new ArrayList<String>();

    private class InnerHandler extends EventHandler implements EventAddJieShao, EventAddTopic, EventModifyTopic {
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onAddJieshao(String content, List<ContentItem> contentItems) {
            // Stored in the shared user detail so that validation, submission and the saved draft
            // all see the new brief.
            mBeExpertActivity.mUserDetail.brief = content;
            showBrief(content);
        }

        @Override
        public void onAddTopic(NewTopicBrief topic) {
            // The topic is appended to the list first and its row is appended at the same index,
            // keeping the two in parallel order.
            mBeExpertActivity.mTopics.add(topic);
            addTopicView(topic, mBeExpertActivity.mTopics.size() - 1);
            updateTopicsVisibility();
        }

        @Override
        public void onModifyTopic(NewTopicBrief topic) {
            // The position is looked up from the row itself at event time, because deleting rows
            // above it shifts its place after it was bound.
            int index = indexOfTopicView(mEditingTopicView);
            // Removing and re-adding at the same index replaces the topic in place, and the
            // existing row is rebound instead of being inflated again.
            mBeExpertActivity.mTopics.remove(index);
            mBeExpertActivity.mTopics.add(index, topic);
            View topicView = mTopicsContainer.getChildAt(index);
            bindTopicView(topicView, topic, index);
        }
    }

    /**
     * Linear scan by reference identity; returns -1 when the view is not a child of the container.
     */
    private int indexOfTopicView(View view) {
        int index = -1;
        for (int i = 0; i < mTopicsContainer.getChildCount(); ++i) {
            if (view == mTopicsContainer.getChildAt(i)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Rebuilds everything from the shared state each time. removeAllViews runs before the topic
     * rows are re-added, so repeated refreshes never duplicate rows.
     */
    private void refreshUi() {
        mNameView.setText(mBeExpertActivity.mUserDetail.realName);
        mJobView.setText(mBeExpertActivity.mUserDetail.title);
        // Shown as the city name, a dot, then the region; for example, city A and region B display
        // as A.B.
        mCityView.setText(mBeExpertActivity.mUserDetail.cityName + "." + mBeExpertActivity.mUserDetail.region);
        showBrief(mBeExpertActivity.mUserDetail.brief);

        // Called before the topics are read, so a null mTopics becomes an empty list before size()
        // runs.
        updateTopicsVisibility();
        mTopicsContainer.removeAllViews();
        List<NewTopicBrief> topics = mBeExpertActivity.mTopics;
        final int size = topics.size();
        for (int i = 0; i < size; ++i) {
            addTopicView(topics.get(i), i);
        }

        // A local cover path takes priority. Otherwise the server cover is fetched as a file, and
        // its local path is stored in mPhoto so validation passes and submission uploads that
        // file. If the fetch fails, mPhoto stays empty and validateInput asks for a cover.
        if (!TextUtils.isEmpty(mBeExpertActivity.mPhoto)) {
            mCoverView.getBuilder().build().file(mBeExpertActivity.mPhoto);
        } else if (!TextUtils.isEmpty(mBeExpertActivity.mUserDetail.cover)) {
            ImageLoader.getInstance().loadFile(mBeExpertActivity.mUserDetail.cover, new LoadListener() {
                @Override
                public void onLoadingStarted(ImageCacheKey task) {

                }

                @Override
                public void onLoadingComplete(ImageCacheKey task, FileResult data, boolean fromCache) {
                    mBeExpertActivity.mPhoto = data.file.getAbsolutePath();
                    mCoverView.getBuilder().build().file(mBeExpertActivity.mPhoto);
                }

                @Override
                public void onLoadingFailed(ImageCacheKey task, Exception ex) {

                }
            });
        }
    }

    /**
     * The click handlers capture the row view, not the index, so they still find the right entry
     * after other rows are deleted.
     */
    private void bindTopicView(final View topicView, final NewTopicBrief topic, int index) {
        TextView titleView = (TextView) topicView.findViewById(R.id.expert_titleview);
        TextView priceView = (TextView) topicView.findViewById(R.id.expert_priceview);
        TextView detailView = (TextView) topicView.findViewById(R.id.expert_detailview);
        TextView timeView = (TextView) topicView.findViewById(R.id.expert_timeview);
        TextView editView = (TextView) topicView.findViewById(R.id.edit_topic);
        TextView deleteView = (TextView) topicView.findViewById(R.id.delete_topic);

        titleView.setText(topic.title);
        // Price is stored in hundredths; unit_price takes whole yuan, so 1999 is shown as 19.
        priceView.setText(mContext.getString(R.string.unit_price, topic.price / 100));
        detailView.setText(topic.content);
        timeView.setText(mContext.getString(R.string.duration_every_time, topic.duration));

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembered so onModifyTopic knows which row to rebind. The editor is opened with
                // the current topic, while the add button passes null.
                mEditingTopicView = topicView;

                IntentManager.launch(AddTopicActivityConfig.createConfig(
                        mContext, topic, false));
            }
        });

        deleteView.setVisibility(View.VISIBLE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same index is removed from both the list and the container to keep them
                // aligned; updating visibility brings back the add button once fewer than three
                // topics remain.
                int index = indexOfTopicView(topicView);
                mBeExpertActivity.mTopics.remove(index);
                mTopicsContainer.removeViewAt(index);
                updateTopicsVisibility();
            }
        });
    }

    /**
     * The row is inflated against the container for its layout params but not attached until it is
     * bound, then appended at the end, so callers must add topics in list order.
     */
    private void addTopicView(final NewTopicBrief topic, int index) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View topicView = inflater.inflate(R.layout.topic_item, mTopicsContainer, false);
        bindTopicView(topicView, topic, index);
        mTopicsContainer.addView(topicView);
    }

    /**
     * An empty or null brief shows the add prompt and hides the brief block and its title;
     * otherwise the reverse, with the text filled in.
     */
    private void showBrief(String content) {
        if (TextUtils.isEmpty(content)) {
            mAddJieshaoContainerView.setVisibility(View.VISIBLE);
            mJieshaoContainer.setVisibility(View.GONE);
            mJieshaoTitleView.setVisibility(View.GONE);
        } else {
            mAddJieshaoContainerView.setVisibility(View.GONE);
            mJieshaoContainer.setVisibility(View.VISIBLE);
            mJieshaoTitleView.setVisibility(View.VISIBLE);
            mJieshaoView.setText(content);
        }
    }

    /**
     * Checks cover, then brief, then topics, and only the first missing item is reported. For
     * example, with neither cover nor brief set, only the cover message appears.
     */
    private boolean validateInput() {
        boolean valid = false;
        String toast = null;
        if (TextUtils.isEmpty(mBeExpertActivity.mPhoto)) {
            toast = "个人封面没有上传";
        } else if (TextUtils.isEmpty(mBeExpertActivity.mUserDetail.brief)) {
            toast = "没有添加个人简介";
        } else if (mBeExpertActivity.mTopics.size() == 0) {
            toast = "没有添加话题";
        } else {
            valid = true;
        }

        if (!valid) {
            showToast(toast);
        }

        return valid;
    }

    /**
     * Also creates mTopics when it is null, which every later size() call relies on. The add
     * button hides at three or more topics; with 2 topics it shows, and with 3 it hides.
     */
    private void updateTopicsVisibility() {
        if (mBeExpertActivity.mTopics == null) {
            mBeExpertActivity.mTopics = new ArrayList<NewTopicBrief>();
        }

        if (mBeExpertActivity.mTopics.isEmpty()) {
            mTopicsTitleView.setVisibility(View.GONE);
            mTopicsContainer.setVisibility(View.GONE);
        } else {
            mTopicsTitleView.setVisibility(View.VISIBLE);
            mTopicsContainer.setVisibility(View.VISIBLE);
        }

        if (mBeExpertActivity.mTopics.size() >= 3) {
            mAddTopicsView.setVisibility(View.GONE);
        } else {
            mAddTopicsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Defaults to the temp file the camera was told to write, and a non-empty gallery path
     * overrides it; the chosen file is then shown in the cover view.
     */
    public void onCoverPicked(String path) {
        mBeExpertActivity.mPhoto = PhotoPickHelper.getTempFile(mPhotoTempFileName).getAbsolutePath();
        if (!TextUtils.isEmpty(path)) {
            mBeExpertActivity.mPhoto = path;
        }
        mCoverView.getBuilder().build().file(mBeExpertActivity.mPhoto);
    }

    @Override
    public EventHandler getEventHandler() {
        // A new handler is built on each call, bound to this fragment's state.
        return new BeExpertStep2Fragment.InnerHandler(mContext);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshUi();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be hosted by BeExpertActivity; any other host
        // throws ClassCastException here.
        mBeExpertActivity = (BeExpertActivity) activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.add_topics) {
            IntentManager.launch(
                    AddTopicActivityConfig.createConfig(mContext, null, false));
        } else if (id == R.id.edit_jieshao || id == R.id.add_jieshao) {
            IntentManager.launch(
                    AddJieShaoActivityConfig.createConfig(mContext, mBeExpertActivity.mUserDetail.brief, 1, false)
            );
        } else if (id == R.id.coverview) {
            // A fresh timestamped name each time, so the camera writes to a new file instead of
            // reusing an earlier one.
            mPhotoTempFileName = "COVERTMP" + System.currentTimeMillis();
            mBeExpertActivity.showImagePicker(false, mPhotos, mPhotoTempFileName);
        } else if (id == R.id.submit) {
            // Submission starts only after local validation; the activity then does its own
            // network check.
            if (validateInput()) {
                mBeExpertActivity.startSubmit();
            }
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.beexpert_step2, container, false);
        mCoverContainer = mRoot.findViewById(R.id.cover_container);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;
        // The cover area spans the screen width at a fixed ratio; for example, width 1080 gives
        // height 1080 / 1.44 = 750.
        mCoverContainer.getLayoutParams().width = screenWidth;
        mCoverContainer.getLayoutParams().height = (int) ((float) screenWidth / 1.44f);
        mCoverView = (CustomImageView) mRoot.findViewById(R.id.coverview);
        mCoverView.setOnClickListener(this);

        mNameView = (TextView) mRoot.findViewById(R.id.nameview);
        mJobView = (TextView) mRoot.findViewById(R.id.jobview);
        mCityView = (TextView) mRoot.findViewById(R.id.cityview);
        mJieshaoTitleView = (TextView) mRoot.findViewById(R.id.jieshao_title);
        mJieshaoContainer = (LinearLayout) mRoot.findViewById(R.id.jieshao_container);
        mJieshaoView = (TextView) mRoot.findViewById(R.id.jieshao);
        mAddJieshaoView = (TextView) mRoot.findViewById(R.id.edit_jieshao);
        mAddJieshaoView.setOnClickListener(this);
        mTopicsTitleView = (TextView) mRoot.findViewById(R.id.topics_title);
        mTopicsContainer = (LinearLayout) mRoot.findViewById(R.id.topics_container);
        mAddTopicsView = mRoot.findViewById(R.id.add_topics);
        mAddTopicsView.setOnClickListener(this);
        mAddJieshaoContainerView = mRoot.findViewById(R.id.add_jieshao);
        mAddJieshaoContainerView.setOnClickListener(this);

        mSubmitView = (TextView) mRoot.findViewById(R.id.submit);
        mSubmitView.setOnTouchListener(TouchAlphaListener.INSTANCE);
        mSubmitView.setOnClickListener(this);

        return mRoot;
    }

    /**
     * The activity switches steps with show/hide rather than replacing fragments, so this is where
     * step 2 picks up changes made in step 1 or restored from the cache.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshUi();
        }
    }

}
