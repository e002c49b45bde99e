package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvora.calleasier.R;

/**
 * Binds voicemail rows to list items: the message ID (column 1) and the caller (column 2), which
 * VoicemailFragment reads back to find the downloaded file.
 */
public class VoicemailAdapter extends CursorAdapter {
	private final LayoutInflater inflater;

	public VoicemailAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.ce_voicemail_row, parent, false);
	}

	@Override
	public void bindView(View layout, Context context, Cursor cursor) {
		((TextView) layout.findViewById(R.id.voicemailmsgid)).setText(cursor.getString(1));
		((TextView) layout.findViewById(R.id.voicemailfrom)).setText(cursor.getString(2));
	}
}
