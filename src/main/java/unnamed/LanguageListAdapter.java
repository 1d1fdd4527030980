/*
 * Single-choice list adapter over a fixed array of names, showing a check on the row at
 * selectedPosition. It starts from App's language index, so a list of other items, such as music
 * tracks, must call setSelectedPosition.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvebex.twig.App;
import com.alvebex.twig.R;

/**
 * Lists names with a check on the selected one; by default the app's language is selected.
 */
public class LanguageListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private String[] items;

	private int selectedPosition;

	public LanguageListAdapter(Context context, String[] items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		// An index into R.array.languages, not into items; it points to the right row only when
		// items is that language list.
		selectedPosition = App.getInstance().getLanguage();
	}

	/**
	 * Does not redraw, so the caller calls notifyDataSetChanged afterwards. A position outside the
	 * items leaves no row checked.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.select_device_list_item, null);
		}
		((TextView) view.findViewById(R.id.tv_device_name))
				.setText(items[position]);
		// Visibility is set both ways, because a recycled row may still show the check of the row
		// it held before.
		if (selectedPosition == position) {
			view.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.btn_check).setVisibility(View.GONE);
		}
		return view;
	}
}
