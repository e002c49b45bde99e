/*
 * Supplies the dashboard list rows, each a heading and a summary. The constructor asks the
 * telephony service for the phone type once and picks the with-phone or no-phone pair of string
 * arrays. getView then fills a freshly inflated row from those arrays at the given position. The
 * array passed in only sets how many rows the list shows.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvora.calleasier.R;

public class DashboardAdapter extends ArrayAdapter<String> {

	private final String logTag = "CallEasier";
	private final Context context;
	private boolean phoneEnabled;
	/**
	 * Indexed by list position in getView. Both arrays must have at least as many entries as the
	 * objects array, or getView throws ArrayIndexOutOfBoundsException.
	 */
	private final String[] headings;
	private final String[] summaries;

	public DashboardAdapter(Context context, String[] objects) {
		super(context, R.layout.ce_dashboard_row_item, objects);
		this.context = context;
		TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tm.getPhoneType();
		if( phoneType == TelephonyManager.PHONE_TYPE_NONE){
			phoneEnabled = false;
		} else {
			phoneEnabled = true;
		}
		
		Resources res = getContext().getResources();
		if ( phoneEnabled ){
			headings = res.getStringArray(R.array.dashboard_entries);
			summaries = res.getStringArray(R.array.dashboard_summaries);
		} else {
			headings = res.getStringArray(R.array.dashboard_entries_nophone);
			summaries = res.getStringArray(R.array.dashboard_summaries_nophone);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.ce_dashboard_row_item, parent, false);
		
		TextView headingText = (TextView) rowView.findViewById(R.id.row_heading);
		TextView summaryText = (TextView) rowView.findViewById(R.id.row_summary);
		
		headingText.setText(headings[position]);
		summaryText.setText(summaries[position]);
		
		return rowView;
	}
}
