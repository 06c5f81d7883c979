// Stand-in for the social share SDK's panel listener (com.baidu.cloudsdk), which no registry serves.
package com.baidu.cloudsdk;

import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;

/** Receives the choice made on the share panel. */
public interface IShareUIListener {
    boolean onItemClicked(SocialShare socialShare, ShareContent content, MediaType mediaType,
                          IBaiduListener listener, int position);

    void onCancel();
}
