/*
 * Shows a list of about entries and opens a target for the row that is tapped. The fragment
 * inflates its own layout. Once the activity exists, it builds an AboutRowAdapter from the
 * about_items string array and sets it as the list adapter. A click maps the row position to an
 * intent: the first three rows open web pages through ACTION_VIEW, and the fourth starts an
 * activity by a custom action string.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.lorvora.calleasier.R;

public class AboutFragment extends SherlockListFragment{
	
	private AboutRowAdapter	aboutAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	
		super.onCreate(savedInstanceState);
		
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Passing false leaves attaching to the fragment framework, which adds the returned view
		// to the container itself.
		return inflater.inflate(R.layout.about, container, false);
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is built here rather than in onCreate because the activity is sure to be
		// attached at this point.
		Context context = getSherlockActivity().getApplicationContext();
		aboutAdapter = new AboutRowAdapter(context, context.getResources().getStringArray(R.array.about_items));
		setListAdapter(aboutAdapter);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		// Positions must follow the order of about_items. Any position past 3 matches no case, so
		// nothing opens.
		switch(position){
		
		
			case 0: intent.setData(Uri.parse("http://labs.example/calleasier"));
					startActivity(intent);
					break;
					
			case 1: intent.setData(Uri.parse("https://plus.google.com/100000000000000000000/posts"));
					startActivity(intent);
					break;
					
			case 2: intent.setData(Uri.parse("https://plus.google.com/communities/100000000000000000001"));
					startActivity(intent);
					break;
					
			case 3:
				intent = new Intent("com.lorvora.calleasier.version");
				startActivity(intent);
				break;
		}

	}

}
