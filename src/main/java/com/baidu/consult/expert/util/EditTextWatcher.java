/*
 * After every text change, puts the cursor of the given EditText at the end of its text; a null
 * Editable counts as empty, so the cursor goes to 0.
 */
package com.baidu.consult.expert.util;

import android.text.Editable;
import android.widget.EditText;

import com.baidu.iknow.common.listener.SimpleTextWatcher;

/**
 * Keeps the cursor of a display field at the end of its text whenever the text changes, so a value
 * filled in from another screen shows from its end.
 */
public class EditTextWatcher extends SimpleTextWatcher {

    private final EditText editText;

    public EditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s == null ? 0 : s.length();
        // Only the end is checked: "abc" selected from 0 to 3 stays selected, while a cursor at 1
        // moves to 3.
        if (editText.getSelectionEnd() != length) {
            editText.setSelection(length);
        }
    }
}
