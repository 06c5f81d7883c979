/*
 * Buffers log lines in memory and manages one worker's files on disk through the storage tasks
 * KLogPlainFile and KLogFile2. flush appends the buffer to a single per-process "Writing" file and
 * adds its size to pendingBytes. uploadPendingFiles renames that file to a time-stamped
 * "Uploading" name and then calls KLogUploader, and listUploadFiles returns the uploading files
 * and deletes stale ones. failCount counts storage failures and is reset by the next successful
 * write.
 */
package com.baidu.common.klog.core;

import android.text.TextUtils;

import com.baidu.storage.StorageFileFilter;
import com.baidu.storage.opertion.StorageFile;

import java.io.File;
import java.util.ArrayList;

public class KLogFile {
	String filePrefix = "prefix";
	String fileSuffix = ".log";
	/**
	 * Sum of the file lengths seen after successful flushes; set back to 0 once a rename succeeds.
	 */
	long pendingBytes = 0;
	private int failCount = 0;
	boolean mustSucceed = true;
	boolean useSdCard = false;
	String logDir = null;
	long lastWriteTime = 0;
	private String writingFileName;
	private StringBuffer buffer = null;
	private int count = 0;

	public KLogFile() {
		super();
	}

	public int getFailCount() {
		return failCount;
	}

	public void append(KLogItem kBaseItem) {
		if (buffer == null) {
			buffer = new StringBuffer();
		}
		buffer.append(kBaseItem.toString());
		// "\r\n" ends each item, and KLogKvCache.parseList splits on it.
		buffer.append("\r\n");
		count++;
	}
	
	public void clear() {
	    if (buffer != null) {
	        buffer.setLength(0);
	        count = 0;
	    }
	}

	public int getCount() {
		return count;
	}

	public String getContent() {
		return buffer == null ? null : buffer.toString();
	}

	/**
	 * Writes a snapshot of the buffer asynchronously. On success only the snapshot's length is
	 * removed from the front of the buffer, so items appended while the write ran stay buffered. A
	 * false result leaves both the buffer and failCount unchanged. The callback runs in every
	 * completion case, even when the bookkeeping throws.
	 */
	public void flush(final ResultCallback callback) {
		if (buffer != null && buffer.length() != 0) {
			final String content = buffer.toString();
			KLogPlainFile logFile = new KLogPlainFile(logDir,
					getWritingFileName(), StorageFile.StorageAction.APPEND) {
				@Override
				public void onComplete(boolean result) {
					try {
						super.onComplete(result);
						if (result) {
							if (getFile() != null) {
								failCount = 0;
								// Adds the file's full current length, not just the bytes of this
								// write.
								pendingBytes += getFile().length();
								buffer.delete(0,content.length());
							} else {
								failCount++;
							}
						}
						lastWriteTime = System.currentTimeMillis();
					} finally {
						if (callback != null) {
							callback.onResult(result);
						}
					}
				}
			};
			logFile.setUseSdCard(useSdCard);
			if (!mustSucceed) {
				logFile.setOperateType(StorageFile.OperateType.TRY_SUCCESS);
				logFile.setRetryCount(3);
			}
			logFile.setContent(content);
			// A task that cannot be started also counts as a failure.
			if (!logFile.executeAsync()) {
				failCount++;
			}
		}
	}

	/**
	 * True when the worker allows any network or the current type is "wifi", and KLogManager's
	 * writeEnabled flag is also set.
	 */
	private boolean canUpload(final KBaseWorker worker) {
		String netWorkType = KLogEnvironment.getInstance().getNetworkType();
		boolean ret = !worker.isWifiUploadOnly()
		        || netWorkType.equals("wifi");
		ret = ret && KLogManager.getInstance().writeEnabled;
		return ret;
	}

	public void uploadPendingFiles(final KBaseWorker worker) {
		// The rename runs whenever the upload size is non-zero, even with nothing pending. The
		// upload follows the rename whether or not it succeeded, as long as canUpload allows it.
		if (pendingBytes != 0 || worker.getFileUploadSize() != 0) {
			KLogFile2 logFile = new KLogFile2(logDir, getWritingFileName(),
					logDir,
					getUploadingFileName(System.currentTimeMillis()),
					StorageFile.StorageAction.RENAME) {
				@Override
				public void onComplete(boolean result) {
					super.onComplete(result);
					if (result) {
						pendingBytes = 0;
					}
					if (canUpload(worker)) {
					    KLogUploader.upload(worker);
					}
				}
			};
			logFile.setUseSdCard(useSdCard);
			if (!mustSucceed) {
				logFile.setOperateType(StorageFile.OperateType.TRY_SUCCESS);
				logFile.setRetryCount(3);
			}
			logFile.executeAsync();
		} else {
		    if (canUpload(worker)) {
		        KLogUploader.upload(worker);
		    }
		}
	}

