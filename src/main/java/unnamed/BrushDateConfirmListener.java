package unnamed;

import android.view.View;

import com.j256.ormlite.dao.Dao;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.ui.MainMenuActivity;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Confirm-button listener that writes one brush date to every given device record through the DAO,
 * then closes the dialog.
 */
public class BrushDateConfirmListener implements View.OnClickListener {
	final MainMenuActivity activity;

	private final List devices;
	private final long brushDate;
	private final Dao deviceDao;
	private final CustomDialog dialog;

	public BrushDateConfirmListener(MainMenuActivity activity, List devices, long brushDate, Dao deviceDao, CustomDialog dialog) {
		this.activity = activity;
		this.devices = devices;
		this.brushDate = brushDate;
		this.deviceDao = deviceDao;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Each element must be a BindedDevice or the cast throws; an empty list only dismisses the
		// dialog.
		for (Iterator iterator = devices.iterator(); iterator.hasNext(); ) {
			BindedDevice d = (BindedDevice) iterator.next();
			// brushDate is in milliseconds but is stored in whole seconds: 90,500 ms becomes 90,
			// the remainder dropped.
			d.setChangeBrushDate(brushDate / 1000L);
			try {
				deviceDao.update(d);
			} catch (SQLException e) {
				// A failed update is only logged, so the remaining devices are still updated and
				// the dialog still closes.
				e.printStackTrace();
			}
		}

		dialog.dismiss();
	}
}
