/*
 * Stand-in for the system side of android.net.VpnService.Builder, which the host (Robolectric 4.18.1) lacks: its
 * String overloads throw NoSuchMethodError and establish() returns null. This shadow checks each setting as the
 * system does (numeric addresses, prefix lengths, route host bits, MTU, installed packages), records it, and
 * establish() returns a working TUN descriptor (TunDevice) -- or null while VpnService.prepare() still asks for
 * consent, as the system does. Registered in src/test/resources/robolectric.properties.
 */
package tundev;

import android.content.pm.PackageManager;
import android.net.IpPrefix;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    @RealObject
    private VpnService.Builder builder;

    /** As "address/prefix". */
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public final List<String> excludedRoutes = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();
    public final List<String> allowedApps = new ArrayList<>();
    public final List<String> disallowedApps = new ArrayList<>();
    public int mtu;
    public String session;
    public Boolean metered;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return addAddress(parseNumeric(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addAddress(InetAddress address, int prefixLength) {
        check(address, prefixLength);
        if (address.isAnyLocalAddress()) {
            throw new IllegalArgumentException("Bad address");
        }
        addresses.add(address.getHostAddress() + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return addRoute(parseNumeric(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(InetAddress address, int prefixLength) {
        check(address, prefixLength);
        // Bits past the prefix must be zero.
        byte[] bytes = address.getAddress();
        int offset = prefixLength / 8;
        if (offset < bytes.length) {
            if ((byte) (bytes[offset] << (prefixLength % 8)) != 0) {
                throw new IllegalArgumentException("Bad address");
            }
            for (offset++; offset < bytes.length; offset++) {
                if (bytes[offset] != 0) {
                    throw new IllegalArgumentException("Bad address");
                }
            }
        }
        routes.add(address.getHostAddress() + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder excludeRoute(IpPrefix prefix) {
        // This stub records any prefix, a loopback one included, unlike Android, whose
        // excludeRoute first runs the same address check as addRoute and throws
        // IllegalArgumentException for a loopback prefix.
        excludedRoutes.add(prefix.getAddress().getHostAddress() + "/" + prefix.getPrefixLength());
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        return addDnsServer(parseNumeric(address));
    }

    @Implementation
    protected VpnService.Builder addDnsServer(InetAddress address) {
        if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
            throw new IllegalArgumentException("Bad address");
        }
        dnsServers.add(address.getHostAddress());
        return builder;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        if (mtu <= 0) {
            throw new IllegalArgumentException("Bad mtu");
        }
        this.mtu = mtu;
        return builder;
    }

    @Implementation
    protected VpnService.Builder setSession(String session) {
        this.session = session;
        return builder;
    }

    @Implementation
    protected VpnService.Builder setMetered(boolean metered) {
        this.metered = metered;
        return builder;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        if (!disallowedApps.isEmpty()) {
            throw new UnsupportedOperationException("addDisallowedApplication already called");
        }
        verifyApp(packageName);
        allowedApps.add(packageName);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        if (!allowedApps.isEmpty()) {
            throw new UnsupportedOperationException("addAllowedApplication already called");
        }
        verifyApp(packageName);
        disallowedApps.add(packageName);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        if (VpnService.prepare(service()) != null) {
            return null;
        }
        try {
            return TunDevice.establish(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private VpnService service() {
        return ReflectionHelpers.getField(builder, "this$0");
    }

    private void verifyApp(String packageName) throws PackageManager.NameNotFoundException {
        service().getPackageManager().getApplicationInfo(packageName, 0);
    }

    private static void check(InetAddress address, int prefixLength) {
        if (address.isLoopbackAddress()) {
            throw new IllegalArgumentException("Bad address");
        }
        int max = address instanceof Inet4Address ? 32 : address instanceof Inet6Address ? 128 : -1;
        if (max < 0) {
            throw new IllegalArgumentException("Unsupported family");
        }
        if (prefixLength < 0 || prefixLength > max) {
            throw new IllegalArgumentException("Bad prefixLength");
        }
    }

    /** A numeric address only: a name is never looked up. */
    private static InetAddress parseNumeric(String address) {
        try {
            if (address.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
                byte[] bytes = new byte[4];
                String[] parts = address.split("\\.");
                for (int i = 0; i < 4; i++) {
                    int part = Integer.parseInt(parts[i]);
                    if (part > 255) {
                        throw new IllegalArgumentException("Bad address");
                    }
                    bytes[i] = (byte) part;
                }
                return InetAddress.getByAddress(bytes);
            }
            if (address.indexOf(':') >= 0 && address.matches("[0-9A-Fa-f:.]+")) {
                return InetAddress.getByName(address);
            }
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Bad address");
        }
        throw new IllegalArgumentException("Bad address");
    }
}
