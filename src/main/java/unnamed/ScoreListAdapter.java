/*
 * List adapter over Score records that shows each score's date, time and a two-digit result out of
 * 36. Rows are disabled for selection. Button clicks sent to onClick read the row position from
 * the button's tag and pass it to deleteListener or updateListener. Row views are recycled through
 * a ScoreViewHolder kept as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.Score;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater inflater;

	private List<Score> scores;

	private Context context;

	public ScoreActionListener deleteListener;

	public ScoreActionListener updateListener;

	public ScoreListAdapter(Context context, List<Score> scores) {
		this.scores = scores;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public Score getScore(int index) {
		return scores.get(index);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return scores.size();
	}

	@Override
	public Object getItem(int position) {
		return getScore(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an ID changes whenever the list changes.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ScoreViewHolder holder = null;
		if (view == null) {
			// A holder is built only for a new view. Recycled views reuse the one stored in their
			// tag.
			view = inflater.inflate(R.layout.score_list_item, null);
			holder = new ScoreViewHolder(this);
			holder.itemLayout = (RelativeLayout) view
					.findViewById(R.id.rl_device_item_in);
			holder.dateText = (TextView) view.findViewById(R.id.tv_date);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);
			holder.icon = (ImageView) view.findViewById(R.id.iv_lala);
			holder.resultText = (TextView) view.findViewById(R.id.tv_result);
			view.setTag(holder);
		} else {
			holder = (ScoreViewHolder) view.getTag();
		}

		// Score dates are passed to the DateUtils formatters, which treat them as epoch seconds.
		long date = scores.get(position).getDate();
		holder.dateText.setText(DateUtils.formatDate(context, date));
		holder.timeText
				.setText(DateUtils.formatTime(context, date));
		
		String scoreText = "";
		// Pads to two digits, so 7 shows as "07/36" and 12 as "12/36".
		if (scores.get(position).getScore() < 10) {
			scoreText = "0" + scores.get(position).getScore();
		} else {
			scoreText = scores.get(position).getScore() + "";
		}

		holder.resultText.setText(scoreText + "/36");

		return view;
	}

	@Override
	public void onClick(View v) {

		if (v instanceof Button) {
			// The button's tag must hold an Integer position, or this cast throws.
			int position = (Integer) v.getTag();

			switch (v.getId()) {
			case R.id.btn_delete:
				// Delete checks the position against the list size, while update passes it on
				// without that check.
				if (scores != null && deleteListener != null
						&& position < scores.size()) {
					deleteListener.onAction(position);
				}
				break;
			case R.id.btn_update:
				if (scores != null && updateListener != null) {
					updateListener.onAction(position);
				}
				break;
			}

		}
	}

}
