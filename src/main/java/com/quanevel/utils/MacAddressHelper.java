/*
 * Returns the device's Wi-Fi MAC address as a string, or an empty string when none is found. If
 * Wi-Fi is off, it is switched on first, waited for, and switched off again before returning. The
 * address comes from WifiInfo in upper case, unless WifiInfo reports the fixed 02:00:00:00:00:00
 * value. In that case the hardware address of the interface named wlan0 is read instead.
 */
package com.quanevel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacAddressHelper {

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Connection info is taken before Wi-Fi is switched on.
        WifiInfo wifiInf = wifiMan != null ? wifiMan.getConnectionInfo() : null;
        boolean wasWifiEnabled = wifiMan != null && wifiMan.isWifiEnabled();

        if (!wasWifiEnabled) {
            Logger.log("WIFI is disabled so enabling it..............!");
            boolean enableAccepted = false;
            if (wifiMan != null) {
                enableAccepted = wifiMan.setWifiEnabled(true);
            }
            boolean isWifiEnabled = wifiMan != null && wifiMan.isWifiEnabled();
            // If the enable request was accepted, blocks the calling thread, without sleeping, until Wi-Fi reports enabled.
            while (!isWifiEnabled && enableAccepted) {
                if (wifiMan != null) {
                    isWifiEnabled = wifiMan.isWifiEnabled();
                }
            }
            Logger.log("Is wifi enabled now............!");
        } else {
            Logger.log("WIFI already on.........Continue you work...........!");
        }
        String device = "";
        // A null MAC from WifiInfo also takes this branch and leaves device empty.
        if (wifiInf.getMacAddress() == null || (!wifiInf.getMacAddress().toUpperCase().equals("02:00:00:00:00:00"))) {
            if (wifiInf.getMacAddress() != null) {
                device = wifiInf.getMacAddress().toUpperCase();
            }
            Logger.log("SERIALLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL => 4 " + device);
        } else {
            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0"))
                        continue;
                    byte[] macBytes = nif.getHardwareAddress();
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes unpadded lower-case hex, so 0x0A gives "a", unlike the
                        // upper-case form of the first branch.
                        res1.append(Integer.toHexString(b & 0xFF) + ":");
                    }
                    if (res1.length() > 0) {
                        // Drops the trailing colon.
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    Logger.log("Device According to MAC " + res1.toString());
                    device = res1.toString();
                }
            } catch (Exception ex) {
                Logger.log("Exception Mac Id : " + ex);
                // On failure, Wi-Fi is restored before returning whatever was found so far.
                if (!wasWifiEnabled) {
                    wifiMan.setWifiEnabled(false);
                }
                return device;
            }
        }
        Logger.log("My id in MAC Function = " + device);
        // Restore the Wi-Fi state found on entry
        if (!wasWifiEnabled) {
            wifiMan.setWifiEnabled(false);
        }
        return device;
    }
}
