/*
 * Shows the settings layout with one checkbox tied to the tracker service: it starts at the
 * service's current state, and each toggle writes the new state back at once.
 */
package com.galvivan.vedatmilor.library.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galvivan.vedatmilor.MainApplication;
import com.galvivan.vedatmilor.R;
import com.galvivan.vedatmilor.analytics.TrackerService;

import javax.inject.Inject;

/** The app's settings: the usage analytics opt-in. */
public class SettingsActivity extends Activity
{
    @Inject TrackerService _trackerService;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((MainApplication)getApplicationContext()).getApplicationGraph().inject(this);

        setContentView(R.layout.settings);
        CheckBox analytics = (CheckBox)findViewById(R.id.allow_usage_analytics);
        // The state is set before the listener is attached, so showing the current value does not
        // call setTrackerEnabled.
        analytics.setChecked(_trackerService.getTrackerEnabled());
        analytics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                _trackerService.setTrackerEnabled(isChecked);
            }
        });
    }
}
