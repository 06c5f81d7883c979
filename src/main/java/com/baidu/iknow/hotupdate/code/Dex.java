/*
 * Loads extra dex code into the running app by reaching into its class loader's private fields by
 * reflection, with a separate step that only triggers optimization. For an archive path, preOpt
 * and install each read the package name and build a list of dex sources: below SDK 21 these are
 * extracted and zip-checked, and from 21 on the archive itself is used. preOpt then builds a
 * throwaway DexClassLoader, while install splices new path elements into the app's loader. The
 * splice picks an installer by SDK level, and every installer goes through findField, findMethod
 * and expandFieldArray, which place new entries ahead of the existing ones.
 */
package com.baidu.iknow.hotupdate.code;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.zip.ZipFile;

public final class Dex {


    static final String TAG = "Dex";
    private static final boolean DEBUG = false;

    /**
     * Archive paths whose preOpt call succeeded, also used as that method's lock; failures are not
     * recorded, so a later call retries them.
     */
    private static final Set<String> installedApk = new HashSet<>();
    /**
     * Same role for install, kept separate so optimizing an archive does not count as installing
     * it.
     */
    private static final Set<String> installedInjectedApk = new HashSet<>();

    /**
     * 构造函数
     */
    public Dex() {
    }

    /**
     * Pre-14 path: the loader keeps a colon-joined path string plus parallel arrays of paths,
     * files, zips and dex files, and all five are extended together.
     */
    private static final class LegacyInstaller {
        private LegacyInstaller() {
        }

        private static void injectDexes(ClassLoader loader, List<File> dexFiles)
                throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, IOException {
            int N = dexFiles.size();
            Field pathField = findField(loader, "path");

            StringBuilder path = new StringBuilder((String)pathField.get(loader));
            String[] dexPaths = new String[N];
            File[] files = new File[N];
            ZipFile[] oldZipFiles = new ZipFile[N];
            DexFile[] dexes = new DexFile[N];
            ListIterator<File> iterator = dexFiles.listIterator();

            while (iterator.hasNext()) {
                File extractedFile = (File) iterator.next();
                String dexPath = extractedFile.getAbsolutePath();
                path.append(':').append(dexPath);
                // After next(), previousIndex() is the index of the element just returned, so all
                // four arrays stay aligned with dexFiles; the third file lands at index 2 in each.
                int index = iterator.previousIndex();
                dexPaths[index] = dexPath;
                files[index] = extractedFile;
                oldZipFiles[index] = new ZipFile(extractedFile);
                // Optimized output goes beside the source with .dex appended, so /d/classes1.zip
                // gives /d/classes1.zip.dex.
                dexes[index] = DexFile.loadDex(dexPath, dexPath + ".dex", 0);
            }

            // The path string gets the new paths at its end, while expandFieldArray puts the array
            // entries at the front.
            pathField.set(loader, path.toString());
            expandFieldArray(loader, "mPaths", dexPaths);
            expandFieldArray(loader, "mFiles", files);
            expandFieldArray(loader, "mZips", oldZipFiles);
            expandFieldArray(loader, "mDexs", dexes);
        }
    }

    /**
     * API 14 to 18: builds elements through the path list's makeDexElements(ArrayList, File) and
     * prepends them to dexElements.
     */
    private static final class Api14Installer {
        private Api14Installer() {
        }

        private static void injectDexes(ClassLoader loader, List<File> dexFiles, File optimizedDirectory)
                throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
            Field pathListField = findField(loader, "pathList");
            Object dexPathList = pathListField.get(loader);
            // Copied into an ArrayList because the reflected method is looked up with ArrayList as
            // its exact first parameter type.
            Object[] elements = Dex.Api14Installer.makeElements(dexPathList, new ArrayList(dexFiles), optimizedDirectory);
            expandFieldArray(dexPathList, "dexElements", elements);
        }

