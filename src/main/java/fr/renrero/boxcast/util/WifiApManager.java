/*
 * Wraps the system WifiManager to read the hotspot configuration and to switch the hotspot on or
 * off through a reflective call. It can also open the write-settings screen for this package,
 * which it does when the app may not change system settings.
 */
package fr.renrero.boxcast.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

public class WifiApManager
{
	Context context;
	WifiManager wifiManager;

	public WifiApManager(Context context)
	{
		this.context = context;
		wifiManager = context.getSystemService(WifiManager.class);
	}

	public void showWritePermissionSettings(boolean force)
	{
		// Passing force opens the screen even when writing is already allowed.
		if (force || !Settings.System.canWrite(context))
		{
			context.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName())));
		}
	}

	public WifiConfiguration getWifiApConfiguration()
	{
		return wifiManager.getWifiApConfiguration();
	}

	public boolean setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled)
	{
		try {
			// The method is looked up by name at run time. Any failure is logged under the class
			// tag and reported as false.
			return (Boolean) wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class).invoke(wifiManager, wifiConfig, enabled);
		} catch (Exception e) {
			Log.e("WifiApManager", e.toString());
			return false;
		}
	}
}
