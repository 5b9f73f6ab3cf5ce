/*
 * Collects request-parameter key names for the server id, app, placement, agent, device and
 * network details. Each value is the literal key that gets sent, and several match strings that
 * LoginService.getRandomAccount writes directly, such as appid, agent_id, placeid, server_id,
 * cplaceid and adid.
 */
package com.cybevel.mobile.sdk.net.service;

public class ServiceConstants {

    public static final String serverIdKey = "server_id";				// 服务器id
    public static final String appidKey = "appid";
    public static final String placeidKey = "placeid";
    public static final String agentIdKey = "agent_id";						// 渠道id

    public static final String ipAdressKey = "ipAdress";
    public static final String uuidKey = "uuid";
    public static final String corpsIdKey = "corps_id";						// 企业帐号id
    public static final String cplaceidKey = "cplaceid";
    public static final String adidKey = "adid";

    public static final String networkTypeKey = "networkType";				// 设备网络类型
    public static final String cpuHzKey = "cpuHz";							// 设备CPU频率
    public static final String cpuCoresKey = "cpuCores";					// 设备cpu核数
    public static final String totalMemoryKey = "totalMemory";				// 设备总内存
    public static final String androidVersionKey = "androidVersion";		// 设备安卓版本号
    public static final String imeiKey = "imei";
}
