/*
 * Static state for the current WebView. getWebViewInfo asks the platform for the WebView package
 * and returns its name and version. It returns an empty result with a message when there is none
 * or the call throws. refresh stores the reported version in webViewVersionName. The counters and
 * strings start at zero or empty in the static block.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

public abstract class WebViewVersion {
    public static final LazyValue mainHandler;
    public static final AtomicLong nextId;
    public static final AtomicInteger engineStopCount;
    public static volatile String webViewPackage;
    public static volatile String webViewVersionName;
    public static String userAgentString;

    public static WebViewInfo getWebViewInfo(){
        try{
            PackageInfo info = WebView.getCurrentWebViewPackage();
            // A null or blank package name is handled the same as having no WebView provider.
            if(info != null && info.packageName != null && !StringUtils.isBlank(info.packageName)) {
                String packageName = info.packageName;
                // A missing versionName becomes an empty string, so the returned info never
                // carries null for it.
                String versionName = info.versionName == null ? "" : info.versionName;
                // Only the successful path updates webViewPackage; failures leave the last stored
                // name.
                webViewPackage = packageName;
                return new WebViewInfo(packageName, versionName, "", true);
            } else {
                String msg = BackgroundGuard.toText(new byte[]{});
                return new WebViewInfo("", "", msg, false);
            }
        }
        catch (Throwable t) {
            // Any Throwable, errors included, gives a failed WebViewInfo whose message ends with
            // the exception's simple class name.
            String msg = BackgroundGuard.toText(new byte[]{}).concat(t.getClass().getSimpleName());
            return new WebViewInfo("", "", msg, false);
        }
    }

    /** The engine's WebView version, read again once a stopped tunnel has cleared it. */
    public static void refresh() {
        webViewVersionName = getWebViewInfo().version;
    }

    static {
        Pattern.compile("", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Pattern.compile("\\bVersion/\\d+\\.\\d+\\s+");
        SecurityConfigProvider helper = new SecurityConfigProvider((byte) 5);
        mainHandler = new LazyValue(helper);
        nextId = new AtomicLong(0L);
        engineStopCount = new AtomicInteger(0);
        webViewPackage = "";
        webViewVersionName = "";
        userAgentString = "";
    }
}
