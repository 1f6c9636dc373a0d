package com.taldavik.tb.activity;

import android.preference.Preference;
import android.view.View;

public class AdventureActivity$TitlePreference extends Preference {
    @Override
    protected void onBindView(View view) {

        super.onBindView(view);

    }

    protected AdventureActivity$TitlePreference() {
        super(null);
    }
}
