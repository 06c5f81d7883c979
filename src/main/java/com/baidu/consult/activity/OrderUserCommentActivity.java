/*
 * Collects a user's review of an order (two star ratings, review text and photos edited on a
 * separate screen, up to three tags, an anonymous message and an anonymity flag) and passes them
 * to a CommentSubmitter. Text, photos and the anonymous message come back through InnerHandler
 * events, which overwrite the fields that the submit listener reads. Tags use two FlowLayouts.
 * Preset tags from orderDetail.tagList toggle in the holder. The container holds the chosen tags
 * followed by an input box for custom tags, and it stays in step with presetTags, customTags and
 * selectedTagCount. After a submit, a waiting dialog stays open until onCommentSuccess or an error
 * callback closes it.
 */
package com.baidu.consult.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.helper.UiUtils;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.common.widgets.layout.FlowLayout;
import com.baidu.consult.R;
import com.baidu.consult.orderstate.CommentSubmitter;
import com.baidu.consult.event.EventOrderChangePage;
import com.baidu.consult.event.EventOrderUserAnonymousComment;
import com.baidu.consult.event.EventOrderUserEvaluate;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.OrderUserAnonymousCommentActivityConfig;
import com.baidu.iknow.core.atom.OrderUserCommentReviewActivityConfig;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.HashUtils;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.util.ArrayUtils;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.TagItem;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户评价页面
 */
public class OrderUserCommentActivity extends KsTitleActivity {
    
    /**
     * Package-visible so the extra injector can assign it; initTags reads its tagList inside
     * onCreate, so it must already be set when onCreate runs.
     */
    OrderDetail orderDetail;
    
    /**
     * Each id names a photo slot whose child 0 is the image and child 1 the delete control; index
     * i here matches photoViews[i] and photoFiles[i].
     */
    private static final int[] photoHolderIds = {};
    
    private RatingBar contentRatingBar;
    private RatingBar expertRatingBar;
    private TextView submitView;
    
    /**
     * Rebuilt each time the tip is shown, so every showing runs a fresh slide-then-fade sequence.
     */
    private AnimatorSet tipAnimatorSet = new AnimatorSet();
    private TextView anonymousCommentBtn;
    private CheckBox anonymousCheckBox;
    private TextView anonymousTips;
    
    private FlowLayout tagSelectedHolder;
    /**
     * Insertion-ordered sets: the comma-joined submit strings follow the order tags were picked,
     * and adding the same name twice keeps one entry.
     */
    private Set<String> presetTags = new LinkedHashSet<String>();
    private Set<String> customTags = new LinkedHashSet<String>();
    private FlowLayout tagSelectedContainer;
    private RelativeLayout tagContainerWrap;
    private TextView tagSelectedCounter;
    private EditText tagInput;
    private LinearLayout tagInputWrap;
    /**
     * Number of tag chips in tagSelectedContainer, kept between 0 and 3; it drives the
     * remaining-count label and whether the input box is attached.
     */
    private int selectedTagCount;
    
    /**
     * Submit requires 30 to 2000 characters, so with this initial value it is refused until the
     * review screen sends text back.
     */
    private String contentText = ""; // 没有填写内容时
    /**
     * Replaced as a whole by the evaluate event; slot i displays element i.
     */
    private List<File> photoFiles = new ArrayList<File>();
    private TextView contentView;
    private CustomImageView[] photoViews;
    private String anonymousComment = "";
    
    private ScrollView scrollView;
    
