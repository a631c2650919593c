/*
 * Static helpers for activities. One finds where the current activity's class sits in
 * R.array.activity_000_classes, whose entries are class names relative to the app package. The
 * other sends the about and home menu items to ActivityLauncher.
 */
package com.mivorio.dev623844.app665432;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class AppConfig {
	
	static int getActivityIndex(Context context) {
		String[] activityNames = context.getResources().getStringArray(R.array.activity_000_classes);
		String currentClass = context.getClass().getName();
		String packageName = context.getPackageName() + ".";

		int i = 0;
		for (String activityName: activityNames) {
			if (currentClass.equals(packageName + activityName)) {
				break;
			}
			i++;
		}
		
		// The index equals the length only when the loop ends without a match. For example, three
		// names and no match leave i at 3, so the method returns -1.
		return (i < activityNames.length ? i : -1);
	}

	static boolean handleOptionsItem(AppCompatActivity activity, MenuItem item) {
		boolean handled;
		
    	// Any other item id returns false, so the caller can pass the item on.
    	switch (item.getItemId()) {
	    	case R.id.about: {
	    		handled = ActivityLauncher.showAbout(activity);
	    		break;
	    	}
	    	case android.R.id.home: {
	    		handled = ActivityLauncher.navigateUp(activity);
	    		break;
	    	}
	    	default: {
	    		handled = false;
	    		break;
	    	}
    	}
    	
    	return handled;
	}
}
