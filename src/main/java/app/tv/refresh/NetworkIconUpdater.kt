/*
 * When run, sets the activity's network icon to the wifi, ethernet or no-network image, picked
 * from the two flags given at construction; does nothing if networkIcon() returns null.
 */
package app.tv.refresh

import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.TvBaseActivity

class NetworkIconUpdater(
    private val wifiConnected: Boolean,
    private val activity: TvBaseActivity,
    private val ethernetConnected: Boolean,
) : Runnable {
    override fun run() {
        // Wifi wins: if both flags are true, only the wifi icon is shown.
        when {
            wifiConnected -> {
                activity.networkIcon()?.setImageResource(R.drawable.wifi)
            }

            ethernetConnected -> {
                activity.networkIcon()?.setImageResource(R.drawable.ethernet)
            }

            else -> {
                activity.networkIcon()?.setImageResource(R.drawable.no_net)
            }
        }
    }
}