    private CommentSubmitter commentModel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comment);
        mTitleBar.setTitle("");
        
        contentRatingBar = (RatingBar) findViewById(R.id.rating_contnet_rb);
        expertRatingBar = (RatingBar) findViewById(R.id.rating_expert_rb);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        
        // 提交评价
        submitView = (TextView) findViewById(R.id.submit_tv);
        submitView.setOnTouchListener(TouchAlphaListener.INSTANCE);
        submitView.setOnClickListener(submitListener);
        
        // 分享言辞是否匿名
        anonymousCheckBox = (CheckBox) findViewById(R.id.anonymous_btn);
        anonymousTips = (TextView) findViewById(R.id.anonymous_tips);
        anonymousTips.setAlpha(0f);
        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showAnonymousTip();
                }
            }
        });
        
        commentModel = new CommentSubmitter(this);
        tagSelectedHolder = (FlowLayout) findViewById(R.id.tag_selected_holder);
        tagSelectedContainer = (FlowLayout) findViewById(R.id.tag_selected_container);
        tagContainerWrap = (RelativeLayout) findViewById(R.id.tag_container_wrap);
        // Order matters: the tag layouts must be looked up before resetTagInput attaches the input
        // box and its click listener, and initTags needs orderDetail.
        initContentViews();
        resetTagInput();
        initTags();
        
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    
    private void showAnonymousTip() {
        // Starts only when the tip has fully faded, so toggling the box again while the tip is
        // visible does not restart the animation.
        if (anonymousTips.getAlpha() <= .01) {
            tipAnimatorSet = new AnimatorSet();
            anonymousTips.setAlpha(1f);
            // Slides the tip up from one own height below its place to its resting spot, then the
            // second animator waits 3000 ms and fades it from 1 to 0, which brings alpha back
            // under the threshold for the next showing.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(anonymousTips, "translationY", anonymousTips.getMeasuredHeight(), 0f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(anonymousTips, "alpha", 1f, 0f);
            animator2.setStartDelay(3000);
            tipAnimatorSet.playSequentially(animator1, animator2);
            tipAnimatorSet.start();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back, including the title bar's back arrow, asks for confirmation; only the positive
        // button finishes the activity, and the negative one just closes the dialog.
        CustomAlertDialog.Builder dialogBuilder = new CustomAlertDialog.Builder(this);
        dialogBuilder.setLayout(R.layout.custom_blue_alert_dialog);
        dialogBuilder.setTitle("");
        dialogBuilder.setMessage("是否放弃此次编辑");
        dialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        dialogBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }
    
    private void initContentViews() {
        contentView = (TextView) findViewById(R.id.content_tv);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(OrderUserCommentReviewActivityConfig.createConfig(mCtx,
                        orderDetail, contentText, photoFiles));
            }
        });
        
        // One image view per holder id; refreshPhotos later shows or hides each holder according
        // to photoFiles.
        photoViews = new CustomImageView[photoHolderIds.length];
        for (int i = 0; i < photoHolderIds.length; i++) {
            ViewGroup holder = (ViewGroup) findViewById(photoHolderIds[i]);
            photoViews[i] = (CustomImageView) holder.getChildAt(0);
            holder.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the slot's position from its holder id, which equals the photo's
                    // index, so deleting slot 1 removes photoFiles[1] and the later photos shift
                    // forward one slot.
                    int index = ArrayUtils.indexOf(photoHolderIds, holder.getId());
                    photoFiles.remove(index);
                    refreshPhotos();
                }
                
            });
        }
        refreshPhotos();
        
        // The anonymous-message button opens its editor with the current text; the result returns
        // through onOrderUserAnonymousCommentChange.
        anonymousCommentBtn = mTitleBar.addRightTextBtn(R.string.order_anonymous_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(
                        OrderUserAnonymousCommentActivityConfig.createConfig(mCtx, anonymousComment));
            }
        });
    }
    
    private void refreshPhotos() {
        for (int i = 0; i < photoViews.length; i++) {
            CustomImageView photoImageView = photoViews[i];
            View holder = (View) photoImageView.getParent();
            // With two files and three slots, slots 0 and 1 show their files and slot 2 becomes
            // INVISIBLE, which keeps its space in the layout.
            if (i < photoFiles.size()) {
                holder.setVisibility(View.VISIBLE);
                photoImageView.url(Uri.fromFile(photoFiles.get(i)).toString());
            } else {
                holder.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    private void initTags() {
        // Preset tags are built as toggle views (type 1) that record preserve type 1; with no
        // preset tags the whole holder is hidden.
        if (orderDetail.tagList.isEmpty()) {
            tagSelectedHolder.setVisibility(View.GONE);
        } else {
            for (TagItem item : orderDetail.tagList) {
                addTagToLayout(tagSelectedHolder, item.tagName, 1, 1);
            }
        }
    }
    
    /**
     * Builds a fresh input box each time and appends it to tagSelectedContainer, so when fewer
     * than three tags are chosen the box is always the container's last child.
     */
    private void resetTagInput() {
        tagInputWrap = new LinearLayout(this);
        tagInputWrap.setBackgroundColor(getResources().getColor(R.color.white));
        tagInput = new EditText(this);
        tagInput.setTextSize(15);
        tagInput.setPadding(20, 5, 20, 5);
        tagInput.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout.LayoutParams tagInputParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagInputParams.setMargins(5, 5, 5, 5);
        tagInput.setLayoutParams(tagInputParams);
        tagInput.setMinimumWidth(500);
        tagInput.setCursorVisible(true);
        tagInput.requestFocus();
        tagInput.setSingleLine(true);
        tagInput.setImeOptions(EditorInfo.IME_ACTION_DONE); // 表示软件盘的回车键显示完成
        
        tagInputWrap.addView(tagInput);
        tagInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on an empty box removes the chip just before it; returning false still
                // lets the EditText handle the key.
                if(HashUtils.isEmpty(tagInput.getText()) && keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    removeLastTag();
                }
                return false;
            }
        });
        
        tagInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });
        
        tagInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers Enter from a hardware keyboard, so both it and the soft
                // keyboard's Done key confirm a tag.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
                    
                    String tag = tagInput.getText().toString().trim();
                    // Checks run in this order: the tag limit, then length, then emptiness, then
                    // characters. For example, "abcdefg" has 7 characters and is refused with the
                    // 6-character message, while a valid tag is added as a custom chip with
                    // preserve type 2.
                    if (selectedTagCount >= 3) {
                        tagSelectedContainer.removeView(tagInputWrap);
                        showToast("最多只能添加3个标签");
                    } else if (tag.length() > 6) {
                        showToast("标签最长6个字");
                    } else if (tag.length() == 0) {
                        showToast("标签不能为空");
                    } else if (!CommonUtils.isAlphaNumericChinese(tag)) {
                        showToast("标签输入不合法，标签只允许包含中文、字母和数字");
                    } else {
                        customTags.add(tag);
                        addSelectedTag(tag, 2);
                    }
                }
                return false;
            }
        });
        
        tagContainerWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is detached once three tags are chosen, so it is focused only while it
                // is still in the container.
                if (tagInputWrap.getParent() != null) {
                    tagInputWrap.requestFocus();
                    UiUtils.showKeyboard(OrderUserCommentActivity.this);
                }
                scrollToBottom();
            }
        });
        
        tagSelectedContainer.addView(tagInputWrap);
    }
    
    private void scrollToBottom() {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms later and reads the wrapper's position at that moment; it scrolls so
                // the wrapper's bottom edge plus 20 dp comes into view.
                int bottom = tagContainerWrap.getTop() + tagContainerWrap.getHeight() + AppEnvironment.dpToPx(20f);
                scrollView.smoothScrollTo(0, bottom);
            }
        }, 200L);
    }
    
    /**
     * Type 1 makes a toggleable preset view and any other value makes a selected chip;
     * preserveType is stored on the text view as its tag so later removals can tell preset from
     * custom.
     */
    private void addTagToLayout(FlowLayout container, String tag, int type, int preserveType) {
        View item = createTagView(tag, type, preserveType);
        container.addView(item);
        
        FlowLayout.LayoutParams fl = (FlowLayout.LayoutParams) item.getLayoutParams();
        fl.rightMargin = mRes.getDimensionPixelOffset(R.dimen.ds10);
        item.setLayoutParams(fl);
    }
    
    private View createTagView(String tagName, int tagType, int tagPreserve) {
        View tagView = LayoutInflater.from(OrderUserCommentActivity.this).inflate(R.layout.select_tag_item, null);
        TextView tagItem = (TextView) tagView.findViewById(R.id.tag_item_view);
        tagItem.setText(tagName);
        tagItem.setTag(Integer.valueOf(tagPreserve));
        if (tagType == 1) {
            tagItem.setOnClickListener(presetTagListener);
        } else {
            tagItem.setSelected(true);
            tagItem.setOnClickListener(selectedTagListener);
        }
        return tagView;
    }
    
    /**
     * Detaches the input box before adding the chip so the chip lands before it; a new box is
     * appended only while the count stays below 3, so at the third tag no box remains.
     */
    private void addSelectedTag(String tag, int preserveType) {
        tagSelectedContainer.removeView(tagInputWrap);
        addTagToLayout(tagSelectedContainer, tag, 2, preserveType);
        selectedTagCount++;
        if (selectedTagCount < 3) {
            resetTagInput();
        }
        updateTagCounter();
        if (preserveType == 1) {
            presetTags.add(tag);
        }
        tagInputWrap.requestFocus();
    }
    
    /**
     * Removes only the first chip whose text matches, clearing the name from both sets and
     * updating the count.
     */
    private void removeSelectedTag(String tag) {
        int count = tagSelectedContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tagSelectedContainer.getChildAt(i);
            TextView tagItem = (TextView) child.findViewById(R.id.tag_item_view);
            if (ObjectUtils.safeEquals(tagItem.getText().toString(), tag)) {
                presetTags.remove(tag);
                customTags.remove(tag);
                tagSelectedContainer.removeView(child);
                selectedTagCount--;
                updateTagCounter();
                break;
            }
        }
    }
    
    private void removeLastTag() {
        int count = tagSelectedContainer.getChildCount();
        // The last child is the input box, so count - 2 is the newest chip. If it was a preset
        // tag, its toggle in the holder is also unselected.
        if (count >= 2) {
            View child = tagSelectedContainer.getChildAt(count - 2);
            TextView tagItem = (TextView) child.findViewById(R.id.tag_item_view);
            boolean isPresetTag = ObjectUtils.safeEquals(String.valueOf(tagItem.getTag()), "1");
            deselectPresetTag(tagItem.getText().toString(), isPresetTag);
            presetTags.remove(tagItem.getText().toString());
            customTags.remove(tagItem.getText().toString());
            tagSelectedContainer.removeView(child);
            selectedTagCount--;
            updateTagCounter();
        }
    }
    
    /**
     * Clicking a preset tag toggles it. If it is unselected while three tags are chosen, the input
     * box is restored first because none was attached. A fourth selection is refused with a toast.
     */
    private View.OnClickListener presetTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tagItem = (TextView) v;
            String tag = tagItem.getText().toString();
            boolean alreadySelected = v.isSelected();
            
            if (alreadySelected) {
                v.setSelected(false);
                if (selectedTagCount == 3) {
                    resetTagInput();
                }
                removeSelectedTag(tag);
            } else {
                if (selectedTagCount >= 3) {
                    showToast("最多只能添加3个标签");
                } else {
                    v.setSelected(true);
                    addSelectedTag(tag, 1);
                }
            }
        }
        
    };
    
    /**
     * Clicking a chosen chip removes its whole item view from the container. The input box is
     * rebuilt only when the count was at 3, because below that a box already exists.
     */
    private View.OnClickListener selectedTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tagItem = (TextView) v;
            String tag = tagItem.getText().toString();
            boolean isPresetTag = ObjectUtils.safeEquals(String.valueOf(tagItem.getTag()), "1");
            
            presetTags.remove(tag);
            customTags.remove(tag);
            tagSelectedContainer.removeView((View) v.getParent());
            if (selectedTagCount == 3) {
                resetTagInput();
            }
            selectedTagCount--;
            deselectPresetTag(tag, isPresetTag);
            updateTagCounter();
        }
        
    };
    
    /**
     * Clears the selected state of the matching preset toggle in the holder, and only for preset
     * tags; a custom tag with the same text leaves the holder unchanged.
     */
    private void deselectPresetTag(String tag, boolean preserveType) {
        int count = tagSelectedHolder.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup child = (ViewGroup) tagSelectedHolder.getChildAt(i);
            TextView tagItem = (TextView) child.findViewById(R.id.tag_item_view);
            if (ObjectUtils.safeEquals(tagItem.getText().toString(), tag) && preserveType) {
                child.getChildAt(0).setSelected(false);
                break;
            }
        }
    }
    
    private void updateTagCounter() {
        tagSelectedCounter = (TextView) findViewById(R.id.tag_selected_counter);
        // Shows how many tags can still be added: after two selections it reads 1.
        tagSelectedCounter.setText(String.valueOf(3 - selectedTagCount));
    }
    
    /**
     * Receives results from the review-text and anonymous-message screens and writes them into the
     * fields used at submit.
     */
    private class InnerHandler extends EventHandler implements 
            EventOrderUserAnonymousComment,
            EventOrderUserEvaluate{
        
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onOrderUserEvaluateChange(String content, List<File> photos) {
            contentView.setText(content);
            contentText = content;
            // Takes the delivered list itself as photoFiles and redraws the slots from it.
            photoFiles = photos;
            refreshPhotos();
        }
        
        @Override
        public void onOrderUserAnonymousCommentChange(String comment) {
            anonymousComment = comment;
            anonymousCommentBtn.setText("");
        }

    }
    
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Casting truncates the rating, so 0.5 stars counts as 0 and is refused.
            int expertStar = (int) expertRatingBar.getRating();
            int contentStar = (int) contentRatingBar.getRating();
            if (expertStar == 0) {
                showToast("大咖专业度最少一颗星");
            } else if (contentStar == 0) {
                showToast("");
            } else {
                // Accepts 30 to 2000 characters inclusive: 29 or 2001 characters is refused.
                int contentLength = contentText.length();
                if (contentLength < 30) {
                    showToast("");
                } else if (contentLength > 2000) {
                    showToast("");
                } else {
                    showWaitingDialog();
                    // Tag names are joined with commas, e.g. {"A","B"} becomes "A,B"; an empty set
                    // gives an empty string.
                    String presetTagIds = TextUtils.join(",", presetTags);
                    String customTagNames = TextUtils.join(",", customTags);
                    commentModel.submitComment(orderDetail.orderId, expertStar, contentStar, contentText, 
                            anonymousComment, presetTagIds, customTagNames, photoFiles, anonymousCheckBox.isChecked());
                }
            }
        }
    };
    
    /**
     * Each call returns a new handler bound to this activity's context.
     */
    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(mCtx);
    }
    
    /**
     * Closes the waiting dialog opened at submit, tells every EventOrderChangePage listener to
     * jump to its page, and then closes this screen.
     */
    public void onCommentSuccess() {
        dismissWaitingDialog();
        EventBindingLocator.getNotifyAll(EventOrderChangePage.class).onEventJumpToPage();
        finish();
    }
    
    /**
     * Closes the waiting dialog after the default handling, so the user can edit and submit again.
     */
    @Override
    public void onNetWorkError(ErrorCode errorNo) {
        super.onNetWorkError(errorNo);
        dismissWaitingDialog();
    }
    
    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);
        dismissWaitingDialog();
    }
    
}
