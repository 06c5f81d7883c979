package com.baidu.storage.opertion;

import android.util.Log;

import com.baidu.storage.StorageFileFilter;
import com.baidu.storage.StorageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * One operation on a file at ROOT/getDirectoryName()/blockName/type (ROOT from StorageManager; a
 * null type names the folder itself). RENAME moves it to .../type/extension of the second pair.
 * execute runs it on the calling thread, executeAsync on the storage thread; both end in
 * onComplete(success).
 */
public class StorageOperation {

    private static final String TAG = "StorageOperation";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final String blockName;
    private final String name;
    private final String targetBlock;
    private final String targetName;
    private final StorageFile.StorageAction action;
    private StorageFile.OperateType operateType = StorageFile.OperateType.MUST_SUCCESS;
    private int retryCount;
    private boolean useSdCard;
    private byte[] data;
    private File file;
    private volatile boolean success;

    public StorageOperation(String blockName, String type, StorageFile.StorageAction action) {
        this(blockName, type, null, null, action);
    }

    public StorageOperation(String blockName, String uniqueString, String type, String extension,
                            StorageFile.StorageAction action) {
        this.blockName = blockName;
        this.name = uniqueString;
        this.targetBlock = type;
        this.targetName = extension;
        this.action = action;
    }

    /** The folder under the root that holds blockName; null for the root itself. */
    public String getDirectoryName() {
        return null;
    }

    public void setUseSdCard(boolean useSdCard) {
        this.useSdCard = useSdCard;
    }

    public void setOperateType(StorageFile.OperateType operateType) {
        this.operateType = operateType;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getContent() {
        return data == null ? null : new String(data, UTF8);
    }

    public void setContent(String content) {
        this.data = content == null ? null : content.getBytes(UTF8);
    }

    /** The file (or folder) the operation ended on; null when it failed. */
    public File getFile() {
        return file;
    }

    public boolean isSuccess() {
        return success;
    }

    /** Called once the operation has ended. */
    public void onComplete(boolean result) {
    }

    public boolean execute() {
        int attempts = operateType == StorageFile.OperateType.TRY_SUCCESS ? Math.max(1, retryCount) : 1;
        boolean ok = false;
        for (int i = 0; i < attempts && !ok; i++) {
            try {
                ok = run();
            } catch (IOException e) {
                Log.w(TAG, action + " failed: " + e);
            }
        }
        success = ok;
        if (!ok) {
            file = null;
        }
        onComplete(ok);
        return ok;
    }

    /** False when the storage thread refuses the operation. */
    public boolean executeAsync() {
        try {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    execute();
                }
            });
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    private File folder(String block) {
        File root = StorageManager.getRoot(useSdCard);
        if (root == null) {
            return null;
        }
        String dir = getDirectoryName();
        if (dir != null) {
            root = new File(root, dir);
        }
        return block == null ? root : new File(root, block);
    }

    private boolean run() throws IOException {
        File dir = folder(blockName);
        if (dir == null) {
            return false;
        }
        File f = name == null ? dir : new File(dir, name);
        file = f;
        switch (action) {
            case READ: {
                if (!f.isFile()) {
                    return false;
                }
                data = readAll(f);
                return true;
            }
            case WRITE_FORCE:
            case APPEND: {
                if (name == null || (!dir.isDirectory() && !dir.mkdirs())) {
                    return false;
                }
                OutputStream out = new FileOutputStream(f, action == StorageFile.StorageAction.APPEND);
                try {
                    if (data != null) {
                        out.write(data);
                    }
                } finally {
                    out.close();
                }
                return true;
            }
            case DELETE:
                return !f.exists() || f.delete();
            case DELETE_FILES: {
                File[] files = dir.listFiles();
                if (files == null) {
                    return false;
                }
                boolean all = true;
                for (File child : files) {
                    if (this instanceof StorageFileFilter && !((StorageFileFilter) this).accept(child)) {
                        continue;
                    }
                    all &= child.delete();
                }
                return all;
            }
            case RENAME: {
                File toDir = folder(targetBlock);
                if (toDir == null || targetName == null || !f.exists()
                        || (!toDir.isDirectory() && !toDir.mkdirs())) {
                    return false;
                }
                File to = new File(toDir, targetName);
                if (!f.renameTo(to)) {
                    return false;
                }
                file = to;
                return true;
            }
            case INFO:
            default:
                return f.exists();
        }
    }

    private static byte[] readAll(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, f.length()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
