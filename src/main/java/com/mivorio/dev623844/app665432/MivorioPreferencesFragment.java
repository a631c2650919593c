/*
 * Preference fragment whose onCreatePreferences adds no preferences.
 */
package com.mivorio.dev623844.app665432;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
