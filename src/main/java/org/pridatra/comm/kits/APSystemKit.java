/*
 * Collects device, app and runtime facts for the rest of the program: build fields, names,
 * battery, storage, network hardware addresses, process name and build time. It also detects
 * emulators and runs shell commands. Most methods read one platform API and return its value.
 * Several methods that use reflection, files or processes catch exceptions and return an empty
 * string, zero or an empty Properties instead. Where no context is passed in, the application
 * context comes from APIntentKit.getAppContext.
 */
package org.pridatra.comm.kits;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.pridatra.comm.APLog;

public class APSystemKit {

    public static String currentTimeFormat(String format) {
        // Locale.ENGLISH keeps month and day names in English whatever the device locale, so a
        // pattern with "MMM" always gives English month abbreviations.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.format(new Date());
    }

    public static JSONObject devInfo() {
        /* 获取RELEASE版本号 */
        String codeVersion = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        String deviceProduct = Build.PRODUCT;
        String deviceSerial = Build.SERIAL;
        String deviceManufactor = Build.MANUFACTURER;

        JSONObject devInfo = new JSONObject();
        APJsonKit.put(devInfo, "os_version", codeVersion);
        APJsonKit.put(devInfo, "dev_model", deviceModel);
        APJsonKit.put(devInfo, "dev_product", deviceProduct);
        APJsonKit.put(devInfo, "dev_serial", deviceSerial);
        APJsonKit.put(devInfo, "dev_manufacturer", deviceManufactor);

        // dev_name is added only when an application context is available.
        Context context = APIntentKit.getAppContext();
        if (context != null) {
            APJsonKit.put(devInfo, "dev_name", getDeviceName(context));
        }

        return devInfo;
    }

    public static String execute(String cmd) {
        StringBuilder result = new StringBuilder();

        try {
            // exec splits the command on whitespace itself, and output lines are joined with no
            // separator, so lines "a" and "b" come back as "ab"; stderr is not read.
            Process process           = Runtime.getRuntime().exec(cmd);
            BufferedReader streamReader  = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String readLine;
            while ((readLine = streamReader.readLine()) != null) {
                result.append(readLine);
            }
            process.destroy();
        }
        catch (Exception ignored) {}

        return result.toString().trim();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String id;
        id = Settings.Secure.getString(
        context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id;
    }

    /**
     * 返回应用版本号
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean getBatteryCharging(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery broadcast returns its last Intent
        // without subscribing; a missing status extra gives -1, which counts as not charging.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return ((status == BatteryManager.BATTERY_STATUS_CHARGING) ||
        status == BatteryManager.BATTERY_STATUS_FULL);
    }

    public static int getBatteryPercentage(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Reads a static long field from cls by reflection, BUILD_MILLIS when the name is blank. If
     * the field is missing or its value is not above the threshold, it falls back to the stored
     * time of classes.dex inside the installed APK.
     */
    public static long getBuildMillis(Class<?> cls, String field) {
        long buildMillis = 0;
        try {
          field = APStringKit.opt(field);
          if (field.isEmpty()) {
              field = "BUILD_MILLIS";
          }
          Field millis = cls.getField(field);
          if (millis != null) {
              buildMillis = millis.getLong(null);
          }
        } catch (Exception ignored) {
          ;
        }

        /* 未取到有效时间时，使用 classes.dex 的打包时间 */
        if (buildMillis < 1000000000000L) {
            try {
            ApplicationInfo ai = null;
            Context context = APIntentKit.getAppContext();
            PackageManager pm = context.getPackageManager();
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
            ZipFile zf = new ZipFile(ai.sourceDir);
            ZipEntry ze = zf.getEntry("classes.dex");
            // ZipEntry.getTime returns -1 when no time is stored, which the final check turns into
            // 0.
            buildMillis = ze.getTime();
            zf.close();
            } catch (Exception ignored) { ; }
          }
        // Only a time above the threshold is returned, so callers can treat 0 as unknown.
        if (buildMillis > 1000000000000L) {
            return buildMillis;
        }
        return 0;
    }

    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-insensitive prefix check avoids repeating the maker. Manufacturer "Maker" with
        // model "Maker M2" gives "Maker m2", because capitalize lower-cases the rest; model "M2"
        // alone would give "Maker M2".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return APStringKit.capitalize(model);
        } else {
            return APStringKit.capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * 返回设备名称
     */
    public static String getDeviceName(Context mContext) {
        // Tries the user-visible device name first, then the Bluetooth name, then a name built
        // from the build fields, and finally "Android" when everything is empty.
        String name = Settings.Global.getString(mContext.getContentResolver(), "device_name");
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        name = Settings.Secure.getString(mContext.getContentResolver(), "bluetooth_name");
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(manufacturer)) {
            // Unlike getDeviceModel, this prefix check is case-sensitive.
            if (model.startsWith(manufacturer)) {
                return APStringKit.capitalize(model);
            }
        }

        name = (APStringKit.capitalize(manufacturer) + " " + model).trim();
        return TextUtils.isEmpty(name) ? "Android" : name;
    }

