package com.taldavik.tb.activity;

import android.content.Context;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.extension.MaxListView;

public class AdventureActivity$PreferenceAdventureList extends Preference {
    final AdventureActivity owner;
    private AdventureLocationAdapter heroAdapter = null;
    TextView heroStatusView = null;

    public AdventureActivity$PreferenceAdventureList(AdventureActivity activity, Context context) {
        super(context);
        owner = activity;
        setLayoutResource(R.layout.layout_adventure_list);
    }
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
