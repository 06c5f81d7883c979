// Stand-in for the wallet/pay SDK's PhoneUtils: the CPU ABI folder name of native libraries.
package com.baidu.apollon.utils;

import android.os.Build;

public final class PhoneUtils {
    private PhoneUtils() {
    }

    public static CPUInfo getSystemCPUInfo() {
        String[] abis = Build.SUPPORTED_ABIS;
        return new CPUInfo(abis != null && abis.length > 0 ? abis[0] : "armeabi");
    }

    public static class CPUInfo {
        private final String cpuPath;

        CPUInfo(String cpuPath) {
            this.cpuPath = cpuPath;
        }

        public String getCpuPath() {
            return cpuPath;
        }
    }
}
