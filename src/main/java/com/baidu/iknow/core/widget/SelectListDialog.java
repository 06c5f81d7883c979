/*
 * Maps each item to a label once, up front, then builds and shows an AlertDialog list of them. The
 * click handler finds the tapped row's view, dismisses the dialog and then calls the listener. The
 * dialog returned is already showing.
 */
package com.baidu.iknow.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import com.baidu.iknow.core.model.CancelInfo;

import java.util.List;

/**
 * A dialog that lists choices under a title and reports the one picked, then closes. A CancelInfo
 * shows its cancelReason; any other choice its toString().
 */
public class SelectListDialog {

    public interface OnItemSelectListener {
        /**
         * @param view  the row picked (null when the list has no view for it)
         * @param which its position in the list given to show
         */
        void onItemSelect(android.view.View view, int which);
    }

    private SelectListDialog() {
    }

    public static AlertDialog show(Context context, int titleRes, List<?> items,
                                   final OnItemSelectListener listener) {
        // A null list gives an empty array, so the dialog shows only its title.
        CharSequence[] labels = new CharSequence[items == null ? 0 : items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(items.get(i));
        }
        // A one-element array lets the click handler, written before the dialog exists, reach it
        // once create returns.
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ListView list = dialog[0].getListView();
                        android.view.View row = null;
                        if (list != null) {
                            // The list holds views only for visible rows, numbered from the first
                            // visible one: first visible 5 and which 7 give child 2. A row
                            // scrolled out of view gives null.
                            row = list.getChildAt(which - list.getFirstVisiblePosition());
                        }
                        d.dismiss();
                        if (listener != null) {
                            listener.onItemSelect(row, which);
                        }
                    }
                })
                .create();
        dialog[0].show();
        return dialog[0];
    }

    private static CharSequence label(Object item) {
        if (item instanceof CancelInfo) {
            return ((CancelInfo) item).cancelReason;
        }
        // String.valueOf turns a null item into the text "null".
        return String.valueOf(item);
    }
}
