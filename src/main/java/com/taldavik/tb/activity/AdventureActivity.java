/*
 * Preference screen for the current account's hero adventure settings: search range, minimum
 * health, automatic adventures and easy-first order, plus a custom preference listing adventure
 * locations and the hero's status. Each field is filled from the account data and given a change
 * listener. When there is no current account the screen closes at once. Every update batch calls
 * heroListPref.refresh, which does nothing until the list view has been created. onStart reports a
 * screen view to the app's analytics tracker.
 */
package com.taldavik.tb.activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.taldavik.tb.R;
import com.taldavik.tb.TravianToolApp;
import com.taldavik.tb.activity_base.UpdateMgrPreferenceActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.extension.MaxListView;

import java.util.ArrayList;

public class AdventureActivity extends UpdateMgrPreferenceActivity {
    AccountInfo accountInfo = null;

    EditTextPreference rangePref;
    EditTextPreference healthPref;
    String rangeSummary;
    String healthSummary;
    private PreferenceAdventureList heroListPref = null;

    /**
     * Refreshes the hero list on every update batch, whichever flags it contains.
     */
    @Override
    protected void handleUpdate(ArrayList<UpdateFlag> flags) {

        if (ViewUpdateManager.hasMatchingFlag(flags, 3, 0)) {

        }

        heroListPref.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.adventure);

        ((TravianToolApp) getApplication()).pushActivity(this);

        TravianInfo.getInstance();
        accountInfo = TravianInfo.getCurrentAccountInfo();
        // finish() plus return stops the code below from using a null accountInfo; onDestroy still
        // runs removeActivity.
        if (accountInfo == null) {
            // 这里当前还没有账号
            finish();
            return;
        }

        PreferenceScreen preferenceScreen = this.getPreferenceScreen();

        heroListPref = new PreferenceAdventureList(this, this);

        preferenceScreen.addPreference(heroListPref);

        // The key strings must match the ones declared in R.xml.adventure, or findPreference
        // returns null.
        rangePref = (EditTextPreference) findPreference("key_adventrue_range");
        rangeSummary = getResources().getString(R.string.AdventrueRangeSummary);
        // The summary format receives the stored range, so the row shows the current value without
        // opening the dialog.
        rangePref.setSummary(String.format(rangeSummary, accountInfo
                .getAccountData().adventrueRange));
        // Limits the dialog's keyboard to digits.
        rangePref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        healthPref = (EditTextPreference) findPreference("key_adventrue_health");
        healthSummary = getResources().getString(
                R.string.MinimumHealthSummary);
        healthPref.setSummary(String.format(healthSummary, accountInfo
                .getAccountData().minimumHealth));
        healthPref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        healthPref
                .setOnPreferenceChangeListener(new AdventureMinHealthListener(
                        this));

        // Fills the edit dialog with the stored value so it opens showing what the summary
        // reports.
        healthPref.setText("" + accountInfo.getAccountData().minimumHealth);

        rangePref
                .setOnPreferenceChangeListener(new AdventureRangeListener(this));

        rangePref.setText("" + accountInfo.getAccountData().adventrueRange);

        CheckBoxPreference autoAdventurePref = (CheckBoxPreference) findPreference("key_adventure_enable");

        autoAdventurePref
                .setOnPreferenceChangeListener(new AdventureToggleListener(this));

        autoAdventurePref.setChecked(accountInfo.getAccountData().bAdventure);

        CheckBoxPreference easyFirstPref = (CheckBoxPreference) findPreference("key_adventure_easy_first");

        easyFirstPref.setOnPreferenceChangeListener(new EasyFirstToggleListener(
                this));

        easyFirstPref.setChecked(accountInfo.getAccountData().bEasyFirst);

    }

    @Override
    protected void onDestroy() {
        ((TravianToolApp) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tracker t = ((TravianToolApp) getApplication()).getTracker();

        t.setScreenName(getClass().getName());

        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static class TitlePreference extends Preference {
        @Override
        protected void onBindView(View view) {

            super.onBindView(view);

        }

        protected TitlePreference() {
            super(null);
        }
    }

    /**
     * Custom preference whose view holds a MaxListView of adventure locations and a hero status
     * line; owner gives it access to the activity's accountInfo.
     */
    public static class PreferenceAdventureList extends Preference {
        final AdventureActivity owner;
        private AdventureLocationAdapter heroAdapter = null;
        TextView heroStatusView = null;

        public PreferenceAdventureList(AdventureActivity activity, Context context) {
            super(context);
            owner = activity;
            setLayoutResource(R.layout.layout_adventure_list);
        }
        /**
         * If heroBackDate is still in the future, it shows the HeroBackTime text followed by that
         * date in shortDateFormat; otherwise it shows HeroNotInAdventure. heroStatusView must
         * already be set by onCreateView.
         */
        private void updateHeroStatus() {

            if (owner.accountInfo.getAccountData().heroBackDate.getTime() > System
                    .currentTimeMillis()) {
                heroStatusView.setText(owner.getResources().getString(
                        R.string.HeroBackTime)
                        + owner.accountInfo.shortDateFormat.format(owner.accountInfo
                        .getAccountData().heroBackDate));
            } else {

                heroStatusView.setText(R.string.HeroNotInAdventure);
            }

        }

        /**
         * heroAdapter stays null until onCreateView runs, so this check also keeps
         * updateHeroStatus from using a null heroStatusView.
         */
        public void refresh() {
            if (heroAdapter != null) {
                heroAdapter.notifyDataSetChanged();
                updateHeroStatus();
            }
        }




        @Override
        protected void onBindView(View view) {

            super.onBindView(view);

        }

        @Override
        protected View onCreateView(ViewGroup parent) {

            super.onCreateView(parent);

            heroAdapter = new AdventureLocationAdapter(owner);

            LayoutInflater inflater;
            inflater = (LayoutInflater)owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_adventure_list, null);

            MaxListView adventureList = (MaxListView) view
                    .findViewById(R.id.maxListView1);
            heroStatusView = (TextView) view
                    .findViewById(R.id.TextView_HeroStatus);
            adventureList.setAdapter(heroAdapter);

            updateHeroStatus();
            return view;
        }


    }
}
