/*
 * EditText that mixes plain text with inline images. Each image is stored as the literal text
 * "<img>url</img>" covered by a RichImageSpan that carries the url and the display size. The
 * insert methods place text or images at the cursor, adding newlines so that each image sits on
 * its own line. replace later swaps the bitmap of every span with a given url, and touch handling
 * grabs focus on a tap but drops it on a vertical drag.
 */
package com.baidu.iknow.common.rich;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.baidu.common.helper.ObjectUtils;

public class RichEditText extends EditText {
    /**
     * Y of the last ACTION_DOWN in pixels, compared against during ACTION_MOVE.
     */
    float touchDownY = 0F;

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void insert(String content) {
        Editable editable = getText();
        int index = getSelectionStart();
        // If the character before the cursor is already a newline, a leading newline in content is
        // dropped so no blank line is added; "abc\n|" plus "\nxyz" gives "abc\nxyz".
        if (editable.length() > 0 && index > 0 && '\n' == editable.toString()
                .charAt(index - 1)) {
            if (content.startsWith("\n")) {
                content = content.substring(1);
            }
        }
        editable.insert(index, content);
    }

    public void insert(String uri, Bitmap bitmap) {
        insert(uri, bitmap, bitmap.getWidth(), bitmap.getHeight());
    }

    public void insert(String uri, Bitmap bitmap, int width, int height) {
        Context context = getContext();
        Editable editable = getEditableText();
        SpannableString newLine = new SpannableString("\n");
        int index = getSelectionStart();
        // Starts the image on a fresh line unless the cursor is at the start or already follows a
        // newline.
        if (editable.length() > 0 && index > 0
                && '\n' != editable.toString().charAt(index - 1)) {
            editable.insert(index, newLine);
        }
        // The image fills the inner width and keeps the given aspect ratio: a 1000px view with
        // 20px padding on each side and a 400x300 source gives 960x720.
        int imageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int imageHeight = (int) (imageWidth * 1.0 * height / width);

        RichImageSpan richImageSpan = new RichImageSpan(context, bitmap, imageWidth, imageHeight);
        richImageSpan.setImageUrl(uri);
        SpannableString imgTag = new SpannableString("<img>" + uri + "</img>");
        imgTag.setSpan(richImageSpan, 0, imgTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // insert the image span at the cursor, followed by a new line
        editable.insert(getSelectionStart(), imgTag);
        // The cursor is read again rather than reusing index, because the newline inserted above
        // may have shifted positions.
        editable.insert(getSelectionStart(), "\n");
    }

    public void replace(String uri, Bitmap bitmap) {
        Editable editable = getText();
        Context context = getContext();
        // Every span whose url matches is rebuilt, so duplicate images of the same url all get the
        // new bitmap, sized to the view's inner width.
        RichImageSpan[] spans = editable.getSpans(0, editable.length(), RichImageSpan.class);
        for (RichImageSpan span : spans) {
            if (ObjectUtils.safeEquals(span.getImageUrl(), uri)) {
                int imageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                int imageHeight = (int) (imageWidth * 1.0 * bitmap.getHeight() / bitmap.getWidth());
                RichImageSpan newSpan = new RichImageSpan(context, bitmap, imageWidth, imageHeight);
                newSpan.setImageUrl(span.getImageUrl());
                // The new span takes the old span's range and flags before the old one is removed,
                // so the "<img>url</img>" text stays unchanged and parseContent still sees one
                // image there.
                editable.setSpan(newSpan
                        , editable.getSpanStart(span)
                        , editable.getSpanEnd(span)
                        , editable.getSpanFlags(span));
                editable.removeSpan(span);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                requestFocus();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // A vertical move of more than 20px from the down point counts as a scroll and
                // takes focus away; super still handles every event.
                if(Math.abs(touchDownY - y) > 20){
                    clearFocus();
                }
                break;
        }

        return super.onTouchEvent(event);
    }
}
