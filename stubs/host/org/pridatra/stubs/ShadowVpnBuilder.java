// Stand-in for the device's VPN interface: under Robolectric VpnService.Builder fails (addAddress)
// and no TUN device is behind establish(). This shadow records what the builder is given, and
// establish() returns a descriptor on one end of a loopback TCP connection whose read side is shut
// down: a read with nothing queued returns at once (-1 under the JDK) instead of blocking or
// throwing, packets written into `device` are what the app reads, and what the app writes comes
// out of `device`. Loaded through the shadows= line in src/test/resources/robolectric.properties.
package org.pridatra.stubs;

import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** The builder that last established an interface. */
    public static volatile ShadowVpnBuilder last;

    public int mtu;
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();
    public final List<String> disallowed = new ArrayList<>();
    public ProxyInfo httpProxy;
    /** The device's side of the interface. */
    public Socket device;

    @RealObject
    private VpnService.Builder real;

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        this.mtu = mtu;
        return real;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(address);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        disallowed.add(packageName);
        return real;
    }

    @Implementation
    protected VpnService.Builder setHttpProxy(ProxyInfo proxyInfo) {
        httpProxy = proxyInfo;
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        SocketChannel app;
        try (ServerSocketChannel server = ServerSocketChannel.open()) {
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            device = new Socket(InetAddress.getLoopbackAddress(), server.socket().getLocalPort());
            app = server.accept();
        }
        app.shutdownInput();
        File placeholder = File.createTempFile("vpn", ".tun");
        placeholder.deleteOnExit();
        ParcelFileDescriptor pfd = new Interface(ParcelFileDescriptor.open(placeholder,
                ParcelFileDescriptor.MODE_READ_WRITE), app);
        last = this;
        return pfd;
    }

    /** A descriptor whose FileDescriptor is the app's end of the connection. */
    static final class Interface extends ParcelFileDescriptor {
        private final SocketChannel app;
        private final FileDescriptor fd;

        Interface(ParcelFileDescriptor placeholder, SocketChannel app) throws IOException {
            super(placeholder);
            this.app = app;
            try {
                // SocketChannelImpl keeps its FileDescriptor private; Unsafe reads it without
                // opening java.base.
                Class<?> type = Class.forName("sun.misc.Unsafe");
                Field field = type.getDeclaredField("theUnsafe");
                field.setAccessible(true);
                Object unsafe = field.get(null);
                Object offset = type.getMethod("objectFieldOffset", Field.class)
                        .invoke(unsafe, app.getClass().getDeclaredField("fd"));
                this.fd = (FileDescriptor) type.getMethod("getObject", Object.class, long.class)
                        .invoke(unsafe, app, offset);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }

        @Override
        public FileDescriptor getFileDescriptor() {
            return fd;
        }

        @Override
        public void close() throws IOException {
            app.close();
            super.close();
        }
    }
}
