/*
 * Gathers hardware, OS, network and app facts for a report, each getter standing alone and read
 * fresh on every call. Values come from Build constants, system services, StatFs, network
 * interfaces and kernel files under /proc and /sys. Several methods delegate to PhoneHelper and
 * wrap it in a catch, so its exceptions also become defaults.
 */
package com.cybevel.mobile.tanwanreport;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.cybevel.mobile.sdk.util.PhoneHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for DeviceBaseReportInfo. No method throws: a fact that cannot be read gives 0, -1
 * or "".
 */
public class SystemUtil {

    /**
     * The same device id the platform sends elsewhere (uuid, cplaceid).
     */
    public static String getDeviceParams(Context context) {
        try {
            // PhoneHelper.getDeviceParams may write a fallback id to preferences; any exception on
            // that path gives "".
            return PhoneHelper.getDeviceParams(context);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        // Filled in place by getMemoryInfo; a null ActivityManager throws NullPointerException
        // here, which both callers turn into 0.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * Total RAM in bytes.
     */
    public static long getSystemMemory(Context context) {
        try {
            // In bytes, e.g. 4294967296 on a device with 4 GiB.
            return memoryInfo(context).totalMem;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Available RAM in bytes.
     */
    public static long getSystemRemain_memory(Context context) {
        try {
            return memoryInfo(context).availMem;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The "Hardware" or "model name" line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public static String getSystemCpuName() {
        // try-with-resources closes the reader on every path, the early return included.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // colon > 0 skips lines without a key, and whichever of the two keys comes first
                // wins, e.g. "Hardware\t: ABC" gives "ABC".
                if (colon > 0 && (line.startsWith("Hardware") || line.startsWith("model name"))) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
        }
        // Reached when no line matched or when the file could not be read; the empty catch sends
        // both cases here.
        return Build.HARDWARE;
    }

    public static int getSystemCpuCount() {
        // Counts the processors available to the VM at this moment, which can be fewer than the
        // physical cores when some are offline.
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Highest frequency of cpu0 in kHz, 0 when the kernel does not tell.
     */
    public static long getcpu_max_frequency() {
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            // An empty file makes readLine return null, and bad text throws NumberFormatException;
            // both are caught and give 0. A value of 2000000 means 2 GHz.
            return Long.parseLong(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Size of the data partition in bytes.
     */
    public static long getSystemDiskSize() {
        try {
            // StatFs reads the partition behind Environment.getDataDirectory, the app-internal
            // storage, not external storage.
            return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getSystemRemainDiskSize() {
        try {
            // getAvailableBytes counts only the blocks the app can use, so it can be below the
            // total free space.
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Screen size in pixels, "widthxheight".
     */
    public static String getDisplay(Context context) {
        try {
            return PhoneHelper.getDisplay(context);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The active network's ConnectivityManager type (0 mobile, 1 wifi, ...), -1 when offline.
     */
    public static int getNetworkType(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // A connected network gives its type constant, e.g. TYPE_WIFI 1; a network that is
            // known but not connected gives -1, the same as no network.
            return info != null && info.isConnected() ? info.getType() : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The first non-loopback IPv4 address of the device.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and a 4-byte
            // address means IPv4. Any exception, including a null enumeration passed to
            // Collections.list, ends the walk with "". The context is not read.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The Android API level.
     */
    public static int getSystemSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The Android platform name of that API level, e.g. "android-28".
     */
    public static String getSdkName() {
        return "android-" + Build.VERSION.SDK_INT;
    }

    public static String getAppVersion(Context context) {
        try {
            return PhoneHelper.getVersion(context);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        try {
            // loadLabel falls back to the package name when no label is set.
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 1 when a su binary is present or the build is signed with test keys, else 0.
     */
    public static int getIs_root(Context context) {
        try {
            // Either check alone returns 1: first the test-keys build tag, then each su path in
            // turn, stopping at the first that exists.
            if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
                return 1;
            }
            String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
            for (String path : paths) {
                if (new File(path).exists()) {
                    return 1;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 1 when the device has no light sensor (taken as an emulator), else 0.
     */
    public static int notHasLightSensorManager(Context context) {
        try {
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // A null SensorManager and a thrown exception count the same as a missing sensor and
            // give 1.
            return manager == null || manager.getDefaultSensor(Sensor.TYPE_LIGHT) == null ? 1 : 0;
        } catch (Exception e) {
            return 1;
        }
    }
}
