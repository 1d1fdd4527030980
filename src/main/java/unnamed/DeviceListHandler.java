/*
 * Redraws the device list through its static adapter when it receives code 1, so the update runs
 * on the handler's thread; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alvebex.twig.ui.DeviceList;

public class DeviceListHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 更新Adapter
            case 1:
                DeviceList.adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }
}
