/*
 * Packs an order, a comment string and a list of photo files into one config under three keys.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.OrderDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderUserCommentReviewActivityConfig extends IntentConfig {

    public static final String INPUT_COMMENT = "modify_order_comment_review";
    public static final String INPUT_PHOTO = "modify_order_comment_photos";
    public static final String INPUT_ORDER = "order";

    public OrderUserCommentReviewActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context, OrderDetail order, String comment,
            List<File> commentPhotos) {
        OrderUserCommentReviewActivityConfig c = new OrderUserCommentReviewActivityConfig(context);
        Intent intent = c.getIntent();
        intent.putExtra(INPUT_COMMENT, comment);
        intent.putExtra(INPUT_ORDER, order);
        // Copying into a new ArrayList gives a Serializable value whatever List type the caller
        // used. The copy freezes the photo list as it is at this call. A null list throws
        // NullPointerException here, after the comment and order were already put.
        intent.putExtra(INPUT_PHOTO, new ArrayList<File>(commentPhotos));

        return c;
    }
}
