/*
 * Builds a full-width, fixed-height footer row for lists: a centred horizontal LinearLayout (mLy)
 * holding a progress spinner, a 10dp spacer and a status text. Three mode methods switch the row
 * between states. Loading shows both the spinner and the loading string, normal shows only the
 * text, and blank hides both. The constructor wires the children, applies the default skin and
 * finishes in normal mode. Subclasses override the modes and may add their own views to mLy.
 */
package com.baidu.common.widgets.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.common.widgets.ResourceIds;

/**
 * 加载更多view。
 */
public class CommonLoadMoreView extends RelativeLayout {

	private Context context;

	private TextView textView;

	protected LinearLayout mLy;

	private ProgressBar progressBar;

	public CommonLoadMoreView(Context context) {
		// The default text size of 14 is passed to TextView.setTextSize(float), which reads it as
		// scaled pixels.
		this(context, 14);
	}

	public CommonLoadMoreView(Context context, int textsize) {
		super(context);
		mLy = new LinearLayout(context);
		this.context = context;

		mLy.setOrientation(LinearLayout.HORIZONTAL);
		mLy.setGravity(Gravity.CENTER);
		
		mLy.setId(ResourceIds.Id.loadmore_layout);
		// This overridable method runs from the constructor, so a subclass override executes
		// before the subclass's own fields are initialised.
		setLyLayoutParams();
		this.addView(mLy);

		progressBar = new ProgressBar(context);
		int w = context.getResources().getDimensionPixelSize(ResourceIds.Dimen.progressbar_width);
		int h = context.getResources().getDimensionPixelSize(ResourceIds.Dimen.progressbar_height);
		RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(w, h);
		// The 10dp right margin separates the spinner from the spacer and text that follow it in
		// mLy.
		pl.setMargins(0, 0, dpToPx(10f), 0);
		
		progressBar.setIndeterminate(false);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(ResourceIds.Drawable2.progressbar));
		progressBar.setLayoutParams(pl);
		mLy.addView(progressBar);

		// An empty 10dp-wide TextView acts purely as horizontal spacing before the status text.
		TextView textprenbox = new TextView(context);
		textprenbox.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(10f), context.getResources().getDimensionPixelSize(ResourceIds.Dimen.sta_height)));
		textView = new TextView(context);
		textView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(ResourceIds.Dimen.sta_height)));
		textView.setTextSize(textsize);
		textView.setGravity(Gravity.CENTER);
		textView.setText(ResourceIds.String.more_data);

		mLy.addView(textprenbox);
		mLy.addView(textView);
		initSkin();
		// The row starts in normal mode, so the spinner is hidden until setLoadingMode is called.
		setNormalMode();
	}

	protected void setLyLayoutParams() {
		if (mLy != null) {
			// The row's height comes from a dimension resource rather than from its content.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(ResourceIds.Dimen.loadmore_item_height));
			mLy.setLayoutParams(layoutParams);
		}
	}

	protected void setLyLayoutParams(RelativeLayout.LayoutParams layoutParams) {
		// A null argument leaves the current layout params in place.
		if (null != layoutParams) {
			mLy.setLayoutParams(layoutParams);
		}
	}
	
	public void setText(int resid){
		textView.setText(resid);
	}
	
	public void setText(String pop){
		textView.setText(pop);
	}

	public String getTagText(){
		return textView.getText().toString();
	}
	
	public void initSkin() {
		setBackgroundColor(getContext().getResources().getColor(ResourceIds.Color2.transparent));
		mLy.setBackgroundResource(ResourceIds.Color2.transparent);
		textView.setTextColor(getResources().getColor(ResourceIds.Color2.detail_middletab_count_text));
	}
	
	public void initSkin(int resbackground,int textcolor) {
		setBackgroundColor(getContext().getResources().getColor(ResourceIds.Color2.transparent));
		mLy.setBackgroundResource(resbackground);
		textView.setTextColor(getResources().getColor(textcolor));
	}
	
	public void initSkin(Drawable resbackground,ColorStateList textcolor) {
		setBackgroundColor(getContext().getResources().getColor(ResourceIds.Color2.transparent));
		mLy.setBackgroundDrawable(resbackground);
		textView.setTextColor(textcolor);
	}

	private int dpToPx(float dp){
		 float density = context.getResources().getDisplayMetrics().density;
		 // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 1.5
		 // gives (int) 15.5 = 15.
		 return (int)(dp * density + 0.5f) ;
	}
	
	// 加载中
	public void setLoadingMode() {
		// The loading string stays in textView after leaving this mode, because setNormalMode does
		// not restore the text; callers reset it with setText.
		textView.setText(ResourceIds.String.load_info);
		textView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	// 正常状态
	public void setNormalMode() {
		textView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	// 空白状态
	public void setBlankMode() {
		// Blank mode hides both children, but the row keeps its fixed height.
		progressBar.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);
	}
}
