// Stand-in for the player SDK's MediaIdUtil (com.baidu.cyberplayer, not served by Maven Central):
// media ids (MD5 of the source), the device's CPU and a rough playback ability score.
package com.baidu.cyberplayer.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class MediaIdUtil {

    public static class CpuInfo {
        public String cpuType = "";
        public int cpuCount;
        public long maxFreq;
    }

    private MediaIdUtil() {
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The media id of a source: the MD5 of its address without the query. */
    public static String fromPath(String path) {
        if (path == null) {
            return null;
        }
        int query = path.indexOf('?');
        return md5(query < 0 ? path : path.substring(0, query));
    }

    public static CpuInfo getCpuInfo() {
        CpuInfo info = new CpuInfo();
        info.cpuCount = Runtime.getRuntime().availableProcessors();
        info.cpuType = System.getProperty("os.arch", "");
        try (BufferedReader in = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            info.maxFreq = Long.parseLong(in.readLine().trim());
        } catch (IOException | RuntimeException e) {
            info.maxFreq = 0;
        }
        return info;
    }

    /**
     * A score from 0 to 1: cores and clock against what full-HD playback needs (4 cores at
     * 1.5 GHz), lowered for screens above full HD.
     */
    public static double getDeviceAbility(CpuInfo cpu, int screenWidth, int screenHeight) {
        double cores = Math.min(1.0, cpu.cpuCount / 4.0);
        double clock = cpu.maxFreq <= 0 ? 0.5 : Math.min(1.0, cpu.maxFreq / 1500000.0);
        double score = cores * clock;
        if ((long) screenWidth * screenHeight > 1920L * 1080L) {
            score *= 0.8;
        }
        return score;
    }
}
