/*
 * Detects whether the device screen has a notch and how tall it is, picking a method by
 * manufacturer string. getDeviceBrand maps Build.MANUFACTURER to a DEVICE_BRAND_* code, and
 * getNotchSize and hasNotchInScreen switch on that code to call a per-brand helper; an unmatched
 * brand yields 0 or false. The helpers read system resources, a package-manager feature, or vendor
 * classes and system properties through reflection, and each reflective path catches its failures
 * and returns its default. Sizes are in pixels, and hasNotchInMeizu is not reached from either
 * dispatcher.
 */
package com.cybevel.mobile.gamesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;

import com.cybevel.mobile.sdk.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 刘海屏兼容处理
 */
public final class NotchScreenUtil {

    public static final int ROUNDED_IN_SCREEN_VIVO = 0x00000008;//刘海屏全面屏显示FLAG
    /**
     * Brand codes returned by getDeviceBrand; 0 means none matched and is not among them.
     */
    public static final int DEVICE_BRAND_OPPO = 0x00000001;//oppo
    public static final int DEVICE_BRAND_HUAWEI = 0x00000002;//huawei
    public static final int DEVICE_BRAND_VIVO = 0x00000003;//vivo
    public static final int DEVICE_BRAND_XIAOMI = 0x00000004;//xiaomi
    /**
     * Feature id passed to FtFeature.isFeatureSupport by the helpers whose names end in Vivo.
     */
    public static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;//是否有凹槽

    /**
     * 获取设备厂商，如OPPO
     */
    @SuppressLint("DefaultLocale")
    public static int getDeviceBrand() {
        String brand = android.os.Build.MANUFACTURER;
        // Upper-casing makes the match case-insensitive and contains allows extra text around the
        // brand; the first test that matches wins, so the order of the checks decides a string
        // holding two brand names.
        brand = brand.trim().toUpperCase();
        Log.i("BRAND:" + brand);
        if (brand.contains("HUAWEI")) {//判断是否是华为手机
            Log.i("device brand" + "HUAWEI");
            return DEVICE_BRAND_HUAWEI;
        } else if (brand.contains("OPPO")) {
            Log.i("device brand" + "OPPO");
            return DEVICE_BRAND_OPPO;
        } else if (brand.contains("VIVO")) {
            Log.i("device brand" + "VIVO");
            return DEVICE_BRAND_VIVO;
        } else if (brand.contains("XIAOMI")) {
            Log.i("device brand" + "XIAOMI");
            return DEVICE_BRAND_XIAOMI;
        }
        // 0 hits the default branch of getNotchSize and no case in hasNotchInScreen, giving 0 and
        // false.
        return 0;
    }

    /**
     * 获取刘海高度
     */
    public static int getNotchSize(Context context) {
        int value = 0;
        switch (getDeviceBrand()) {
            case DEVICE_BRAND_HUAWEI:
                value = getNotchSizeAtHuawei(context);
                break;
            case DEVICE_BRAND_OPPO:
                value = getNotchSizeAtOppo(context);
                break;
            case DEVICE_BRAND_VIVO:
                value = getNotchSizeAtVivo(context);
                break;
            case DEVICE_BRAND_XIAOMI:
                value = getNotchSizeAtXiaomi(context);
                Log.d("hasNotch::size::" + value);
                break;
            default:
                value = 0;
                break;
        }

        return value;
    }

    /**
     * 华为刘海屏尺寸
     */
    public static int getNotchSizeAtHuawei(Context context) {
        int[] ret = {0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            // Loaded through the app's class loader; where the class is absent, the catch leaves
            // ret at {0, 0}, so 0 is returned.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");

            Method get = HwNotchSizeUtil.getMethod("getNotchSize");

            // getNotchSize is static, so the receiver passed to invoke is ignored; index 1 of the
            // returned int array is the value given back below.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.d("NotchScreenUtil", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d("NotchScreenUtil", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.d("NotchScreenUtil", "getNotchSize Exception");
        }
        return ret[1];
    }

    /**
     * oppo刘海屏尺寸
     */
    public static int getNotchSizeAtOppo(Context context) {
        // getIdentifier returns 0 when no such resource exists, hence the > 0 test; the status bar
        // height is used as the notch size.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        // Fallback 36 dp, e.g. 108 px at density 3.0.
        return dp2px(context, 36);
    }

    /**
     * vivo刘海屏尺寸
     */
    public static int getNotchSizeAtVivo(Context context) {
        // Fixed 32 dp with no device query, e.g. 84 px at density 2.625.
        return dp2px(context, 32);
    }

