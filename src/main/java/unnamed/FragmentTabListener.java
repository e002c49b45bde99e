package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.lorvora.calleasier.ui.HelpActivity;

/**
 * Action bar tab listener that creates its fragment on first selection and reuses it afterwards.
 */
public class FragmentTabListener<T extends Fragment> implements ActionBar.TabListener {
	private Fragment fragment;
	private Activity activity;
	private String tag;
	private Class<T> fragmentClass;

	/**
	 * Constructor used each time a new tab is created.
	 *
	 * @param activity  The host Activity, used to instantiate the fragment
	 * @param tag  The identifier tag for the fragment
	 * @param fragmentClass  The fragment's Class, used to instantiate the fragment
	 */
	public FragmentTabListener(Activity activity, String tag, Class<T> fragmentClass) {
		this.activity = activity;
		this.tag = tag;
		this.fragmentClass = fragmentClass;
	}

	/* The following are each of the ActionBar.TabListener callbacks */

	/**
	 * Called when a tab is selected
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Every tab selection sends a tracking event named after the tab's tag.
		HelpActivity.getTracker().sendEvent("Help", "onClick", tag, 14L);
		
		// The fragment is created once and then only attached and detached, so its state survives
		// tab switches.
		if (fragment == null) {
			// If not, instantiate and add it to the activity
			fragment = Fragment.instantiate(activity, fragmentClass.getName());
			// Added under the tab's tag into the activity's content view.
			ft.add(android.R.id.content, fragment, tag);
		} else {
			// If it exists, simply attach it to make it visible
			ft.attach(fragment);
		}
	}

	/**
	 * Called when a tab is unselected
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (fragment != null) {
			// Detach the fragment, because another one is being attached
			ft.detach(fragment);
		}
	}

	/**
	 * Called when a tab is reselected
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// User selected the already selected tab. Usually do nothing.
	}
}
