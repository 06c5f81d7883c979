/*
 * Lets the user add or edit one topic service (topicType 1 is titled as an offline meeting, 2 as a
 * nationwide call) by entering a whole-number price and rich content that mixes text with up to 15
 * images. onCreate reads editType and topicService directly, so AddTopicTypeActivityExtraInjector
 * must have filled them before it runs. About 10 ms after onCreate, finishLoading replays
 * topicService.contentList into the editor on the main thread. Adding an image runs pick, then
 * crop into cropUri, then compress-and-upload. Saving validates the input, writes price, content
 * and contentList back into topicService, posts an add or modify event chosen by editType, and
 * finishes.
 */
package com.baidu.consult.usercenter.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.core.subscription.ErrorReportingSubscriber;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.event.EventAddTopicItemType;
import com.baidu.consult.usercenter.event.EventModifyTopicItemType;
import com.baidu.iknow.common.rich.RichEditText;
import com.baidu.iknow.common.rich.RichTextUtils;
import com.baidu.iknow.common.listener.SimpleTextWatcher;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.model.BDImage;
import com.baidu.iknow.core.model.ContentItem;
import com.baidu.iknow.core.model.TopicServiceInfo;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.widget.PhotoPickHelper;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 线下约见和全国通话添加话题
 */
public class AddTopicTypeActivity extends KsTitleActivity implements View.OnClickListener{
	
	/**
	 * Upper bound on content length, enforced while typing (by truncation) and again on save; it
	 * is also the denominator of the counter, e.g. "12/4000".
	 */
	public static final int MAX_LENGTH 	= 4000;
	
	/**
	 * 1 means add and 2 means modify; only 2 pre-fills the price and caps its length, and any
	 * other value makes submitTopic validate without posting an event.
	 */
	int editType;
	
	private EditText priceInput;
	
	private RichEditText contentEditor;
	
	/**
	 * Topic being edited; it must be non-null before onCreate, which reads topicType, price and
	 * contentList from it, and submitTopic writes its results back into this same object.
	 */
	TopicServiceInfo topicService;
	
	private ImageView pickPhotoView;

    private TextView contentCountView;
    
    /**
     * Destination of the current crop, set by startCropActivity and read when the crop result
     * returns.
     */
    private Uri cropUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring cropUri lets a crop that finishes after the activity was recreated still find
		// its output file.
		if (savedInstanceState != null) {
			cropUri = savedInstanceState.getParcelable("cropUri");
		}
		
		setContentView(R2.layout.activity_addtopictype);
		
		//设置标题
		if(topicService.topicType == 1){
			mTitleBar.setTitle("线下约见");
		}
		if(topicService.topicType == 2){
			mTitleBar.setTitle("全国通话");
		}
		
		pickPhotoView = (ImageView) findViewById(R2.id.pick_photo_iv);
		contentCountView = (TextView) findViewById(R2.id.content_count_tv);
		
