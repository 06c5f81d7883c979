/*
 * Uploads a worker's logs on a shared serial task queue, one task at a time. When the worker has
 * file storage and a nonzero upload size, a task reads each stored log file, parses it into
 * KLogKvCache entries, serializes them through the worker, gzips them and sends them. Otherwise it
 * sends the worker's in-memory items directly. A static per-file failure counter decides when a
 * file is handed back as failed, and both lists go to the worker's uploadSuccess. When
 * LogDispatcher is enabled, data goes over WsLogRequest and falls back to signed HTTP POSTs, which
 * are retried once.
 */
package com.baidu.common.klog.core;

import com.baidu.asyncTask.CommonAsyncTask;
import com.baidu.asyncTask.TaskParallel;
import com.baidu.asyncTask.TaskTag;
import com.baidu.common.klog.LogDispatcher;
import com.baidu.common.klog.a.HttpRequest;
import com.baidu.common.klog.a.HttpRequester;
import com.baidu.common.klog.a.HttpResponse;
import com.baidu.common.klog.a.WsLogRequest;
import com.baidu.net.RequestError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

class KLogUploader {

    /**
     * Shared by every upload task.
     */
    private static TaskTag executor = TaskTag.obtain();
    /**
     * Created by the first task and reused afterwards, so every later task queues behind the same
     * serial group.
     */
    private static TaskParallel parallelTask = null;
    /**
     * Counts consecutive failures per file name across tasks for the life of the process. An entry
     * is removed when its file succeeds or is given up.
     */
    private static ConcurrentHashMap<String, Integer> failureCounts = new ConcurrentHashMap<>();


    static void upload(KBaseWorker worker) {
        new UploadTask(worker).execute();
    }

    private static class UploadTask extends CommonAsyncTask<KBaseWorker, Integer, ArrayList<KLogFileInfo>> {

        private KBaseWorker worker;

        public UploadTask(KBaseWorker worker) {
            this.worker = worker;
            if (parallelTask == null) {
                parallelTask = new TaskParallel(TaskParallel.ParallelType.SERIAL, TaskTag.obtain());
            }
            setTag(executor);
            setParallel(parallelTask);
        }

