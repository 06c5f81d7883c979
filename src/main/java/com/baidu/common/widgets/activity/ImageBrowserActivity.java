/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching intent, opening at a
 * given index. Each pager page inflates a layout, shows a loading view and asks the shared
 * ImageLoader for the bitmap, then fits it to the screen with a starting scale. A toolbar holds
 * back and save buttons and a page counter that onPageSelected keeps current. Saving resolves the
 * URL to a local file, either directly or through the loader, copies it on a background task into
 * the public pictures directory and reports on the UI thread, while savingUrls blocks a second
 * save of the same URL.
 */
package com.baidu.common.widgets.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.asyncTask.Continuation;
import com.baidu.asyncTask.TaskRunner;
import com.baidu.common.base.CommonBaseActivity;
import com.baidu.common.helper.FileUtils2;
import com.baidu.common.helper.UiUtils;
import com.baidu.common.widgets.ResourceIds;
import com.baidu.iknow.imageloader.cache.ImageCacheKey;
import com.baidu.iknow.imageloader.request.LoadListener;
import com.baidu.iknow.imageloader.request.ImageLoadingListener;
import com.baidu.iknow.imageloader.request.ImageLoader;
import com.baidu.iknow.imageloader.resource.LoadResult;
import com.baidu.iknow.imageloader.resource.FileResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 图片浏览
 */
@SuppressLint("HandlerLeak")
public class ImageBrowserActivity extends CommonBaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, Animation.AnimationListener {

    /**
     * Intent extra keys: a string ArrayList of image URLs and a zero-based starting index that
     * defaults to 0.
     */
    public final static String INPUT_IMAGE_URLS = "image_urls";
    public final static String INPUT_IMAGE_INDEX = "image_index";

    /**
     * Public pictures directory on external storage, resolved once when the class is initialized;
     * saved copies go into a subfolder of it.
     */
    public static final java.io.File IMAGE_DIR = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    private RelativeLayout toolBar;
    private ImageButton backButton;
    private ImageButton saveButton;
    private TextView pageNumberText;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private GalleryViewPager viewPager;
    List<String> imageUrls;
    private PagerAdapter adapter;
    /**
     * True while the pager is dragging or settling; setToolBarVisible ignores calls while it is
     * set.
     */
    private boolean isScrolling;
    int currentIndex;
    private int imageCount;
    /**
     * Per-URL flag, true while a save of that URL is running; onCreate seeds every listed URL with
     * false so the lookup in saveImage finds an entry.
     */
    private volatile Map<String, Boolean> savingUrls = new HashMap<String, Boolean>();

