/*
 * Two unrelated device helpers: finding the device's IPv4 address and putting plain text on the
 * clipboard.
 */
package com.selvora.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class CommonUtils {

    /**
     * The first non-loopback IPv4 address of the device, or "" when there is none. The context may
     * be null; the address comes from the network interfaces.
     */
    public static String getIPAddressStr(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the system reports no interfaces, and the
            // null check turns that into "".
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Inet4Address filters out IPv6. The first match in enumeration order is
                    // returned, so which address wins on a device with both wifi and mobile up
                    // depends on that order.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void copy2Clipboard(Context context, String label, String text) {
        // The context must be non-null; label is the clip's description and text its content,
        // replacing whatever was on the clipboard.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
