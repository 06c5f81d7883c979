/*
 * Forwards each received broadcast, with its context and intent, to ProxyManager.
 */
package android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverProxy extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ProxyManager.getInstance().onReceive(context, intent);
    }

}