    public ImageBrowserActivity() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.Layout2.activity_image_browser);
        // With no extras the activity closes at once and none of the setup below runs.
        if (getIntent().getExtras() == null) {
            finish();
        } else {
            imageUrls = getIntent().getStringArrayListExtra(INPUT_IMAGE_URLS);
            currentIndex = getIntent().getIntExtra(INPUT_IMAGE_INDEX, 0);

            // An absent or empty URL list also closes the activity.
            if (imageUrls == null || imageUrls.size() == 0) {
                finish();
                return;
            }

            imageCount = imageUrls.size();

            for (String url : imageUrls) {
                savingUrls.put(url, false);
            }

            // An index outside 0 to count-1 closes the activity instead of opening on a missing
            // page; with 3 URLs only 0, 1 or 2 pass.
            if (currentIndex < 0 || currentIndex > imageCount - 1) {
                finish();
                return;
            } else {
                // Views must exist before updatePageNumber writes the counter text.
                initViews();
                updatePageNumber(currentIndex, imageCount);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // The menu key shows the toolbar, unless the pager is scrolling, and consumes the
            // event; every other key, back included, goes to the base class.
            case KeyEvent.KEYCODE_MENU:
                setToolBarVisible(true);
                break;
            case KeyEvent.KEYCODE_BACK:
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.Id.aib_ib_back) {
            finish();
        } else if (id == ResourceIds.Id.aib_ib_save) {
            // Saves the URL of the page the pager is showing now, read from the pager rather than
            // from currentIndex.
            saveImage(imageUrls.get(viewPager.getCurrentItem()));
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The two fade animations are matched by identity; the toolbar becomes visible or gone
        // when the matching one ends.
        if (animation == fadeInAnimation) {
            toolBar.setVisibility(View.VISIBLE);
        } else if (animation == fadeOutAnimation) {
            toolBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (position == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
            // 第一张图片且没有滑动，不处理
        } else if (position == adapter.getCount() - 1 && positionOffsetPixels == 0) {
            // 最后一张图片且没有滑动，不处理
        } else if (positionOffsetPixels != 0) {
            // 正在滑动，不处理
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        updatePageNumber(position, imageCount);
    }

    /**
     * Dragging and settling both count as scrolling, so toolbar changes are ignored until the
     * pager is idle again.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                isScrolling = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                isScrolling = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                isScrolling = true;
                break;
        }

    }

    private void initViews() {
        toolBar = (RelativeLayout) findViewById(ResourceIds.Id.aib_rl_tool_bar);
        backButton = (ImageButton) findViewById(ResourceIds.Id.aib_ib_back);
        backButton.setOnClickListener(this);
        saveButton = (ImageButton) findViewById(ResourceIds.Id.aib_ib_save);
        saveButton.setOnClickListener(this);
        pageNumberText = (TextView) findViewById(ResourceIds.Id.aib_tv_page_number);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), ResourceIds.Anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), ResourceIds.Anim.fade_out);

        fadeInAnimation.setAnimationListener(this);
        fadeOutAnimation.setAnimationListener(this);

        viewPager = (GalleryViewPager) findViewById(ResourceIds.Id.aib_gvp_gallery_view_pager);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // inflated and loaded again when swiping back.
        viewPager.setOffscreenPageLimit(3); // 这个值是临近页面保持一份保存它状态数据的个数
        viewPager.setOnPageChangeListener(this);
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        // The starting page is set after the adapter is attached; currentIndex was range-checked
        // in onCreate.
        viewPager.setCurrentItem(currentIndex);
    }

    private void setToolBarVisible(boolean show) {
        // Requests made during a drag or settle leave the toolbar as it is.
        if (isScrolling) {
            return;
        }

        if (show) {
            toolBar.setVisibility(View.VISIBLE);
        } else {
            toolBar.setVisibility(View.GONE);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public ImagePagerAdapter() {
            inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Each time the primary page changes, its GestureImageView is stored as the pager's
            // mCurrentView.
            super.setPrimaryItem(container, position, object);
            ((GalleryViewPager) container).mCurrentView = (GestureImageView) ((ViewGroup) object)
                    .findViewById(ResourceIds.Id.aibpi_giv_image);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            // Inflated with no parent; the layout is added to the container at the end of this
            // method.
            View imageLayout = inflater.inflate(ResourceIds.Layout2.vw_image_browser_pager_item, null);
            final GestureImageView imageView = (GestureImageView) imageLayout
                    .findViewById(ResourceIds.Id.aibpi_giv_image);
            final View loadingView = imageLayout.findViewById(ResourceIds.Id.aibpi_rl_loading_view);
            // An empty URL is used if the list is absent.
            String imageUrl = imageUrls == null ? "" : imageUrls.get(position);

            // The loading view and a placeholder drawable stay up until the loader reports back.
            loadingView.setVisibility(View.VISIBLE);
            setToolBarVisible(false);
            imageView.setImageResource(ResourceIds.Drawable2.image_browser_loading);
            ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(ImageCacheKey key) {
                    // With loading disabled, a bundled default picture is shown instead, scaled to
                    // fit the screen.
                    if (!ImageLoader.getInstance().isLoadEnabled()) {
                        loadingView.setVisibility(View.GONE);
                        Bitmap bm = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.ic_default_picture);
                        // 不加载图片时显示默认图片
                        int width = bm.getWidth();
                        int height = bm.getHeight();
                        // The fit scale is the smaller of the width and height ratios, so the
                        // whole bitmap fits; a 1080x1920 screen and a 540x480 bitmap give min(2.0,
                        // 4.0) = 2.0.
                        final float scale = Math.min((float) UiUtils.getScreenWidth(ImageBrowserActivity.this) / width, (float) UiUtils.getScreenHeight(ImageBrowserActivity.this) / height);
                        imageView.setStartingScale(scale);
                        imageView.setImageBitmap(bm);
                    }
                }

                @Override
                public void onLoadingFailed(ImageCacheKey key, Exception failReason) {

                }

                @Override
                public void onLoadingComplete(ImageCacheKey key, LoadResult drawableResult, boolean fromMemmoryCache) {
                    // Results are applied only while loading is enabled; the loading view is
                    // hidden, and a null result or bitmap leaves the placeholder shown.
                    if (ImageLoader.getInstance().isLoadEnabled()) {
                        loadingView.setVisibility(View.GONE);
                        if (drawableResult != null) {
                            // 加载成功的大小调整
                            Bitmap bm = drawableResult.getBitmap();
                            if (bm != null) {
                                int width = bm.getWidth();
                                int height = bm.getHeight();
                                final float scale = Math.min((float) UiUtils.getScreenWidth(ImageBrowserActivity.this) / width, (float) UiUtils.getScreenHeight(ImageBrowserActivity.this) / height);
                                imageView.setStartingScale(scale);
                                imageView.setImageBitmap(bm);
                            }
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(ImageCacheKey key) {

                }
            });

            // The toolbar is hidden during page setup and shown again once the load has been
            // requested; both calls are ignored while the pager scrolls.
            setToolBarVisible(true);

            // A click on the image closes the whole browser.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ImageBrowserActivity.this.finish();
                }
            });
            // Added at index 0; the inflated layout itself is returned as the page key that
            // isViewFromObject compares.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Counts the same list that onCreate checked to be non-empty.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object) && view == object;
        }
    }

    private void updatePageNumber(int currentPage, int totalPages) {
        // Turns the zero-based index into a one-based label, so index 0 of 5 reads 1/5.
        pageNumberText.setText(Integer.toString(currentPage + 1) + "/" + totalPages);
    }

    private void saveImage(final String imageUrl) {
        // Null or empty URLs are ignored.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // A save already running for this URL only shows a notice instead of starting another.
        if (savingUrls.get(imageUrl)) {
            Toast.makeText(ImageBrowserActivity.this, getResources().getString(ResourceIds.String.picture_saved_ing, imageUrl),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(imageUrl);

        // A URL whose scheme begins with file counts as already stored locally: the user is told
        // its location and nothing is copied.
        if (uri.getScheme() != null && uri.getScheme().startsWith("file")) {
            Toast.makeText(ImageBrowserActivity.this, getResources().getString(ResourceIds.String.picture_saved_in, imageUrl),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Marked busy before any work; the flag is cleared again in the load-failure callback and
        // in the continuation after copying.
        savingUrls.put(imageUrl, true);

        // The URL string itself is tried as a local path; if no such file exists, the loader first
        // fetches it into a file.
        final java.io.File file = new java.io.File(uri.toString());
        final String fileName = uri.getLastPathSegment();
        // The copy keeps the URL's last path segment as its name, inside a subfolder of IMAGE_DIR.
        final java.io.File targetFile = new java.io.File(new java.io.File(IMAGE_DIR, "iknow"), fileName);
        if (file == null || !file.exists()) {
            // 加载图片
            ImageLoader.getInstance().loadFile(uri.toString(),
                    new LoadListener() {

                        @Override
                        public void onLoadingStarted(ImageCacheKey key) {

                        }

                        @Override
                        public void onLoadingFailed(ImageCacheKey key, Exception failReason) {
                            showSaveFailed();
                            savingUrls.put(imageUrl, false);
                        }

                        @Override
                        public void onLoadingComplete(ImageCacheKey key, FileResult fileResult,
                                                   boolean fromMemmoryCache) {
                            copyAndScanFile(imageUrl, fileResult.file, targetFile);
                        }
                    });
        } else {
            copyAndScanFile(imageUrl, file, targetFile);
        }
    }

    private void copyAndScanFile(final String imageUrl, final java.io.File file,
                                 final java.io.File targetFile) {
        Callable<java.io.File> callable = new Callable<java.io.File>() {

            @Override
            public java.io.File call() throws Exception {
                // Runs off the UI thread. The copy counts only if the target then exists and is
                // non-empty, in which case the media scanner is asked to add it to the media
                // store.
                FileUtils2.copyFile(file, targetFile);

                java.io.File copyFile = null;
                if (targetFile.exists() && targetFile.length() != 0) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(targetFile));
                    getApplicationContext().sendBroadcast(intent);
                    copyFile = targetFile;
                }

                // A null return tells the continuation that no usable copy was made.
                return copyFile;
            }
        };

        Continuation<java.io.File, Void> continuation = new Continuation<java.io.File, Void>() {

            @Override
            public Void then(TaskRunner<java.io.File> task) throws Exception {
                // Runs on the UI thread, so it can show a toast with the saved path or the failure
                // message.
                java.io.File file = (java.io.File) task.getResult();

                if (file != null) {
                    showToast(getResources().getString(ResourceIds.String.picture_saved_in, file.getAbsolutePath()));
                } else {
                    showSaveFailed();
                }

                // The busy flag is cleared on both outcomes, so the same image can be saved again.
                savingUrls.put(imageUrl, false);

                return null;
            }
        };

        // The callable runs in the background and the continuation is dispatched on the UI thread
        // executor.
        TaskRunner.callInBackground(callable).continueWith(continuation, TaskRunner.UI_THREAD_EXECUTOR);
    }

    private void showSaveFailed() {
        Toast.makeText(ImageBrowserActivity.this, getResources().getString(ResourceIds.String.picture_save_failed), Toast.LENGTH_SHORT)
                .show();
    }

    private void showToast(String text) {
        Toast.makeText(ImageBrowserActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including those from onCreate checks, the back button and image clicks,
        // uses no enter animation and a zoom-exit animation for this activity.
        overridePendingTransition(0, ResourceIds.Anim.zoom_exit);
    }
}
