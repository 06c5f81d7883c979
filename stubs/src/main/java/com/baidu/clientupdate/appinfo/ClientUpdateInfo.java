// Stand-in for the client update SDK (com.baidu.clientupdate): what an update check found.
package com.baidu.clientupdate.appinfo;

import java.io.Serializable;

public class ClientUpdateInfo implements Serializable {
    /** "0": this version is the latest; "1": a newer one can be downloaded. */
    public String mStatus;
    public String mChangelog;
    public String mContentUrl;
    public String mPatchDownUrl;
    public String mIsForceUpdate;
    public String mVername;
}
