/*
 * Shows one question with its answer, view state and suggested questions, and lets the viewer
 * refund, submit, rate, share or pay to view it. onCreate builds the views and listeners, then
 * asks QuestionDetailPresenter to load questionId. refreshUi takes the loaded data, stores the
 * question, answer, expert and view info in fields, starts a one-second countdown while the answer
 * still has time left, and rebuilds the list through updateItems according to question.status. The
 * countdown is registered under the activity's hashCode, so cancelCountDown can drop it before
 * each reload and on destroy. Rating, payment and account events end in refreshQuestion, which
 * reloads the whole page.
 */
package com.baidu.consult.question.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.common.event.EventQuestionAnswer;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.model.DimenColorItem;
import com.baidu.consult.core.subscription.SubscriptionManager;
import com.baidu.consult.core.util2.TimeUtils;
import com.baidu.consult.core.util.QuestionUtils;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.AnswerDetailItem;
import com.baidu.consult.question.item.EmptyItem;
import com.baidu.consult.question.item.QuestionAnswerDetailExtraItem;
import com.baidu.consult.question.item.QuestionAnswerDetailItem;
import com.baidu.consult.question.item.QuestionAnswerViewItem;
import com.baidu.consult.question.item.QuestionAnswerViewUserItem;
import com.baidu.consult.question.item.QuestionInfoBriefItem;
import com.baidu.consult.question.item.QuestionViewAnswerItem;
import com.baidu.consult.question.item.QuestionViewItem;
import com.baidu.consult.question.item.UserQuestionItem;
import com.baidu.consult.question.item.ViewItem;
import com.baidu.consult.question.pay.PayCallback;
import com.baidu.consult.question.presenter.QuestionDetailPresenter;
import com.baidu.consult.question.presenter.QuestionViewPresenter;
import com.baidu.consult.question.event.EventQuestionViewClk;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.AnswerDetail;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.QuestionInfoBrief;
import com.baidu.iknow.core.model.QuestionInfoDetail;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.model.ViewBrief;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.util.ShareHelper;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.iknow.share.ShareManager;
import com.baidu.net.NetResult;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QuestionDetailActivity extends KsTitleActivity implements PayCallback {

    /**
     * Package-private so QuestionDetailActivityExtraInjector can set it before onCreate reads it.
     * onNewIntent also replaces it, but only the next load uses the new value.
     */
    String questionId;

    /**
     * RATE_ICONS, RATE_LABELS and RATE_DESCRIPTIONS are parallel five-entry arrays indexed by
     * rating minus one, so only whole ratings from 1 to 5 are valid.
     */
    private static final int[] RATE_ICONS = {
            R.drawable.ic_answer_rate_1,
            R.drawable.ic_answer_rate_2,
            R.drawable.ic_answer_rate_3,
            R.drawable.ic_answer_rate_4,
            R.drawable.ic_answer_rate_5,
    };

    private static final String[] RATE_LABELS = {
            "非常不满意",
            "不满意",
            "一般般",
            "较满意",
            "非常满意",
    };
    private static final String[] RATE_DESCRIPTIONS = {
            "没有回答提问的问题",
            "没有解决我的问题",
            "我还需要更多回答",
            "解决了我的问题",
            "完美解决了我的问题",
    };

    private CustomRecyclerView mRecyclerView;
    private RecyclerAdapter mAdapter;
    private QuestionDetailPresenter mDetailPresenter;
    private QuestionViewPresenter mViewPresenter;
    private ViewGroup mRateContainer;
    private RatingBar mRateBar;
    private TextView mRateLabel;
    private TextView mRateSubmitBtn;
    private TextView mRefundBtn;
    private TextView mRateMsg;

    private QuestionDetail question;
    private AnswerDetail answer;
    private UserBrief expert;
    private ViewBrief viewInfo;
    private List<QuestionInfoBrief> suggestQuestions;

    /**
     * Never reset, so the rating panel expands at most once per activity instance, even across
     * reloads.
     */
    private boolean rateAnimated = false;
    /**
     * Stays -1 until a status 0, 1 or 20 layout is built. It then holds that list's size, so
     * itemCount - 1 is the position of the QuestionViewAnswerItem that onCountDown redraws every
     * second.
     */
    int itemCount = -1;

    private ImageView mShareBtn;
    private ShareManager.ShareListener shareListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        initViews();
        bindListeners();

        mDetailPresenter = new QuestionDetailPresenter(this);
        // The spinner is shown before the first load. onDataError clears it if the load fails.
        mRecyclerView.setRefreshing(true);
        RecyclerView.ItemAnimator animator = mRecyclerView.getRecycler().getItemAnimator();
        if (animator != null) {
            // With change animations off, the per-second notifyItemChanged from onCountDown
            // redraws the countdown row in place instead of cross-fading it.
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        }
        mDetailPresenter.loadQuestion(questionId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the id is replaced here. Nothing reloads until a refresh or a later refreshQuestion
        // call.
        questionId = intent.getStringExtra("questionId");
    }

    private void initViews() {
        mTitleBar.setTitle("问题详情");
        shareListener = new ShareManager.ShareListener() {
            @Override
            public void onShareComplete() {
                Toast.makeText(mCtx, "分享成功", Toast.LENGTH_SHORT).show();
                StatLog.reportEvent("logShareClick","shareType","question");
            }

            @Override
            public void onShareFail() {
                Toast.makeText(mCtx, "分享失败", Toast.LENGTH_SHORT).show();
            }
        };
        // The share button starts hidden. updateItems shows it only in the status 30 branch.
        mShareBtn = mTitleBar.addRightImageBtn(R.drawable.share1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares whatever expert and question the last refreshUi stored.
                ShareHelper.shareQuestion(QuestionDetailActivity.this,expert,question,shareListener);
            }
        });
        mShareBtn.setVisibility(View.GONE);
        mRecyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new RecyclerAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mViewPresenter = new QuestionViewPresenter(this);

        mRateContainer = (ViewGroup) findViewById(R.id.question_rate_container);
        mRateBar = (RatingBar) findViewById(R.id.question_rate_bar);
        mRateLabel = (TextView) findViewById(R.id.question_rate_label);
        mRateSubmitBtn = (TextView) findViewById(R.id.question_rate_submit_btn);
        mRateMsg = (TextView) findViewById(R.id.question_rating_msg);
    }

    private void bindListeners() {
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDetailPresenter.loadQuestion(questionId);
            }
        });
        mRefundBtn = mTitleBar.addRightTextBtn("退款", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch depends on the button's current text. "提交" submits the stored answer
                // text. Any other text asks for confirmation and then requests a refund.
                if (ObjectUtils.safeEquals(mRefundBtn.getText().toString(), "提交")) {
                    CommonUtils.hideKeyboardForView(mCtx, mRecyclerView);
                    mDetailPresenter.submitAnswer(questionId, answer.answer);
                } else {
                    showAlertDialog("提示", "您的退款将会在7日内退回至原付款账户", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDetailPresenter.refund(questionId);
                        }
                    }).create().show();
                }
            }
        });
        mRefundBtn.setVisibility(View.GONE);

        mRateContainer.setVisibility(View.GONE);
        mRateSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast truncates, so a rating below 1 (for example 0.5 becomes 0) is ignored
                // and nothing is sent.
                if ((int) mRateBar.getRating() <= 0) {
                    return;
                }
                mDetailPresenter.rateAnswer(question.questionId,
                        answer.answerId,
                        mRateBar.getRating());
            }
        });

        mRateBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean intercept = false;
                // Returning true consumes the touch, so a logged-out user cannot change the rating
                // and is sent to account refresh instead.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().refreshAccount(mCtx);
                    intercept = true;
                }
                return intercept;
            }
        });
        mRateBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                // Reads viewInfo, so this assumes refreshUi has already stored it.
                boolean voted = viewInfo.voteStatus != 0;
                float rate = ratingBar.getRating();
                // A rating of 3.0 shows RATE_LABELS[2], "一般般". A zero rating leaves the message
                // unchanged.
                if ((int) rate > 0) {
                    refreshRateMsg((int) rate);
                }

                // expand the rating panel once, the first time an unvoted answer is rated
                if (!rateAnimated && (!voted)) {
                    // Grows the container from 48.5dp to 136.5dp. Each animation frame writes the
                    // height into the shared layout params and requests a layout.
                    final int collapsedHeight = AppEnvironment.dpToPx(48.5f);
                    final int expandedHeight = AppEnvironment.dpToPx(136.5f);
                    final ViewGroup.LayoutParams params = mRateContainer.getLayoutParams();
                    ValueAnimator animator = ValueAnimator.ofInt(collapsedHeight, expandedHeight);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            params.height = (Integer) animation.getAnimatedValue();
                            mRateContainer.requestLayout();
                        }
                    });
                    animator.start();
                    rateAnimated = true;
                }
            }
        });
    }

    /**
     * Entry point for freshly loaded data. It resets the refund button and background, then
     * rebuilds everything from the new fields.
     */
    public void refreshUi(QuestionInfoDetail data, List<QuestionInfoBrief> suggestQuestionList) {
        mRefundBtn.setVisibility(View.GONE);
        mRecyclerView.setBackgroundResource(R.color.ik_white);
        this.question = data.questionInfo;
        this.expert = data.expertInfo;
        this.answer = data.answerInfo;
        // The answer is stamped with elapsed-realtime seconds at load time, so isCountDownFinished
        // counts from this load. For example, countDown 60 stamped at 1000 finishes once now
        // reaches 1060.
        long timestamp = TimeUtils.getElapsedRealtimeSeconds();
        if (answer != null) {
            answer.timestamp = timestamp;
        }
        this.viewInfo = data.viewInfo;
        this.suggestQuestions = suggestQuestionList;

        // Any earlier ticker is dropped first, so repeated reloads never leave more than one
        // countdown running.
        cancelCountDown();
        if (answer != null) {
            if (answer.countDown > 0) {
                // tick every second until the answer countdown runs out
                Subscription s = Observable.interval(1L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new com.baidu.consult.core.subscription.ErrorReportingSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onTick((Long) o);
                    }

                    public void onTick(Long aLong) {
                        onCountDown();
                    }
                });
                // Registered under hashCode so cancelCountDown can find it. bindUntilEvent also
                // ends the ticker when the activity is destroyed.
                SubscriptionManager.getInstance().add(hashCode(), s);
            } else if (question.status == 1 || question.status == 20) {
                // With no time left, status 1 or 20 is rewritten locally to 40, so updateItems
                // renders the ViewItem branch instead of the waiting layout.
                question.status = 40;
            }
        }
        updateItems();
    }

    /**
     * Runs on the main thread once a second. When time is up it stops the ticker and reloads, so
     * the server status replaces the countdown. Otherwise it redraws only the countdown row.
     */
    private void onCountDown() {
        if (isCountDownFinished()) {
            cancelCountDown();
            refreshQuestion();
            return;
        }
        // Skipped when no status 0, 1 or 20 layout has set itemCount.
        if (itemCount > 0) {
            mAdapter.notifyItemChanged(itemCount - 1);
        }
    }

    /**
     * Assumes answer is non-null. The ticker is only started when it is.
     */
    private boolean isCountDownFinished() {
        long answerTime = answer.timestamp;
        long now = TimeUtils.getElapsedRealtimeSeconds();
        return now - answerTime >= answer.countDown;
    }

    /**
     * rate must be between 1 and 5, because it indexes the five-entry RATE_LABELS.
     */
    public void refreshRateMsg(int rate) {
        mRateMsg.setVisibility(View.VISIBLE);
        mRateMsg.setText(RATE_LABELS[rate - 1]);
    }

    /**
     * Shows the result as a centered custom-view toast built from the three rate arrays. rate must
     * be between 1 and 5.
     */
    public void refreshRate(int rate) {
        int index = rate - 1;
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View toastView = LayoutInflater.from(this).inflate(R.layout.toast_answer_rate_result, null,
                false);
        ImageView icon = (ImageView) toastView.findViewById(R.id.answer_rate_icon);
        TextView title = (TextView) toastView.findViewById(R.id.answer_rate_title);
        TextView content = (TextView) toastView.findViewById(R.id.answer_rate_content);
        icon.setImageResource(RATE_ICONS[index]);
        title.setText(RATE_LABELS[index]);
        content.setText(RATE_DESCRIPTIONS[index]);

        toast.setView(toastView);
        toast.show();
        // The panel is hidden before the reload, and the reloaded voteStatus keeps it hidden.
        mRateContainer.setVisibility(View.GONE);
        refreshQuestion();
    }

    /**
     * Rebuilds the whole list on each call. Every status starts with the answer view row and a
     * spacer, and the share button is hidden until the status 30 branch decides.
     */
    private void updateItems(){
        List<RecyclerItem> items = new ArrayList<>();
        items.add(new QuestionAnswerViewItem(question, answer, viewInfo));
        items.add(new DimenColorItem(R.dimen.ds20, R.color.general_color_101));
        mShareBtn.setVisibility(View.GONE);

        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        UserQuestionItem userQuestionItem = new UserQuestionItem(expert, question);
        userQuestionItem.setIndex(103);

        // A status matched by no case gets only the header rows and any suggestions.
        switch (question.status) {
            case 0:
            case 1:
            case 20:
                if (!isSelf(userDetail)) {
                    items.add(userQuestionItem);
                }
                items.add(new QuestionViewAnswerItem(question, viewInfo, answer));
                // itemCount is assigned only here, so other statuses leave the earlier value in
                // place.
                itemCount = items.size();
                break;
            case 10:
                // The refund button appears only for questionUserRole 2.
                if (viewInfo.questionUserRole == 2) {
                    mRefundBtn.setVisibility(View.VISIBLE);
                } else {
                    mRefundBtn.setVisibility(View.GONE);
                }
                if (!isSelf(userDetail)) {
                    items.add(userQuestionItem);
                }
                items.add(new QuestionViewItem(question, viewInfo));
                break;
            case 30: {
                boolean isViewed = viewInfo.viewStatus == 10;
                boolean isOpenAnswer = QuestionUtils.isLimitFree(question);
                boolean questioner = viewInfo.questionUserRole == 3;
                boolean answerer = viewInfo.questionUserRole == 1;

                // Sharing is hidden only for an answerer (role 1) who has not viewed the answer
                // and whose answer is not limit-free.
                if(isViewed || isOpenAnswer || !answerer){
                    mShareBtn.setVisibility(View.VISIBLE);
                }else{
                    mShareBtn.setVisibility(View.GONE);
                }
                if (!isSelf(userDetail)) {
                    items.add(userQuestionItem);
                }
                //回答
                items.add(new QuestionAnswerViewUserItem(question, answer, viewInfo, expert));
                // This branch dereferences answer and patchAnswerList, so status 30 data must
                // carry both.
                if (!answer.patchAnswerList.isEmpty()) {
                    items.add(new AnswerDetailItem(answer));
                }

                // The extra-answer row needs both remaining patches and the questioner role 3.
                if (answer.remainAnswerPatchNum != 0) {
                    if(questioner){
                        items.add(new QuestionAnswerDetailExtraItem(question, answer));
                    }
                }
                items.add(new QuestionAnswerDetailItem(question, answer));

                boolean isRated = viewInfo.voteStatus != 0;
                boolean hasRefund = viewInfo.questionUserRole == 2;
                // Rating is blocked for the questioner, and for anyone who has neither viewed the
                // answer, nor has it open, nor holds role 2. For example, role 2 on an unviewed
                // paid answer may still rate, and a vote already cast hides the panel.
                boolean forbidOption = questioner || (!isViewed && !isOpenAnswer && !hasRefund);
                if (forbidOption) {
                    mRateContainer.setVisibility(View.GONE);
                } else if (isRated) {
                    mRateContainer.setVisibility(View.GONE);
                } else {
                    mRateLabel.setText("请评价一下回答吧");
                    // The bar becomes interactive only here. The touch and change listeners then
                    // handle login and expansion.
                    mRateBar.setIsIndicator(false);
                    mRateContainer.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 40:
            case 50:
                if(!isSelf(userDetail)) {
                    items.add(userQuestionItem);
                }
                items.add(new ViewItem(viewInfo));
                break;
        }

        // Suggestions follow a spacer and an EmptyItem under every status. An empty or null list
        // adds nothing.
        if (suggestQuestions != null && !suggestQuestions.isEmpty()) {
            items.add(new DimenColorItem(R.dimen.ds30, R.color.general_color_101));
            items.add(new EmptyItem());
            for (QuestionInfoBrief suggestQuestion : suggestQuestions) {
                items.add(new QuestionInfoBriefItem(suggestQuestion));
            }
        }

        // The adapter's list is replaced wholesale rather than diffed.
        mAdapter.setItems(items);
    }

    private boolean isSelf(UserDetail userDetail) {
        // True when the logged-in user is the expert. In that case the UserQuestionItem header is
        // left out. expert must be non-null here.
        return userDetail != null && ObjectUtils.safeEquals(userDetail.userId, expert.userId);
    }

    /**
     * Shows the spinner and reloads by questionId. This is the shared exit path after rating,
     * payment, countdown end and account changes.
     */
    public void refreshQuestion() {
        mRecyclerView.setRefreshing(true);
        mDetailPresenter.loadQuestion(questionId);
    }

    /**
     * Stops both spinners, shows the adapter error state and closes any payment waiting dialog.
     * The null checks tolerate an error arriving before the views exist.
     */
    @Override
    public void onDataError(NetResult< ? extends BaseModel > netResult) {
        super.onDataError(netResult);
        if (mRecyclerView != null) {
            mRecyclerView.hideMoreProgress();
            mRecyclerView.setRefreshing(false);
        }
        if (mAdapter != null) {
            mAdapter.showError();
        }
        dismissWaitingDialog();
    }

    @Override
    public EventHandler getEventHandler() {
        // A new handler is built on each call.
        return new InnerHandler(this);
    }

    /**
     * onWaitingPay shows the waiting dialog. onPayFail and onGotoPay close it.
     */
    @Override
    public void onWaitingPay() {
        showWaitingDialog("支付问题中...");
    }

    @Override
    public void onPaySuccess(QuestionDetail question, ViewBrief viewInfo) {
        // The page is reloaded from the server, and the question and view info passed in are
        // ignored.
        refreshQuestion();
    }

    @Override
    public void onPayFail() {
        dismissWaitingDialog();
    }

    @Override
    public void onGotoPay() {
        dismissWaitingDialog();
    }

    @Override
    protected void onDestroy() {
        // The ticker is cancelled before the superclass teardown.
        cancelCountDown();
        super.onDestroy();
    }

    private void cancelCountDown() {
        SubscriptionManager.getInstance().cancel(hashCode());
    }

    private class InnerHandler extends EventHandler implements EventQuestionAnswer, EventQuestionViewClk, EventAccountRefresh {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onQuestionAnswer(String questionId) {
            // The page closes when the answer event names the question shown here.
            if (ObjectUtils.safeEquals(questionId, QuestionDetailActivity.this.questionId)) {
                QuestionDetailActivity.this.finish();
            }
        }

        @Override
        public void onQuestionEdited(String questionId) {
            if (ObjectUtils.safeEquals(questionId, QuestionDetailActivity.this.questionId)) {
                refreshQuestion();
            }
        }

        @Override
        public boolean onViewQuestionClk() {
            // Pays to view using whatever question, answer and view info were last loaded.
            mViewPresenter.payToView(question, answer, viewInfo);
            return true;
        }

        @Override
        public void onAccountRefresh(boolean changed, boolean isDiff) {
            // Reloads only when the account changed and a user is now logged in. A logout leaves
            // the page as it is.
            if (changed) {
                if (AccountManager.getInstance().isLoggedIn()) {
                    refreshQuestion();
                }
            }
        }
    }
}
