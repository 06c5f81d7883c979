// Stand-in for the wallet/pay SDK's BindCardHeadView: an icon with a title and a subtitle.
package com.baidu.wallet.paysdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BindCardHeadView extends LinearLayout {
    private final ImageView image;
    private final TextView title;
    private final TextView subTitle;
    private final View line;

    public BindCardHeadView(Context context) {
        this(context, null);
    }

    public BindCardHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        image = new ImageView(context);
        title = new TextView(context);
        subTitle = new TextView(context);
        line = new View(context);
        line.setVisibility(GONE);
        addView(image);
        addView(title);
        addView(subTitle);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setImageSrcId(int id) {
        if (id != 0) {
            image.setImageResource(id);
        }
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSubTitle(CharSequence text) {
        subTitle.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setLineVisiable(boolean visible) {
        line.setVisibility(visible ? VISIBLE : GONE);
    }
}