    /**
     * 小米刘海屏尺寸
     */
    public static int getNotchSizeAtXiaomi(Context context) {
        // A missing notch_height dimen gives id 0 and leads to the 36 dp fallback.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return dp2px(context, 36);
    }

    /**
     * 魅族刘海屏
     */
    public static boolean hasNotchInMeizu() {
        boolean ret = false;
        try {
            Class<?> FlymeFeature = Class.forName("flyme.config.FlymeFeature");
            Field IS_FRINGE_DEVICE = FlymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
            // get(null) reads a static field; a missing class or field, or a non-boolean value,
            // lands in the catch and gives false.
            ret = (boolean) IS_FRINGE_DEVICE.get(null);
        } catch (Exception e) {
            Log.d("ERROR", e.toString());
            ret = false;
        }
        return ret;
    }

    /**
     * 检测是否为刘海屏
     *
     * @return true表示有刘海
     */
    public static boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        // No default branch, so an unmatched brand keeps ret false; DEVICE_BRAND_VIVO is routed to
        // hasNotchInVivo.
        switch (getDeviceBrand()) {
            case DEVICE_BRAND_HUAWEI:
                ret = hasNotchInScreenAtHuawei(context);
                break;
            case DEVICE_BRAND_OPPO:
                ret = hasNotchInScreenAtOppo(context);
                break;
            case DEVICE_BRAND_VIVO:
                ret = hasNotchInVivo(context);
                break;
            case DEVICE_BRAND_XIAOMI:
                ret = hasNotchInXiaomi(context);
                Log.d("hasNotch::::" + ret);
                break;
        }
        return ret;
    }

    /**
     * 华为全面屏
     */
    public static boolean hasNotchInScreenAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
            Log.d("NotchScreenUtil", "this Huawei device has notch in screen？" + ret);
        } catch (ClassNotFoundException e) {
            Log.d("NotchScreenUtil", "hasNotchInScreen ClassNotFoundException", e);
        } catch (NoSuchMethodException e) {
            Log.d("NotchScreenUtil", "hasNotchInScreen NoSuchMethodException", e);
        } catch (Exception e) {
            Log.d("NotchScreenUtil", "hasNotchInScreen Exception", e);
        }
        return ret;
    }

    /**
     * OPPO刘海屏全面屏
     */
    public static boolean hasNotchInScreenAtOppo(Context context) {
        // A package-manager feature check with no reflection; a device without the feature simply
        // gives false.
        boolean ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        Log.d("NotchScreenUtil", "this OPPO device has notch in screen？" + ret);
        return ret;
    }

    public static boolean hasNotchInScreenAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("com.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // Looks the method up by the exact signature isFeatureSupport(int) on
            // com.util.FtFeature.
            ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VIVO);
            Log.d("NotchScreenUtil", "this VIVO device has notch in screen？" + ret);

        } catch (ClassNotFoundException e) {
            Log.d("NotchScreenUtil", "hasNotchInScreen ClassNotFoundException", e);
        } catch (NoSuchMethodException e) {
            Log.d("NotchScreenUtil", "hasNotchInScreen NoSuchMethodException", e);
        } catch (Exception e) {
            Log.d("NotchScreenUtil", "hasNotchInScreen Exception", e);
        }
        return ret;
    }

    public static boolean hasNotchInVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            // Declared methods are scanned by name, ignoring case, and the first match is invoked
            // with NOTCH_IN_SCREEN_VIVO whatever its parameter list; a mismatched signature or a
            // non-public method throws, and the catch leaves false.
            Method[] methods = ftFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method != null && method.getName().equalsIgnoreCase("isFeatureSupport")) {
                        return (boolean) method.invoke(ftFeature, NOTCH_IN_SCREEN_VIVO);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 通过反射读取系统属性 ro.miui.notch，值为1表示有刘海
     */
    private static boolean hasNotchInXiaomi(Context context) {
        // Throwable catches errors as well as exceptions, so any failure in the lookup gives
        // false.
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
            // SystemProperties.getInt is static, so it is invoked with a null receiver; 0 is the
            // default when the property is unset.
            int hasNotch = (int) getInt.invoke(null, "ro.miui.notch", 0);
            return hasNotch == 1;
        } catch (Throwable t) {
        }
        return false;
    }

    private static int dp2px(Context context, int dp) {
        // The cast truncates: 36 dp at density 2.625 is 94.5 and comes back as 94.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
