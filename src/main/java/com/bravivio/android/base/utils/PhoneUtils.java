/*
 * Wraps one TelephonyManager, fetched from the given Context in the constructor, and reads device,
 * SIM and subscriber identifiers from it, plus the Android id from system settings. Most methods
 * return the manager's values unchanged. getProvidersName maps the subscriber id prefix to a
 * carrier label, getPhoneInfo joins many fields into one text block, and getDeviceUUID hashes
 * three identifiers into a UUID string. Two static helpers check a mobile number's format and the
 * screen size class without needing an instance.
 */
package com.bravivio.android.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {
    /**
     * Set only as a side effect of getProvidersName, so it holds the last subscriber id that
     * method read.
     */
    private String IMSI;
    private Context cxt;
    private TelephonyManager telephonyManager;

    public PhoneUtils(Context cxt) {
        this.cxt = cxt;
        this.telephonyManager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getNativePhoneNumber() {
        return this.telephonyManager.getLine1Number();
    }

    public String getProvidersName() {
        // Stays "N/A" when the id matches none of the four prefixes or when reading it throws; a
        // null id fails on startsWith and is caught below, so the method itself never throws.
        String ProvidersName = "N/A";
        try {
            this.IMSI = this.telephonyManager.getSubscriberId();
            System.out.println(this.IMSI);
            // Prefixes 46000 and 46002 map to the same label, so an id such as "460021234567890"
            // yields the first label.
            if (this.IMSI.startsWith("46000") || this.IMSI.startsWith("46002")) {
                ProvidersName = "中国移动";
            } else if (this.IMSI.startsWith("46001")) {
                ProvidersName = "中国联通";
            } else if (this.IMSI.startsWith("46003")) {
                ProvidersName = "中国电信";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ProvidersName;
    }

    public String getPhoneInfo() {
        // Fetches a fresh manager instead of using the field; every entry starts with a newline,
        // so the result begins with "\n", lists the IMEI first and ends with the voicemail number.
        TelephonyManager tm = (TelephonyManager) this.cxt.getSystemService(Context.TELEPHONY_SERVICE);
        String info = ("" + "\nDeviceId(IMEI) = " + tm.getDeviceId())
                + "\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion();
        info = (info + "\nLine1Number = " + tm.getLine1Number()) + "\nNetworkCountryIso = " + tm.getNetworkCountryIso();
        info = ((((info + "\nNetworkOperator = " + tm.getNetworkOperator())
                + "\nNetworkOperatorName = " + tm.getNetworkOperatorName())
                + "\nNetworkType = " + tm.getNetworkType())
                + "\nPhoneType = " + tm.getPhoneType())
                + "\nSimCountryIso = " + tm.getSimCountryIso();
        info = ((((info + "\nSimOperator = " + tm.getSimOperator())
                + "\nSimOperatorName = " + tm.getSimOperatorName())
                + "\nSimSerialNumber = " + tm.getSimSerialNumber())
                + "\nSimState = " + tm.getSimState())
                + "\nSubscriberId(IMSI) = " + tm.getSubscriberId();
        return info + "\nVoiceMailNumber = " + tm.getVoiceMailNumber();
    }

    public String getSIMCode() {
        // From API 22 the ICC id of the first active subscription is returned, or null when none
        // is active; older versions fall back to the SIM serial number.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) cxt.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
            int count = subscriptionManager.getActiveSubscriptionInfoCount();
            if (count > 0) return subscriptions.get(0).getIccId();
            else return null;
        } else {
            return this.telephonyManager.getSimSerialNumber();
        }
    }

    public String getDeviceCode() {
        return this.telephonyManager.getDeviceId();
    }

    public String getImeiCode() {
        return this.telephonyManager.getImei();
    }

    public String getAndroidId() {
        // Reads ANDROID_ID through Settings.System, while getDeviceUUID reads it through
        // Settings.Secure.
        return Settings.System.getString(this.cxt.getContentResolver(), Settings.System.ANDROID_ID);
    }

    // Builds a UUID from the Android id (high bits) and the device id combined with the SIM serial (low bits)
    public String getDeviceUUID() {
        String deviceId = "" + this.telephonyManager.getDeviceId();
        String simSerial = "" + this.telephonyManager.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(this.cxt.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Concatenating with "" turns a null id into the text "null", so hashCode() never throws.
        // The Android id hash fills the most significant 64 bits, and the device id hash is
        // shifted into the upper half of the least significant 64 bits, the SIM serial hash
        // (unsigned) into the lower half.
        UUID uuid = new UUID((long) androidId.hashCode(), (((long) deviceId.hashCode()) << 32) | ((long) simSerial.hashCode() & 0xffffffffL));
        return uuid.toString();
    }

    public static boolean isPhoneNumber(String source) {
        // matches() requires the whole string to fit, so exactly 11 digits: a 1, a second digit
        // from 3 to 8, then nine more; "13812345678" passes, while "12812345678" and
        // "138123456789" fail.
        Pattern pattern = Pattern.compile("1(3|4|5|6|7|8)[0-9]{9}");
        Matcher matcher = pattern.matcher(source);
        return matcher.matches();
    }

    // Screen size class is large or bigger
    public static boolean isPad(Context context) {
        // Anything sized large or xlarge counts as a pad.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