	public ArrayList<KLogFileInfo> listUploadFiles() {
		// Matches names such as "prefix123mainUploading.log" for prefix "prefix", time 123,
		// process "main" and suffix ".log"; the current writing file is skipped.
		String suffix = "Uploading" + fileSuffix;
		ArrayList<KLogFileInfo> fileList = new ArrayList<KLogFileInfo>();
		File[] files = listLogFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					String fileName = file.getName();
					if (fileName != null
							&& !fileName.equals(getWritingFileName())) {
						long length = file.length();
						if (fileName.endsWith(suffix)
								&& fileName.startsWith(filePrefix)) {
							fileList.add(new KLogFileInfo(logDir, useSdCard,
									mustSucceed, fileName, length, file
											.lastModified()));
						}
					}
				}
			}
		}

		// files older than three days are deleted instead of uploaded
		long curTime = System.currentTimeMillis();
		ArrayList<KLogFileInfo> validfileInfos = new ArrayList<KLogFileInfo>();
		ArrayList<String> invalidFileInfos = new ArrayList<String>();
		if (filePrefix != null) {
			for (KLogFileInfo fileInfo : fileList) {
				if (fileInfo == null) {
					continue;
				}
				// 3 * 24 * 60 * 60 * 1000 = 259200000 ms, which fits in an int; a file whose
				// lastModified is 0 is kept as valid.
				if (fileInfo.lastModified == 0 || fileInfo.lastModified
						+ 3 * 24 * 60 * 60 * 1000 >= curTime) {
					validfileInfos.add(fileInfo);
				} else {
					invalidFileInfos.add(fileInfo.name);
				}
			}
			fileList = validfileInfos;
		}
		if (invalidFileInfos.size() > 0) {
			// The deletion runs on a background task, so these files may still exist on disk when
			// the list is returned.
			deleteFilesAsync(invalidFileInfos);
		}
		return fileList;
	}

	private File[] listLogFiles() {
		KLogFile2 logFile = new KLogFile2(logDir, null, StorageFile.StorageAction.INFO);
		logFile.setUseSdCard(useSdCard);
		logFile.setOperateType(StorageFile.OperateType.MUST_SUCCESS);
		if (logFile.execute() && logFile.getFile() != null) {
			return logFile.getFile().listFiles();
		}
		return null;
	}

	public void deleteFilesAsync(final ArrayList<String> fileNames) {
		DeleteFilesTask task = new DeleteFilesTask(logDir, fileNames,
				StorageFile.StorageAction.DELETE_FILES);
		task.setUseSdCard(useSdCard);
		task.setOperateType(StorageFile.OperateType.MUST_SUCCESS);
		task.executeAsync();
	}

	/**
	 * Blocks until the delete task finishes, unlike deleteFilesAsync.
	 */
	public void deleteFiles(final ArrayList<String> fileNames) {
		DeleteFilesTask task = new DeleteFilesTask(logDir, fileNames,
				StorageFile.StorageAction.DELETE_FILES);
		task.setUseSdCard(useSdCard);
		task.setOperateType(StorageFile.OperateType.MUST_SUCCESS);
		task.execute();
	}

	/**
	 * The name is built once and cached, so later changes to the prefix, suffix or process name do
	 * not affect it.
	 */
	private String getWritingFileName() {
		if (writingFileName == null) {
			StringBuilder builder = new StringBuilder(30);
			builder.append(filePrefix)
					.append(KLogEnvironment.getInstance().getProcessName())
					.append("Writing").append(fileSuffix);
			writingFileName = builder.toString();
		}
		return writingFileName;
	}

	private String getUploadingFileName(long time) {
		StringBuilder uploadingName = new StringBuilder(40);
		uploadingName.append(filePrefix).append(time)
				.append(KLogEnvironment.getInstance().getProcessName())
				.append("Uploading").append(fileSuffix);
		return uploadingName.toString();
	}

	public interface ResultCallback {
		void onResult(boolean result);
	}

	private static class DeleteFilesTask extends KLogFile2 implements
			StorageFileFilter {
		private ArrayList<String> fileNames;

		public DeleteFilesTask(String rootDir,
				ArrayList<String> fileNames, StorageFile.StorageAction action) {
			super(rootDir, null, action);
			this.fileNames = fileNames;
		}

		/**
		 * Accepts a file only when its name exactly equals one of the given names; a null name
		 * list accepts nothing.
		 */
		@Override
		public boolean accept(File file) {
			if (fileNames == null) {
				return false;
			}
			if (file != null) {
				String fileName = file.getName();
				if (!TextUtils.isEmpty(fileName)) {
					for (final String name : fileNames) {
						if (fileName.equals(name)) {
							return true;
						}
					}
				}
			}
			return false;
		}
	}
}
