/*
 * Uploads a local video file to object storage in parts, then registers it or edits its details on
 * the server. upload fetches temporary credentials on its first call, builds a BosClient and calls
 * uploadInParts. uploadInParts uses a new thread to start or reuse a multipart upload, send the
 * parts in order, record each PartETag and complete the upload. That thread and callers share
 * volatile fields: state is polled between parts to pause or cancel, and lastPart lets a later run
 * skip parts already sent. Listener callbacks are posted through handler. publishVideo reads
 * completeResponse, coverImage and the metadata from readVideoMetadata, so all must be set before
 * it is called.
 */
package com.baidu.consult.video.expertlive;

import android.media.MediaMetadataRetriever;
import android.os.Handler;

import com.baidu.consult.video.upload.UploadCallback;
import com.baidu.iknow.core.api.BosReceiptRequest;
import com.baidu.iknow.core.api.VideoAddRequest;
import com.baidu.iknow.core.api.VideoEditRequest;
import com.baidu.iknow.core.model.BDImage;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.CategoryNameItem;
import com.baidu.iknow.core.model.GetBosReceiptV1Model;
import com.baidu.iknow.core.model.VideoAddV1Model;
import com.baidu.iknow.core.model.VideoBrief;
import com.baidu.iknow.core.model.VideoEditV1Model;
import com.baidu.iknow.core.util.ImageUrlUtils;
import com.baidu.consult.core.util2.ToastUtils;
import com.baidu.net.NetResult;
import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.AbortMultipartUploadRequest;
import com.baidubce.services.bos.model.CompleteMultipartUploadRequest;
import com.baidubce.services.bos.model.CompleteMultipartUploadResponse;
import com.baidubce.services.bos.model.InitiateMultipartUploadRequest;
import com.baidubce.services.bos.model.InitiateMultipartUploadResponse;
import com.baidubce.services.bos.model.PartETag;
import com.baidubce.services.bos.model.UploadPartRequest;
import com.baidubce.services.bos.model.UploadPartResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import rx.functions.Action1;

public class VideoUploader {

    private volatile BosClient bosClient;
    private volatile InitiateMultipartUploadResponse initiateResponse;
    private volatile CompleteMultipartUploadResponse completeResponse;
    /**
     * Tag of the most recently uploaded part; its part number tells a later run how many parts to
     * skip. Cleared by reset.
     */
    private volatile PartETag lastPart;
    /**
     * Tags of the parts sent for the current upload id, in the order sent, handed to
     * completeMultipartUpload.
     */
    private volatile List<PartETag> partETags;

    /**
     * Percent of parts done, written by the worker thread and read by the Runnable it posts.
     */
    private volatile int progress;
    /**
     * Temporary credentials and target location, filled from the credential response before
     * initBosClient reads them.
     */
    private volatile String accessKey;
    private volatile String secretKey;
    private volatile String sessionToken;
    private volatile String bucket;
    private volatile String bosDir;
    private volatile File videoFile;

    private UploadCallback listener;
    private long duration;
    private int width, height;
    private String coverPath;

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the uploader;
     * listener callbacks from the worker thread go through it.
     */
    protected Handler handler;
    /**
     * Holds IDLE, UPLOADING or PAUSE; the worker loop reads it before each part.
     */
    private volatile int state;

    public VideoUploader(UploadCallback listener) {
        this.listener = listener;
        partETags = new ArrayList<PartETag>();
        state = IDLE;
        handler = new Handler();
    }

    /**
     * Fills duration, width and height for publishVideo. The retriever gives duration in
     * milliseconds and it is stored in whole seconds, e.g. 125400 becomes 125; a key with no value
     * gives null, and parseInt then throws NumberFormatException.
     */
    public void readVideoMetadata(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(file.getAbsolutePath());

        String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

        duration = Integer.parseInt(durationStr) / 1000;
        width = Integer.parseInt(widthStr);
        height = Integer.parseInt(heightStr);
    }

    /**
     * Must run after accessKey, secretKey and sessionToken are set, since the client is built from
     * whatever they hold at the time.
     */
    public void initBosClient() {
        BosClientConfiguration config = new BosClientConfiguration();
        DefaultBceSessionCredentials credetial = new DefaultBceSessionCredentials(accessKey, secretKey, sessionToken);
        config.setCredentials(credetial);
        bosClient = new BosClient(config);
    }

