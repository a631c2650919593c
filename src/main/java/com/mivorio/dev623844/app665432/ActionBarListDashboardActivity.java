/*
 * Abstract DashboardActivity whose subclasses must also handle list item clicks.
 */
package com.mivorio.dev623844.app665432;

import android.widget.AdapterView;

abstract public class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener {}
