package com.mivorio.dev623844.app665432;

import android.widget.AdapterView;

/**
 * Subclasses get list item clicks through AdapterView.OnItemClickListener on top of
 * MivorioActivity.
 */
abstract public class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener {

}
