/*
 * Hosts a PreferenceBase inside a preference fragment, forwarding activity and permission results
 * to it and closing it in onDestroy. setPreferenceBase attaches the helper, and also hands it to a
 * MainPreferencesBaseHeader host activity.
 */
package com.service.common.preferences;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;

@TargetApi(11)
public class PreferenceFragmentBase extends PreferenceFragment {
    private PreferenceBase mPreference;

    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (mPreference != null)
            mPreference.onActivityResult(requestCode, resultCode, resultData);
    }

    public void onDestroy() {
        if (mPreference != null)
            mPreference.close();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPreference != null)
            mPreference.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The names differ from the framework callbacks, so subclasses must call this and
     * onSaveInstanceStateBase themselves.
     */
    public void onRestoreInstanceStateBase(Bundle savedInstanceState) {
        if (mPreference != null)
            mPreference.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceStateBase(Bundle outState) {
        if (mPreference != null)
            mPreference.onSaveInstanceState(outState);
    }

    public void setPreferenceBase(PreferenceBase preference) {
        this.mPreference = preference;
        // The activity's mPreference field gets the same helper as the fragment.
        if (getActivity() instanceof MainPreferencesBaseHeader) {
            ((MainPreferencesBaseHeader) getActivity()).mPreference = preference;
        }
    }
}
