/*
 * Robolectric tests that look up app resources by name through APResKit and read device, time,
 * shell, build, process and network facts through APSystemKit. Each expected value comes from the
 * test environment itself: the manufacturer and model set through ShadowBuild, the global
 * settings, the working directory, the package name and the host's network interfaces.
 */
package org.pridatra.comm.kits;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.gala.speedgoup.R;

import java.net.NetworkInterface;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ResSystemKitTest {
    /**
     * The build time getBuildMillis is expected to return for this test class when given a blank
     * argument; the argument "NONE" is expected to give zero instead.
     */
    public static final long BUILD_MILLIS = 1700000000000L;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void resKit() {
        assertEquals("SpeedGoUp", APResKit.getString(ctx, "app_name"));
        assertEquals(17500, APResKit.getInteger(ctx, "agent_port"));
        View v = APResKit.inflateByName(ctx, "activity_main");
        assertTrue(APResKit.findViewByName(v, "state") instanceof TextView);
        assertEquals(R.id.connect, APResKit.getId(ctx, "connect"));
        // An unknown name is expected to give id 0 from getResId, while getString on an unknown
        // name is expected to throw Resources.NotFoundException rather than return a default.
        assertEquals(0, APResKit.getResId(ctx, "string", "nope"));
        assertThrows(Resources.NotFoundException.class, () -> APResKit.getString(ctx, "nope"));
    }

    @Test
    public void deviceNames() throws Exception {
        ShadowBuild.setManufacturer("abc");
        ShadowBuild.setModel("ABC X1");
        // When the model already starts with the manufacturer, the expected model is the whole
        // model capitalized: "ABC X1" becomes "Abc x1". The expected device name puts the
        // capitalized manufacturer before the raw model.
        assertEquals("Abc x1", APSystemKit.getDeviceModel());
        assertEquals("Abc ABC X1", APSystemKit.getDeviceName(ctx));
        ShadowBuild.setModel("X1");
        // With model "X1", which does not start with "abc", the capitalized manufacturer is
        // expected in front: "Abc X1".
        assertEquals("Abc X1", APSystemKit.getDeviceModel());
        // devInfo is expected to carry the raw Build.MODEL under dev_model, and the device_name
        // global setting under dev_name once that setting is written.
        assertEquals("X1", APSystemKit.devInfo().getString("dev_model"));
        Settings.Global.putString(ctx.getContentResolver(), "device_name", "Mine");
        assertEquals("Mine", APSystemKit.devInfo().getString("dev_name"));
        assertFalse(APSystemKit.isEmulator());
        ShadowBuild.setFingerprint("generic/x");
        // A fingerprint beginning with "generic" is expected to make isEmulator true; the default
        // Robolectric fingerprint is expected to give false.
        assertTrue(APSystemKit.isEmulator());
    }

    @Test
    public void systemKit() throws Exception {
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), APSystemKit.currentTimeFormat("yyyy"));
        // execute is expected to join the output lines with no separator, so printf's "a",
        // newline, "b" comes back as "ab".
        assertEquals("ab", APSystemKit.execute("printf a\\nb"));
        assertEquals(System.getProperty("user.dir"), APSystemKit.popen("pwd"));
        // echo separates its arguments with one space, so the leading space and the double space
        // are not expected in the output "a b".
        assertEquals("a b", APSystemKit.popen(" echo a  b"));
        assertEquals(BUILD_MILLIS, APSystemKit.getBuildMillis(getClass(), " "));
        assertEquals(0, APSystemKit.getBuildMillis(getClass(), "NONE"));
        assertEquals(ctx.getPackageName(), APSystemKit.getProcessName());
        java.util.Properties expected = new java.util.Properties();
        for (NetworkInterface n : java.util.Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] mac = n.getHardwareAddress();
            // Interfaces with no address, with an address that is not 6 bytes long, or whose
            // second to fifth bytes are 2, 3, 4 and 5 are left out of the expected map.
            if (mac == null || mac.length != 6 || (mac[1] == 2 && mac[2] == 3 && mac[3] == 4 && mac[4] == 5)) {continue;}
            StringBuilder sb = new StringBuilder();
            // Each byte is masked to 0..255 and written as two uppercase hex digits joined by "-".
            // For example, byte -1 becomes 255 and is written "FF".
            for (byte b : mac) {sb.append(sb.length() > 0 ? "-" : "").append(String.format("%02X", b & 0xff));}
            expected.setProperty(n.getName(), sb.toString());
        }
        assertEquals(expected, APSystemKit.getNetInfMac());
    }
}
