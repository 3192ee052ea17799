/*
 * Stand-in for the device's TUN interface, which the host (Robolectric) lacks; made by ShadowVpnServiceBuilder.establish.
 * The service's descriptor is one end of a SOCK_SEQPACKET socket pair (stubs/native/libtundev.c), so every read
 * gives one packet as on a TUN; this object is the other end, the network side: send() puts a packet into the
 * interface (what an app would send), receive() takes one that the packet engine wrote. TunDevice.current is the
 * interface established last.
 */
package tundev;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class TunDevice {
    static {
        System.loadLibrary("tundev");
    }

    public static volatile TunDevice current;

    /** The builder settings this interface was established with. */
    public final ShadowVpnServiceBuilder config;
    private final int peer;
    private boolean closed;

    private TunDevice(ShadowVpnServiceBuilder config, int peer) {
        this.config = config;
        this.peer = peer;
    }

    /** A new interface: the descriptor for the service, with its network side kept in current. */
    static ParcelFileDescriptor establish(ShadowVpnServiceBuilder config) throws IOException {
        File backing = File.createTempFile("tun", ".dev");
        RandomAccessFile opened = new RandomAccessFile(backing, "rw");
        backing.delete();
        int fd = fdOf(opened.getFD());
        TunDevice device = new TunDevice(config, attach(fd));
        current = device;
        return new Interface(opened, fd);
    }

    public synchronized void send(byte[] packet) throws IOException {
        if (closed) {
            throw new IOException("closed");
        }
        send(peer, packet, packet.length);
    }

    /** One packet's length, 0 when none came within timeoutMillis, -1 once the service closed its end. */
    public int receive(byte[] buffer, int timeoutMillis) throws IOException {
        return receive(peer, buffer, timeoutMillis);
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            closeFd(peer);
        }
    }

    /**
     * The service's end, a descriptor the JVM opened (a file whose descriptor now is the socket). It answers getFd,
     * getFileDescriptor and close itself: the host's own answers reach a private JDK field by reflection.
     */
    static final class Interface extends ParcelFileDescriptor {
        private final RandomAccessFile opened;
        private final int fd;

        Interface(RandomAccessFile opened, int fd) {
            super((ParcelFileDescriptor) null);
            this.opened = opened;
            this.fd = fd;
        }

        @Override
        public int getFd() {
            return fd;
        }

        @Override
        public FileDescriptor getFileDescriptor() {
            try {
                return opened.getFD();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void close() throws IOException {
            opened.close();
        }
    }

    private static native int fdOf(FileDescriptor fd);

    private static native int attach(int deviceFd) throws IOException;

    private static native void send(int fd, byte[] packet, int length) throws IOException;

    private static native int receive(int fd, byte[] buffer, int timeoutMillis) throws IOException;

    private static native void closeFd(int fd);
}
