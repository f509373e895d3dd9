/*
 * Reads device facts: the installed version name and code, the Wi-Fi MAC address, the current IP
 * address and the hardware serial number. Each function is stateless and picks a source by API
 * level or network type, and most readers return an empty string when a lookup fails. MAC lookup
 * dispatches to three private readers by SDK level. IP lookup enumerates interfaces on mobile data
 * and decodes WifiManager's packed integer with intIP2StringIP on Wi-Fi. The serial lookup falls
 * back to reflection when Build.getSerial throws.
 */
package com.solmezo.screen.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build

import com.sky.kotlin.common.utils.MCommonStringUtils

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

object DeviceInfoUtils {
    /**
     * 获取版本名称
     */
    fun getCurrentVersionName(context: Context): String {
        val packageManager = context.applicationContext.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        return packageInfo.versionName
    }

    /**
     * 获取versionCode
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getCurrentVersionCode(context: Context): String? {
        val packageManager = context.applicationContext.packageManager
        // versionCode is the legacy int field, returned as decimal text, e.g. 42 becomes "42".
        // getPackageInfo throws NameNotFoundException if the package is not found, which is
        // declared for Java callers.
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        return packageInfo.versionCode.toString()
    }

    /**
     * 获取mac地址
     * */
    fun getMacAddress(context: Context): String? {
        // Below API 23 it asks WifiManager, API 23 reads the sysfs file, and API 24 and up walks
        // the network interfaces. For example, SDK_INT 23 takes the middle branch.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getMacDefault(context)
        } else if (Build.VERSION.SDK_INT < 24) {
            macAddressM
        } else {
            macFromHardware
        }
    }

    /**
     * Android  6.0 之前（不包括6.0）获取mac地址
     */
    private fun getMacDefault(context: Context): String? {
        var mac = ""
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        var info: WifiInfo?
        try {
            // Any exception from connectionInfo ends the lookup with the empty string rather than
            // propagating.
            info = wifi.connectionInfo
        } catch (e: Exception) {
            e.printStackTrace()
            return mac
        }
        if (info == null) {
            return mac
        }
        mac = info.macAddress
        if (!MCommonStringUtils.isEmpty(mac)) {
            // Locale.ENGLISH keeps the uppercasing independent of the device locale, e.g. "ab:cd"
            // becomes "AB:CD".
            mac = mac.uppercase(Locale.ENGLISH)
        }
        return mac
    }

    /**
     * Android 6.0（包括） - Android 7.0（不包括）
     */
    private val macAddressM: String
        private get() {
            var mac = ""
            try {
                // A missing file or empty first line falls through to the empty default or the read
                // value.
                mac = BufferedReader(FileReader("/sys/class/net/wlan0/address")).use { it.readLine() }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return mac
        }

    /**
     * android 7.0 以上版本的机器获取mac地址的方法
     */
    private val macFromHardware: String
        private get() {
            var mac = ""
            try {
                val all: List<NetworkInterface> =
                    Collections.list(NetworkInterface.getNetworkInterfaces())
                for (nif in all) {
                    // Only the interface named wlan0, compared case-insensitively, is used. If
                    // none matches, the loop ends and the empty default is returned.
                    if (nif.getName().equals("wlan0", ignoreCase = true)) {
                        val macBytes = nif.hardwareAddress ?: return mac
                        val macBuilder = StringBuilder()
                        for (b in macBytes) {
                            // Each byte becomes two uppercase hex digits plus a colon, and a
                            // negative byte prints as its unsigned value. For example, bytes 0x0A
                            // and -1 give "0A:FF:", and dropping the trailing colon yields
                            // "0A:FF".
                            macBuilder.append(String.format("%02X:", b))
                        }
                        // The guard keeps an empty address array from failing in deleteCharAt, so
                        // that case returns an empty string.
                        if (macBuilder.length > 0) {
                            macBuilder.deleteCharAt(macBuilder.length - 1)
                        }
                        return macBuilder.toString()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return mac
        }





    /**获取设备IP地址**/
    fun getIPAddress(context: Context): String {
        val info = (context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        //根据情况判断网络类型
        if (info != null && info.isConnected) {
            if (info.type == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        // Takes the first non-loopback IPv4 address of any interface, in
                        // enumeration order, which is not necessarily the cellular one.
                        if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                            return inetAddress.getHostAddress()
                        }
                    }
                }
            } else if (info.type == ConnectivityManager.TYPE_WIFI) {//当前使用无线网络
                val wifiManager =
                    context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                val ipAddress = wifiInfo.ipAddress //得到IPV4地址
                return intIP2StringIP(ipAddress)
            }
        } else {
            //当前无网络连接
            return ""
        }
        // A connected network of another type, such as Ethernet, reaches here and also yields the
        // empty string, as does a mobile network with no IPv4 address.
        return ""
    }


    /**
     * 将得到的int类型的IP转换为String类型
     */
    private fun intIP2StringIP(ip: Int): String {
        // WifiInfo packs the address with the first octet in the lowest byte, so each
        // shift-and-mask extracts one octet. For example, 0x0100A8C0 gives 192.168.0.1. Masking
        // with 0xFF also drops the sign bits that shr copies in for negative values.
        return ((ip and 0xFF).toString() + "." +
                (ip shr 8 and 0xFF) + "." +
                (ip shr 16 and 0xFF) + "." +
                (ip shr 24 and 0xFF))
    }


    /**
     * 获取手机唯一标识符 serial
     */
    fun getDeviceSerial(context: Context): String? {
        val serial: String
        // From API 26, Build.getSerial is tried first, and any exception, such as a failed
        // permission check, switches to the reflective system property read. Older versions read
        // the Build.SERIAL field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serial = try {
                Build.getSerial()
            } catch (e: Exception) {
                e.printStackTrace()
                serialNumber
            }
        } else {
            serial = Build.SERIAL
        }
        return serial
    }

    /**
     * 反射来获取serialNumber
     *
     * @return 序列号
     */
    private val serialNumber: String
        private get() {
            var serialNumber = ""
            try {
                val c = Class.forName("android.os.SystemProperties")
                // SystemProperties.get is static, so the class object passed as the receiver is
                // ignored. Any failure leaves the empty string.
                val get = c.getMethod("get", String::class.java)
                serialNumber = get.invoke(c, "ro.serialno").toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return serialNumber
        }
}
