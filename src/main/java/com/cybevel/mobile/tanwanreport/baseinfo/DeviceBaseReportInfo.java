/*
 * Collects a one-time snapshot of device, system, network, app and identity details when
 * constructed, using SystemUtil, PhoneHelper and the static DdyBaseInfo.OAID. The fields have no
 * getters or setters, so a built instance never changes, and toString is the only member here that
 * reads them back. Build a new instance to pick up changed values, such as remaining memory,
 * network type or IP, since nothing is recomputed after the constructor returns.
 */
package com.cybevel.mobile.tanwanreport.baseinfo;

import android.content.Context;
import android.text.TextUtils;

import com.cybevel.mobile.sdk.net.httputil.MD5;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.PhoneHelper;
import com.cybevel.mobile.tanwanreport.SystemUtil;

/**
 * 设备基础数据采集类
 */
public class DeviceBaseReportInfo {

    /*用户手机设备id*/
    private String device_id;
    /**
     * Holds DdyBaseInfo.OAID when that is non-empty, otherwise a copy of device_id, so it is
     * filled whenever device_id is.
     */
    private String oaid;
    /**
     * oaid的MD5值
     */
    private String moaid;
    /*系统版本*/
    private String system_version;
    /*用户手机号*/
    private String mobile_number;
    /*IP地址*/
    private String ip;

    // 固定DY
    private String platform = "DY";
    // 固定
    private String os = "android";
    /*应用名*/
    private String app_name;
    /*应用版本*/
    private String app_version;
    /*sdk版本*/
    private int sdk_version;
    /*sdk名称*/
    private String sdk_name;


    /*手机品牌*/
    private String device_brand;
    /*手机型号*/
    private String device_model;

    /*是否为模拟器*/
    private int is_simulator;
    /**
     * Set from SystemUtil.getIs_root in the constructor; its int encoding is defined there, not
     * here.
     */
    private int is_root;

    /**
     * 设备信息
     */
    private long memory;
    /**
     * These figures come straight from SystemUtil and are stored unchanged, so their units are
     * whatever those calls return.
     */
    private long remain_memory;
    private String cpu_name;
    private int cpu_count;
    private long cpu_max_frequency;
    private long disk_size;
    private long remain_disk_size;
    /*分辨率*/
    private String resolution;

    /**
     * 网络类型
     */
    private int network;

    /**
     * Needs a Context for the calls that read app, display, network and phone data; the calls that
     * take no Context read global state.
     */
    public DeviceBaseReportInfo(Context context) {

        // Runs first because the OAID fallback below copies device_id and the MD5 step hashes the
        // result.
        this.device_id = SystemUtil.getDeviceParams(context);
        // 没有OAID时用设备id代替
        if (DdyBaseInfo.OAID != null && !TextUtils.isEmpty(DdyBaseInfo.OAID)) {
            // TextUtils.isEmpty is true for both null and "", so this branch is taken only for a
            // non-empty OAID.
            this.oaid = DdyBaseInfo.OAID;
        } else {
            // Example: with OAID null or "", oaid becomes device_id, and moaid is then the hash of
            // the device id.
            this.oaid = device_id;
        }
        // Hashes whichever value was chosen above, so moaid always follows oaid.
        this.moaid = MD5.getMD5String(oaid);

        this.device_model = SystemUtil.getDeviceModel();
        this.device_brand = SystemUtil.getDeviceBrand();
        this.system_version = SystemUtil.getSystemVersion();

        // Memory and disk values are read once here; later calls to toString show this moment, not
        // current usage.
        this.memory = SystemUtil.getSystemMemory(context);
        this.remain_memory = SystemUtil.getSystemRemain_memory(context);
        this.cpu_name = SystemUtil.getSystemCpuName();
        this.cpu_count = SystemUtil.getSystemCpuCount();
        this.cpu_max_frequency = SystemUtil.getcpu_max_frequency();
        this.disk_size = SystemUtil.getSystemDiskSize();
        this.remain_disk_size = SystemUtil.getSystemRemainDiskSize();
        this.resolution = SystemUtil.getDisplay(context);

        // The network type and IP are sampled together at construction and can go stale if the
        // connection changes.
        this.network = SystemUtil.getNetworkType(context);

        this.ip = SystemUtil.getIPAddress(context);

        this.sdk_version = SystemUtil.getSystemSdkVersion();
        this.sdk_name = SystemUtil.getSdkName();
        this.app_version = SystemUtil.getAppVersion(context);
        this.app_name = SystemUtil.getAppName(context);
        this.is_root = SystemUtil.getIs_root(context);
        // is_simulator takes whatever int notHasLightSensorManager returns.
        this.is_simulator = SystemUtil.notHasLightSensorManager(context);
        // Read last; the value PhoneHelper returns is stored as is, including null.
        this.mobile_number = PhoneHelper.getPhoneNumber(context);
    }

    /**
     * 额外参数
     */
    private String app_data;

    /**
     * Prints every field, in an order that differs from the declarations (os first, platform near
     * the end), and prints app_data, which the constructor leaves null, as 'null'.
     */
    @Override
    public String toString() {
        return "DeviceBaseReportInfo{" +
                "os='" + os + '\'' +
                ", device_id='" + device_id + '\'' +
                ", oaid='" + oaid + '\'' +
                ", moaid='" + moaid + '\'' +
                ", device_model='" + device_model + '\'' +
                ", device_brand='" + device_brand + '\'' +
                ", system_version='" + system_version + '\'' +
                ", memory=" + memory +
                ", remain_memory=" + remain_memory +
                ", cpu_name='" + cpu_name + '\'' +
                ", cpu_count=" + cpu_count +
                ", cpu_max_frequency=" + cpu_max_frequency +
                ", disk_size=" + disk_size +
                ", remain_disk_size=" + remain_disk_size +
                ", resolution='" + resolution + '\'' +
                ", network=" + network +
                ", ip='" + ip + '\'' +
                ", sdk_version=" + sdk_version +
                ", sdk_name='" + sdk_name + '\'' +
                ", app_version='" + app_version + '\'' +
                ", app_name='" + app_name + '\'' +
                ", platform='" + platform + '\'' +
                ", is_simulator=" + is_simulator +
                ", is_root=" + is_root +
                ", mobile_number='" + mobile_number + '\'' +
                ", app_data='" + app_data + '\'' +
                '}';
    }

}
