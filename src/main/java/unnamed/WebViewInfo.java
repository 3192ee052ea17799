package unnamed;

/** The system WebView the in-process engine runs on: its package and version, or why there is none. */
public final class WebViewInfo {
    public final String name;
    public final String version;
    public final String reason;
    public final boolean supported;

    public WebViewInfo(String name, String version, String reason, boolean supported) {
        this.name = name;
        this.version = version;
        this.reason = reason;
        this.supported = supported;
    }
}
