// Stand-in for the wallet/pay SDK's pop-up menu under the title bar's right button.
package com.baidu.wallet.scancode.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.wallet.paysdk.ui.widget.O2OMenuView;

public class MenuPopup {
    private final View anchor;
    private final O2OMenuView menu;
    private final PopupWindow window;

    public MenuPopup(View anchor, String[] items) {
        this.anchor = anchor;
        this.menu = new O2OMenuView(anchor.getContext(), items);
        this.window = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOnMenuItemClickListener(O2OMenuView.OnMenuItemClickListener listener) {
        menu.setOnMenuItemClickListener(listener);
    }

    public void show() {
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }
}