        @Override
        protected ArrayList<KLogFileInfo> doInBackground(KBaseWorker... params) {
            if (!KLogEnvironment.getInstance().isNetworkConnected()) {
                return null;
            }
            ArrayList<KLogFileInfo> successfulFiles = null;
            ArrayList<KLogFileInfo> failedFiles = new ArrayList<>();
            if (worker.checkLogFileSystem() && worker.getFileUploadSize() != 0) {
                ArrayList<KLogFileInfo> fileList = worker.getAllLogFiles();
                if (fileList != null) {
                    successfulFiles = new ArrayList<>();
                    for (KLogFileInfo fileInfo : fileList) {
                        boolean success = false;
                        try {
                            // Any read, parse or upload exception counts as a failure for this
                            // file.
                            List<KLogKvCache> kvCacheList = KLogKvCache.parseList(fileInfo.read());
                            success = uploadItems(kvCacheList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (success) {
                            successfulFiles.add(fileInfo);
                            try {
                                if (failureCounts.containsKey(fileInfo.name)) {
                                    failureCounts.remove(fileInfo.name);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A first failure stores 0 and a second stores 1. On the third, count
                            // becomes 2 and 2 + 1 >= 3 holds, so the file goes to failedFiles and
                            // its counter is cleared.
                            try {
                                if (failureCounts.containsKey(fileInfo.name)) {
                                    Integer count = failureCounts.get(fileInfo.name);
                                    count++;
                                    if (count + 1 >= 3) {
                                        failedFiles.add(fileInfo);
                                        failureCounts.remove(fileInfo.name);
                                    } else {
                                        failureCounts.put(fileInfo.name, count);
                                    }

                                } else {
                                    failureCounts.put(fileInfo.name, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else { // 本地没有 log file
                // The result of this upload is not kept, so uploadSuccess then receives null and
                // an empty list.
                List<KLogKvCache> kvCacheList = worker.toKvCacheList();
                if (kvCacheList != null) {
                    uploadItems(kvCacheList);// 实时 log
                }
            }
            worker.uploadSuccess(successfulFiles, failedFiles);
            return successfulFiles;
        }


        @Override
        protected void onPostExecute(ArrayList<KLogFileInfo> results) {
            super.onPostExecute(results);
        }

        /**
         * Only HTTP 200 counts; a null response or any other code is a failure.
         */
        private boolean isSuccess(HttpResponse response) {
            return response != null && response.getCode() == 200;
        }

        /**
         * Serializes through worker.processItem, gzips the result, and labels it with a CRC32 of
         * the text "<raw length>%<zipped length>". For example, 1200 raw bytes zipped to 300 give
         * the CRC of "1200%300". That value is sent as the md5 header or the request tag, and the
         * raw length as the length header or extra.
         */
        private boolean uploadItems(List<KLogKvCache> kvCacheList) {
            boolean success = false;
            byte[] rawData = worker.processItem(kvCacheList);
            byte[] zippedData = gzip(rawData);
            CRC32 crc32 = new CRC32();
            crc32.update((rawData.length + "%" + zippedData.length).getBytes());
            String crc32Value = String.valueOf(crc32.getValue());
            String rawLength = String.valueOf(rawData.length);
            // With LogDispatcher enabled, a sendSync that returns without RequestError counts as
            // success. A RequestError falls through to the same signed HTTP POST that is used when
            // LogDispatcher is disabled.
            if (LogDispatcher.enabled) {
                try {
                    WsLogRequest request = new WsLogRequest(worker.getUploadUrl());
                    request.appendData(zippedData);
                    request.tag = crc32Value;
                    request.extra = rawLength;
                    request.sendSync();
                    success = true;
                } catch (RequestError ignore) {
                    HttpResponse response = null;
                    HttpRequest.Builder builder = new HttpRequest.Builder();
                    // The worker builds the signed URL from both the raw and the zipped bytes.
                    String url = worker.getSignUrl(rawData, zippedData);
                    Map<String, String> headers = new HashMap<>();

                    headers.put("Content-Encoding", "gzip");
                    headers.put("md5", crc32Value);
                    headers.put("length", rawLength);


                    builder.setUrl(url).setBody(zippedData);
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        builder.putHeader(entry.getKey(), entry.getValue());
                    }
                    builder.setMethod("POST");

                    response = sendWithFallback(builder.build());
                    success = isSuccess(response);
                }
            } else {
                HttpResponse response = null;
                HttpRequest.Builder builder = new HttpRequest.Builder();
                String url = worker.getSignUrl(rawData, zippedData);
                Map<String, String> headers = new HashMap<>();

                headers.put("Content-Encoding", "gzip");
                headers.put("md5", crc32Value);
                headers.put("length", rawLength);


                builder.setUrl(url).setBody(zippedData);
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.putHeader(entry.getKey(), entry.getValue());
                }
                builder.setMethod("POST");

                response = sendWithFallback(builder.build());

                success = isSuccess(response);
            }
            return success;
        }

        /**
         * close() writes the gzip trailer, so the array holds a complete stream only after it. On
         * IOException, whatever had reached bos is returned.
         */
        private byte[] gzip(byte[] data) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                GZIPOutputStream gos = new GZIPOutputStream(bos);
                gos.write(data);
                gos.flush();
                gos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bos.toByteArray();
        }

        /**
         * Sends once and, if the result is not a 200, rebuilds the same request from its URL,
         * body, headers and method and sends it again. The second response is returned whatever
         * its outcome.
         */
        private HttpResponse sendWithFallback(HttpRequest https) {
            HttpResponse response = HttpRequester.send(https);
            if (!isSuccess(response)) {
                HttpRequest.Builder builder = new HttpRequest.Builder();
                String url = https.getUrl();
                builder.setUrl(url).setBody(https.getBody());
                for (Map.Entry<String, String> entry : https.getHeaders().entrySet()) {
                    builder.putHeader(entry.getKey(), entry.getValue());
                }
                builder.setMethod(https.getMethod());
                response = HttpRequester.send(builder.build());
            }
            return response;
        }
    }
}
