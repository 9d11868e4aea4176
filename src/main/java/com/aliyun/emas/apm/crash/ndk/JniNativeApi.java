/*
 * Bridges Java and the crash-analysis native library. init loads the library once and hands it the
 * APK paths, the native library search paths, the data directory and a ptrace flag. When
 * onNativeCrash runs, it writes a memory-info JSON file and a JSON dump of the crashing thread's
 * Java stack into that data directory, then notifies the registered handler. The state lives in
 * static volatile fields shared by all instances: the constructor sets the context,
 * setNativeHandler sets the handler and init sets the data path, so all three calls must come
 * before a crash is handled.
 */
package com.aliyun.emas.apm.crash.ndk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.aliyun.emas.apm.crash.internal.CrashAnalysisNativeHandler;
import com.aliyun.emas.apm.crash.internal.Logger;
import com.aliyun.emas.apm.util.MemInfoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JniNativeApi implements NativeBridge
{

    /**
     * Static, so each new instance replaces the context that the static crash-time helpers read.
     */
    public static volatile Context appContext;
    public static volatile String dataPath;
    public static volatile CrashAnalysisNativeHandler nativeHandler;

    public static final FilenameFilter apkFilter = JniNativeApi::isApkFile;

    /**
     * loadAttempted and nativeLoaded cache the outcome of the single library load, as managed by
     * ensureLibraryLoaded.
     */
    public static volatile boolean loadAttempted;
    public static volatile boolean nativeLoaded;

    /**
     * Prefers the application context. If the given context is non-null but its application
     * context is null, the given context itself is kept.
     */
    public JniNativeApi(Context context)
    {
        Context applicationContext = context != null ? context.getApplicationContext() : null;
        appContext = applicationContext != null ? applicationContext : context;
    }

    @Override
    public void setNativeHandler(CrashAnalysisNativeHandler handler)
    {
        nativeHandler = handler;
    }

    @Override
    public boolean init(String dataPathValue, AssetManager assetManager, boolean ptraceDisabled)
    {
        // dataPath is stored before the library load, so it stays set even when init later returns
        // false.
        dataPath = dataPathValue;

        String[] libPaths = composeLibraryPaths(Build.CPU_ABI);
        if (libPaths.length < 2)
        {
            return false;
        }
        String apkPaths = libPaths[0];
        String nativePaths = libPaths[1];

        boolean loaded = ensureLibraryLoaded();
        if (!loaded)
        {
            return false;
        }

        // The native side receives four strings in a fixed order: the joined APK paths, the joined
        // library search paths, the data path, and "1" or "0" for ptraceDisabled.
        return nativeInit(new String[]{apkPaths, nativePaths, dataPathValue, ptraceDisabled ? "1" : "0"}, assetManager);
    }
    @Keep
    public static void onNativeCrash(int tid)
    {
        Logger.getLogger().d("Handling native crash via JNI native bridge. tid=" + tid);

        // Collect memory info and write it to memory_info in the data path.
        writeMemInfoReport();


        // Persist Java stacktrace JSON into .javastack in the data path.
        writeJavaStack(tid);


        if (nativeHandler != null)
        {
            nativeHandler.onNativeCaught();
        }
    }

    public static void writeMemInfoReport()
    {
        // resolveDataPath returns null when the data path is unset or unusable, and nothing is
        // written in that case.
        File dir = resolveDataPath("meminfo");
        if (dir == null)
        {
            return;
        }

        // Starts as "{}" so that a failure during collection still leaves a valid, empty JSON
        // object in memory_info.
        String json = "{}";
        try
        {
            MemInfoUtils memInfo = new MemInfoUtils();
            json = memInfo.getMemInfoJson().toString();
        }
        catch (Throwable t)
        {
            Logger.getLogger().d("Collection failed in native crash; writing empty JSON", t);
        }

        writeFileContent(new File(dir, "memory_info"), json, "meminfo");
    }

    public static void writeJavaStack(int tid)
    {
        // Thread ids are positive, so a zero or negative tid is rejected before any file work.
        if (tid <= 0)
        {
            Logger.getLogger().d("Invalid tid for java stack capture: " + tid);
            return;
        }

        File dir = resolveDataPath("javastack");
        if (dir == null)
        {
            return;
        }

        String json = captureJavaStackJson(tid);
        if (TextUtils.isEmpty(json))
        {
            Logger.getLogger().d("No Java stack captured for tid=" + tid);
            return;
        }

        writeFileContent(new File(dir, ".javastack"), json, "javastack");
    }


    /**
     * Truncates the file and rewrites it with the content as UTF-8 plus one trailing newline. It
     * then syncs the descriptor so the bytes reach storage before the process ends. Every write
     * failure is logged and swallowed rather than thrown, and close errors are ignored.
     */
    public static void writeFileContent(File file, String content, String label)
    {
        FileOutputStream stream = null;
        try
        {
            stream = new FileOutputStream(file, false);
            stream.write(content.getBytes("UTF-8"));
            stream.write('\n');
            stream.getFD().sync();
        }
        catch (Throwable t)
        {
            Logger.getLogger().d("Write failed in native crash for " + label, t);
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

    /**
     * Maps the native thread id to a Java Thread through its kernel thread name and returns JSON
     * shaped as {"name": ..., "frames": [...]}. It returns null when there are no stack traces, no
     * thread matches, the stack is empty or serialization fails.
     */
    public static String captureJavaStackJson(int nativeTid)
    {
        Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();
        if (traces == null || traces.isEmpty())
        {
            return null;
        }

        String threadName = readThreadName(nativeTid);
        Thread targetThread = findThread(traces, nativeTid, threadName);

        if (targetThread == null)
        {
            Logger.getLogger().d("Unable to find Java thread for tid=" + nativeTid + " name=" + threadName);
            return null;
        }

        // Takes the stack from the same snapshot used for the thread lookup, so the thread name
        // and frames come from one capture.
        StackTraceElement[] stackTrace = traces.get(targetThread);
        if (stackTrace == null || stackTrace.length == 0)
        {
            Logger.getLogger().d("Empty Java stack for thread " + targetThread.getName());
            return null;
        }

        try
        {
            JSONObject root = new JSONObject();
            root.put("name", targetThread.getName());
            JSONArray frames = new JSONArray();
            for (StackTraceElement element : stackTrace)
            {
                frames.put(frameToJson(element));
            }
            root.put("frames", frames);
            return root.toString();
        }
        catch (JSONException e)
        {
            Logger.getLogger().d("Failed to serialize Java stack JSON", e);
            return null;
        }
    }

    /**
     * Reads the first line of /proc/self/task/<tid>/comm, which is the kernel's name for that
     * thread, and trims it. Returns null if the file cannot be read or is empty.
     */
    public static String readThreadName(int tid)
    {
        String path = "/proc/self/task/" + tid + "/comm";
        File file = new File(path);
        try (BufferedReader br = new BufferedReader(new FileReader(file)))
        {
            String line = br.readLine();
            return line != null ? line.trim() : null;
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * Tries three matches in order. First comes an exact name match. Next is any Java thread whose
     * name starts with the kernel name, because the kernel keeps only the first 15 characters: a
     * thread named worker-thread-pool-1 shows as worker-thread-p. Last is the main-thread
     * fallback. When several threads match the prefix, the first one yielded by the key set wins.
     */
    public static Thread findThread(Map<Thread, StackTraceElement[]> traces, int tid, String threadName)
    {
        if (!TextUtils.isEmpty(threadName))
        {
            for (Thread thread : traces.keySet())
            {
                if (threadName.equals(thread.getName()))
                {
                    return thread;
                }
            }
            for (Thread thread : traces.keySet())
            {
                String name = thread.getName();
                if (name != null && name.startsWith(threadName))
                {
                    return thread;
                }
            }
        }

        return findMainThreadFor(tid, threadName);
    }

    /**
     * On Linux the main thread's tid equals the process id, so that tid maps straight to the main
     * thread. Otherwise a kernel name that looks like this app's package also maps to the main
     * thread, and any other tid gives null.
     */
    public static Thread findMainThreadFor(int tid, String threadName)
    {
        Thread mainThread = getMainThread();
        if (mainThread == null)
        {
            return null;
        }
        if (tid == android.os.Process.myPid())
        {
            return mainThread;
        }
        if (!TextUtils.isEmpty(threadName) && isCurrentPackage(threadName))
        {
            return mainThread;
        }
        return null;
    }

    public static Thread getMainThread()
    {
        Looper looper = Looper.getMainLooper();
        return looper != null ? looper.getThread() : null;
    }

    /**
     * Builds one frame entry. pc is always 0, the file name becomes an empty string when absent,
     * and the line number is clamped at 0, so the negative values used for unknown or native lines
     * become 0. importance is fixed at 4.
     */
    public static JSONObject frameToJson(StackTraceElement element) throws JSONException
    {
        JSONObject obj = new JSONObject();
        obj.put("pc", 0);
        obj.put("symbol", describeFrame(element));
        obj.put("file", nullToEmpty(element.getFileName()));
        obj.put("offset", Math.max(0, element.getLineNumber()));
        obj.put("importance", 4);
        return obj;
    }   
    /**
     * Gives Class.method, or only the non-empty part when the other is empty, or an empty string
     * when both are empty.
     */
    public static String describeFrame(StackTraceElement element)
    {
        String className = element.getClassName();
        String method = element.getMethodName();
        if (TextUtils.isEmpty(className))
        {
            return nullToEmpty(method);
        }
        if (TextUtils.isEmpty(method))
        {
            return className;
        }
        return className + "." + method;
    }

    /**
     * Matches when either name ends with the other, so a shortened name still matches: for package
     * com.example.myapp, the name example.myapp is accepted. Returns false if the context was
     * never set or either name is empty.
     */
    public static boolean isCurrentPackage(String packageName)
    {
        if (TextUtils.isEmpty(packageName) || appContext == null)
        {
            return false;
        }
        String current = appContext.getPackageName();
        if (TextUtils.isEmpty(current))
        {
            return false;
        }
        if (current.equals(packageName))
        {
            return true;
        }
        return current.endsWith(packageName) || packageName.endsWith(current);
    }

    public static String nullToEmpty(String value)
    {
        return value == null ? "" : value;
    }

    /**
     * Returns the data directory only if the path is non-empty, exists, is a directory and is
     * writable. kind appears only in the log messages.
     */
    public static File resolveDataPath(String kind)
    {
        String base = dataPath;
        if (TextUtils.isEmpty(base))
        {
            Logger.getLogger().d("Empty dataPath for " + kind);
            return null;
        }

        File dir = new File(base);
        if (!dir.exists() || !dir.isDirectory())
        {
            Logger.getLogger().d("DataPath not found or not a directory for " + kind + " -> " + base);
            return null;
        }
        if (!dir.canWrite())
        {
            Logger.getLogger().d("DataPath not writable for " + kind + " -> " + base);
            return null;
        }
        return dir;
    }

    /**
     * Uses double-checked loading. The unlocked fast path reads the volatile flags, and the locked
     * re-check stops two threads from both loading the library. A failed load is cached as well,
     * so it is never retried.
     */
    public static boolean ensureLibraryLoaded()
    {
        if (loadAttempted)
        {
            return nativeLoaded;
        }
        synchronized (JniNativeApi.class)
        {
            if (loadAttempted)
            {
                return nativeLoaded;
            }
            boolean loaded;
            try
            {
                System.loadLibrary("crash-analysis");
                loaded = true;
            }
            catch (UnsatisfiedLinkError error)
            {
                Logger.getLogger().e(
                        "libcrash-analysis could not be loaded. This APK may not have been compiled for this device's architecture. NDK crashes will not be reported to ApmCrashAnalysis:\n" +
                                error.getLocalizedMessage());
                loaded = false;
            }

            // nativeLoaded is written before loadAttempted, so any thread that sees loadAttempted
            // as true on the fast path also sees the final nativeLoaded.
            nativeLoaded = loaded;
            loadAttempted = true;
            return loaded;
        }
    }

    private native boolean nativeInit(String[] libs, Object assetManager);

    /**
     * Returns two strings, each joined by File.pathSeparator. The first holds the app's APKs:
     * base, split and splitcompat ones, plus shared library files. The second holds the native
     * library search locations. NameNotFoundException is logged and rethrown as RuntimeException,
     * so in that case init throws instead of returning false.
     */
    public String[] composeLibraryPaths(String primaryAbi)
    {
        try
        {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), getPackageInfoFlags());
            List<String> apkList = new ArrayList<>(10);
            apkList.add(info.applicationInfo.sourceDir);
            if (includeDynamicFeatures())
            {
                addDynamicFeatureApks(apkList, info);
            }
            if (info.applicationInfo.sharedLibraryFiles != null)
            {
                Collections.addAll(apkList, info.applicationInfo.sharedLibraryFiles);
            }

            List<String> libs = new ArrayList<>(10);
            // rootLibPath is the parent of nativeLibraryDir. The entry for the primary ABI, and
            // for ARM also the short folder name, go first in the search list.
            File rootLibPath = new File(info.applicationInfo.nativeLibraryDir).getParentFile();
            if (rootLibPath != null)
            {
                libs.add(new File(rootLibPath, primaryAbi).getPath());
                // arm64 is tested before arm because an arm64 ABI string also starts with arm.
                // Example: arm64-v8a adds <root>/arm64-v8a, then <root>/arm64.
                if (primaryAbi.startsWith("arm64"))
                {
                    libs.add(new File(rootLibPath, "arm64").getPath());
                }
                else if (primaryAbi.startsWith("arm"))
                {
                    libs.add(new File(rootLibPath, "arm").getPath());
                }
            }

            for (String apk : apkList)
            {
                // Only paths ending in .apk get an in-archive entry such as
                // base.apk!/lib/arm64-v8a, and this check is case-sensitive.
                if (apk.endsWith(".apk"))
                {
                    libs.add(apk + "!/lib/" + primaryAbi);
                }
            }

            // The search list ends with the system library path, followed by nativeLibraryDir
            // itself.
            libs.add(System.getProperty("java.library.path"));
            libs.add(info.applicationInfo.nativeLibraryDir);

            return new String[]{
                    TextUtils.join(File.pathSeparator, apkList),
                    TextUtils.join(File.pathSeparator, libs)
            };
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.getLogger().e("Unable to compose package paths", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Case-insensitive suffix check on the name. The directory argument is not used.
     */
    public static boolean isApkFile(File file, String name)
    {
        return name.toLowerCase().endsWith(".apk");
    }

    public static int getPackageInfoFlags()
    {
        // GET_SHARED_LIBRARY_FILES | GET_UNINSTALLED_PACKAGES
        return 9216;
    }

    public static boolean includeDynamicFeatures()
    {
        return true;
    }

    /**
     * Appends the installed split APKs to the given list. It then adds every .apk inside
     * <dataDir>/files/splitcompat/<versionCode>/verified-splits, when that folder exists.
     */
    public static void addDynamicFeatureApks(List<String> libs, PackageInfo info)
    {
        if (info.applicationInfo.splitSourceDirs != null)
        {
            Collections.addAll(libs, info.applicationInfo.splitSourceDirs);
        }

        File splitCompatDir = new File(info.applicationInfo.dataDir,
                "files/splitcompat/" + getVersionCodeString(info) + "/verified-splits");
        if (!splitCompatDir.exists())
        {
            Logger.getLogger().d("No dynamic features found at " + splitCompatDir.getAbsolutePath());
            return;
        }
        File[] installedDynamicFeatures = splitCompatDir.listFiles(apkFilter);
        // listFiles returns null on an I/O error, and that is treated as finding no APKs.
        if (installedDynamicFeatures == null)
        {
            installedDynamicFeatures = new File[0];
        }
        Logger.getLogger().d("Found " + installedDynamicFeatures.length + " APKs in " + splitCompatDir.getAbsolutePath());
        for (File installedDynamicFeature : installedDynamicFeatures)
        {
            Logger.getLogger().d("Adding " + installedDynamicFeature.getName() + " to classpath.");
            libs.add(installedDynamicFeature.getAbsolutePath());
        }
    }

    /**
     * From API 28 the long version code is used. Older releases report only the int versionCode,
     * so the folder name follows whichever value the platform provides.
     */
    public static String getVersionCodeString(PackageInfo packageInfo)
    {
        if (Build.VERSION.SDK_INT >= 28)
        {
            return Long.toString(packageInfo.getLongVersionCode());
        }
        return Integer.toString(packageInfo.versionCode);
    }
}
