/*
 * Extends the load-more row with an initially hidden placeholder image that appears only in blank
 * mode, where the parent hides its text and spinner; normal and loading modes hide it again.
 */
package com.baidu.common.widgets.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.baidu.common.widgets.ResourceIds;

public class CommonLoadMoreImageView extends CommonLoadMoreView {

	private ImageView icon;

	public CommonLoadMoreImageView(Context context) {
		super(context);
		mLy.setGravity(Gravity.CENTER);
		
		icon = new ImageView(context);
		icon.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		icon.setImageResource(ResourceIds.Drawable2.secrect_no_data);
		icon.setVisibility(View.GONE);
		mLy.addView(icon);
	}
	@Override
	public void initSkin(int resbackground, int textcolor) {
	    super.initSkin(resbackground, textcolor);
	    // Only this two-argument skin overload clears the image background; the other overloads
	    // leave it unchanged.
	    icon.setBackgroundResource(ResourceIds.Color2.transparent);
	}
	@Override
	public void setBlankMode() {
		super.setBlankMode();
		// The parent constructor calls setNormalMode before icon is assigned, so each mode
		// override must tolerate a null icon.
		if(icon != null){
			icon.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void setNormalMode() {
	    super.setNormalMode();
	    if(icon != null){
			icon.setVisibility(View.GONE);
		}
	}
	@Override
	public void setLoadingMode() {
	    super.setLoadingMode();
	    if(icon != null){
			icon.setVisibility(View.GONE);
		}
	}
}
