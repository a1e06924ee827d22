/*
 * Binds a list of Record entries to item_record_list rows. Each row shows the user's nickname, the
 * entry's rival name, step value and running date, and a win or lose label. Row views are inflated
 * once and cached in a RecordHolder kept as the row's tag, so recycled rows skip the lookups. The
 * same nickname goes into every row, and only the first row shows the new marker.
 */
package soltaria.tf.health.running.listadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import soltaria.tf.health.running.R;
import soltaria.tf.health.running.dto.Record;

public class RecordAdapter extends ArrayAdapter<Record> {

	private Context mContext;
	
	// Layout
	int mLayoutResourceId;

	// Array - Data
	ArrayList<Record> mItems;
	
	/** Font */
	Typeface mTf;

	/** 닉네임 */
	String userNickname;

	/**
	 * The same list is handed to ArrayAdapter and indexed directly in getView, so positions from
	 * either side refer to the same entries.
	 */
	public RecordAdapter(Context context, int layoutResourceId,
			ArrayList<Record> items, String userNickname, Typeface font) {
		super(context, layoutResourceId, items);

		mContext = context;

		mLayoutResourceId = layoutResourceId;
		mItems = items;

		this.userNickname = userNickname;
		mTf = font;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RecordHolder mHolder = null;

		LayoutInflater inflater;

		// Only a new row is inflated, looked up and given the typeface. A recycled convertView
		// reuses the holder from its tag, so these steps run once per row view.
		if (row == null) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			row = inflater.inflate(R.layout.item_record_list, null);

			mHolder = new RecordHolder();

			mHolder.pic = (ImageView) row.findViewById(R.id.img_record_pic);
			mHolder.nickName = (TextView) row
					.findViewById(R.id.text_record_my_name);
			mHolder.period = (TextView) row
					.findViewById(R.id.text_record_my_name_period);
			mHolder.beat = (TextView) row.findViewById(R.id.text_record_beat);
			mHolder.rivalName = (TextView) row
					.findViewById(R.id.text_record_rival_name);
			mHolder.step = (TextView) row.findViewById(R.id.text_record_distance);
			mHolder.date = (TextView) row.findViewById(R.id.text_record_date);
			mHolder.isNew = (TextView) row.findViewById(R.id.text_record_new);

			// The step and period views keep the layout's own typeface.
			mHolder.nickName.setTypeface(mTf);
			mHolder.beat.setTypeface(mTf);
			mHolder.rivalName.setTypeface(mTf);
			mHolder.date.setTypeface(mTf);
			mHolder.isNew.setTypeface(mTf);

			row.setTag(mHolder);
		} else {
			mHolder = (RecordHolder) row.getTag();
		}

		// With an empty list nothing is bound, and the row returns as inflated or as last used.
		if (mItems.size() != 0) {
			// Nicknames of 15 or more characters are shortened: to the first word if they contain
			// a space, otherwise to 7 characters with the period view shown, in every row.
			String nickname = userNickname;
			if (nickname.length() >= 15) {
				if (nickname.contains(" ") == true) {
					// For example, "Alexander the Great Runner" (26 characters) becomes
					// "Alexander".
					String[] split = nickname.split(" ");
					nickname = split[0];
				} else {
					// A 20-character name with no spaces keeps only its first 7 characters.
					nickname = nickname.substring(0, 7);
					mHolder.period.setVisibility(View.VISIBLE);
				}
			}

			mHolder.nickName.setText(nickname);
			mHolder.rivalName
					.setText(mItems.get(position).getRivalName());
			// Concatenating with an empty string turns the step value into a String, so setText
			// receives text.
			mHolder.step
					.setText(""+mItems.get(position).getStep());
			mHolder.date
					.setText(mItems.get(position).getRunningDate());

			// Only an isWin() value of exactly 1 counts as a win; any other number shows lose.
			if (mItems.get(position).isWin() == 1)
				mHolder.beat.setText("win");
			else
				mHolder.beat.setText("lose");

			// Other rows hide the marker explicitly, because a recycled row may have shown it for
			// position 0.
			if (position == 0)
				mHolder.isNew.setVisibility(View.VISIBLE);
			else
				mHolder.isNew.setVisibility(View.GONE);
		}
		return row;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is inflated.
	 */
	private static class RecordHolder {
		ImageView pic;

		TextView nickName, period, beat, rivalName, step, date, isNew;
	}
}
