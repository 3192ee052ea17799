/*
 * Launches the app's main entry through Start.launch and checks that the resulting screen
 * description begins with MainActivity and shows "Not connected".
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test public void startLaunchesMainActivityWithItsLayout() throws Exception {
		String screen = Start.launch("main");
		assertTrue(screen, screen.startsWith("activity: " + MainActivity.class.getName()));
		assertTrue(screen, screen.contains("Not connected"));
	}
}
