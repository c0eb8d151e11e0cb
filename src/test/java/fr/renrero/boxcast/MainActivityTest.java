/*
 * Launches MainActivity under Robolectric with a hotspot configuration named Box and a stubbed
 * password stream, then checks both instruction texts and the write-settings screens the activity
 * opens. One case expects the reflective hotspot call to be logged. The other denies settings
 * writes, makes the password read fail, replays hotspot state broadcasts and expects a service
 * start in a record file.
 */
package fr.renrero.boxcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.*;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import java.io.*;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the set-up activity after asserting the shown SSID and password text and exactly
	 * settingsOpened write-settings screens, in order, with nothing else started.
	 */
	MainActivity launch(InputStream password, String shown, int settingsOpened)
	{
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "Box";
		app.getSystemService(WifiManager.class).setWifiApConfiguration(config);
		shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://com.rosari.rosariservice.fileprovider/service_shared_by_provider/hotspotpass.data"), password);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(activity.getString(R.string.step2, "Box", shown), activity.<TextView>findViewById(R.id.step2).getText());
		assertEquals(activity.getString(R.string.step2_fr, "Box", shown), activity.<TextView>findViewById(R.id.step2_fr).getText());
		while (settingsOpened-- > 0) {
			assertTrue(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:fr.renrero.boxcast")).filterEquals(shadowOf(activity).getNextStartedActivity()));
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
		return activity;
	}

	@Test
	public void launchShowsHotspotAndTurnsItOn()
	{
		launch(new ByteArrayInputStream("pw".getBytes()), "pw", 1);
		// The test passes only if the reflective call fails and the exception text logged by
		// WifiApManager names the method.
		assertTrue(ShadowLog.getLogsForTag("WifiApManager").get(0).msg.contains("setWifiApEnabled"));
	}

	@Test
	public void deniedLaunchWithoutPasswordStartsUpnp() throws Exception
	{
		File record = new File("target/am.log");
		record.delete();
		// Denies this app the right to write system settings, the case in which two settings
		// screens are expected.
		app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), "fr.renrero.boxcast", AppOpsManager.MODE_ERRORED);
		MainActivity activity = launch(new InputStream() {
			public int read() throws IOException
			{
				throw new FileNotFoundException();
			}
		}, "N/A", 2);
		// Idling the main looper after each broadcast lets receivers run before the next state is
		// sent.
		for (int state : new int[] {11, 13}) {
			activity.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", state));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Gives the service start time to reach the record file before it is read.
		Thread.sleep(2000);
		assertEquals("startservice com.bubblesoft.android.bubbleupnp/.AndroidUpnpService\n", Files.readString(record.toPath()));
	}
}
