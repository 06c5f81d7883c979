/*
 * Converts between RichEditText contents and a list of ContentItem, where cType 1 is text and
 * cType 2 is an image url with a display size. Builds the Rx pipelines that load the bitmaps for
 * such a list and upload a new photo. Also renders a list into a LinearLayout and derives lengths,
 * counts, plain text and the "<img>" markup from it.
 */
package com.baidu.iknow.common.rich;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.core.R;
import com.baidu.iknow.common.image.ImageObservables;
import com.baidu.iknow.core.api.CommonImgUploadRequest;
import com.baidu.iknow.core.model.BDImage;
import com.baidu.iknow.core.model.CommonImgUploadV1Model;
import com.baidu.iknow.core.model.ContentItem;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.util.ImageUrlUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.net.NetResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class RichTextUtils {

    /**
     * Emits one pair for each image item whose file loads; a failed load emits nothing, since
     * loadFile completes empty. flatMap merges the loads, so pairs may come out of list order, and
     * an empty image url keeps the whole stream from completing. Decoding runs on whatever thread
     * delivers the file.
     */
    public static Observable<Pair<ContentItem, Bitmap>> loadContentBitmaps(List<ContentItem> contentItems) {
        return Observable.from(contentItems)
                .filter(new Func1<ContentItem, Boolean>() {
                    @Override
                    public Boolean call(ContentItem item) {
                        return item.cType == 2;
                    }
                })
                .flatMap(new Func1<ContentItem, Observable<Pair<ContentItem, Bitmap>>>() {
                    @Override
                    public Observable<Pair<ContentItem, Bitmap>> call(final ContentItem item) {
                        return ImageObservables.loadFile(ImageUrlUtils.getImageUrlBySize(item.value))
                                .map(new Func1<File, Bitmap>() {
                                    @Override
                                    public Bitmap call(File file) {
                                        return CommonUtils.decodeSampledBitmap(file, false);
                                    }
                                })
                                .map(new Func1<Bitmap, Pair<ContentItem, Bitmap>>() {
                                    @Override
                                    public Pair<ContentItem, Bitmap> call(Bitmap bitmap) {
                                        return new Pair<>(item, bitmap);
                                    }
                                });
                    }
                });
    }

    /**
     * Decodes the file at sampled size, saves it again at quality 100 and uploads that copy.
     * bitmapObservable is cold, so zipWith subscribes to it a second time and decodes the file
     * again, pairing the upload result with that bitmap. An unsuccessful response maps to a null
     * BDImage instead of an error.
     */
    public static Observable<Pair<BDImage, Bitmap>> compressAndUpload(File file) {
        Observable<Bitmap> bitmapObservable = Observable.just(file)
                .map(new Func1<File, Bitmap>() {
                    @Override
                    public Bitmap call(File file) {
                        return CommonUtils.decodeSampledBitmap(file, false);
                    }
                });

        return bitmapObservable.map(new Func1<Bitmap, File>() {
                    @Override
                    public File call(Bitmap bitmap) {
                        return CommonUtils.saveBitmapToFile(bitmap, 100);
                    }
                })
                .flatMap(new Func1<File, Observable<BDImage>>() {
                    @Override
                    public Observable<BDImage> call(File item) {
                        CommonImgUploadRequest imgUploadRequest = new CommonImgUploadRequest(item);
                        return imgUploadRequest.prepareParams()
                                .map(new Func1<NetResult<CommonImgUploadV1Model>, BDImage>() {
                                    @Override
                                    public BDImage call(NetResult<CommonImgUploadV1Model> result) {
                                        return result.isSuccess() ? result.data.data.image : null;
                                    }
                                });
                    }
                })
                .zipWith(bitmapObservable, new Func2<BDImage, Bitmap, Pair<BDImage, Bitmap>>() {
                    @Override
                    public Pair<BDImage, Bitmap> call(BDImage bdImage, Bitmap bitmap) {
                        return new Pair<>(bdImage, bitmap);
                    }
                });
    }

    public static void fillContentLayout(LinearLayout container
            , int padding
            , List<ContentItem> contentItems) {
        Context context = container.getContext();
        Resources resources = context.getResources();
        for (ContentItem contentItem : contentItems) {
            if (contentItem.cType == 2) {

                CustomImageView imageView = new CustomImageView(context);
                // Images fill the screen width minus padding and keep their stored ratio: a 1080px
                // screen, a padding of 60 and a 960x720 item give 1020x765.
                int width = AppEnvironment.getScreenWidth(context) - padding;
                int height = (int) (width * 1.0 * contentItem.height / contentItem.width);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                int verMargin = resources.getDimensionPixelOffset(R.dimen.ds20);
                layoutParams.setMargins(0
                        , verMargin
                        , 0
                        , verMargin);
                imageView.setLayoutParams(layoutParams);
                imageView.url(ImageUrlUtils.getImageUrlBySize(contentItem.value));
                container.addView(imageView);
            } else {

                String text = contentItem.value;
                // An item that is exactly "\n" is skipped, and one leading and one trailing
                // newline are trimmed, since the editor adds these around images and the views
                // already separate them.
                if (ObjectUtils.safeEquals(text, "\n")) {
                    continue;
                }
                if (text.startsWith("\n")) {
                    text = text.substring(1);
                }
                if (text.endsWith("\n")) {
                    text = text.substring(0, text.length() - 1);
                }
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                textView.setTextColor(resources.getColor(R.color.ik_common_font_title_main));
                textView.setText(text);

                textView.setLineSpacing(AppEnvironment.dpToPx(4.0F), 1F);
                container.addView(textView);
            }
        }
        // Views are appended to whatever the container already holds; the container is not cleared
        // first.
        container.requestLayout();
    }

    public static List<ContentItem> parseContent(RichEditText richEditText) {
        Editable editable = richEditText.getEditableText();
        List<ContentItem> items = new ArrayList<>();
        RichImageSpan[] spans = editable.getSpans(0, editable.length(), RichImageSpan.class);
        // With no images the whole text becomes a single text item, even when it is empty.
        if (spans.length == 0) {
            ContentItem item = new ContentItem();
            item.cType = 1;
            item.value = editable.toString();
            items.add(item);
        } else {
            // Spans are walked in text order. Gaps before each span become text items, each span
            // becomes an image item, and its "<img>url</img>" text is skipped. For example,
            // "ab\n<img>x</img>\ncd" gives "ab\n", image x and "\ncd".
            Arrays.sort(spans, new SpanComparator(editable));
            int lastEndPos = 0;
            for (RichImageSpan span : spans) {
                int start = editable.getSpanStart(span);
                if (start > lastEndPos) {
                    String text = editable.subSequence(lastEndPos, start).toString();
                    ContentItem item = new ContentItem();
                    item.cType = 1;
                    item.value = text;
                    items.add(item);
                }

                ContentItem item = new ContentItem();
                item.cType = 2;
                item.value = span.getImageUrl();
                // Stores the span's display size, not the bitmap's pixel size.
                item.width = span.getImageWidth();
                item.height = span.getImageHeight();
                items.add(item);

                lastEndPos = editable.getSpanEnd(span);
            }

            if (lastEndPos < editable.length()) {
                String text = editable.subSequence(lastEndPos, editable.length()).toString();
                ContentItem item = new ContentItem();
                item.cType = 1;
                item.value = text;
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Each image counts as one; the example list above gives 3 + 1 + 3 = 7.
     */
    public static int countTextLength(List<ContentItem> contentItems) {
        int length = 0;
        for (ContentItem contentItem : contentItems) {
            if (contentItem.cType == 1) {
                length += contentItem.value.length();
            } else {
                length++;
            }
        }
        return length;
    }

    /**
     * Keeps text only, dropping images and text items that are exactly "\n".
     */
    public static String extractText(List<ContentItem> contentItems) {
        StringBuilder builder = new StringBuilder();
        for (ContentItem contentItem : contentItems) {
            if (contentItem.cType == 1) {
                if (!ObjectUtils.safeEquals(contentItem.value, "\n")) {
                    builder.append(contentItem.value);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Rebuilds the same "<img>url</img>" form that the editor holds, in item order.
     */
    public static String toHtml(List<ContentItem> contentItems) {
        StringBuilder builder = new StringBuilder();
        for (ContentItem contentItem : contentItems) {
            if (contentItem.cType == 1) {
                builder.append(contentItem.value);
            } else {
                builder.append(String.format("<img>%s</img>", contentItem.value));
            }
        }
        return builder.toString();
    }

    public static int countImages(List<ContentItem> contentItems) {
        int count = 0;
        for (ContentItem contentItem : contentItems) {
            count = contentItem.cType == 2 ? count + 1 : count;
        }
        return count;
    }

    private static class SpanComparator implements Comparator<RichImageSpan> {

        private Editable editable;

        public SpanComparator(Editable editable) {
            this.editable = editable;
        }

        @Override
        public int compare(RichImageSpan lhs, RichImageSpan rhs) {
            int lhsStart = editable.getSpanStart(lhs);
            int rhsStart = editable.getSpanStart(rhs);
            // Subtraction cannot overflow here because span positions are non-negative.
            return lhsStart - rhsStart;
        }
    }
}
