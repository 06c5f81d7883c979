/*
 * Edits a topic made of a title, a duration picked from four fixed options, and at most one
 * offline (type 1) and one online (type 2) service entry. A new topic first loads a draft from the
 * cache on a background task and then builds the form on the UI thread; an existing topic builds
 * the form at once. Service rows arrive through the event handler and are bound into topicBrief by
 * bindTypeView. Submitting validates the form, copies it into topicBrief via fillData, and then
 * builds JSON payloads or closes. Leaving a new topic without submitting saves it back as a draft.
 */
package com.baidu.consult.usercenter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.asyncTask.Continuation;
import com.baidu.asyncTask.TaskRunner;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.intent.IntentManager;
import com.baidu.common.kv.KvCache;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.event.EventAddTopicItemType;
import com.baidu.consult.usercenter.event.EventModifyTopicItemType;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.common.rich.RichTextUtils;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.AddTopicTypeActivityConfig;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.model.TopicBrief;
import com.baidu.iknow.core.model.TopicServiceInfo;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.util.CacheUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTopicActivity extends KsTitleActivity implements View.OnClickListener {
    /**
     * Cache key for the unsubmitted new-topic draft: written in onDestroy, read in onCreate, and
     * removed after a successful local submit.
     */
    public static final String CACHE_KEY = "TOPIC_ADD_KEY";
    /**
     * Row in typeContainer whose edit button was tapped last; the modify event rebinds this row.
     */
    private View editingView;

    /**
     * Model the form reads from and writes into; if it is still null at onCreate, the page is
     * treated as a new topic.
     */
    TopicBrief topicBrief;

    private boolean isNewTopic;
    /**
     * Set only once a new topic is submitted, so onDestroy does not write it back as a draft.
     */
    private boolean submitted;

    private LinearLayout onlineTypeButton;
    private LinearLayout offlineTypeButton;

    private EditView titleEdit;
    private RecyclerView timeList;
    private LinearLayout typeContainer;

    private TextView submitButton;

    /**
     * Index into durationOptions; it stays 0 ("1小时") when a restored duration is not in the list.
     */
    private int selectedTimeIndex = 0;
    private ArrayList<String> durationOptions = new ArrayList<>();

    /**
     * Serialized service payloads from buildJsonPayloads; each is empty when its service is
     * absent.
     */
    private String offlineJson = "";
    private String onlineJson = "";

    /**
     * When false, submitting just closes the page; when true, it checks connectivity and builds
     * the JSON payloads.
     */
    boolean needsNetwork;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R2.layout.activity_addtopic);
        mTitleBar.setTitle("添加话题");
        submitted = false;
        // Decided once here; a draft loaded below does not change it, so a restored draft is still
        // submitted as new.
        isNewTopic = topicBrief == null;
        if (!isNewTopic) {
            finishLoading();
        } else {
            showWaitingDialog();
            // Reads the draft off the UI thread while the waiting dialog is shown.
            TaskRunner.callInBackground(new Callable<TopicBrief>() {
                @Override
                public TopicBrief call() throws Exception {
                    return (TopicBrief) CacheUtils.readCache(CACHE_KEY, (Type) TopicBrief.class);
                }
            }).continueWith(new Continuation<TopicBrief, Void>() {
                // Runs on the UI thread because finishLoading touches views; with no draft,
                // topicBrief stays null and finishLoading creates an empty one.
                @Override
                public Void then(TaskRunner<TopicBrief> task) throws Exception {
                    dismissWaitingDialog();
                    TopicBrief cacheBrief = task.getResult();
                    if (cacheBrief != null && isNewTopic) {
                        topicBrief = cacheBrief;
                    }
                    finishLoading();
                    return null;
                }
            }, TaskRunner.UI_THREAD_EXECUTOR);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden each time the page comes back to the foreground.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Builds the form and, when topicBrief exists, fills in its title, duration index and one row
     * per service present. Each call appends the four durations again, so it must run only once
     * per activity.
     */
    private void finishLoading() {
        setupTitleGuide();

        durationOptions.add("1小时");
        durationOptions.add("1.5小时");
        durationOptions.add("2小时");
        durationOptions.add("3小时以上");

        titleEdit = (EditView) findViewById(R2.id.topic_title);
        titleEdit.setTitle("话题名称");
        titleEdit.initEditContentView("示例：如何出版一本属于自己的书？", 18, true);
        titleEdit.hideTitle();

        timeList = (RecyclerView) findViewById(R2.id.topic_time_select);
        timeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        timeList.setAdapter(new TimeAdapter());

        offlineTypeButton = (LinearLayout) findViewById(R2.id.topic_type_offline);
        offlineTypeButton.setOnClickListener(this);

        onlineTypeButton = (LinearLayout) findViewById(R2.id.topic_type_online);
        onlineTypeButton.setOnClickListener(this);

        submitButton = (TextView) findViewById(R2.id.add_topic);
        submitButton.setOnTouchListener(TouchAlphaListener.INSTANCE);
        submitButton.setOnClickListener(this);

        typeContainer = (LinearLayout) findViewById(R2.id.topic_type_container);

        if (topicBrief == null) {
            topicBrief = new TopicBrief();
        } else {
            titleEdit.setContent(topicBrief.title);
            // indexOf returns -1 for a null or unknown duration such as "45分钟", and the selection
            // then stays at index 0.
            int pos = durationOptions.indexOf(topicBrief.duration);
            if (pos >= 0) {
                selectedTimeIndex = pos;
            }
            // The offline row is added before the online row, so it appears first in
            // typeContainer.
            if (topicBrief.interviewService != null) {
                addTypeView(topicBrief.interviewService);
            }
            if (topicBrief.onlineService != null) {
                addTypeView(topicBrief.onlineService);
            }
        }

        if (isNewTopic) {
            submitButton.setText("添加");
        } else {
            submitButton.setText("提交");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Draft save: a new topic left without submitting gets its current title and duration
        // copied in and is written to the cache on a background task, so the next new-topic page
        // restores it.
        if (isNewTopic && !submitted) {
            TaskRunner.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    fillData();
                    CacheUtils.writeCache(CACHE_KEY, topicBrief);
                    return null;
                }
            });
        }
    }

    @Override
    public EventHandler getEventHandler() {
        // The handler takes add and modify events and routes them to addTypeView and bindTypeView.
        return new InnerHandler(mCtx);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R2.id.add_topic) {
            // Checks run in order: empty title first, then no service at all. Only when both pass
            // are the fields copied and submitted.
            if (TextUtils.isEmpty(titleEdit.getContent())) {
                showToast("话题标题没有填写");
            } else if (topicBrief.interviewService == null && topicBrief.onlineService == null) {
                showToast("至少需要提交一种话题服务类型");
            } else {
                fillData();
                if (isNewTopic) {
                    submitNew();
                } else {
                    submitEdit();
                }
            }
        } else if (i == R2.id.topic_type_offline) {
            // Opens the service editor with a new, empty offline (type 1) entry and passes mode 1;
            // the row edit button passes mode 2 with an existing entry.
            TopicServiceInfo info = new TopicServiceInfo();
            info.topicType = 1;
            info.contentList = new ArrayList<>();
            IntentManager.launch(
                    AddTopicTypeActivityConfig.createConfig(mCtx, info, 1));
        } else if (i == R2.id.topic_type_online) {
            TopicServiceInfo info = new TopicServiceInfo();
            info.topicType = 2;
            info.contentList = new ArrayList<>();
            IntentManager.launch(
                    AddTopicTypeActivityConfig.createConfig(mCtx, info, 1));
        }
    }

    /**
     * Puts a guide icon at the right of the title and lets a tap on the title reopen the guide.
     * The guide also opens automatically unless the stored flag is exactly false.
     */
    private void setupTitleGuide() {
        Drawable drawable = getResources().getDrawable(R2.drawable.icon_guide);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitleBar.getTitleView().setCompoundDrawables(null, null, drawable, null);
        mTitleBar.getTitleView().setCompoundDrawablePadding(7);

        mTitleBar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuideDialog();
            }
        });

        // Shown when the key is missing or holds anything but false; only the "不再提醒" button writes
        // false.
        if (!KvCache.contains("should_show_topicadd_guide")
                || !ObjectUtils.safeEquals(KvCache.getBooleanStrict("should_show_topicadd_guide"), false)) {
            showGuideDialog();
        }
    }


    private void showGuideDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R2.layout.custom_guide_interview);
        builder.setTitle(R2.string.guide_topicadd_title);
        builder.setMessage("");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disableGuide();
                dialog.dismiss();
            }
        });

        CustomAlertDialog customAlertDialog = builder.create();
        customAlertDialog.show();
    }

    private void disableGuide() {
        KvCache.putBoolean("should_show_topicadd_guide", false);
    }

    /**
     * Copies the title and the selected duration into topicBrief; both submit paths and the draft
     * save call it before using the model.
     */
    public void fillData() {
        topicBrief.title = titleEdit.getContent();
        topicBrief.duration = durationOptions.get(selectedTimeIndex);
    }

    /**
     * Network path: stops with a network error when offline, otherwise shows the waiting dialog
     * and builds the payloads. Local path: hides the keyboard, sets submitted before finish so
     * onDestroy skips the draft save, and deletes the stored draft.
     */
    private void submitNew() {
        if (needsNetwork) {
            if (!NetworkUtils2.isNetworkConnected()) {
                onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
                return;
            }
            showWaitingDialog();
            buildJsonPayloads();
        } else {
            CommonUtils.hideKeyboard(this, submitButton.getWindowToken());
            submitted = true;
            CacheUtils.removeCache(CACHE_KEY);
            finish();
        }
    }

    /**
     * Builds one JSON object per present service with its price and HTML content; topicId is
     * included only when editing. An absent service gives an empty string. A JSONException is
     * printed and leaves both strings as they were, because they are assigned only at the end.
     */
    private void buildJsonPayloads() {
        try {
            JSONObject offline = null, online = null;

            if (topicBrief.interviewService != null) {
                offline = new JSONObject();
                if (!isNewTopic) {
                    offline.put("topicId", topicBrief.interviewService.topicId);
                }
                offline.put("price", topicBrief.interviewService.price);
                offline.put("content", RichTextUtils.toHtml(topicBrief.interviewService.contentList));
            }

            if (topicBrief.onlineService != null) {
                online = new JSONObject();
                if (!isNewTopic) {
                    online.put("topicId", topicBrief.onlineService.topicId);
                }
                online.put("price", topicBrief.onlineService.price);
                online.put("content", RichTextUtils.toHtml(topicBrief.onlineService.contentList));
            }

            offlineJson = offline == null ? "" : offline.toString();
            onlineJson = online == null ? "" : online.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as submitNew, but it leaves submitted and the cached draft alone; onDestroy never saves
     * an edited topic anyway.
     */
    private void submitEdit() {
        if (needsNetwork) {
            if (!NetworkUtils2.isNetworkConnected()) {
                onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
                return;
            }
            showWaitingDialog();
            buildJsonPayloads();
        } else {
            CommonUtils.hideKeyboard(this, submitButton.getWindowToken());
            finish();
        }
    }

    /**
     * Appends a bound row, reveals the container, and hides the add button of that type, so each
     * type can be added only once from this page.
     */
    private void addTypeView(TopicServiceInfo info) {
        View view = LayoutInflater.from(mCtx).inflate(R2.layout.topic_type_item, typeContainer, false);
        bindTypeView(view, info);

        typeContainer.addView(view);
        typeContainer.setVisibility(View.VISIBLE);

        if (info.topicType == 1) {
            offlineTypeButton.setVisibility(View.GONE);
        } else if (info.topicType == 2) {
            onlineTypeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores info as the model's service for its type and mirrors its price and plain-text content
     * into topicBrief. The online entry takes precedence: offline sets them only while no online
     * service exists. For example, an online price of 8000 followed by an offline price of 5000
     * leaves the price at 8000.
     */
    private void bindTypeView(View view, TopicServiceInfo info) {
        String typeText = "";
        if (info.topicType == 1) {
            typeText = "线下约见";
            topicBrief.interviewService = info;
            if (topicBrief.onlineService == null) {
                topicBrief.price = info.price;
                topicBrief.content = RichTextUtils.extractText(info.contentList);
            }
        } else if (info.topicType == 2) {
            typeText = "全国通话";
            topicBrief.onlineService = info;
            topicBrief.price = info.price;
            topicBrief.content = RichTextUtils.extractText(info.contentList);
        }

        TextView typeTextView = (TextView) view.findViewById(R2.id.topic_type_type);
        TextView priceTextView = (TextView) view.findViewById(R2.id.topic_type_price);
        TextView detailTextView = (TextView) view.findViewById(R2.id.topic_type_detail);
        TextView editButton = (TextView) view.findViewById(R2.id.edit_topic_type);

        typeTextView.setText(typeText);
        // The price is divided by 100 before display, so stored prices are in hundredths of the
        // shown unit.
        priceTextView.setText("￥" + info.price / 100 + "/次");
        detailTextView.setText(RichTextUtils.extractText(info.contentList));
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this row before launching the editor in mode 2, so the later modify
                // event rebinds the right row.
                editingView = view;
                IntentManager.launch(
                        AddTopicTypeActivityConfig.createConfig(mCtx, info, 2));
            }
        });
    }

    /**
     * Holder whose label is set by TimeAdapter.createHolder right after construction.
     */
    private static class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public TimeViewHolder(View root) {
            super(root);
        }
    }

    /**
     * Scans typeContainer's children by identity; returns -1 when view is not a child, including
     * when it is null.
     */
    private int indexOfTypeView(View view) {
        for (int i = 0; i < typeContainer.getChildCount(); i++) {
            if (view == typeContainer.getChildAt(i)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Horizontal list of durationOptions. The row at selectedTimeIndex is drawn selected in blue,
     * and the rest in the title color.
     */
    private class TimeAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return durationOptions.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TimeViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public TimeViewHolder createHolder(ViewGroup parent, int viewType) {
            View root = getLayoutInflater().inflate(R2.layout.select_item, parent, false);
            TimeViewHolder vh = new TimeViewHolder(root);
            vh.label = (TextView) root.findViewById(R2.id.item_view);
            return vh;
        }

        public void bindHolder(TimeViewHolder holder, final int position) {
            if (position == selectedTimeIndex) {
                holder.label.setSelected(true);
                holder.label.setTextColor(getResources().getColor(R2.color.ik_common_blue));
            } else {
                holder.label.setSelected(false);
                holder.label.setTextColor(getResources().getColor(R2.color.ik_common_font_title_main));
            }
            holder.label.setText(durationOptions.get(position));
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap updates the shared index and redraws every row, so the previously
                    // selected row is cleared.
                    selectedTimeIndex = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Event receiver returned by getEventHandler; both callbacks act on this activity's views and
     * topicBrief.
     */
    private class InnerHandler extends EventHandler implements EventAddTopicItemType,
            EventModifyTopicItemType {
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onAddTopicItemType(TopicServiceInfo item) {
            addTypeView(item);
        }

        @Override
        public void onModifyTopicItemType(TopicServiceInfo item) {
            // Finds the row recorded in editingView and rebinds it, which replaces the model's
            // service for the item's type.
            int index = indexOfTypeView(editingView);
            View view = typeContainer.getChildAt(index);
            bindTypeView(view, item);
        }
    }
}
