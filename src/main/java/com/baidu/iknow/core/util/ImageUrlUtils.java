/*
 * Turns image addresses and picture ids into request URLs that follow the user's image settings,
 * read from KvCache as the noImage, bigImage, smallImage and autoImage flags; autoImage also
 * checks whether Wi-Fi is connected. Small-image modes either switch a picture path to its abpic
 * variant or send the address through a signed resizing service, whose di parameter is an MD5 of a
 * fixed prefix plus the http form of the source. uploadImage compresses a file, uploads it and
 * emits the returned image.
 */
package com.baidu.iknow.core.util;

import android.net.Uri;

import com.baidu.common.helper.Md5Utils;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.kv.KvCache;
import com.baidu.iknow.core.api.CommonImgUploadRequest;
import com.baidu.iknow.core.model.BDImage;
import com.baidu.iknow.core.model.CommonImgUploadV1Model;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.net.NetResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageUrlUtils {

    /**
     * Optimize imageUrl for request.
     */
    public static String optimizeImageUrl(String url) {
        // Null or empty input is returned as given. Otherwise the three flags pick the result,
        // with noImage taking precedence and giving an empty string.
        String result = "";
        if (url != null && url.length() != 0) {
            boolean noImage = KvCache.getBoolean("noImage", false);
            boolean smallImage = KvCache.getBoolean("smallImage", false);
            boolean autoImage = KvCache.getBoolean("autoImage", false);

            boolean isAbpic = false;
            boolean isPic = false;
            boolean isTimg = false;
            Uri uri = Uri.parse(url);
            // The parse expects an absolute address with at least one path segment, and with two
            // when the host check matches, since segments 0 and 1 are read.
            String host = uri.getHost();

            if (host.contains("hiphotos")) {
                isAbpic = uri.getPathSegments().get(1).equals("abpic");
                isPic = uri.getPathSegments().get(1).equals("pic");
            }

            if (uri.getPathSegments().get(0).contains("timg")) {
                isTimg = true;
            }

            if (noImage) {
                result = "";
            } else if (smallImage || (autoImage && !NetworkUtils2.isWifiConnected())) {
                if (isPic) {
                    result = url.replaceFirst("pic", "abpic");
                } else if (!isAbpic && !isTimg) {
                    result = toTimgUrl(url);
                } else {
                    // once we get abpic or timg, we keep it no changed
                    result = url;
                }
            } else {
                // keep it not changed
                result = url;
            }
        } else {
            result = url;
        }

        return result;
    }

    public static String toTimgUrl(String url) {
        // The signature and the src parameter both use the http form, so an https address and its
        // http twin produce the same request.
        String httpSrc = url.replaceAll("^https://", "http://");
        String md5 = Md5Utils.md5("TIMG_SIGN_KEY_PLACEHOLDER" + httpSrc);
        try {
            String encodedSrc = URLEncoder.encode(httpSrc, "UTF-8");
            httpSrc = "https://images.example/8_BXsjip0QIZ8tyhnq/timg?wh_rate=0&wapiknow&quality=60&size=b200_150&sec=0&di="
                    + md5 + "&src=" + encodedSrc;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return httpSrc;
    }

    public static String getImageUrl(String pid, int width, int height) {
        String host = AppConfig.getHost();
        // With an https host, the server builds the image through its transfer endpoint at the
        // requested size. Otherwise a direct address is chosen by the quality setting and then
        // wrapped in the resizing service.
        if (host.startsWith("https://")) {
            return host + "/capi/ajax/imgtransfer?pid=" + pid + "&width=" + width
                    + "&height=" + height;
        } else {
            String imageUrl = getImageUrlBySize(pid);
            return getResizedImageUrl(imageUrl, width, height);
        }
    }

    /**
     * Resize image url for request.
     */
    public static String getResizedImageUrl(String src, int width, int height) {
        String httpSrc = src.replaceAll("^https://", "http://");
        String md5 = Md5Utils.md5("TIMG_SIGN_KEY_PLACEHOLDER" + httpSrc);
        String result = httpSrc;
        boolean noImage = KvCache.getBoolean("noImage", false);
        boolean smallImage = KvCache.getBoolean("smallImage", false);
        boolean autoImage = KvCache.getBoolean("autoImage", false);

        // noImage returns an empty string before any size change.
        if (noImage) {
            result = "";
            return result;
        }

        // Small mode, or auto mode off Wi-Fi, halves both sizes with integer division: 301 by 151
        // becomes 150 by 75 in the size parameter.
        if (smallImage) {
            width /= 2;
            height /= 2;
        } else if (autoImage && !NetworkUtils2.isWifiConnected()) {
            width /= 2;
            height /= 2;
        }

        try {
            String encodedSrc = URLEncoder.encode(httpSrc, "UTF-8");
            result = "https://images.example/8_BXsjip0QIZ8tyhnq/timg?wh_rate=0&wapiknow&quality=60&size=b"
                    + width + "_" + height + "&sec=0&di=" + md5 + "&src=" + encodedSrc;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Get Image url by the size.
     */
    public static String getImageUrlBySize(String pid) {
        boolean noImage = KvCache.getBoolean("noImage", false);
        // bigImage defaults to true, so unless it is stored as false the full-size pic address
        // wins over smallImage. The precedence is noImage, bigImage, smallImage, then auto.
        boolean bigImage = KvCache.getBoolean("bigImage", true);
        boolean smallImage = KvCache.getBoolean("smallImage", false);

        if (noImage) {
            return "";
        }

        String url;
        if (bigImage) {
            url = String.format("https://images.example/7Po3dSag_xI4khGko9WTAnF6hhy/zhidao/pic/item/%s.jpg", pid);
        } else if (smallImage) {
            url = String.format("https://images.example/-fo3dSag_xI4khGko9WTAnF6hhy/zhidao/abpic/item/%1$s.jpg", pid);
        } else {
            //auto
            if (NetworkUtils2.isWifiConnected()) {
                url = String.format("https://images.example/7Po3dSag_xI4khGko9WTAnF6hhy/zhidao/pic/item/%s.jpg", pid);
            } else {
                url = String.format("https://images.example/-fo3dSag_xI4khGko9WTAnF6hhy/zhidao/abpic/item/%1$s.jpg", pid);
            }

        }

        return url;
    }


    public static Observable<BDImage> uploadImage(File file) {
        // Observable.just emits on the io scheduler set by the subscribeOn nearest to it, so the
        // compression in map runs off the subscribing thread.
        return Observable.just(file).subscribeOn(Schedulers.io())
                .map(new Func1<File, File>() {
                    @Override
                    public File call(File file) {
                        return compressImage(file);
                    }

                    public File compressImage(File file) {
                        return CommonUtils.compressImageFile(file, false);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<File, Observable<BDImage>>() {
            @Override
            public Observable<BDImage> call(File file) {
                return upload(file);
            }

            public Observable<BDImage> upload(File file) {
                return new CommonImgUploadRequest(file)
                        .toObservable()
                        .map(new Func1<NetResult<CommonImgUploadV1Model>, BDImage>() {
                            @Override
                            public BDImage call(NetResult<CommonImgUploadV1Model> result) {
                                return extractImage(result);
                            }

                            public BDImage extractImage(NetResult<CommonImgUploadV1Model> result) {
                                // A failed upload is emitted downstream as a null BDImage rather
                                // than as an error, so subscribers must check for null.
                                return result.isSuccess() ? result.data.data.image : null;
                            }
                        });
            }
        });
    }

}
