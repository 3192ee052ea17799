package unnamed;

/** The device's setup status with the seller: its Device ID (null when the phone gives none), key problem, state, check code and attempts. */
public final class DeviceStatus {
    public final String deviceId;
    public final String keyProblem;
    public final int state;
    public final int code;
    public final int attempts;
    public final boolean vpnActive;
    public final boolean unauthorized;
    public final boolean serverKnown;

    public DeviceStatus(String deviceId, String keyProblem, int state, int code, int attempts, boolean vpnActive, boolean unauthorized,
            boolean serverKnown) {
        this.deviceId = deviceId;
        this.keyProblem = keyProblem;
        this.state = state;
        this.code = code;
        this.attempts = attempts;
        this.vpnActive = vpnActive;
        this.unauthorized = unauthorized;
        this.serverKnown = serverKnown;
    }
}
