/*
 * Plain Binder that ActivityProxy creates as each hosted activity's token.
 */
package android.app;

import android.os.Binder;

public class LocalBinder extends Binder {

}
