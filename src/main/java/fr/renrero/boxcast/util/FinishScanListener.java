/*
 * Callback that receives the list of ClientScanResult entries when a client scan completes.
 */
package fr.renrero.boxcast.util;

import java.util.ArrayList;

public interface FinishScanListener
{
	void onFinishScan(ArrayList<ClientScanResult> clients);
}
