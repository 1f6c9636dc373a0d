package com.taldavik.tb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavik.stubs.server.GameWorld;
import com.taldavik.tb.GameHarness;
import com.taldavik.tb.R;
import com.taldavik.tb.activity.MilitaryActivity;
import com.taldavik.tb.command_ui.CustMilitaryCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The military screen of village Alpha: troop rows, research, smithy, training and the resource reserve. */
public class MilitaryTest extends GameHarness {
	AccountInfo ai;
	MilitaryActivity act;
	VillageData v;
	GameWorld.Village alpha;

	void open() {
		ai = login(addAccount("secret"));
		Intent i = new Intent(host.app, MilitaryActivity.class);
		i.putExtra("tag.page", 0);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		host.app.startActivity(i);
		host.step();
		act = (MilitaryActivity) host.topActivity();
		v = ai.getAccountData().getVillageById(101);
		alpha = world.village(101);
		// the troop, smithy and training pages of Alpha have been read
		await(() -> cmd(3).getResearchState() == CustMilitaryCmd.RESEARCH_VALID && cmd(1).armouryLevel == 1
				&& cmd(1).trainInfo[0].trainRes != null && cmd(1).curNumber == 30 && row(3) != null);
	}

	void await(java.util.function.BooleanSupplier done) {
		assertTrue("log " + ai.getLogList(), runUntil(done, 180000));
	}

	CustMilitaryCmd cmd(int troopId) {
		for (CustMilitaryCmd c : v.custTroopCmdHandler.commands)
			if (c.troopId == troopId)
				return c;
		return null;
	}

	/** The row of a troop on the troop page, as shown now, or null. */
	View row(int troopId) {
		ListView list = (ListView) act.findViewById(R.id.MaxListView_Command);
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getItemAtPosition(list.getFirstVisiblePosition() + i) == cmd(troopId))
				return list.getChildAt(i);
		return null;
	}

	/** Whether a shown text of the troop's row starts with s. */
	boolean shows(int troopId, int id, String s) {
		View row = row(troopId);
		return row != null && row.findViewById(id).getVisibility() == View.VISIBLE && text(row, id).startsWith(s);
	}

	String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Fills the fields of the open dialog (id, text pairs), focused as typed into, and presses its OK button. */
	Dialog ok(Object... fields) {
		Dialog d = ShadowDialog.getLatestDialog();
		for (int i = 0; i < fields.length; i += 2) {
			EditText e = (EditText) d.findViewById((Integer) fields[i]);
			e.requestFocus();
			e.setText((String) fields[i + 1]);
		}
		d.findViewById(R.id.positiveButton).performClick();
		host.step();
		return d;
	}

	@Test
	public void refreshReadsTroopsAcademySmithyAndRallyPoint() {
		open();
		await(() -> shows(1, R.id.TextView_Name, "Legionnaire (30)") && v.custAttackCmdHandler.troops[0].n == 30);
		alpha.troops[0] = 40;
		alpha.smithy[0] = 3;
		alpha.researched[2] = true;
		act.findViewById(R.id.TextView_Refresh).performClick();
		await(() -> cmd(1).curNumber == 40 && cmd(1).armouryLevel == 3
				&& cmd(3).getResearchState() == CustMilitaryCmd.RESEARCH_DONE);
		await(() -> shows(1, R.id.TextView_Name, "Legionnaire (40)")
				&& row(3).findViewById(R.id.TextView_Research).getVisibility() == View.GONE);
		// the attack page's refresh reads the rally point
		((ViewPager) act.findViewById(R.id.vPager)).setCurrentItem(2);
		act.findViewById(R.id.TextView_Refresh).performClick();
		await(() -> v.custAttackCmdHandler.troops[0].n == 40);
	}

	@Test
	public void trainsUntilTheTotalIsReached() {
		world.speed = 20;
		open();
		// a number too large for an int is refused and leaves the slot as it was
		row(1).findViewById(R.id.TextView_Train1).performClick();
		ok(R.id.EditText_TrainNumber, "99999999999");
		assertEquals(act.getString(R.string.WrongNumberFormat), ShadowToast.getTextOfLatestToast());
		assertFalse(cmd(1).trainInfo[0].willTrain);
		row(1).findViewById(R.id.TextView_Train1).performClick();
		// 5 in batches of 3: the second batch is cut to the 2 that remain
		ok(R.id.EditText_TrainNumber, "5", R.id.EditText_TrainOnce, "3");
		await(() -> !cmd(1).trainInfo[0].willTrain && cmd(1).trainInfo[0].trained == 5);
		await(() -> {
			world.settle();
			return alpha.troops[0] == 35 && alpha.training.isEmpty();
		});
	}

	@Test
	public void researchesInTheAcademy() {
		open();
		row(3).findViewById(R.id.TextView_Research).performClick();
		assertTrue(cmd(3).willResearch);
		await(() -> alpha.research != null && cmd(3).getResearchState() == CustMilitaryCmd.RESEARCH_UNDERPROGRESS);
		assertEquals(3, alpha.research.what);
		await(() -> shows(3, R.id.TextView_Research, "Researching"));
	}

	@Test
	public void upgradesInTheSmithyToTheChosenLevel() {
		world.speed = 60;
		open();
		row(1).findViewById(R.id.TextView_Upgrade).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// the wheel runs from level 2 to the smithy's level 5
		findWheel(d.getWindow().getDecorView()).setCurrentItem(1);
		ok();
		assertEquals(3, cmd(1).armouryTargetLevel);
		await(() -> {
			world.settle();
			return alpha.smithy[0] == 3 && alpha.upgrade == null && cmd(1).armouryLevel == 3 && !cmd(1).willUpgrade;
		});
	}

	WheelView findWheel(View view) {
		if (view instanceof WheelView)
			return (WheelView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WheelView w = findWheel(((ViewGroup) view).getChildAt(i));
				if (w != null)
					return w;
			}
		return null;
	}

	@Test
	public void reserveAboveStorageIsRefusedAndHoldsBackResearch() {
		open();
		act.findViewById(R.id.RelativeLayout_MilitaryResLimit).performClick();
		Dialog d = ok(R.id.EditText_LowerLimit_Wood, "99999");
		assertEquals(act.getString(R.string.ResourceLimitPrompt2), ShadowToast.getTextOfLatestToast());
		assertEquals(0, v.resLimit.militaryLimit.l1);
		assertEquals("" + v.resInfo.maxStorage.l1, text(d.getWindow().getDecorView(), R.id.EditText_LowerLimit_Wood));
		// a reserve above the stock of wood leaves nothing for the research
		assertFalse(ok(R.id.EditText_LowerLimit_Wood, "9000").isShowing());
		assertEquals(9000, v.resLimit.militaryLimit.l1);
		await(() -> "9000".equals(text(act.getWindow().getDecorView(), R.id.TextView_MilitaryLimit_Wood)));
		row(3).findViewById(R.id.TextView_Research).performClick();
		host.run(15000);
		assertEquals(null, alpha.research);
		act.findViewById(R.id.RelativeLayout_MilitaryResLimit).performClick();
		ok(R.id.EditText_LowerLimit_Wood, "0");
		await(() -> alpha.research != null);
	}
}
