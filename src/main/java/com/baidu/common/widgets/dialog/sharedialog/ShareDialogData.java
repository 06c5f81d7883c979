/*
 * A Serializable holder for one share's title, text, file, URL and source string. The constructor
 * fills the fields, which stay public and can be changed later.
 */
package com.baidu.common.widgets.dialog.sharedialog;

import java.io.File;
import java.io.Serializable;

public class ShareDialogData implements Serializable {

    public ShareDialogData(String title, String content, File file, String shareUrl, String from) {
        this.shareContent = content;
        this.shareTitle = title;
        this.shareFile = file;
        this.shareUrl = shareUrl;
        this.shareFrom = from;
    }

    public String shareContent;
    public String shareTitle;
    public File shareFile;
    public String shareUrl;
    public String shareFrom;
}
