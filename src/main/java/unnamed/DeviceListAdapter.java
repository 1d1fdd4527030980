/*
 * Backs a ListView with the bound devices, one row per device showing its name. The adapter itself
 * listens to both row buttons. Each button's tag holds its row position, and onClick passes that
 * position to the delete or detail ItemSelectListener set by the owner. The list is held by
 * reference, so the owner changes it and calls notifyDataSetChanged to refresh the rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.BindedDevice;

import java.util.List;

/**
 * The bound devices, each row with a delete and a detail button.
 */
public class DeviceListAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater inflater;

	/**
	 * Shared with the caller, not copied; getCount and getView read it live.
	 */
	private List<BindedDevice> devices;

	// delete button
	private ItemSelectListener deleteListener;

	// detail button
	private ItemSelectListener detailOpener;

	public DeviceListAdapter(Context context, List<BindedDevice> devices) {
		this.devices = devices;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Either listener may stay null; clicks on its button are then ignored.
	 */
	public void setDeleteListener(ItemSelectListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setDetailOpener(ItemSelectListener detailOpener) {
		this.detailOpener = detailOpener;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when a device is removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row keeps its listeners, so they are attached only on inflate. The tags below
		// are reset on every call, because a recycled row's buttons still hold the position of the
		// row they showed before.
		if (view == null) {
			view = inflater.inflate(R.layout.devices_list_item, null);
			view.findViewById(R.id.btn_delete).setOnClickListener(this);
			view.findViewById(R.id.btn_update).setOnClickListener(this);
		}
		((TextView) view.findViewById(R.id.tv_device_name)).setText(devices
				.get(position).getDeviceName());
		// The buttons carry the position of their row.
		view.findViewById(R.id.btn_delete).setTag(position);
		view.findViewById(R.id.btn_update).setTag(position);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The tag set in getView must be an Integer, or this unboxing fails.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.btn_delete:
			if (deleteListener != null) {
				deleteListener.onItemSelected(position);
			}
			break;
		case R.id.btn_update:
			if (detailOpener != null) {
				detailOpener.onItemSelected(position);
			}
			break;
		}
	}
}
