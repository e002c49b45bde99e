/*
 * Builds each row of the about list from two parallel string arrays and an icon chosen by
 * position. The row count comes from the array passed to the constructor. Titles and descriptions
 * are read again from the about_items and about_items_description resources, so both resources
 * must hold at least as many entries as that array. getView inflates an aboutrow layout and fills
 * its icon, title and description.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvora.calleasier.R;

/**
 * Adapter class to show the about layout.
 * Derived from ArrayAdapter.
 */
public class AboutRowAdapter extends ArrayAdapter {

	private LayoutInflater inflater;
	private String[] items;
	private String[] itemDescriptions;
	
	public AboutRowAdapter(Context context, String[] objects) {
		super(context, R.layout.aboutrow, objects);
		inflater = LayoutInflater.from(context);
		items = context.getResources().getStringArray(R.array.about_items);
		itemDescriptions = context.getResources().getStringArray(R.array.about_items_description);
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent){
		// convertView is not reused, so each call inflates a new row.
		View aboutRow = inflater.inflate(R.layout.aboutrow, parent, false);
		
		ImageView actionIcon = (ImageView) aboutRow.findViewById(R.id.aboutactionicon);
		TextView settingsAction = (TextView) aboutRow.findViewById(R.id.aboutaction);
		TextView settingsActionDescription = (TextView) aboutRow.findViewById(R.id.aboutactiondescription);
		
		settingsAction.setText(items[position]);
		settingsActionDescription.setText(itemDescriptions[position]);
		
		// Icons follow the same position order as AboutFragment's click handling. A fifth row
		// would get no icon, only a warning in the log.
		switch(position){
		case 0:	
			actionIcon.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.icon));
			break;
			
		case 1:
			actionIcon.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ic_announcements));
			break;
			
		case 2:
			actionIcon.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ic_community));
			break;
			
		case 3:
			actionIcon.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ic_history));
			break;
			
		default:
			Log.w("Teleport", "AboutRowAdapter : getView : Unkmown item, position " + position);
			break;		
		}
		
		return aboutRow;
	}


}
