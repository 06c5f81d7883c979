/*
 * Shows an empty-state panel for a list. It inflates a fixed layout into itself and keeps the
 * image area hidden until setNoDataMode or setNoNetMode is called. Each of those switches the
 * mode, sets the icon and message, and shows the image area. When isSecret is set before those
 * calls, they use fixed privacy icons and the fixed color 0xFF506370 instead of the normal ones.
 */
package com.baidu.common.widgets.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.widgets.ResourceIds;

public class CommonNoDataView extends RelativeLayout {
  
  public static final int MODE_LOADING = 0;
  public static final int MODE_NONET = 1;
  public static final int MODE_NODATA = 2;
  //是否处于隐私模式
  public boolean isSecret = false;

  private Context context;

  private ImageView imageView;
  private TextView noDataText;
  private RelativeLayout imageLayout;

  /**
   * Starts as MODE_LOADING. Only the two mode setters change it, and getMode reports it.
   */
  private int mode = MODE_LOADING;

  private int noDataImageResId = ResourceIds.Drawable2.secrect_no_data;

  public CommonNoDataView(Context context) {
    super(context);
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing true makes this view the parent, so the lookups below search the inflated children.
    View layout = inflater.inflate(ResourceIds.Layout2.vw_nodata, this, true);
    imageView = (ImageView) layout.findViewById(ResourceIds.Id.imageView);
    noDataText = (TextView) layout.findViewById(ResourceIds.Id.no_data_text);
    imageLayout = (RelativeLayout) layout.findViewById(ResourceIds.Id.image_layout);
    // Hidden at first so no icon or text shows before a mode is chosen.
    imageLayout.setVisibility(android.view.View.GONE);
  }

  public int getMode() {
    return mode;
  }

  public RelativeLayout getImageLayout() {
    return this.imageLayout;
  }

  /**
   * This only swaps the reference. Later mode calls show the given layout, while the inflated one
   * stays where it is.
   */
  public void setImageLayout(RelativeLayout mImageLayout) {
    this.imageLayout = mImageLayout;
  }

  public ImageView getImage() {
    return imageView;
  }

  public void setImage(ImageView image) {
    this.imageView = image;
  }

  /**
   * isSecret is read when this is called, so set it first. For example, with isSecret true, the
   * passed image and color are ignored.
   */
  public void setNoDataMode(int nodataimage_resid, int textColor) {
    mode = MODE_NODATA;
    imageView.setImageResource(isSecret ? ResourceIds.Drawable2.secrect_no_data : nodataimage_resid);
    noDataText.setTextColor(isSecret ? 0xFF506370 : textColor);
    noDataText.setText("暂无新内容");
    imageLayout.setVisibility(android.view.View.VISIBLE);
  }
  public void setNodataimage_resid(int nodataimage_resid) {
    noDataImageResId = nodataimage_resid;
  }

  public void setNoNetMode() {
    mode = MODE_NONET;
    if (isSecret) {
      imageView.setImageResource(ResourceIds.Drawable2.secrect_no_net);
    } else {
      imageView.setImageResource(ResourceIds.Drawable2.common_net_error_icon);
    }
    noDataText.setText("网络异常");

    noDataText.setTextColor(isSecret ? 0xFF506370 : 0xFFE2E5E1);
    imageLayout.setVisibility(android.view.View.VISIBLE);
  }
}
