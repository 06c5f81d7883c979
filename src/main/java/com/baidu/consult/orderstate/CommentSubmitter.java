/*
 * Uploads a comment's images and then sends the comment itself. The image files go one at a time
 * through the upload call, and the returned picture ids are folded into one comma-separated
 * string. That string is sent with the scores, texts and anonymity flag in a single comment
 * request. Results go back to the owning comment activity as success, as a server data error, or
 * as a network error when offline or when an upload fails.
 */
package com.baidu.consult.orderstate;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.activity.OrderUserCommentActivity;
import com.baidu.iknow.core.api.UserCommentRequest;
import com.baidu.iknow.core.model.BDImage;
import com.baidu.iknow.core.model.UserCommentV1Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.util.ImageUrlUtils;
import com.baidu.net.NetResult;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class CommentSubmitter {

    private OrderUserCommentActivity activity;

    public CommentSubmitter(OrderUserCommentActivity activity) {
        this.activity = activity;
    }

    /**
     * 将图片列表逐个上传，并将返回的图片id和文字评价提交给服务端。
     * @param orderId     订单id
     * @param attitude    老师态度对应的评分
     * @param experience  课程体验对应的评分
     * @param commentText 文字评价
     * @param commentTag  评论标签
     * @param advantage   老师擅长
     * @param imageFiles  文字评价对应的图片列表
     * @param anonymous 是否匿名提交， 0为不匿名，1为匿名
     */
    public void submitComment(final String orderId, final int attitude, final int experience,
                              final String commentText, final String commentTag, final String advantage, final String already,
                              List<File> imageFiles, final boolean anonymous) {
        // With no connection nothing is uploaded, and the activity gets a network-unavailable
        // error at once.
        if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        } else {
            Func1<File, Observable<BDImage>> transform = new Func1<File, Observable<BDImage>>() {
                @Override
                public Observable<BDImage> call(File file) {
                    return ImageUrlUtils.uploadImage(file);
                }
            };

            // Each uploaded image adds its pid followed by a comma; for pids p1 and p2 the builder
            // holds "p1,p2," after the fold.
            Func2<StringBuilder, BDImage, StringBuilder> appendUrls = new Func2<StringBuilder, BDImage, StringBuilder>() {
                @Override
                public StringBuilder call(StringBuilder builder, BDImage bdImage) {
                    return builder.append(bdImage.pid).append(",");
                }
            };

            Action1<StringBuilder> emit = new Action1<StringBuilder>() {
                @Override
                public void call(StringBuilder builder) {
                    // Drops that trailing comma, turning "p1,p2," into "p1,p2"; with no images the
                    // builder stays empty and the request carries an empty string.
                    if (builder.length() != 0) {
                        builder.deleteCharAt(builder.length() - 1);// 去掉最后一个","
                    }
                    // The request takes the anonymity flag as an int, 1 for anonymous and 0
                    // otherwise.
                    int isAnonymous = anonymous ? 1 : 0;
                    UserCommentRequest request = new UserCommentRequest(orderId, attitude, experience, commentText,
                            commentTag, isAnonymous, advantage, already, builder.toString());
                    request.sendWithCallback(new NetResult.Callback<UserCommentV1Model>() {
                        @Override
                        public void onComplete(NetResult<UserCommentV1Model> netResult) {
                            if (netResult.isSuccess()) {
                                activity.onCommentSuccess();
                            } else {
                                activity.onDataError(netResult);
                            }
                        }
                    });
                }
            };
            // A failed upload ends the chain here, so no comment request is sent and the activity
            // sees a network-unavailable error whatever the actual cause.
            Action1<Throwable> onError = new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
                }
            };
            // concatMap uploads the files in list order, one after another, so the ids keep the
            // order of imageFiles; reduce emits only after every upload has finished, and with an
            // empty list it emits the fresh StringBuilder seed unchanged.
            Observable.from(imageFiles).concatMap(transform).reduce(new StringBuilder(), appendUrls).subscribe(emit, onError);
        }
    }

}
