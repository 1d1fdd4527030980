/*
 * Lists bound devices by name and shows the check button only on the row whose position matches
 * selectedPosition. Rows are recycled: a new row stores its DeviceViewHolder as the view's tag,
 * and a reused row reads the holder back instead of looking its children up again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.BindedDevice;

import java.util.List;

public class SelectDeviceListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Starts at 0, so the first row is shown as checked until a position is set.
	 */
	private int selectedPosition;

	/**
	 * The caller's list is kept as it is, not copied, so later changes to it show up in the rows.
	 */
	List<BindedDevice> devices;

	public SelectDeviceListAdapter(Context context, List<BindedDevice> devices) {
		this.devices = devices;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * This does not refresh the rows; rows already on screen keep their old check until getView
	 * runs for them again.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public BindedDevice getDevice(int index) {
		return devices.get(index);
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DeviceViewHolder holder = null;
		if (view == null) {
			// Inflated without a parent, so layout parameters from the item's root are not
			// applied.
			view = inflater.inflate(R.layout.select_device_list_item, null);
			holder = new DeviceViewHolder(this);
			holder.nameText = (TextView) view.findViewById(R.id.tv_device_name);
			holder.checkButton = (Button) view.findViewById(R.id.btn_check);
			view.setTag(holder);
		} else {
			holder = (DeviceViewHolder) view.getTag();
		}

		BindedDevice item = devices.get(position);
		holder.nameText.setText(item.getDeviceName());
		// Every row sets its visibility, because a recycled row may still carry the check from its
		// previous position.
		if (selectedPosition == position) {
			holder.checkButton.setVisibility(View.VISIBLE);
		} else {
			holder.checkButton.setVisibility(View.GONE);
		}

		return view;
	}

}
