package shop.ayanakojivps.tunnel;

import android.os.Bundle;

import java.util.LinkedHashSet;

import unnamed.BaseActivity;

/** The main screen: connection status and the connect controls. */
final public class MainActivity extends BaseActivity {

	/** Read by the app's listeners and notifications before they use the screen. */
	public static final LinkedHashSet staleKeys = new LinkedHashSet();

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