		pickPhotoView.setOnClickListener(this);
		//添加保存按钮
		mTitleBar.addRightTextBtn("保存", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitTopic();
			}
		});
		
		priceInput = (EditText) findViewById(R2.id.input_price);
		priceInput.setFocusable(true);  
		priceInput.setFocusableInTouchMode(true);
		priceInput.requestFocus();  
		priceInput.requestFocusFromTouch();
		// In edit mode the stored price is shown in whole units: a price of 12050 is shown as
		// 12050 / 100 = 120, using integer division.
		if (editType == 2) {
			priceInput.setText(String.valueOf(topicService.price / 100));	
			priceInput.addTextChangedListener(new SimpleTextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					int length = s == null ? 0 : s.length();
					// Caps the entry at five digits, matching the save-time limit of 99999;
					// setText re-fires this watcher, but at length 5 it does nothing, so it does
					// not loop.
					if (length > 5) {
						showToast("价格不能超过99999");
						priceInput.setText(s.subSequence(0, 5));
						priceInput.setSelection(5);
					}
				}
			});
			priceInput.setSelection(priceInput.length());
		}

		contentEditor = (RichEditText) findViewById(R2.id.rich_text_editor);
		contentEditor.setHint(getString(R2.string.topic_content_hint));
		contentEditor.addTextChangedListener(new SimpleTextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					int length = (s == null ? 0 : s.length());

					String countTxt = String.valueOf(length);
					String postfix = "/" + MAX_LENGTH;
					SpannableString str = new SpannableString(countTxt + postfix);

					// Only the count digits are coloured, and only when the content is non-empty,
					// so "0/4000" keeps the default colour.
					if (length > 0) {
						Resources resources = contentCountView.getResources();
						ForegroundColorSpan fcs = new ForegroundColorSpan(resources.getColor(
								R2.color.ik_common_font_title_main));
						str.setSpan(fcs, 0, countTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);							
					}

					contentCountView.setText(str);
					
					// Truncating with setText re-enters this watcher with exactly MAX_LENGTH
					// characters, which fails this test, so the truncation happens once.
					if (length > MAX_LENGTH) {
						showToast("话题介绍最多4000字");
						contentEditor.setText(s.subSequence(0, MAX_LENGTH));
						contentEditor.setSelection(MAX_LENGTH);
					}
				}
		});

		//稍后在主线程填入已有内容
		Observable
			.timer(10L, TimeUnit.MILLISECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1() {

				@Override
				public void call(Object t) {
					// In RxJava 1 the timer emits off the main thread, so the observeOn step in
					// this chain is what lets finishLoading touch the editor safely from here.
					finishLoading();
				}
				
			})
			;
	}

	private void finishLoading() {
		// This placeholder bitmap stands in for every image until its real bitmap has loaded.
		BitmapDrawable drawable = (BitmapDrawable)getResources().getDrawable(R2.drawable.ic_default_picture);
		for (ContentItem item : topicService.contentList) {
			// cType 1 items are inserted as text and cType 2 items as images at their stored width
			// and height; items of any other type are skipped.
			if (item.cType == 1) {
				contentEditor.insert(item.value);
			} else if (item.cType == 2) {
				contentEditor.insert(item.value, drawable.getBitmap(), item.width, item.height);
			}
		}

		// Each loaded bitmap arrives paired with its item, and replace swaps in the real bitmap
		// for the placeholder keyed by that item's value; bindToLifecycle ties the subscription to
		// this activity's lifecycle.
		RichTextUtils
			.loadContentBitmaps(topicService.contentList)
			.compose(bindToLifecycle())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<Pair<ContentItem, Bitmap>>() {
				@Override
				public void call(Pair<ContentItem, Bitmap> result) {
					contentEditor.replace(result.first.value, result.second);
				}
			});
	}
	
	private void submitTopic(){
		final String priceStr = priceInput.getText().toString();

		List<ContentItem> list = RichTextUtils.parseContent(contentEditor);
		// At most 15 images are allowed on save; onClick already refuses to pick once 15 are
		// present.
		if (RichTextUtils.countImages(list) > 15) {
			showToast("图片个数不能大于15个");
			return;
		}

		// content is written into topicService before the price checks, so a later failed check
		// still leaves the new text (and possibly a new price) on the object, while contentList is
		// replaced only after every check passes.
		topicService.content = RichTextUtils.extractText(list);
		
		if(TextUtils.isEmpty(priceStr)){
			showToast("话题价格为空");
			return;			
		}

		try {
			// The price is stored multiplied by 100, so input "120" becomes 12000; non-integer
			// text such as "12.5" throws here and is reported as a format error.
			topicService.price = Integer.valueOf(priceStr) * 100;
		} catch (Exception e) {
			showToast("价格格式有误");
			return;
		}
		
		if(!CommonUtils.isNumeric(priceStr)){
			showToast("价格格式有误");
			return;
		}
		
		if(topicService.price <= 0){
			showToast("价格不能为0");
			return;
		}

		// Rejects 100000 and up: "99999" gives 9999900, which passes, while "100000" gives
		// 10000000, which fails.
		if(topicService.price >= 10000000){
			showToast("价格不能超过99999");
			return;
		}

		if(TextUtils.isEmpty(topicService.content)){
			showToast("话题介绍为空，填写话题介绍");
			return;							
		}
		
		// Both length limits apply to the text extracted from the parsed items, not to the raw
		// editor length.
		if(topicService.content.length() < 30){
			showToast("话题介绍最少30字");
			return;										
		}

		if(topicService.content.length() > MAX_LENGTH){
			showToast("话题介绍最多4000字");
			return;										
		}
			
		topicService.contentList = list;

		// editType 1 posts an add event and 2 posts a modify event; either way the activity then
		// finishes with the updated topicService.
		if (editType == 1) {
			postAddTopicEvent();
		} else if (editType == 2) {
			postModifyTopicEvent();
		}
	}
	
	private void postAddTopicEvent(){
		EventAddTopicItemType eventAddTopicItemType = (EventAddTopicItemType) EventBindingLocator.getNotifyAll(EventAddTopicItemType.class);
		eventAddTopicItemType.onAddTopicItemType(topicService);
		finish();
	}
	
	private void postModifyTopicEvent(){
		EventModifyTopicItemType eventModifyTopicItemType = (EventModifyTopicItemType) EventBindingLocator.getNotifyAll(EventModifyTopicItemType.class);
		eventModifyTopicItemType.onModifyTopicItemType(topicService);
		finish();
	}

	@Override
	public EventHandler getEventHandler() {
		return null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cropUri", cropUri);
	}

	@Override
	public void onNetWorkError(ErrorCode errCode) {
		// Also closes the upload waiting dialog, so a network failure during an image upload does
		// not leave it on screen.
		super.onNetWorkError(errCode);
		this.dismissWaitingDialog();
	}

	@Override
	public void onClick(View v) {
		List<ContentItem> list = RichTextUtils.parseContent(contentEditor);
		// Uses >= 15 here, against > 15 in submitTopic, so that adding one more image can never
		// push the total past 15.
		if (RichTextUtils.countImages(list) >= 15) {
			showToast("图片个数不能大于15个");
			return;
		}

		PhotoPickHelper.pickAvatar(this);
	}
	
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PhotoPickHelper
            .parsePickedFile(requestCode, resultCode, data)
            .subscribe(new ErrorReportingSubscriber<File>() {
                @Override
                public void onNext(File pickedFile) {
                    super.onNext(pickedFile);
                    handlePickedImage(requestCode, pickedFile);
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
                
    }

    private void handlePickedImage(int requestCode, File pickedFile) {
        // Two kinds of result arrive here: a non-null file with request code 4352 or 4353 comes
        // from the picker and is sent to cropping, while a null file with request code 69 marks a
        // finished crop whose output is at cropUri.
        if(pickedFile != null) {
            showWaitingDialog("图片上传中...");
            //选图返回后先裁剪
            if (requestCode == 4352 ||
                requestCode == 4353) {
                startCropActivity(Uri.parse("file://" + pickedFile));
            }
        } else {
            //裁剪完成后压缩上传
            if (requestCode == 69) {
                final String uploadFile = cropUri.toString().replace("file://", "");
                RichTextUtils
                    .compressAndUpload(new File(uploadFile))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Pair<BDImage, Bitmap>>() {
                        @Override
                        public void call(Pair<BDImage, Bitmap> result) {
                            dismissWaitingDialog();
                            // A null image means the upload failed; on success the uploaded image
                            // is inserted into the editor under its pid.
                            if (result.first != null) {
                                contentEditor.insert(result.first.pid, result.second);
                            } else {
                                showToast("图片上传失败");
                            }
                        }
                    });
            }
        }
    }	


    public void startCropActivity(Uri uri) {
        // The timestamp gives each crop its own cache file, so a new crop does not overwrite an
        // earlier output.
        String fileName = "SampleCropImage" + System.currentTimeMillis();
        cropUri = Uri.fromFile(new File(getCacheDir(), fileName));

        UCrop uCrop = UCrop.of(uri, cropUri);
        // The crop frame is fixed at a 720:500 aspect ratio.
        uCrop.withAspectRatio(720.0F, 500.0F);

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setHideBottomControls(true);
        options.setCircleDimmedLayer(false);
        options.setAllowedGestures(1, 1, 1);
        uCrop.withOptions(options);

        uCrop.start(this);
    }    
}
