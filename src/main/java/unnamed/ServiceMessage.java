package unnamed;

/**
 * Small main-thread messages, by kind: 0 trims and 1 tears down what the process keeps for the
 * in-process engine (posted on WebViewVersion's handler), 4 is the log buffer's flush.
 */
public final class ServiceMessage implements Runnable {
    public final byte kind;

    public ServiceMessage(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Low memory: only the cached user agent can go.
                WebViewVersion.userAgentString = "";
                return;
            case 1:
                // The tunnel stopped: nothing of the engine's WebView outlives it.
                WebViewVersion.userAgentString = "";
                WebViewVersion.webViewVersionName = "";
                WebViewVersion.webViewPackage = "";
                return;
            case 4:
                LogBuffer.flush();
                return;
            default:
                throw new IllegalStateException("ServiceMessage " + kind);
        }
    }
}
