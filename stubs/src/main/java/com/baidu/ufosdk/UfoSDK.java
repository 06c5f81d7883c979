// Stand-in for the user-feedback SDK (com.baidu.ufosdk): it remembers the application and the
// current user's name, and opens feedback as a plain text share addressed from that user.
// Nothing is uploaded.
package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;

public final class UfoSDK {

    private static Context appContext;
    private static String currentUserName = "";

    private UfoSDK() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setCurrentUserName(String userName) {
        currentUserName = userName == null ? "" : userName;
    }

    /** An intent that lets the user write feedback; the user name rides along as an extra. */
    public static Intent getStartFaqIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "feedback");
        intent.putExtra("ufo_user_name", currentUserName);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
