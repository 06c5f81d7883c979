/*
 * Shows an AlertDialog whose content is a ListView over the caller's ChoiceAdapter. A row tap
 * writes the position into the adapter, asks it to redraw, informs the listener and dismisses.
 */
package com.baidu.iknow.core.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A dialog that lists the rows of a ChoiceAdapter under a title. Tapping a row marks it as the
 * adapter's selected row, tells the listener which row was chosen and closes the dialog.
 */
public class SingleChoiceDialog {

    private SingleChoiceDialog() {
    }

    public static Dialog show(Context context, String title, final ChoiceAdapter adapter,
            final OnChoiceListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(listView)
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is changed before notifyDataSetChanged so its rows are rebuilt with
                // the new choice. The listener runs before dismiss, while the dialog is still
                // showing.
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onChoice(view, position);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Rows of the dialog; selectedPosition is the row chosen last, -1 before any choice.
     */
    public abstract static class ChoiceAdapter extends BaseAdapter {
        /**
         * Written only by the dialog's tap handler; subclasses can read it when building rows.
         */
        protected int selectedPosition = -1;
    }

    public interface OnChoiceListener {
        void onChoice(View view, int which);
    }
}
