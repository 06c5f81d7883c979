/*
 * Callback for a page's primary, secondary and item-selection actions.
 */
package com.baidu.iknow.passport.response;

public interface PageActionListener {

    void onPrimaryAction();

    void onItemSelected(int position);

    void onSecondaryAction();
}
