package com.taldavik.tb.activity;

import android.preference.Preference;
import android.view.View;

public class SettingActivity$TitlePreference extends Preference
{

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
    }

    protected SettingActivity$TitlePreference()
    {
        super(null);
    }
}
