package shop.ayanakojivps.tunnel;

import android.os.Bundle;

import unnamed.BaseActivity;

/** The main screen: connection status and the connect controls. */
final public class MainActivity extends BaseActivity {

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
