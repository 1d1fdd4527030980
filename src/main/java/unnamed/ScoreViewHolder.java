/*
 * Caches one score row's layout, date, time, icon and result views, plus the adapter that created
 * the row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ScoreViewHolder {

	RelativeLayout itemLayout;

	TextView dateText;

	TextView timeText;

	ImageView icon;

	TextView resultText;

	final ScoreListAdapter adapter;

	ScoreViewHolder(ScoreListAdapter adapter) {
		this.adapter = adapter;
	}
}
