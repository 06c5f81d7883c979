/*
 * Builds and drives an alert dialog's window content: it keeps title, message, button, icon, list
 * and custom-view settings, and installContent sets the chosen layout and fills or hides each
 * panel. Settings arrive through AlertParams.apply before installContent; setters such as
 * setTitle, setMessage and setIcon also update views once they exist. Every button click goes
 * through one shared listener that copies the button's stored Message and sends it to
 * ButtonHandler, which calls the caller's listener and, for code 1, dismisses the dialog.
 * AlertParams also builds the list view and its adapter from items, icons or a caller's adapter.
 */
package com.baidu.common.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.common.helper.LogUtils2;
import com.baidu.common.widgets.ResourceIds;

import java.lang.ref.WeakReference;

public class DialogController {

    private final Context context;

    /**
     * Passed as the dialog argument to list item listeners.
     */
    public final DialogInterface dialogInterface;

    private final Window window;

    private CharSequence title;

    private CharSequence message;

    private ListView listView;

    private View customView;

    private TextView titleView;

    private ImageView iconView;

    private TextView messageView;

    /**
     * Looked up in setupButtons, so they stay null until installContent runs.
     */
    private Button positiveButton, negativeButton, neutralButton;

    private CharSequence positiveText, negativeText, neutralText;

    private ScrollView scrollView;

    /**
     * Templates only: each click sends a copy made with Message.obtain, so the stored message can
     * be used again on the next click.
     */
    private Message positiveMessage, negativeMessage, neutralMessage;

    private Drawable iconDrawable;

    /**
     * -1 means unset and keeps the layout's icon, 0 hides the icon, and a positive value is a
     * drawable resource shown in setupTitle.
     */
    private int iconResId = -1;

    public boolean centerMessage = true;

    public boolean highlightTitle;

    /**
     * A color resource id resolved in setupTitle, not a color value; 0 keeps the layout's color.
     */
    private int titleColor;

    private boolean positiveEnabled, negativeEnabled, neutralEnabled;

    /**
     * When false, only a positive click leaves the dialog open; negative and neutral clicks still
     * dismiss.
     */
    public boolean dismissOnButtonClick;

    /**
     * Adapter position checked and selected in setupListView; -1 checks nothing.
     */
    private int checkedItem = -1;

    private ListAdapter adapter;

    private int listLayout, listItemLayout, singleChoiceLayout, multiChoiceLayout, layout, imageItemLayout;

    public Handler handler;

    private View footerView;

    private View headerView;

    /**
     * Set by apply; the divider is shown only when there is also a title and a body.
     */
    private boolean showTitleDivider;