    public static String getNativeLibraryDir(Context context) {
        try {
            return context.getApplicationInfo().nativeLibraryDir;
        } catch (Exception e) {
            // Path built from the package name, used when the application info cannot be read.
            return "/data/data/" + context.getPackageName() + "/lib";
        }
    }

    public static Properties getNetInfMac() {
        Properties netifPorps = new Properties();
        try {
            /* 获取本地可用网络接口句柄 */
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                byte[] bMac = networkInterface.getHardwareAddress();

                // Interfaces with no hardware address, or one shorter than six bytes, are skipped.
                if (bMac != null && bMac.length >= 6) {
                    /* 如果是虚拟网卡（TAP等）的DHCP硬件地址 */
                    boolean isVnetif = (bMac[1] == 2) && (bMac[2] == 3) && (bMac[3] == 4) && (bMac[4] == 5);
                    if (isVnetif) {
                        continue;
                    }

                    // Formatter prints a negative Byte as its unsigned value, so byte -1 prints
                    // FF, and a result looks like 0A-1B-FF-00-12-34.
                    String strMac = String.format("%02X-%02X-%02X-%02X-%02X-%02X", bMac[0], bMac[1], bMac[2], bMac[3], bMac[4], bMac[5]);
                    // Keys are interface names such as wlan0, so each interface appears at most
                    // once.
                    netifPorps.setProperty(networkInterface.getName(), strMac);
                }
            }
        } catch (Exception ignored) { ; }

        return netifPorps;
    }

    public static String getProcessName() {
        try {
            // Application.getProcessName exists from API 28; older releases use the hidden
            // ActivityThread.currentProcessName, and any failure returns an empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Application.getProcessName();
            } else {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method getProcessName = activityThreadClass.getDeclaredMethod("currentProcessName");
                return (String) getProcessName.invoke(null);
            }
        } catch (Throwable ex) {
            /* Nothing */
        }

        return "";
    }

    public static long getStorageFree(Context context) {
        // Measures the volume holding the app's external files directory, counting only the space
        // this app may use.
        File path = new File(context.getExternalFilesDir(null).toString());
        return path.getUsableSpace();
    }

    public static long getStorageTotal(Context context) {
        File path = new File(context.getExternalFilesDir(null).toString());
        StatFs stat = new StatFs(path.getPath());
        return stat.getTotalBytes();
    }

    /**
     * 判断是否运行在模拟器上
     * @return 判断是否运行在模拟器上
     */
    public static boolean isEmulator() {
        // Any single match on these build fields counts as an emulator; the checks run in order
        // and the first hit returns.
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            return true;
        }
        if (Build.FINGERPRINT.startsWith("generic")) {
            return true;
        }
        if (Build.FINGERPRINT.startsWith("unknown")) {
            return true;
        }
        if (Build.HARDWARE.contains("goldfish")) {
            return true;
        }
        if (Build.HARDWARE.contains("ranchu")) {
            return true;
        }
        if (Build.MODEL.contains("google_sdk")) {
            return true;
        }
        if (Build.MODEL.contains("Emulator")) {
            return true;
        }
        if (Build.MODEL.contains("Android SDK built for x86")) {
            return true;
        }
        if (Build.MANUFACTURER.contains("Genymotion")) {
            return true;
        }
        if (Build.PRODUCT.contains("sdk_google")) {
            return true;
        }
        if (Build.PRODUCT.contains("google_sdk")) {
            return true;
        }
        if (Build.PRODUCT.contains("sdk")) {
            return true;
        }
        if (Build.PRODUCT.contains("sdk_x86")) {
            return true;
        }
        if (Build.PRODUCT.contains("vbox86p")) {
            return true;
        }
        if (Build.PRODUCT.contains("emulator")) {
            return true;
        }
        if (Build.PRODUCT.contains("simulator")) {
            return true;
        }

        return false;
    }

    public static boolean isInDozeMode(Context context) {
      PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      // isDeviceIdleMode reports whether the device is currently in Doze idle.
      return powerManager.isDeviceIdleMode();
    }

    public static String popen(String cmd) {
        StringBuilder result = new StringBuilder();

        /* 执行系统命令 */
        try {
            Process process = null;
            ProcessBuilder procBuilder = new ProcessBuilder();
            // Unlike execute, stderr is merged into stdout, each line keeps a trailing newline,
            // and failures are logged rather than silently ignored.
            procBuilder.command(cmd.trim().split("\\s+"));
            procBuilder.redirectErrorStream(true);
            process = procBuilder.start();

            BufferedReader stdoutReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            try {
                while (true) {
                    line = stdoutReader.readLine();
                    if (line == null) { break; }
                    result.append(line);
                    result.append('\n');
                }
            } catch (Exception rde) {
                APLog.getLog("File").i("Popen reading" + cmd, rde);
            }
            process.destroy();
        } catch (Exception e) {
            APLog.getLog("File").i("Popen running" + cmd, e);
        }

        return result.toString().trim();
    }

    public static void sleepEx(long ms) {
        // SystemClock.sleep keeps sleeping through interrupts, while the two-argument form returns
        // early when interrupted and swallows the exception.
        SystemClock.sleep(ms);
    }

    public static void sleepEx(long ms, int ns) {
       try {
         Thread.sleep(ms, ns);
       } catch(Exception ignored) { ; }
    }
}
