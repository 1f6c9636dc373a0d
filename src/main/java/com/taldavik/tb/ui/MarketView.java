/*
 * Drives the market screen for one source village: destination spinner, target coordinates, the
 * market command list, source and destination resource limits, and a merchant status line. The
 * click and item listeners in this package each hold this view and read or write its
 * package-private fields: srcVillage, destVillage, coordinateX and coordinateY, popupMenu and
 * commandAdapter. setVillage must run before those listeners act; until then they find srcVillage
 * null and show the InitPrompt toast. After that, onDataChanged redraws only the parts whose
 * update flags match this village.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldavik.popup.QuickBarPopup;
import com.taldavik.tb.R;
import com.taldavik.tb.activity.DevelopActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.data.JsonMerchants;
import com.taldavik.tb.datahandler.VillageData;

import java.util.ArrayList;

public class MarketView extends BaseBuildingView {
    //其他数据
    Spinner destVillageSpinner = null;
    VillageSpinnerAdapter destVillageAdapter = null;

    /**
     * Set only by setVillage; while it is null, onDataChanged does nothing.
     */
    VillageData srcVillage = null;
    /**
     * Only read in this class. The transfer and limit listeners read it too, where null means a
     * target given by coordinates.
     */
    VillageData destVillage = null;

    /**
     * Read by the transfer listeners, which need whole numbers in both fields for a target to
     * count.
     */
    EditText coordinateX = null;	//x坐标
    EditText coordinateY = null;	//y坐标

    DevelopActivity activity = null;
    private TextView promptView;

    RelativeLayout destResLimitLayout = null;

    /**
     * Replaced on each popup request by MoreClickListener or CommandItemClickListener; item
     * listeners dismiss whichever popup is current.
     */
    QuickBarPopup popupMenu = null;
    /**
     * Notified by the move, pause, resume and remove listeners after they change the list.
     */
    MarketCmdAdapter commandAdapter = null;

    /**
     * The listeners are created once with the view and reused for every click.
     */
    private View.OnClickListener moreClickListener = new MoreClickListener(this);
    private AdapterView.OnItemClickListener commandItemClickListener = new CommandItemClickListener(this);
    private AdapterView.OnItemSelectedListener villageSelectedListener = new DestVillageSelectListener(this);

    public MarketView(DevelopActivity activity) {
        super(activity);
        this.activity = activity;
        View v = inflate(activity, R.layout.view_market, null);
        addView(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        destVillageSpinner = (Spinner) findViewById(R.id.Spinner_DestVillage);
        destVillageAdapter = new VillageSpinnerAdapter(this);
        destVillageSpinner.setAdapter(destVillageAdapter);
        // The listener is attached before the preselection below, so selecting index 1 reaches it.
        destVillageSpinner.setOnItemSelectedListener(villageSelectedListener);		//设置目标村庄选择事件
        // With one entry or none, the spinner keeps its default selection.
        if (destVillageSpinner.getCount() > 1) {
            destVillageSpinner.setSelection(1);
        }
        coordinateX = (EditText) findViewById(R.id.EditText_CoordinateX);
        coordinateY = (EditText) findViewById(R.id.EditText_CoordinateY);

        promptView = (TextView) findViewById(R.id.TextView_Prompt);

        //商队命令列表
        ListView commandListView = (ListView) findViewById(R.id.ListView_MarketCmd);
        commandAdapter = new MarketCmdAdapter(this);
        commandListView.setAdapter(commandAdapter);
        commandListView.setOnItemClickListener(commandItemClickListener);	//设置每个命令的点击事件
        commandListView.requestFocus();

        //源村庄资源限制
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_SrcVillageResLimit);
        // Each panel and button gets a listener that checks readiness itself before acting.
        relativeLayout.setOnClickListener(new SrcResLimitClickListener(this));

        //自定义调配按钮的响应事件
        LinearLayout transferLayout = (LinearLayout) findViewById(R.id.LinearLayout_Custom_Transfer);
        transferLayout.setOnClickListener(new CustomTransferClickListener(this));
        transferLayout = (LinearLayout) findViewById(R.id.LinearLayout_Smart_Transfer);
        transferLayout.setOnClickListener(new SmartTransferClickListener(this));

        //目标村庄资源限制
        destResLimitLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_DestVillageResLimit);
        destResLimitLayout.setOnClickListener(new DestResLimitClickListener(this));

        //更多命令
        LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout_More);
        layout.setOnClickListener(moreClickListener);
    }

    /**
     * Writes eight destination fields: lower limits, then upper limits, for wood, clay, iron and
     * crop. With no destination, the previous text stays.
     */
    private void updateDestResLimits() {
        if (destVillage != null) {
            setTextViewValue(R.id.TextView_DestLowerLimit_Wood, destVillage.resLimit.lowerLimit.l1);
            setTextViewValue(R.id.TextView_DestLowerLimit_Clay, destVillage.resLimit.lowerLimit.l2);
            setTextViewValue(R.id.TextView_DestLowerLimit_Iron, destVillage.resLimit.lowerLimit.l3);
            setTextViewValue(R.id.TextView_DestLowerLimit_Crop, destVillage.resLimit.lowerLimit.l4);
            setTextViewValue(R.id.TextView_DestUpperLimit_Wood, destVillage.resLimit.upperLimit.l1);
            setTextViewValue(R.id.TextView_DestUpperLimit_Clay, destVillage.resLimit.upperLimit.l2);
            setTextViewValue(R.id.TextView_DestUpperLimit_Iron, destVillage.resLimit.upperLimit.l3);
            setTextViewValue(R.id.TextView_DestUpperLimit_Crop, destVillage.resLimit.upperLimit.l4);
        }
    }

    /**
     * Shows a limit as plain decimal text, for example 1500 as "1500".
     */
    private void setTextViewValue(int id, int value) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(String.format("%d", value));
    }

    //更新视图
    public void setVillage(VillageData village) {
        // village must be non-null, as it is dereferenced below. It is stored first so that the
        // adapters notified next, and the listeners, see the new village.
        srcVillage = village;

        destVillageAdapter.notifyDataSetChanged();
        commandAdapter.notifyDataSetChanged();

        JsonMerchants merchants = village.custMarketCmdHandler.merchant;
        // Missing merchant data or a missing building type 17 gives the MerchantPrompt2 text in
        // red. Otherwise MerchantPrompt is filled with total, free, under way, offering and carry,
        // in that order, in dark grey.
        if (merchants == null || village.findSiteByBuilding(17) == null) {
            //无商队信息
            promptView.setText(R.string.MerchantPrompt2);
            promptView.setTextColor(0xff990000);
        } else {
            //显示有效的商队信息
            String format = getResources().getString(R.string.MerchantPrompt);
            promptView.setTextColor(0xff333333);
            promptView.setText(String.format(format, merchants.total, merchants.free, merchants.underWay, merchants.offering, srcVillage.custMarketCmdHandler.carry));
        }

        // Source limits are always rewritten here, unlike the destination panel, which
        // updateDestResLimits skips when no destination is chosen.
        setTextViewValue(R.id.TextView_SrcLowerLimit_Wood, village.resLimit.lowerLimit.l1);
        setTextViewValue(R.id.TextView_SrcLowerLimit_Clay, village.resLimit.lowerLimit.l2);
        setTextViewValue(R.id.TextView_SrcLowerLimit_Iron, village.resLimit.lowerLimit.l3);
        setTextViewValue(R.id.TextView_SrcLowerLimit_Crop, village.resLimit.lowerLimit.l4);

        setTextViewValue(R.id.TextView_SrcUpperLimit_Wood, village.resLimit.upperLimit.l1);
        setTextViewValue(R.id.TextView_SrcUpperLimit_Clay, village.resLimit.upperLimit.l2);
        setTextViewValue(R.id.TextView_SrcUpperLimit_Iron, village.resLimit.upperLimit.l3);
        setTextViewValue(R.id.TextView_SrcUpperLimit_Crop, village.resLimit.upperLimit.l4);
        updateDestResLimits();
    }

    @Override
    protected void onDataChanged(ArrayList<UpdateFlag> flags) {
        // Before setVillage, nothing is refreshed whatever flags arrive.
        if (srcVillage == null) return;

        // Flag 4 with -1, or flag 102 with this village's id (posted by clear and import), redraws
        // the command list.
        if (ViewUpdateManager.hasMatchingFlag(flags, 4, -1) || ViewUpdateManager.hasMatchingFlag(flags, 102, srcVillage.getVillageId())) {
            commandAdapter.notifyDataSetChanged();
        }

        // Flag 14 for this village repeats setVillage's prompt logic, so both copies must stay in
        // step.
        if (ViewUpdateManager.hasMatchingFlag(flags, 14, srcVillage.getVillageId())) {
            JsonMerchants merchants = srcVillage.custMarketCmdHandler.merchant;
            if (merchants == null || srcVillage.findSiteByBuilding(17) == null) {
                //无商队信息
                promptView.setText(R.string.MerchantPrompt2);
                promptView.setTextColor(0xff990000);
            } else {
                //显示有效的商队信息
                String format = getResources().getString(R.string.MerchantPrompt);
                promptView.setTextColor(0xff333333);
                promptView.setText(String.format(format, merchants.total, merchants.free, merchants.underWay, merchants.offering, srcVillage.custMarketCmdHandler.carry));
            }
        }

        // Flag 15 for this village redraws the destination spinner.
        if (ViewUpdateManager.hasMatchingFlag(flags, 15, srcVillage.getVillageId())) {
            destVillageAdapter.notifyDataSetChanged();
        }

        // Flag 19 is checked separately for the source and destination ids, so one flag list can
        // refresh both panels.
        if (ViewUpdateManager.hasMatchingFlag(flags, 19, srcVillage.getVillageId())) {
            setTextViewValue(R.id.TextView_SrcLowerLimit_Wood, srcVillage.resLimit.lowerLimit.l1);
            setTextViewValue(R.id.TextView_SrcLowerLimit_Clay, srcVillage.resLimit.lowerLimit.l2);
            setTextViewValue(R.id.TextView_SrcLowerLimit_Iron, srcVillage.resLimit.lowerLimit.l3);
            setTextViewValue(R.id.TextView_SrcLowerLimit_Crop, srcVillage.resLimit.lowerLimit.l4);

            setTextViewValue(R.id.TextView_SrcUpperLimit_Wood, srcVillage.resLimit.upperLimit.l1);
            setTextViewValue(R.id.TextView_SrcUpperLimit_Clay, srcVillage.resLimit.upperLimit.l2);
            setTextViewValue(R.id.TextView_SrcUpperLimit_Iron, srcVillage.resLimit.upperLimit.l3);
            setTextViewValue(R.id.TextView_SrcUpperLimit_Crop, srcVillage.resLimit.upperLimit.l4);
        }
        // Skipped when no destination is selected.
        if ((destVillage != null && ViewUpdateManager.hasMatchingFlag(flags, 19, destVillage.getVillageId())))
        {
            updateDestResLimits();
        }
    }
}
