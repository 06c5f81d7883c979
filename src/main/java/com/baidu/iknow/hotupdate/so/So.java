/*
 * Installs native libraries from a patch. preOpt extracts the .so files for the first matching
 * device ABI from the patch zip into a directory, and install places that directory ahead of the
 * existing entries on the app class loader's native library search path. install picks one of
 * three reflective strategies by SDK level: from 23 it wraps the directory with the path list's
 * makePathElements and prepends the result to nativeLibraryPathElements, from 14 it prepends to
 * the nativeLibraryDirectories array, and below 14 it inserts into the libraryPathElements list.
 * findField and findMethod search up the class hierarchy and make members accessible, and
 * expandFieldArray rebuilds an array field with the new elements first.
 */
package com.baidu.iknow.hotupdate.so;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@SuppressLint("NewApi")
public class So {

    private static final String TAG = "So";


    /**
     * True means no exception reached this method. The installers print and swallow
     * NoSuchFieldException, IllegalAccessException and IllegalArgumentException themselves, so
     * only other exceptions, such as NoSuchMethodException or InvocationTargetException from the
     * SDK 23 path, produce false.
     */
    public static boolean install(Context context, File libraryPath) {

        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                NativePathElementsInstaller.addNativePathElements(context.getClassLoader(), libraryPath);
            } else if (Build.VERSION.SDK_INT >= 14) {
                NativeDirectoryInstaller.addNativeDirectory(context.getClassLoader(), libraryPath);
            } else {
                LegacyLibraryPathInstaller.addLibraryPath(context.getClassLoader(), libraryPath);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Returns false at once for a null or missing patch. From SDK 21, ABIs are tried in the
     * device's preference order and the loop stops at the first one that yields at least one
     * library.
     */
    public static boolean preOpt(File patch, File soDir) {

        boolean result = false;
        if (patch == null || !patch.exists()) {
            return result;
        }
        ZipFile zipPatch = null;
        try {
            zipPatch = new ZipFile(patch);
            if (Build.VERSION.SDK_INT >= 21) {
                if (Build.SUPPORTED_ABIS != null) {
                    // Example: SUPPORTED_ABIS {arm64-v8a, armeabi-v7a} with only lib/armeabi-v7a/
                    // in the patch: i=0 extracts nothing, i=1 succeeds and breaks, and i=1 is less
                    // than the length 2, so the result is true.
                    int i = 0;
                    for (; i < Build.SUPPORTED_ABIS.length; i++) {
                        if (extractSoInner(zipPatch, soDir, Build.SUPPORTED_ABIS[i])) {
                            break;
                        }
                    }

                    // i reaches the array length only when no ABI produced a file.
                    if (i == Build.SUPPORTED_ABIS.length) {
                        return false;
                    }
                }
            } else {
                // Below SDK 21 the primary ABI is tried first, and CPU_ABI2's outcome is returned
                // directly when that fails.
                if (!extractSoInner(zipPatch, soDir, Build.CPU_ABI)) {
                    return extractSoInner(zipPatch, soDir, Build.CPU_ABI2);
                }
            }
            result = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Copies every entry directly under lib/<abi>/ whose file name ends in "so" into soDir,
     * flattened. It returns true only if at least one file was copied; an exception partway
     * returns false even if earlier files were written. Example: "lib/armeabi-v7a/libfoo.so"
     * splits into pathPrefix "lib/armeabi-v7a" and soName "libfoo.so", while
     * "lib/armeabi-v7a/sub/x.so" has prefix "lib/armeabi-v7a/sub" and is skipped.
     */
    private static boolean extractSoInner(ZipFile zipPatch, File soDir, String abi) {
        String libPrefix = "lib/" + abi;
        Enumeration<? extends ZipEntry> entries = zipPatch.entries();
        InputStream is;
        FileOutputStream fos;
        byte[] temp = new byte[1024];
        int i = 0;
        int read;
        boolean result;
        try {
            while (entries.hasMoreElements()) {
                ZipEntry ze = entries.nextElement();
                String name = ze.getName();
                int lastIndexOf = name.lastIndexOf("/");
                // Entries at the zip root have no slash and cannot be under lib/.
                if (lastIndexOf < 0) {
                    continue;
                }
                String pathPrefix = name.substring(0, lastIndexOf);
                String soName = name.substring(lastIndexOf + 1);
                if (pathPrefix.equals(libPrefix) && soName.endsWith("so")) {
                    is = new BufferedInputStream(zipPatch.getInputStream(ze));
                    File file = new File(soDir, soName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Opening the stream truncates an existing file, so a library already in soDir
                    // from an earlier extraction is replaced.
                    fos = new FileOutputStream(file);
                    while ((read = is.read(temp)) > 0) {
                        fos.write(temp, 0, read);
                    }
                    fos.flush();
                    is.close();
                    fos.close();
                    i++;
                }
            }

            result = i > 0;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Deletes every regular file under soDir, recursing into subdirectories; the directories
     * themselves are kept.
     */
    public void clean(File soDir) {
        if (soDir.exists()) {
            cleanDir(soDir);
        }
    }

    private void cleanDir(File soDir) {
        if ((soDir == null) || (!soDir.exists())) {
            return;
        }
        File[] files = soDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isDirectory()) {
                cleanDir(file);
            } else {
                file.delete();
            }
        }
    }

    /**
     * SDK below 14 strategy: the directory's absolute path string is inserted at index 0 of the
     * loader's libraryPathElements list; a null list is left alone.
     */
    private static final class LegacyLibraryPathInstaller {

        private static final void addLibraryPath(ClassLoader classLoader, File libraryPath) {
            Field libraryPathElementsField;
            List libraryPathElements;
            try {
                libraryPathElementsField = findField(classLoader, "libraryPathElements");
                libraryPathElements = (List) libraryPathElementsField.get(classLoader);
                if (libraryPathElements != null) {
                    libraryPathElements.add(0, libraryPath.getAbsolutePath());
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

    }


    private static final class NativeDirectoryInstaller {

        /**
         * A new array is needed because arrays cannot grow: existing [/a, /b] becomes
         * [libraryPath, /a, /b] and is written back into the path list. A null array is left
         * unchanged.
         */
        private static final void addNativeDirectory(ClassLoader classLoader, File libraryPath) {

            Field pathListField;
            Object pathList;
            Field nativeLibraryField;
            File[] nativeLibraryDirectories;
            try {
                pathListField = So.findField(classLoader, "pathList");
                pathList = pathListField.get(classLoader);
                nativeLibraryField = So.findField(pathList, "nativeLibraryDirectories");
                nativeLibraryDirectories = (File[]) (File[]) nativeLibraryField.get(pathList);
                if (nativeLibraryDirectories != null) {
                    int length = nativeLibraryDirectories.length;
                    File[] newNativeLibraryDirectories = new File[length + 1];
                    newNativeLibraryDirectories[0] = libraryPath;
                    System.arraycopy(nativeLibraryDirectories, 0, newNativeLibraryDirectories, 1, length);
                    nativeLibraryField.set(pathList, newNativeLibraryDirectories);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }

    }


    private static final class NativePathElementsInstaller {

        /**
         * Lets the path list's own makePathElements wrap the directory in whatever element type it
         * uses, with a null optimized directory, and then prepends those elements to
         * nativeLibraryPathElements through expandFieldArray.
         */
        private static final void addNativePathElements(ClassLoader classLoader, File libraryPath) throws InvocationTargetException, NoSuchMethodException {
            Field pathListField;
            Object pathList;
            try {
                pathListField = So.findField(classLoader, "pathList");
                pathList = pathListField.get(classLoader);
                ArrayList<File> libraryPaths = new ArrayList<File>();
                libraryPaths.add(libraryPath);
                ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
                Object[] additionalElements = So.makePathElements(pathList, libraryPaths, null, suppressedExceptions);
                So.expandFieldArray(pathList, "nativeLibraryPathElements", additionalElements);
                // IOExceptions reported by makePathElements are merged into the loader's
                // dexElementsSuppressedExceptions, new ones first. Example: 1 new and 2 existing
                // give an array of 3 with the new one at index 0; with no existing array, only the
                // new ones are stored.
                if (suppressedExceptions.size() > 0) {
                    Iterator<IOException> iterator = suppressedExceptions.iterator();
                    while (iterator.hasNext()) {
                        iterator.next();
                    }
                    Field suppressedExceptionsField = So.findField(classLoader, "dexElementsSuppressedExceptions");
                    IOException[] dexElementsSuppressedExceptions = (IOException[]) ((IOException[]) suppressedExceptionsField
                            .get(classLoader));
                    IOException[] combined;
                    if (dexElementsSuppressedExceptions == null) {
                        combined = (IOException[]) suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                    } else {
                        combined = new IOException[suppressedExceptions.size() + dexElementsSuppressedExceptions.length];
                        suppressedExceptions.toArray(combined);
                        System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(), dexElementsSuppressedExceptions.length);
                    }
                    suppressedExceptionsField.set(classLoader, combined);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks from the runtime class up the superclass chain, so a field declared in a superclass of
     * the concrete loader class is still found. Throws only after every class in the chain lacks
     * it.
     */
    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        for (Class clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field f = clazz.getDeclaredField(name);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * Same search as findField for methods; parameter types must match the declaration exactly.
     */
    private static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method m = clazz.getDeclaredMethod(name, parameterTypes);
                if (!m.isAccessible()) {
                    m.setAccessible(true);
                }
                return m;
            } catch (NoSuchMethodException e) {
            }
        }
        throw new NoSuchMethodException("Method " + name + " with parameters " + Arrays.asList(parameterTypes) + " not found in " + instance.getClass());
    }

    private static Object[] makePathElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory, ArrayList<IOException> suppressedExceptions) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // The (List, File, List) signature must match exactly; if it does not,
        // NoSuchMethodException propagates to install, which then returns false.
        Method makeDexElements = findMethod(dexPathList, "makePathElements", new Class[]{List.class, File.class, List.class});
        return (Object[]) (Object[]) makeDexElements.invoke(dexPathList, files, optimizedDirectory, suppressedExceptions);
    }

    /**
     * The new array uses the original's component type so that Field.set accepts it. Example:
     * original length 2 and 1 extra element give a length-3 array with the extra element at index
     * 0.
     */
    private static void expandFieldArray(Object instance, String fieldName, Object[] extraElements) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field jlrField = findField(instance, fieldName);
        Object[] original = (Object[]) (Object[]) ((Object[]) jlrField.get(instance));
        Object[] combined = (Object[]) (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + extraElements.length);
        System.arraycopy(extraElements, 0, combined, 0, extraElements.length);
        System.arraycopy(original, 0, combined, extraElements.length, original.length);
        jlrField.set(instance, combined);
    }
}
