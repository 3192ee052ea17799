/*
 * Builds the transport engine section of the main screen. The constructor inflates the layout into
 * the given parent, looks up the badge, description, warning and diagnostics views, and creates a
 * main-looper Handler, the WebView info and a MultiTaskRunnable(this, 7) stored as
 * updateDiagRunner. It adds the section to the parent but hides the section, the parent, the
 * diagnostics box and the HTTP row and button. Nothing here makes them visible again.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.List;

import kotlin.collections.EmptyList;

import shop.ayanakojivps.tunnel.MainActivity;
import shop.ayanakojivps.tunnel.R;

public final class TransportEngineSection {

    public final MainActivity activity;
    public final View rootView;
    public final TextView engineBadge;
    public final TextView engineDescription;
    public final TextView engineWarning;

    public final View diagBox;
    public final TextView diagActive;
    public final TextView diagProvider;
    public final TextView diagStatus;
    public final TextView diagHandshake;
    public final TextView diagReconnects;
    public final TextView diagThroughput;
    public final TextView diagHttp;
    public final TextView diagError;
    public final Button diagHttpLogsButton;

    public List entries;
    public final Handler handler;
    public final WebViewInfo webViewInfo;
    public final MultiTaskRunnable updateDiagRunner;

    /**
     * updatingStatus, lastUpdateMillis and the byte counters start at their defaults of false and
     * 0.
     */
    public boolean updatingStatus;
    public long lastUpdateMillis;
    public long lastBytesUp;
    public long lastBytesDown;

    public TransportEngineSection(MainActivity activity, ViewGroup parent) {
        this.activity = activity;
        // attachToRoot is false so the parent only supplies layout params, and the view is added
        // explicitly further down.
        rootView = LayoutInflater.from(activity)
                .inflate(R.layout.view_transport_engine_section, parent, false);

        engineBadge = rootView.findViewById(R.id.transportEngineBadge);
        MaterialButtonToggleGroup toggleGroup = rootView.findViewById(R.id.transportEngineToggle);
        engineDescription = rootView.findViewById(R.id.transportEngineDesc);
        engineWarning = rootView.findViewById(R.id.transportEngineWarning);

        diagBox = rootView.findViewById(R.id.transportDiagBox);
        diagActive = rootView.findViewById(R.id.transportDiagActive);
        diagProvider = rootView.findViewById(R.id.transportDiagProvider);
        diagStatus = rootView.findViewById(R.id.transportDiagStatus);
        diagHandshake = rootView.findViewById(R.id.transportDiagHandshake);
        diagReconnects = rootView.findViewById(R.id.transportDiagReconnects);
        diagThroughput = rootView.findViewById(R.id.transportDiagThroughput);
        diagHttp = rootView.findViewById(R.id.transportDiagHttp);
        diagError = rootView.findViewById(R.id.transportDiagError);
        diagHttpLogsButton = rootView.findViewById(R.id.transportDiagHttpLogsBtn);

        // entries starts as Kotlin's shared empty list rather than null.
        entries = EmptyList.INSTANCE;
        // Bound to the main looper, so posted work runs on the UI thread whichever thread builds
        // the section.
        handler = new Handler(Looper.getMainLooper());
        webViewInfo = WebViewVersion.getWebViewInfo();
        updateDiagRunner = new MultiTaskRunnable(this, (byte) 7);

        // The view is added before the visibility changes. Hiding the parent as well hides the
        // whole container, not just this section.
        parent.addView(rootView);

        // The diagnostics box and HTTP controls start hidden, while the other child views keep
        // their layout visibility.
        diagBox.setVisibility(View.GONE);
        diagHttp.setVisibility(View.GONE);
        diagHttpLogsButton.setVisibility(View.GONE);

        rootView.setVisibility(View.GONE);
        parent.setVisibility(View.GONE);
    }
}
