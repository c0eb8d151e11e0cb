/*
 * Shows setup instructions built from the hotspot name and a password read from another app's
 * content provider, turns the hotspot on whenever the activity resumes, and starts a UPnP service
 * through a root shell once a broadcast reports the hotspot enabled. onCreate creates the shared
 * WifiApManager, registers mReceiver and fills both step texts. onResume then calls
 * setWifiApEnabled, and the resulting state broadcast is what reaches mReceiver.
 */
package fr.renrero.boxcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import fr.renrero.boxcast.util.WIFI_AP_STATE;
import fr.renrero.boxcast.util.WifiApManager;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity extends Activity
{


	WifiApManager wifiApManager;

IntentFilter mIntentFilter;
	TextView step2;
TextView step2Fr;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Permission to write settings
		wifiApManager = new WifiApManager(this);
		wifiApManager.showWritePermissionSettings(true);



		step2Fr = findViewById(R.id.step2_fr);
		step2 = findViewById(R.id.step2);
		// The action string must match the one checked in onReceive, or enabled-state broadcasts
		// would be filtered out before the receiver sees them.
		mIntentFilter = new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED");
		registerReceiver(mReceiver, mIntentFilter);


// The SSID is read once here, so the step texts are not refreshed if the hotspot name changes
// later.
String ssid = wifiApManager.getWifiApConfiguration().SSID;
Uri uri = Uri.parse("content://com.rosari.rosariservice.fileprovider/service_shared_by_provider/hotspotpass.data");

		try {
			// The whole provider file is read as UTF-8 and passed verbatim as the second format
			// argument.
			String result = IOUtils.toString(getContentResolver().openInputStream(uri),"UTF-8");
			step2.setText(getResources().getString(R.string.step2, ssid,result));
			step2Fr.setText(getResources().getString(R.string.step2_fr, ssid,result));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// On any failure the SSID is still shown, with "N/A" in place of the password; the
			// other two handlers do the same.
			step2.setText(getResources().getString(R.string.step2, ssid,"N/A"));
			step2Fr.setText(getResources().getString(R.string.step2_fr, ssid,"N/A"));
		} catch (NullPointerException e) {
			e.printStackTrace();
			step2.setText(getResources().getString(R.string.step2, ssid,"N/A"));
			step2Fr.setText(getResources().getString(R.string.step2_fr, ssid,"N/A"));
		} catch (IOException e) {
			e.printStackTrace();
			step2.setText(getResources().getString(R.string.step2, ssid,"N/A"));
			step2Fr.setText(getResources().getString(R.string.step2_fr, ssid,"N/A"));
		}



	}

	@Override
	protected void onResume()
	{
		super.onResume();
		wifiApManager.showWritePermissionSettings(false);
		// This runs on every resume, so coming back from the settings screen opened in onCreate
		// retries enabling the hotspot.
		wifiApManager.setWifiApEnabled(null, true);
	}

	private final BroadcastReceiver mReceiver = new  BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			final String action = intent.getAction();
			if("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action))
			{
				// The extra defaults to 0 when absent and is reduced modulo 10 before the ordinal
				// compare, so a reported 13 compares as 3.
				if (WIFI_AP_STATE.WIFI_AP_STATE_ENABLED.ordinal() == (intent.getIntExtra("wifi_state", 0) % 10))
				{





					// Elevate
					DataOutputStream dataOutputStream = null;
					try {
						// Commands go to the su process's standard input; the trailing exit line
						// ends that shell after the service start command.
						dataOutputStream = new DataOutputStream(Runtime.getRuntime().exec("su").getOutputStream());
						dataOutputStream.writeBytes("am startservice com.bubblesoft.android.bubbleupnp/.AndroidUpnpService \n");
						dataOutputStream.flush();
						dataOutputStream.writeBytes("exit\n");
						if (dataOutputStream != null) {
							dataOutputStream.close();
							Log.d("dataOutputStream ", "close");
						}
					} catch (Exception e) {
						Log.e("Exception ", e.toString());
					} finally {
						try {
							if (dataOutputStream != null) {
								dataOutputStream.close();
								Log.d("dataOutputStream ", "close");
							}
							Log.d("process ", "destroyed");
						} catch (Exception ignore) {
						}
					}

				}
			}
		}

	};
}
