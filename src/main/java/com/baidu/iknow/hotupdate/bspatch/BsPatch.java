/*
 * Rebuilds a new archive from an old archive and a patch archive, entry by entry, through scratch
 * folders under the app's files directory. The old archive is unpacked into old_dir and the patch
 * into patch_dir. Each patch entry either patches the old entry with the same path or is copied as
 * is when the old archive lacks that path. Untouched old entries are copied afterwards, and
 * new_dir is packed into the output file, giving 0 on success and -1 on any failure.
 */
package com.baidu.iknow.hotupdate.bspatch;

import android.content.Context;

import com.baidu.consult.phoenix.patcher.DexPatcher;
import com.baidu.iknow.hotupdate.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BsPatch {

    private static final String OLD_DIR = "old_dir";
    private static final String PATCH_DIR = "patch_dir";
    private static final String NEW_DIR = "new_dir";

    static {
        System.loadLibrary("bspatch");
    }

    /**
     * Argument order is old, new, patch, unlike bsPatch's old, patch, new; 0 is the only result
     * treated as success.
     */
    public native static int bsPatchNative(String oldFile, String newFile, String patchFile);

    public static int bsPatch(Context context, File oldFile, File patchFile,
                              File newFile) {



        try{

            Map<String, File> oldDirFiles = new HashMap<String, File>();
            Map<String, File> patchFiles = new HashMap<String, File>();

            File oldDir = new File(context.getFilesDir(), OLD_DIR);
            File patchDir = new File(context.getFilesDir(), PATCH_DIR);
            File newDir = new File(context.getFilesDir(), NEW_DIR);

            // new_dir is emptied first so leftovers from an earlier run cannot end up in the
            // output jar.
            if (newDir.exists()) {
                FileUtils.deleteFile(newDir);
            }
            newDir.mkdir();


            try {
                // Both maps end up keyed by entry path; the loops below match an old entry to a
                // patch entry only by an equal key.
                FileUtils.unJar(oldFile, oldDir, oldDirFiles);
                FileUtils.unZip(patchFile, patchDir, patchFiles);
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.deleteFile(oldDir);
                FileUtils.deleteFile(patchDir);
                FileUtils.deleteFile(newDir);
                return -1;
            }


            for (Map.Entry<String, File> entry : patchFiles.entrySet()) {
                String path = entry.getKey();
                File patchEntryFile = entry.getValue();
                File newEntryFile = new File(newDir, path);

                // Rejects any patch entry path whose canonical target leaves new_dir, for example
                // one climbing out with "..".
                if (!isInsideDir(newDir, newEntryFile)) {
                    FileUtils.deleteFile(oldDir);
                    FileUtils.deleteFile(patchDir);
                    FileUtils.deleteFile(newDir);
                    return -1;
                }


                if (!newEntryFile.exists()) {
                    newEntryFile.getParentFile().mkdirs();
                }

                // A path present in both archives means the patch entry is a diff against the old
                // entry rather than a whole file; dex entries go through DexPatcher and all others
                // through the native routine.
                if (oldDirFiles.containsKey(path)) {

                    if ( path.endsWith(".dex")  ) {
                        DexPatcher patcher = new DexPatcher(oldDirFiles.get(path),patchEntryFile);

                        patcher.patchTo(newEntryFile);
                    } else  {
                        int result = bsPatchNative(oldDirFiles.get(path).getAbsolutePath(),
                                newEntryFile.getAbsolutePath(), patchEntryFile.getAbsolutePath());
                        if (result != 0) {
                            FileUtils.deleteFile(oldDir);
                            FileUtils.deleteFile(patchDir);
                            FileUtils.deleteFile(newDir);
                            return -1;
                        }
                    }

                    // Removing the patched path leaves oldDirFiles holding only entries the patch
                    // never mentioned, which the next loop copies unchanged.
                    oldDirFiles.remove(path);
                } else {
                    try {

                        // A path absent from the old archive is a newly added entry, copied
                        // verbatim.
                        FileUtils.copyFile(patchEntryFile, newEntryFile);
                    } catch (Exception e) {
                        FileUtils.deleteFile(oldDir);
                        FileUtils.deleteFile(patchDir);
                        FileUtils.deleteFile(newDir);
                        return -1;
                    }
                }
            }

            for (Map.Entry<String, File> entry : oldDirFiles.entrySet()) {
                String path = entry.getKey();
                File oldEntryFile = entry.getValue();
                File newEntryFile = new File(newDir, path);

                if (!isInsideDir(newDir, newEntryFile)) {
                    FileUtils.deleteFile(oldDir);
                    FileUtils.deleteFile(patchDir);
                    FileUtils.deleteFile(newDir);
                    return -1;
                }

                if (!newEntryFile.exists()) {
                    newEntryFile.getParentFile().mkdirs();
                }

                try {
                    FileUtils.copyFile(oldEntryFile, newEntryFile);
                } catch (Exception e) {
                    FileUtils.deleteFile(oldDir);
                    FileUtils.deleteFile(patchDir);
                    FileUtils.deleteFile(newDir);
                    return -1;
                }
            }

            try {
                // new_dir now holds the patched, added and carried-over entries and is packed into
                // newFile before the scratch folders are removed.
                FileUtils.jar(newDir, newFile);

                FileUtils.deleteFile(oldDir);
                FileUtils.deleteFile(patchDir);
                FileUtils.deleteFile(newDir);

                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }

        }catch (Exception e){
        }

        // Reached only when an exception escapes the steps above, such as an IOException from a
        // canonical path lookup or a failure inside DexPatcher.
        return -1;
    }

    /**
     * Appending the separator keeps a sibling such as files/new_dir2/a from matching
     * files/new_dir; canonical paths resolve ".." and links before the prefix test.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
