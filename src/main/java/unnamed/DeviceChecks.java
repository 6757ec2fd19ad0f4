package unnamed;

import android.os.Build;

import java.util.Locale;

/**
 * Class that holds static checks of the device manufacturer, brand and hardware.
 */
public abstract class DeviceChecks {
    /**
     * Returns whether the manufacturer or brand equals the given name, ignoring case.
     *
     * @param name of a possible manufacturer or brand
     */
    public static boolean isManufacturerOrBrand(String name) {
        return Build.MANUFACTURER.equalsIgnoreCase(name) || Build.BRAND.equalsIgnoreCase(name);
    }

    /**
     * Checks whether the hardware is Spreadtrum.
     */
    public static boolean isSpreadtrumHardware() {
        // SOC_MANUFACTURER exists only from API 31, hence the SDK guard. Hardware is lowercased
        // with Locale.ROOT so the device locale cannot change the letters. The "sp" match counts
        // only on Itel devices.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && "Spreadtrum".equalsIgnoreCase(Build.SOC_MANUFACTURER))
                || TextKit.contains(Build.HARDWARE.toLowerCase(Locale.ROOT), "ums", false)
                || (isManufacturerOrBrand("Itel")
                && TextKit.contains(Build.HARDWARE.toLowerCase(Locale.ROOT), "sp", false));
    }
}