    /**
     * Starts a new multipart upload for bosDir. It clears completeResponse so a result from an
     * earlier upload is not read as this one's.
     */
    public void initiateMultipartUpload() {
        InitiateMultipartUploadRequest initiateMultipartUploadRequest
                = new InitiateMultipartUploadRequest(bucket, bosDir);

        initiateResponse = bosClient.initiateMultipartUpload(initiateMultipartUploadRequest);

        completeResponse = null;
    }

    /**
     * Only a path ending in exactly "mp4" asks for the mp4 type; every other path, including one
     * ending in "MP4", asks for mov.
     */
    public void requestUploadCredentials(final File file) {
        BosReceiptRequest bosReceiptRequest = new BosReceiptRequest(
                file.getAbsolutePath().endsWith("mp4") ? "mp4" : "mov");
        // On success the response replaces the stored credentials and location, then the client is
        // rebuilt and the part upload starts. On failure the uploader resets and reports
        // onUploadFinish(false).
        bosReceiptRequest.prepareParams().subscribe(new Action1<NetResult<GetBosReceiptV1Model>>() {
            public void call(NetResult<GetBosReceiptV1Model> result) {
                handleResponse(result);
            }
            private void handleResponse(NetResult<GetBosReceiptV1Model> result) {
                if(result.isSuccess()){
                    accessKey = result.data.data.ak;
                    secretKey = result.data.data.sk;
                    sessionToken = result.data.data.sessionToken;
                    bucket = result.data.data.bucket;
                    bosDir = result.data.data.bosDir;

                    initBosClient();
                    uploadInParts(file);
                } else {
                    onUploadFailed();
                }
            }
        });
    }

    /**
     * Only an IDLE uploader fetches credentials. In any other state it reuses the existing client
     * and upload id and continues from lastPart.
     */
    public void upload(File file) {
        videoFile = file;
        if (state == IDLE) {
            requestUploadCredentials(file);
        } else {
            uploadInParts(file);
        }
        state = UPLOADING;
    }

    /**
     * Arbitrary distinct codes; the code only compares them for equality.
     */
    private static final int IDLE = 61;
    private static final int UPLOADING = 60;
    private static final int PAUSE = 62;