        private static Object[] makeElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            Method makeDexElements = findMethod(dexPathList, "makeDexElements", new Class[]{ArrayList.class, File.class});
            return (Object[])((Object[])makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory}));
        }
    }

    /**
     * API 19 to 22: like the 14 installer, but makeDexElements also fills a list with IOExceptions
     * raised while opening files, and these are merged into the path list's own array.
     */
    private static final class Api19Installer {
        private Api19Installer() {
        }

        private static void injectDexes(ClassLoader loader, List<File> dexFiles, File optimizedDirectory)
                throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
            Field pathListField = findField(loader, "pathList");
            Object dexPathList = pathListField.get(loader);
            ArrayList<IOException> suppressedExceptions = new ArrayList();
            expandFieldArray(dexPathList, "dexElements", makeElements(dexPathList, new ArrayList(dexFiles), optimizedDirectory, suppressedExceptions));
            if (suppressedExceptions.size() > 0) {
                for (IOException e : suppressedExceptions) {
                }

                Field suppressedExceptionsField = findField(dexPathList, "dexElementsSuppressedExceptions");
                IOException[] dexElementsSuppressedExceptions = (IOException[])((IOException[])suppressedExceptionsField.get(dexPathList));
                IOException[] combined;
                // A null field means there are no earlier exceptions, so the new list becomes the
                // array as is.
                if (dexElementsSuppressedExceptions == null) {
                    combined = (IOException[])suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                } else {
                    // New exceptions go first, then the existing ones; with 2 new and 3 old,
                    // combined has length 5, with indices 0 and 1 new and 2 to 4 old.
                    combined = new IOException[suppressedExceptions.size() + dexElementsSuppressedExceptions.length];
                    suppressedExceptions.toArray(combined);
                    System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(), dexElementsSuppressedExceptions.length);
                }

                suppressedExceptionsField.set(dexPathList, combined);
            }

        }

        private static Object[] makeElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory, ArrayList<IOException> suppressedExceptions) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            Method makeDexElements = findMethod(dexPathList, "makeDexElements", new Class[]{ArrayList.class, File.class, ArrayList.class});
            return (Object[])((Object[])makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory, suppressedExceptions}));
        }
    }

    /**
     * API 23 and up: the factory is makePathElements with List parameters, so the lookup uses
     * List.class where the older installers use ArrayList.class.
     */
    private static final class Api23Installer {
        private Api23Installer() {
        }

        private static void injectDexes(ClassLoader loader, List<File> dexFiles, File optimizedDirectory)
                throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
            Field pathListField = findField(loader, "pathList");
            Object dexPathList = pathListField.get(loader);
            ArrayList<IOException> suppressedExceptions = new ArrayList();
            expandFieldArray(dexPathList, "dexElements", makeElements(dexPathList, new ArrayList(dexFiles), optimizedDirectory, suppressedExceptions));
            if (suppressedExceptions.size() > 0) {
                for (IOException e : suppressedExceptions) {
                }

                Field suppressedExceptionsField = findField(dexPathList, "dexElementsSuppressedExceptions");
                IOException[] dexElementsSuppressedExceptions = (IOException[])((IOException[])suppressedExceptionsField.get(dexPathList));
                IOException[] combined;
                if (dexElementsSuppressedExceptions == null) {
                    combined = (IOException[])suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                } else {
                    combined = new IOException[suppressedExceptions.size() + dexElementsSuppressedExceptions.length];
                    suppressedExceptions.toArray(combined);
                    System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(), dexElementsSuppressedExceptions.length);
                }

                suppressedExceptionsField.set(dexPathList, combined);
            }

        }

        private static Object[] makeElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory, ArrayList<IOException> suppressedExceptions) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            Method makeDexElements = findMethod(dexPathList, "makePathElements", new Class[]{List.class, File.class, List.class});
            return (Object[])((Object[])makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory, suppressedExceptions}));
        }
    }

    /**
     * Returns true if the archive was already handled or all its dex sources were optimized. It
     * returns false when the package manager cannot read the archive or any step throws, including
     * the invalid-zip RuntimeException, which the outer catch turns into false.
     */
    public static boolean preOpt(Context context, String zipFile, String optimizedDir) {


        try {
            boolean result = true;

            synchronized(installedApk) {
                if (!installedApk.contains(zipFile)) {
                    PackageInfo info = context.getPackageManager().getPackageArchiveInfo(zipFile, 128);
                    if(info == null){
                        return false;
                    }

                    String packageName = info.packageName;
                    File sourceApk = new File(zipFile);
                    File dexDir = new File(optimizedDir);

                    if (Build.VERSION.SDK_INT < 21) {
                        List<File> dexFiles = DexExtractor.load(context, packageName, sourceApk, dexDir, false);
                        if (checkValidZipFiles(dexFiles)) {
                            result = preOptDexes(dexDir, dexFiles);
                        } else {
                            Log.w("Dex", "Files were not valid zip files.  Forcing a reload.");
                            // The second attempt passes true as the last argument; if its output
                            // still fails the zip check, the thrown exception becomes a false
                            // return.
                            dexFiles = DexExtractor.load(context, packageName, sourceApk, dexDir, true);
                            if (!checkValidZipFiles(dexFiles)) {
                                throw new RuntimeException("Zip files were not valid.");
                            }

                            result = preOptDexes(dexDir, dexFiles);
                        }
                    } else {
                        List<File> dexFiles = new ArrayList();
                        dexFiles.add(sourceApk);
                        result = preOptDexes(dexDir, dexFiles);
                    }
                    if (result) {
                        installedApk.add(zipFile);
                    }
                }
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Mirrors preOpt but ends in installInjectDexes, with patchInfo as the archive path; it
     * returns false on an unreadable archive, invalid extraction or any exception.
     */
    public static boolean install(Context context, String patchInfo, String dexDir) {

        try{
            boolean result = true;

            synchronized(installedInjectedApk) {
                if (!installedInjectedApk.contains(patchInfo)) {
                    PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(patchInfo, 128);
                    if(packageInfo == null){
                        return false;
                    }

                    String packageName = packageInfo.packageName;
                    File sourceApk = new File(patchInfo);
                    File dexDirFile = new File(dexDir);

                    if (Build.VERSION.SDK_INT < 21) {
                        List<File> dexFiles = DexExtractor.load(context,packageName, sourceApk, dexDirFile, false);
                        if (checkValidZipFiles(dexFiles)) {
                            result = installInjectDexes(context,dexDirFile, dexFiles);
                        } else {
                            dexFiles = DexExtractor.load(context,packageName, sourceApk, dexDirFile, true);
                            if (!checkValidZipFiles(dexFiles)) {
                                throw new RuntimeException("Zip files were not valid.");
                            }

                            result = installInjectDexes(context,dexDirFile, dexFiles);
                        }
                    } else {
                        List<File> dexFiles = new ArrayList();
                        dexFiles.add(sourceApk);
                        result = installInjectDexes(context,dexDirFile, dexFiles);
                    }
                    if (result) {
                        installedInjectedApk.add(patchInfo);
                    }
                }
            }

            return result;

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false for a null or empty list. Otherwise it joins the absolute paths with ':'
     * (a.zip and b.zip give /d/a.zip:/d/b.zip) and constructs a DexClassLoader with perferDexFile
     * as its optimized directory; the loader is dropped, so building it is the whole effect.
     */
    public static boolean preOptDexes(File perferDexFile, List<File> dexFiles){

        boolean result = false;

        if (dexFiles == null) {
            return result;
        } if (dexFiles.isEmpty()) {
            return result;
        } else {

            try {

                int N = dexFiles.size();
                StringBuilder path = new StringBuilder();
                for (int i = 0; i < N; i ++){
                    File file = dexFiles.get(i);
                    path.append(file.getAbsolutePath());
                    if (i < N - 1) {
                        path.append(":");
                    }
                }
                // The parent is the system loader's parent rather than the app's loader, so this
                // loader is not chained to the app's classes.
                new DexClassLoader(path.toString(),perferDexFile.getAbsolutePath(),null, ClassLoader.getSystemClassLoader().getParent());

                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Returns true only when the selected installer finished without throwing; a null or failing
     * context loader, an empty list or any reflection error gives false. A null list throws from
     * isEmpty, lands in the catch and also gives false.
     */
    public static boolean installInjectDexes(Context context, File perferDexFile, List<File> dexFiles) {
        boolean result = false;

        try {
            ClassLoader loader = null;
            try {
                loader = context.getClassLoader();
            } catch (RuntimeException e) {
                return false;
            }

            if (loader != null) {

                if(dexFiles.isEmpty()){
                    return false;
                }

                // Checked from newest to oldest so each device gets the highest installer its SDK
                // level reaches; SDK 21, for example, uses the 19 installer.
                if (Build.VERSION.SDK_INT >= 23) {
                    Api23Installer.injectDexes(loader, dexFiles, perferDexFile);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    Api19Installer.injectDexes(loader, dexFiles, perferDexFile);
                } else if (Build.VERSION.SDK_INT >= 14) {
                    Api14Installer.injectDexes(loader, dexFiles, perferDexFile);
                } else {
                    // The legacy installer takes no optimized directory; it writes optimized files
                    // beside each source instead.
                    LegacyInstaller.injectDexes(loader, dexFiles);
                }

                result = true;
            }
        } catch (Exception e) {

            e.printStackTrace();

        }

        return result;
    }

    /**
     * Returns true when every file passes DexExtractor.verifyZipFile and stops at the first that
     * fails; an empty list gives true.
     */
    private static boolean checkValidZipFiles(List<File> files) {
        Iterator iterator = files.iterator();

        File file;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            file = (File)iterator.next();
        } while(DexExtractor.verifyZipFile(file));

        return false;
    }

    /**
     * Searches the runtime class and then each superclass, since fields such as pathList may be
     * declared on a base class; the field is made accessible before returning.
     */
    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        Class clazz = instance.getClass();

        while(clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return field;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * Same upward search as findField; parameter types must match the declared ones exactly, which
     * is why each installer passes its own signature.
     */
    private static Method findMethod(Object instance, String name, Class... parameterTypes) throws NoSuchMethodException {
        Class clazz = instance.getClass();

        while(clazz != null) {
            try {
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }

                return method;
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchMethodException("Method " + name + " with parameters " + Arrays.asList(parameterTypes) + " not found in " + instance.getClass());
    }

    /**
     * Replaces the named array field with a new array holding the new elements first and the
     * original ones after. Original [A, B] with extra [X] becomes [X, A, B], so a lookup scanning
     * in order reaches X before A.
     */
    private static void expandFieldArray(Object instance, String fieldName, Object[] extraElements) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field jlrField = findField(instance, fieldName);
        Object[] original = (Object[])((Object[])jlrField.get(instance));
        // Using the original's component type keeps the field's runtime array type, which a plain
        // Object[] would not match when set back.
        Object[] combined = (Object[])((Object[])Array.newInstance(original.getClass().getComponentType(), original.length + extraElements.length));
        System.arraycopy(extraElements, 0, combined, 0, extraElements.length);
        System.arraycopy(original, 0, combined, extraElements.length, original.length);
        jlrField.set(instance, combined);
    }
}