    /**
     * Holds the dialog weakly so queued messages do not keep it alive; if it has been collected
     * the listener receives null. The platform button constants are negative, so dismiss code 1
     * does not clash with them.
     */
    private static final class ButtonHandler extends Handler {
        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener)msg.obj).onClick(dialogRef.get(), msg.what);
                    break;
                case 1:
                    ((DialogInterface)msg.obj).dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Example: with dismissOnButtonClick false, a positive click sends only its listener message
     * and the dialog stays; a negative click sends its listener message and then the dismiss
     * message. Both go to the same handler queue in that order, so the listener runs before the
     * dismiss.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            LogUtils2.logInfo("dialog", "click");
            Message msg = null;
            if (v == positiveButton && positiveMessage != null) {
                msg = Message.obtain(positiveMessage);
            } else if (v == negativeButton && negativeMessage != null) {
                msg = Message.obtain(negativeMessage);
            } else if (v == neutralButton && neutralMessage != null) {
                msg = Message.obtain(neutralMessage);
            }
            if (msg != null) {
                msg.sendToTarget();
            }

            // Post a message so we dismiss after the above handlers are executed
            if (dismissOnButtonClick || v != positiveButton)
                handler.obtainMessage(1, dialogInterface).sendToTarget();
        }
    };

    /**
     * The handler is created here on the constructing thread's looper, so the template messages
     * setButton builds target it; a layout from AlertParams later replaces the GREEN default.
     */
    public DialogController(Context context, DialogInterface dialogInterface, Window window) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;
        this.handler = new ButtonHandler(dialogInterface);

        this.layout = DialogStyle.GREEN.layout;
        listLayout = ResourceIds.Layout2.select_dialog;
        multiChoiceLayout = ResourceIds.Layout2.select_dialog_multichoice;
        singleChoiceLayout = ResourceIds.Layout2.select_dialog_singlechoice;
        listItemLayout = ResourceIds.Layout2.select_dialog_item;
        imageItemLayout = ResourceIds.Layout2.select_dialog_img_item;
    }

    /**
     * Call once, from the dialog's onCreate; the feature request must come before setContentView.
     */
    public void installContent() {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(layout);
        setupViews();
    }

    /**
     * Message setup runs first because it decides whether the list view goes into the content
     * panel; the adapter is attached last, after the list is in place.
     */
    private void setupViews() {
        LinearLayout content = (LinearLayout)window.findViewById(ResourceIds.Id.contentPanel);
        setupMessage(content);
        boolean hasButtons = setupButtons();
        View buttonPanel = window.findViewById(ResourceIds.Id.buttonPanel);
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }
        LinearLayout topPanel = (LinearLayout)window.findViewById(ResourceIds.Id.topPanel);
        boolean hasTitle = setupTitle(topPanel);

        View divider = window.findViewById(ResourceIds.Id.titleDivider);
        // With a title and the flag set, the divider is made visible only when there is a message,
        // custom view or list, otherwise it keeps the layout's own visibility; in all other cases
        // it is hidden.
        if (hasTitle & showTitleDivider) {
            if (message != null || customView != null || listView != null) divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        if (customView != null) {
            // The frame with id customPanel is the one whose weight may be changed, while the view
            // itself goes into the frame with id custom.
            FrameLayout custom = (FrameLayout)window.findViewById(ResourceIds.Id.customPanel);
            FrameLayout customPanel = (FrameLayout)window.findViewById(ResourceIds.Id.custom);
            customPanel.addView(customView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            if (listView != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)custom.getLayoutParams();
                // With a list present, weight 0 stops the custom frame from taking the spare
                // height so the list can have it.
                lp.weight = 0;
            }
        } else {
            window.findViewById(ResourceIds.Id.customPanel).setVisibility(View.GONE);
        }
        setupListView();
    }

    private void setupListView() {
        // The adapter must be set before setItemChecked; checkedItem is used as a raw ListView
        // position, so header views would shift it.
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
    }

    private boolean setupTitle(LinearLayout topPanel) {
        boolean hasTitle = true;
        // A null or empty title hides the title template, the icon and the whole top panel, and
        // the method reports no title.
        boolean hasTitleTemplate = !TextUtils.isEmpty(title);
        iconView = (ImageView)window.findViewById(ResourceIds.Id.icon);

        if (hasTitleTemplate) {
            titleView = (TextView)window.findViewById(ResourceIds.Id.alertTitle);
            titleView.setText(title);
            if (titleColor != 0) {
                titleView.setTextColor(context.getResources().getColor(titleColor));
            }
            // Applied after titleColor, so the highlight color wins and the divider is recolored
            // to match.
            if (highlightTitle) {
                titleView.setTextColor(Color.parseColor("#fe4242"));
                window.findViewById(ResourceIds.Id.titleDivider).setBackgroundColor(
                        Color.parseColor("#fe4242"));
            }

            // Priority: a positive resource, then a drawable, then 0 hides the icon; -1 with no
            // drawable leaves the layout's icon.
            if (iconResId > 0) {
                iconView.setImageResource(iconResId);
            } else if (iconDrawable != null) {
                iconView.setImageDrawable(iconDrawable);
            } else if (iconResId == 0) {
                iconView.setVisibility(View.GONE);
            }
        } else {
            /* Hide the title template */
            window.findViewById(ResourceIds.Id.title_template).setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
            hasTitle = false;
        }
        return hasTitle;
    }

    private void setupMessage(LinearLayout content) {
        scrollView = (ScrollView)window.findViewById(ResourceIds.Id.scrollView);
        scrollView.setFocusable(false);
        messageView = (TextView)window.findViewById(ResourceIds.Id.message);

        if (message != null) {
            if (centerMessage) {
                messageView.setGravity(Gravity.CENTER);
            } else {
                messageView.setGravity(Gravity.NO_GRAVITY);
            }
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            // Without a message the scroll view is removed so the list, if any, takes its place in
            // the content panel.
            content.removeView(window.findViewById(ResourceIds.Id.scrollView));

            if (listView != null) {
                int count = adapter == null ? 0 : adapter.getCount();
                // Above the row cap the height is fixed instead: with a 48 px row dimension, 10
                // items give 6 * 48 = 288 px. The count is the adapter's only, so header and footer
                // views are not included.
                int height = LinearLayout.LayoutParams.FILL_PARENT;
                int maxItems = getMaxItemCount();
                // At or under the cap the list fills the parent height.
                if (count > maxItems) {
                    height = maxItems * context.getResources().getDimensionPixelSize(ResourceIds.Dimen.dialog_list_item_height_spcial);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, height);
                content.addView(listView, lp);

            } else {
                // With neither message nor list the whole content panel is hidden.
                content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row cap used by setupMessage when sizing the list; a fixed 6.
     */
    public int getMaxItemCount() {
        return 6;
    }

    // 初始化按钮, 返回是否有可见的按钮
    private boolean setupButtons() {
        // The bits only record which buttons are shown, and the result just tests for any; for
        // example, only a negative text gives 2 and returns true.
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        positiveButton = (Button)window.findViewById(ResourceIds.Id.button1);
        // The listener is attached even to a button that ends up hidden.
        positiveButton.setOnClickListener(buttonClickListener);

        // A null or empty text hides the button, even when a listener was set.
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            // The enabled value comes from setButton; AlertParams defaults it to true.
            positiveButton.setEnabled(positiveEnabled);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        negativeButton = (Button)window.findViewById(ResourceIds.Id.button2);
        negativeButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setEnabled(negativeEnabled);
            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        neutralButton = (Button)window.findViewById(ResourceIds.Id.button3);
        neutralButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setEnabled(neutralEnabled);
            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }

        return whichButtons != 0;
    }

    // 设置标题
    public void setTitle(CharSequence title) {
        // Before installContent this only stores the title; afterward it updates the shown text
        // but does not unhide a title panel that was hidden for lack of a title.
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * @param dismissOnButtonClick whether to dismiss dialog when button is clicked */
    public void setDismissOnButtonClick(boolean dismissOnButtonClick) {
        this.dismissOnButtonClick = dismissOnButtonClick;
    }

    public void setCenterMessage(boolean isCenter) {
        this.centerMessage = isCenter;
    }

    public void setHighlightTitle(boolean isHighlight) {
        this.highlightTitle = isHighlight;
    }

    /**
     * Pairs a dialog layout resource with a positive button color resource; BLUE_CHOICE uses the
     * same layout as GREEN, whose layout the constructor uses as the default.
     */
    public enum DialogStyle {
        GREEN(ResourceIds.Layout2.custom_green_alert_dialog, 0),
        BLUE(ResourceIds.Layout2.custom_blue_alert_dialog,
                ResourceIds.Color2.custom_blue_dialog_positive_button_color),
        BLUE_CHOICE(ResourceIds.Layout2.custom_green_alert_dialog,
                ResourceIds.Color2.custom_blue_dialog_positive_button_color),
        BLUE_LIST(ResourceIds.Layout2.custom_blue_list_alert_dialog,
                ResourceIds.Color2.custom_blue_dialog_positive_button_color);

        public int color;

        public int layout;

        DialogStyle(int layout, int color) {
            this.layout = layout;
            this.color = color;
        }
    }

    public void setPositiveButtonEnabled(boolean enabled) {
        // Needs the button looked up in setupButtons, and overrides the enabled value given to
        // setButton.
        positiveButton.setEnabled(enabled);
    }

    public void setNegativeButtonEnabled(boolean enabled) {
        negativeButton.setEnabled(enabled);
    }

    public void setNeutralButtonEnabled(boolean enabled) {
        neutralButton.setEnabled(enabled);
    }

    public void removeFooterView() {
        // Returns quietly unless a list exists, it has footer views and this controller holds a
        // footer view.
        if (listView == null || listView.getFooterViewsCount() == 0 || footerView == null) {
            return;
        }
        listView.removeFooterView(footerView);
    }

    public void removeHeaderView() {
        if (listView == null || listView.getHeaderViewsCount() == 0 || headerView == null) {
            return;
        }
        listView.removeHeaderView(headerView);
    }

    /**
     * The argument is stored as the message; a message first set after installContent on a dialog
     * built without one only changes a hidden view.
     */
    public void setMessage(CharSequence title) {
        this.message = title;
        if (messageView != null) {
            messageView.setText(title);
        }
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg, boolean enabled) {
        // With no message but a listener, builds a template whose what is the button constant and
        // whose obj is the listener, the pair ButtonHandler decodes; with neither, a click only
        // sends the dismiss.
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = msg;
                positiveEnabled = enabled;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = msg;
                negativeEnabled = enabled;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = msg;
                neutralEnabled = enabled;
                break;

            default:
                // Any value other than the three button constants is rejected.
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Follows the same rule as setupTitle: a positive id is shown, 0 hides the icon, and a
     * negative id is only stored.
     */
    public void setIcon(int resId) {
        iconResId = resId;
        if (iconView != null) {
            if (resId > 0) {
                iconView.setImageResource(iconResId);
            } else if (resId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * setupTitle shows the drawable only when iconResId is not positive.
     */
    public void setIcon(Drawable icon) {
        iconDrawable = icon;
        if (iconView != null && iconDrawable != null) {
            iconView.setImageDrawable(icon);
        }
    }

    public void setCustomView(View view) {
        customView = view;
    }

    private void setLayout(int layout) {
        this.layout = layout;
    }

    private void setShowTitleDivider(boolean showDivider) {
        this.showTitleDivider = showDivider;
    }

    /**
     * 弹出框控制参数
     */
    public static class AlertParams {
        public final Context context;

        public final LayoutInflater inflater;

        public int iconResId = 0;

        public int checkedItem = -1;

        public Drawable icon;

        public View view;
        
        public int titleColor;

        public CharSequence title, message;

        public CharSequence positiveText, negativeText, neutralText;

        public boolean[] checkedItems;

        public boolean dismissOnButtonClick;

        public boolean cancelable, positiveEnabled, negativeEnabled, neutralEnabled;

        public DialogInterface.OnClickListener positiveListener, neutralListener, negativeListener;

        public DialogInterface.OnClickListener itemsClickListener;

        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

        public CharSequence[] items;

        public Drawable[] itemIcons;

        public ListAdapter adapter;

        public DialogInterface.OnCancelListener cancelListener;

        public AdapterView.OnItemClickListener onItemClickListener;

        public AdapterView.OnItemSelectedListener itemSelectedListener;

        public View headerView, footerView;

        public boolean singleChoice, multiChoice, enabledFlag, highlightTitle;

        public int theme, layout;

        public boolean centerMessage = true, showTitleDivider;

        /**
         * Defaults: cancelable, dismiss on button click, all three buttons enabled and the title
         * divider shown; iconResId starts at 0, so apply hides the icon unless a drawable is
         * given.
         */
        public AlertParams(Context context) {
            this.context = context;
            cancelable = true;
            dismissOnButtonClick = true;
            enabledFlag = true;
            positiveEnabled = true;
            negativeEnabled = true;
            neutralEnabled = true;
            showTitleDivider = true;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void apply(final DialogController control) {
            control.setDismissOnButtonClick(dismissOnButtonClick);
            control.setCenterMessage(centerMessage);
            control.setHighlightTitle(highlightTitle);
            // Null values are skipped so the controller's own defaults remain.
            if (title != null) {
                control.setTitle(title);
            }
            if (icon != null) {
                control.setIcon(icon);
            }
            // The default 0 passes this test, so the controller receives 0 and hides the icon when
            // no drawable is set.
            if (iconResId >= 0) {
                control.setIcon(iconResId);
            }
            if (message != null) {
                control.setMessage(message);
            }
            // A button is configured only when its text is non-null; its listener may be null.
            if (positiveText != null) {
                control.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
                        this.positiveListener, null, this.positiveEnabled);
            }
            if (negativeText != null) {
                control.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
                        this.negativeListener, null, this.negativeEnabled);
            }
            if (neutralText != null) {
                control.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText,
                        this.neutralListener, null, this.neutralEnabled);
            }
            if (view != null) {
                control.setCustomView(view);
            }
            // The list layouts read here were fixed in the controller's constructor, so setting
            // the dialog layout afterward does not affect them.
            if (items != null || adapter != null) {
                createListView(control);
            }
            // 0 keeps the controller's GREEN default layout.
            if (layout != 0) {
                control.setLayout(layout);
            }
            if (titleColor != 0) {
                control.titleColor = titleColor;
            }
            control.setShowTitleDivider(showTitleDivider);
        }

        private void createListView(final DialogController controller) {
            final ListView listView = (ListView)this.inflater.inflate(controller.listLayout, null);
            ListAdapter adapter = null;
            // Adapter choice: multiChoice uses items with the multi-choice layout and ignores any
            // caller adapter; without icons the caller's adapter wins, else items with the
            // single-choice or plain layout; with icons ImageItemAdapter is used.
            if (multiChoice) {
                adapter = new ArrayAdapter<CharSequence>(this.context, controller.multiChoiceLayout,
                        ResourceIds.Id.text1, items) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        // checkedItems is indexed by item, but ListView positions count header
                        // views, hence the offset; this only checks rows and never unchecks them,
                        // and checkedItems must be at least as long as items.
                        if (checkedItems != null && checkedItems[position]) {
                            listView.setItemChecked(position + listView.getHeaderViewsCount(), true);
                        }
                        return view;
                    }
                };
            } else if (itemIcons == null) {
                int layout = singleChoice ? controller.singleChoiceLayout : controller.listItemLayout;
                adapter = this.adapter != null ? this.adapter : new ArrayAdapter<CharSequence>(
                        this.context, layout, ResourceIds.Id.text1, items);
            } else {
                adapter = new ImageItemAdapter(controller);
            }
            controller.adapter = adapter;
            controller.checkedItem = checkedItem;
            // Only one listener is installed: the AdapterView listener first, then the items
            // listener, then the multi-choice listener.
            if (onItemClickListener != null) {
                listView.setOnItemClickListener(onItemClickListener);
            } else if (itemsClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // position is the ListView position, so header views shift it; the dialog
                        // is not dismissed here.
                        itemsClickListener.onClick(controller.dialogInterface, position);
                        if (!singleChoice) {
                        }
                    }
                });
            } else if (multiChoiceListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // By the time this runs ListView has already toggled the clicked row, so
                        // isItemChecked gives the new state; the stored flag uses the header-free
                        // index while the listener gets the raw position.
                        int index = position - listView.getHeaderViewsCount();
                        if (checkedItems != null && index >= 0 && index < checkedItems.length) {
                            checkedItems[index] = listView.isItemChecked(position);
                        }
                        multiChoiceListener.onClick(controller.dialogInterface, position,
                                listView.isItemChecked(position));
                    }
                });
            }
            if (itemSelectedListener != null) {
                listView.setOnItemSelectedListener(itemSelectedListener);
            }

            // singleChoice takes precedence if both flags are set.
            if (singleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (multiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            // Header and footer are added here, before setupListView sets the adapter, which older
            // platform versions require for header views.
            if (footerView != null) {
                listView.addFooterView(footerView);
            }
            if (headerView != null) {
                listView.addHeaderView(headerView);
            }
            controller.listView = listView;
        }

        /**
         * One row per entry in items; the item and its id are both just the position, and items
         * must not be null.
         */
        private class ImageItemAdapter extends BaseAdapter {
            DialogController controller;

            public ImageItemAdapter(DialogController controller) {
                this.controller = controller;
            }

            public int getCount() {
                return items.length;
            }

            public Object getItem(int id) {
                return id;
            }

            public long getItemId(int id) {
                return id;
            }

            public View getView(int id, View v, ViewGroup group) {
                if (v == null) {
                    // Rows are reused when the ListView passes one back, so a row past the end of
                    // itemIcons keeps whatever image that view already had.
                    v = inflater.inflate(controller.imageItemLayout, null);
                }
                ImageView img = (ImageView)v.findViewById(ResourceIds.Id.image1);
                TextView text = (TextView)v.findViewById(ResourceIds.Id.text1);
                text.setText(items[id]);
                if (id < itemIcons.length) {
                    img.setImageDrawable(itemIcons[id]);
                }
                return v;
            }
        }
    }
}