    /**
     * Each call starts one new thread. That thread reuses initiateResponse when it is set, so a
     * later run keeps the same upload id and the parts it already holds.
     */
    public void uploadInParts(final File file) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (initiateResponse == null) {
                        initiateMultipartUpload();
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgressUpdate(0);
                        }
                    });

                    // Part size and count depend only on the file length, so a later run on the
                    // same file gets the same layout and skipping by lastPart's number lines up.
                    int partSize = calcPartSize(file.length());
                    int partCount = calcPartCount(file.length(), partSize);
                    InputStream is = new FileInputStream(file);
                    // Resume point: with 1 MiB parts and lastPart number 3, i starts at 3 and
                    // 3145728 bytes are skipped. skip may skip fewer bytes than asked, hence the
                    // loop; a result of 0 or less ends it.
                    int i = lastPart != null ? lastPart.getPartNumber() : 0;
                    long toSkip = (long) partSize * i;
                    while (toSkip > 0) {
                        long skipped = is.skip(toSkip);
                        if (skipped <= 0) {
                            break;
                        }
                        toSkip -= skipped;
                    }
                    for (; i < partCount; i++) {
                        // Checked once per part, so a pause or cancel takes effect only after the
                        // part in flight has been sent.
                        if (state == PAUSE) {
                            return;
                        }

                        // IDLE seen inside the loop aborts the multipart upload on the server,
                        // clears local state and ends the thread.
                        if (state == IDLE) {
                            AbortMultipartUploadRequest abortMultipartUploadRequest =
                                    new AbortMultipartUploadRequest(bucket, bosDir, initiateResponse.getUploadId());
                            bosClient.abortMultipartUpload(abortMultipartUploadRequest);
                            reset();
                            return;
                        }

                        // The last part carries only the remainder; e.g. a 2.5 MiB file with 1 MiB
                        // parts sends 1 MiB, 1 MiB, then 0.5 MiB.
                        long skipBytes = partSize * i;

                        long size = (partSize < file.length() - skipBytes) ? partSize : file.length() - skipBytes;
                        byte[] buf = new byte[(int) size];
                        int byteRead = 0, byteOffset = 0;
                        // read may return fewer bytes than asked, so it repeats until the buffer
                        // is full or the stream reports its end with a negative count.
                        do {
                            byteRead = is.read(buf, byteOffset, (int) size - byteOffset);
                            byteOffset += byteRead;
                        } while (byteRead >=0 && byteOffset < size);

                        InputStream byteArrayInputStream = new ByteArrayInputStream(buf);
                        UploadPartRequest uploadPartRequest = new UploadPartRequest();
                        uploadPartRequest.setBucketName(bucket);
                        uploadPartRequest.setKey(bosDir);
                        uploadPartRequest.setUploadId(initiateResponse.getUploadId());
                        uploadPartRequest.setInputStream(byteArrayInputStream);
                        uploadPartRequest.setPartSize(size);
                        // Part numbers on the server start at 1, while i starts at 0.
                        uploadPartRequest.setPartNumber(i + 1);

                        final UploadPartResponse uploadPartResponse = bosClient.uploadPart(uploadPartRequest);
                        lastPart = uploadPartResponse.getPartETag();
                        partETags.add(lastPart);

                        // Integer percent of parts done; e.g. part 3 of 8 gives 300 / 8 = 37.
                        progress = lastPart.getPartNumber() * 100 / partCount;

                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onProgressUpdate(progress);
                            }

                        });
                    }
                    is.close();

                    // partETags must list every part for completion. After an earlier run it still
                    // holds that run's parts, since only reset clears it.
                    CompleteMultipartUploadRequest completeMultipartUploadRequest
                            = new CompleteMultipartUploadRequest(bucket, bosDir,
                            initiateResponse.getUploadId(), partETags);
                    completeResponse = bosClient.completeMultipartUpload(completeMultipartUploadRequest);
                    if (completeResponse != null) {
                        // reset runs before the callback, so the uploader is IDLE again when the
                        // listener hears of success. completeResponse is not cleared by reset, so
                        // publishVideo can still read it.
                        reset();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onUploadFinish(true);
                            }
                        });
                    } else {
                        onUploadFailed();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onUploadFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    onUploadFailed();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onUploadFailed();
                } catch (BceServiceException e) {
                    e.printStackTrace();
                    onUploadFailed();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(e.getErrorCode().equals("RequestTimeTooSkewed")){
                                ToastUtils.showLongToast("手机时间异常（请根据北京时间校准您手机时间");
                            }
                        }
                    });
                } catch (BceClientException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUploadPause();
                        }
                    });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    onUploadFailed();
                }
            }
        });

        thread.start();
    }

    public CompleteMultipartUploadResponse getCompleteResponse() {
        return completeResponse;
    }

    /**
     * Category ids are joined with commas, e.g. ids 3 and 7 give "3,7"; the list must not be
     * empty, or get(-1) throws. The VideoBrief passed to onRelease on success is built from the
     * same values sent in the request.
     */
    public void publishVideo(final String title, final String brief, final List<CategoryInfo> categoryInfos) {

        String categoryIds = "";
        for(int i = 0; i < categoryInfos.size() - 1; i++){
            categoryIds += categoryInfos.get(i).categoryId + ",";
        }
        categoryIds += categoryInfos.get(categoryInfos.size() - 1).categoryId;

        final VideoBrief videoBrief = new VideoBrief();
        videoBrief.coverId = coverImage.pid;
        videoBrief.cover = coverPath;
        videoBrief.status = 1;
        videoBrief.title = title;
        videoBrief.brief = brief;
        // The link is the object location returned when the multipart upload completed.
        videoBrief.link = completeResponse.getLocation();
        videoBrief.width = width;
        videoBrief.height = height;
        videoBrief.duration = duration;
        videoBrief.categoryNames = new ArrayList<CategoryNameItem>();
        for(int i = 0; i < categoryInfos.size(); i++){
            CategoryNameItem categoryNameItem = new CategoryNameItem();
            categoryNameItem.cId = categoryInfos.get(i).categoryId;
            categoryNameItem.cName = categoryInfos.get(i).categoryName;
            videoBrief.categoryNames.add(categoryNameItem);
        }

        VideoAddRequest videoAddRequest = new VideoAddRequest(
                title, coverImage.pid, categoryIds, brief,
                completeResponse.getLocation(), duration, height, width);
        videoAddRequest.prepareParams().subscribe(new Action1<NetResult<VideoAddV1Model>>() {
            public void call(NetResult<VideoAddV1Model> result) {
                handleResponse(result);
            }
            private void handleResponse(NetResult<VideoAddV1Model> result) {
                if(result.isSuccess()){
                    listener.onRelease(true, videoBrief);
                } else {
                    listener.onRelease(false, null);
                }
            }
        });

    }

    /**
     * Updates the given videoBrief in place and sends it to onEditRelease on success. While
     * coverImage is null, meaning no new cover has finished uploading, the existing cover id and
     * path are kept. The video id and link come from videoBrief, so no video data is sent.
     */
    public void editVideo(final String title, final String brief,
                          final List<CategoryInfo> categoryInfos,
                          final VideoBrief videoBrief ) {

        String categoryIds = "";
        for(int i = 0; i < categoryInfos.size() - 1; i++){
            categoryIds += categoryInfos.get(i).categoryId + ",";
        }
        categoryIds += categoryInfos.get(categoryInfos.size() - 1).categoryId;

        videoBrief.coverId = coverImage == null ? videoBrief.coverId : coverImage.pid;
        videoBrief.cover = coverImage == null ? videoBrief.cover : coverPath;
        videoBrief.status = 1;
        videoBrief.title = title;
        videoBrief.brief = brief;
        videoBrief.categoryNames = new ArrayList<CategoryNameItem>();

        for(int i = 0; i < categoryInfos.size(); i++){
            CategoryNameItem categoryNameItem = new CategoryNameItem();
            categoryNameItem.cId = categoryInfos.get(i).categoryId;
            categoryNameItem.cName = categoryInfos.get(i).categoryName;
            videoBrief.categoryNames.add(categoryNameItem);
        }

        VideoEditRequest videoEditRequest = new VideoEditRequest(
                videoBrief.videoId, title,
                coverImage == null ? videoBrief.coverId : coverImage.pid,
                categoryIds,
                brief, videoBrief.link);
        videoEditRequest.prepareParams().subscribe(new Action1<NetResult<VideoEditV1Model>>() {
            public void call(NetResult<VideoEditV1Model> result) {
                handleResponse(result);
            }
            private void handleResponse(NetResult<VideoEditV1Model> result) {
                if(result.isSuccess()){
                    listener.onEditRelease(true, videoBrief);
                } else {
                    listener.onEditRelease(false, null);
                }
            }
        });

    }

    /**
     * Set asynchronously by setCover when the image upload emits; null until then.
     */
    private BDImage coverImage;

    public BDImage getCoverImage() {
        return coverImage;
    }

    /**
     * coverImage is cleared first, so a previous cover cannot be sent while the new one uploads;
     * coverPath is set at once.
     */
    public void setCover(File file) {

        coverPath = file.getAbsolutePath();
        coverImage = null;
        rx.Observable<BDImage> uploadObservable = ImageUrlUtils.uploadImage(file);
        uploadObservable.subscribe(new Action1<BDImage>() {
            public void call(BDImage bdImage) {
                handleImage(bdImage);
            }
            private void handleImage(BDImage bdImage) {
                coverImage = bdImage;
            }
        });

    }

    // 计算出要被划分的块的个数，默认每块为1M
    private int calcPartCount(long byteCount, int partSize) {
        int partCount = (int) (byteCount / partSize);

        if (byteCount % partSize != 0) {
            partCount++;
        }
        return partCount;
    }

    // 根据文件的长度计算所要被划分的块大小
    private int calcPartSize(long byteCount) {
        if (byteCount / 900 > 1024 * 1024) {
            return (int) (byteCount / 900);
        }

        return 1024 * 1024;
    }

    /**
     * State is cleared before onUploadFinish(false) is posted, so the next upload fetches new
     * credentials and a new upload id.
     */
    private void onUploadFailed() {

        reset();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadFinish(false);
            }
        });
    }

    /**
     * Only sets the flag. The worker returns at its next part boundary and keeps initiateResponse
     * and lastPart.
     */
    public void pause() {
        state = PAUSE;
    }

    public void resume() {
        state = IDLE;
        uploadInParts(videoFile);
    }

    /**
     * completeResponse, the client and the credentials are kept. The upload id, resume marker,
     * file and part list are cleared, and state returns to IDLE.
     */
    private void reset() {
        initiateResponse = null;
        lastPart = null;
        videoFile = null;
        partETags.clear();
        state = IDLE;
    }
}
