/*
 * Bridges native crash reporting into the SDK's Java crash pipeline. loadNativeCrashHandler loads
 * the native library on ARM or x86 devices. Only after that can registerForNativeCrash and
 * unregisterForNativeCrash switch native handling on and off through JNI. Native code calls one of
 * the two handleNativeCrash overloads, which turn the report into an Error, a backtrace and a
 * signal number. saveAndUploadError then checks CrashPolicy, stores a crash record, marks the
 * error reported and starts uploading stored crashes.
 */
package com.baidu.batsdk.sender;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.batsdk.SdkState;
import com.baidu.batsdk.util.BatLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NativeCrashHandler
{
  private Context mContext;
  private Error lastError;
  
  public NativeCrashHandler(Context context)
  {
    this.mContext = context;
  }
  
  private void saveAndUploadError(Error error, String backtrace, int signal)
  {
    // Set before any policy check, so the flag records the crash even when saving is disabled or
    // refused.
    SdkState.nativeCrashOccurred = true;
    if (CrashPolicy.isEnabled() && CrashPolicy.canSave() && CrashPolicy.isAllowedByServer(error))
    {
      if ((this.mContext != null) && (error != null))
      {
        // Map the POSIX signal number to its name
        String signalName;
        // Only these six signal numbers get a name. Any other value, including the -1 that
        // handleNativeCrash keeps when no signal is found, gets an empty name.
        switch (signal)
        {
        case 4: 
          signalName = "SIGILL";
          break;
        case 6: 
          signalName = "SIGABRT";
          break;
        case 7: 
          signalName = "SIGBUS";
          break;
        case 8: 
          signalName = "SIGFPE";
          break;
        case 11: 
          signalName = "SIGSEGV";
          break;
        case 13: 
          signalName = "SIGPIPE";
          break;
        default: 
          signalName = "";
          break;
        }
        // Collects app and device details for the error, appends the native backtrace and signal
        // name, then formats everything into one stored record.
        String record = CrashStore.format(CrashInfoBuilder.appendNativeInfo(CrashInfoBuilder.collect(this.mContext, error), backtrace, signalName));
        CrashStore.save(this.mContext, record);
        CrashPolicy.markReported(error);
        CrashPolicy.onErrorSaved();
        CrashUploader.uploadPending(this.mContext);
      }
      else
      {
        BatLog.w("null Throwable in saveAndUploadError");
      }
    }
  }
  
  // Called from native code
  private void handleNativeCrash(Error error)
  {
    BatLog.d("handleNativeCrash begin");
    String message = error.getMessage();
    BatLog.d("reason: " + message);
    int signal = -1;
    BatLog.d("signal \\d{1,2}");
    // Takes the first "signal " followed by one or two digits. For example, "signal 11" yields 11,
    // which maps to SIGSEGV.
    Matcher matcher = Pattern.compile("signal \\d{1,2}").matcher(message);
    if (matcher.find())
    {
      String signalText = matcher.group().replace("signal ", "");
      try
      {
        signal = Integer.parseInt(signalText);
      }
      catch (Exception e)
      {
        BatLog.w("Integer.parseInt(signal) error: " + e.getMessage());
      }
    }
    // The trace text is captured before the stack is cleared, so it travels as the backtrace while
    // the saved Error itself carries no frames.
    String stackTraceString = Log.getStackTraceString(error);
    BatLog.d(stackTraceString);
    error.setStackTrace(new StackTraceElement[0]);
    saveAndUploadError(error, stackTraceString, signal);
    BatLog.d("handleNativeCrash finish");
  }
  
  // Called from native code
  private void handleNativeCrash(String reason, String backtrace, int threadId, int signal)
  {
    BatLog.d("NativeCrashHandler handleNativeCrash reason is " + reason + " and treadId is " + threadId);
    BatLog.w("signo is " + signal);
    BatLog.d("backtrace is " + backtrace);
    // The Error is created here, so its stack is the Java path into this method, not the crashing
    // native code.
    this.lastError = new Error(reason + " in thread " + threadId);
    // Drop the SDK's own frames from the reported stack
    List<StackTraceElement> frames = new ArrayList<>();
    for (StackTraceElement element : this.lastError.getStackTrace())
    {
      // Frames whose text contains the SDK's own package are dropped, leaving only frames outside
      // the SDK.
      if (!element.toString().contains("com.baidu.batsdk")) {
        frames.add(element);
      }
    }
    this.lastError.setStackTrace(frames.toArray(new StackTraceElement[0]));
    this.lastError.printStackTrace();
    saveAndUploadError(this.lastError, backtrace, signal);
  }
  
  private native boolean nRegisterForNativeCrash();
  
  private native void nUnregisterForNativeCrash();
  
  public final boolean loadNativeCrashHandler()
  {
    boolean loaded = false;
    BatLog.d("loadNativeCrashHandler");
    try
    {
      if (this.mContext == null)
      {
        BatLog.d("NativeCrashHandler loadNativeCrashHandler failed context is null!");
      }
      else
      {
        String libraryPath = this.mContext.getApplicationInfo().dataDir + "/lib/" + System.mapLibraryName("CrabNative");
        if ((!TextUtils.isEmpty(libraryPath)) && (!new File(libraryPath).exists()))
        {
          BatLog.d("NativeCrashHandler loadNativeCrashHandler failed so file is not exists! dir is " + libraryPath);
        }
        else
        {
          String cpuAbi = Build.CPU_ABI;
          // Only ABIs whose name contains armeabi or x86 load the library. On any other ABI the
          // method returns false without loading it.
          if ((!TextUtils.isEmpty(cpuAbi)) && ((cpuAbi.contains("armeabi")) || (cpuAbi.contains("x86"))))
          {
            System.loadLibrary("CrabNative");
            BatLog.d("NativeCrashHandler loadNativeCrashHandler success!  CPU_ABI is " + cpuAbi);
            loaded = true;
          }
          else
          {
            BatLog.d("NativeCrashHandler loadNativeCrashHandler failed, CPU_ABI is " + cpuAbi);
          }
        }
      }
    }
    catch (Exception | UnsatisfiedLinkError e)
    {
      BatLog.d("NativeCrashHandler loadNativeCrashHandler failed!");
      e.printStackTrace();
    }
    return loaded;
  }
  
  public final void registerForNativeCrash()
  {
    try
    {
      // Needs a prior successful loadNativeCrashHandler, since the native methods live in that
      // library.
      if (!nRegisterForNativeCrash())
      {
        BatLog.d("NativeCrashHandler registerForNativeCrash failed!");
        // This exception is caught just below, so a failed registration is only logged and never
        // reaches the caller.
        throw new RuntimeException("Could not register native crash as nativeCrashHandler_onLoad was not called in JNI context");
      }
      BatLog.d("NativeCrashHandler registerForNativeCrash success!");
    }
    catch (Exception e)
    {
      BatLog.d("NativeCrashHandler registerForNativeCrash Exception!");
      e.printStackTrace();
    }
  }
  
  public final void unregisterForNativeCrash()
  {
    BatLog.d("unregisterForNativeCrash");
    nUnregisterForNativeCrash();
  }
}
