/*
 * Adapts a cursor of snapshot rows to list rows. It inflates the ce_snapshot_row layout and fills
 * five text fields from fixed column indexes. getView moves the cursor held by this adapter to the
 * requested position and reuses the given row view when there is one.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvora.calleasier.R;

public class SnapshotAdapter extends CursorAdapter {

	private Cursor cursor;
	private final String tag = "CallEasier";
	private int lastPosition = 0;
	private int lastCount = 0;
	private final LayoutInflater inflater;

	public SnapshotAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		inflater = LayoutInflater.from(context);
		this.cursor = cursor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// mDataValid is CursorAdapter's flag that its cursor is usable; no row can be built
		// without valid data.
		if (!mDataValid) {
			throw new IllegalStateException("The Cursor/Data is not valid");
		}

		// Moves to the dataset at <position>.
		if (cursor.moveToPosition(position)) {
			if (convertView == null) {
				convertView = newView(mContext, cursor, parent);
			}

			bindView(convertView, mContext, cursor);
		} else {
			throw new IllegalStateException("Cannot move cursor to position " + position);
		}

		return convertView;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the list adds the returned row to parent itself.
		return inflater.inflate(R.layout.ce_snapshot_row,
				parent, false);
	}

	/**
	 * Reads columns by position: 0 is the id, 1 the timestamp as a string of epoch milliseconds, 2
	 * the user name, 5 the minutes and 9 the voicemails. A non-numeric timestamp makes
	 * Long.parseLong throw.
	 */
	@Override
	public void bindView(View layout, Context context, Cursor cursor) {
		((TextView) layout.findViewById(R.id.snapshotid))
				.setText("ID:" + cursor.getInt(0));
		((TextView) layout.findViewById(R.id.snapshotminutes))
				.setText("Minutes:" + cursor.getString(5));
		((TextView) layout.findViewById(R.id.snapshotusername))
				.setText(cursor.getString(2));
		((TextView) layout.findViewById(R.id.snapshottimestamp))
				.setText(DateUtils.formatDateTime(mContext, Long.parseLong(cursor.getString(1)), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE));
		((TextView) layout.findViewById(R.id.snapshotvoicemails))
				.setText("Voicemails:" + cursor.getString(9));
	}
}
