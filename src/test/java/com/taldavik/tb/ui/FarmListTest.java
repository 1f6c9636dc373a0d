package com.taldavik.tb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldavik.stubs.server.GameWorld.FarmList;
import com.taldavik.stubs.server.GameWorld.Move;
import com.taldavik.tb.GameHarness;
import com.taldavik.tb.R;
import com.taldavik.tb.activity.MilitaryActivity;
import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.command_ui.CustFarmListCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.VillageData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 41-46: the farm lists of the military screen (tab 1) on the game-server stand-in. */
public class FarmListTest extends GameHarness {
	AccountInfo ai;
	VillageData v;
	MilitaryActivity act;
	FarmListView view;

	private void open() {
		ai = login(addAccount("secret"));
		Intent i = new Intent(host.app, MilitaryActivity.class).putExtra("tag.page", 1);
		host.app.startActivity(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.step();
		act = (MilitaryActivity) host.topActivity();
		// The list view is reached through its read button's parents, because the button is the
		// part with a known id.
		View b = act.findViewById(R.id.LinearLayout_ReadRaidList);
		while (!(b instanceof FarmListView))
			b = (View) b.getParent();
		view = (FarmListView) b;
		v = view.village;
		assertEquals(101, v.getVillageId());
		assertTrue(runUntil(() -> act.isVillageReady(), 60000));
	}

	private void click(int id) {
		act.findViewById(id).performClick();
		host.step();
	}

	/**
	 * Counts world moves of type 3 from village 101 whose first troop count equals unit0; after
	 * Start, the two slots of five troops each give 2.
	 */
	private int moves(int unit0) {
		int n = 0;
		for (Move m : world.moves)
			if (m.type == 3 && m.from == 101 && m.troops[0] == unit0)
				n++;
		return n;
	}

	@Test
	public void readShowRaidExportAndDelete() {
		open();
		// 41: read the lists from the server; Beta's list is left out
		FarmList beta = new FarmList();
		beta.lid = 7;
		beta.did = 102;
		beta.name = "B";
		world.farmLists.add(beta);
		click(R.id.LinearLayout_ReadRaidList);
		// The flag is set the moment the button is clicked and cleared when reading ends, which is
		// what the next wait polls for.
		assertTrue(v.readingRaidList);
		assertTrue(runUntil(() -> !v.readingRaidList && v.custFarmListCmdHandler.commands.size() == 1, 60000));
		assertTrue(runUntil(() -> view.farmListContainer.getChildCount() == 1, 5000));
		CustFarmListCmd cmd = v.custFarmListCmdHandler.commands.get(0);
		// A freshly read list is in state 3; its name shows the slot count over the 100-slot
		// limit.
		assertEquals(3, cmd.state);
		assertEquals("Farms (2/100)", ((TextView) cmd.showView.findViewById(R.id.TextView_Name)).getText().toString());
		// 43: show the slots
		cmd.showView.findViewById(R.id.ImageView_ShowRaidList).performClick();
		assertEquals(2, view.farmListContainer.getChildCount());
		assertEquals(2, view.raidListView.getAdapter().getCount());
		// Slot 1 is rendered straight from the adapter with no recycled view, so the check works
		// without the list being laid out.
		View slot = view.raidListView.getAdapter().getView(1, null, view.raidListView);
		assertEquals("Abandoned valley(-3,-2)", ((TextView) slot.findViewById(R.id.TextView_Name)).getText().toString());
		cmd.showView.findViewById(R.id.ImageView_ShowRaidList).performClick();
		assertEquals(1, view.farmListContainer.getChildCount());
		// 42: the settings; a max below the min is raised to it; Start raids the list in the world
		cmd.showView.findViewById(R.id.LinearLayout_FarmItem).performClick();
		// Min 30 with max 5: the maximum is raised to 30 and rand follows it. Pause sets state 2
		// and Start sets state 1.
		type(R.id.EditText_Interval_Min, "30");
		type(R.id.EditText_Interval_Max, "5");
		inDialog(R.id.Button_Pause).performClick();
		assertEquals(2, cmd.state);
		assertEquals(30, cmd.attack_interval_max);
		assertEquals(30, cmd.rand);
		cmd.showView.findViewById(R.id.LinearLayout_FarmItem).performClick();
		inDialog(R.id.Button_Start).performClick();
		assertEquals(1, cmd.state);
		assertTrue(runUntil(() -> cmd.lastRaidDate.getTime() != 0, 90000));
		assertEquals(2, moves(5));
		assertEquals(2, world.farmList(1).lastSent);
		assertEquals(2, cmd.send_number);
		// The next raid time is lastRaidDate plus the 30-minute interval (30 × 60000 ms),
		// formatted with the account's short date format.
		String next = "2 raids, next at " + ai.shortDateFormat.format(cmd.lastRaidDate.getTime() + 30 * 60000);
		assertTrue(runUntil(() -> next.equals(((TextView) cmd.showView.findViewById(R.id.TextView_RaidInfo)).getText().toString()), 5000));
		// The same command object survives the raid, so the view keeps showing it.
		assertSame(cmd, v.custFarmListCmdHandler.commands.get(0));
		assertEquals(1, cmd.state);
		// 46: the slots become raid commands (at least one troop)
		click(R.id.LinearLayout_ExportToAttack);
		Dialog d = ShadowDialog.getLatestDialog();
		// The first confirm, with no troops, keeps the dialog open and toasts; one troop in
		// EditText_2 becomes troops_max[1] for each of the two slot commands.
		d.findViewById(R.id.positiveButton).performClick();
		assertTrue(d.isShowing());
		assertEquals(act.getString(R.string.Add_Attack_Prompt_NoTroop), ShadowToast.getTextOfLatestToast());
		type(R.id.EditText_2, "1");
		d.findViewById(R.id.positiveButton).performClick();
		host.step();
		List<CustAttackCmd> a = v.custAttackCmdHandler.commands;
		assertEquals(2, a.size());
		// Index 1 is the command for slot 1, the (-3,-2) target shown earlier.
		assertEquals(-3, a.get(1).target_x);
		assertEquals(-2, a.get(1).target_y);
		assertEquals(CustAttackCmd.ATTACK_RAID, a.get(1).type);
		assertEquals(1, a.get(1).troops_max[1]);
		// 44: delete the list
		cmd.showView.findViewById(R.id.ImageView_Delete).performClick();
		assertTrue(v.bDeletingFarmList);
		// A second click while the delete runs only toasts the prompt rather than starting a
		// second delete.
		cmd.showView.findViewById(R.id.ImageView_Delete).performClick();
		assertEquals(act.getString(R.string.DeleteFarmList_Prompt), ShadowToast.getTextOfLatestToast());
		assertTrue(runUntil(() -> !v.bDeletingFarmList, 60000));
		// Only the 102 list remains in the world, and the empty-list toast names Alpha.
		assertEquals(1, world.farmLists.size());
		assertTrue(v.custFarmListCmdHandler.commands.isEmpty());
		assertTrue(runUntil(() -> view.farmListContainer.getChildCount() == 0, 5000));
		assertEquals(act.getString(R.string.nofarmlist_prompt, "Alpha"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void importAttackTargetsIntoFarmLists() {
		open();
		for (int i = 0; i < 103; i++) {
			CustAttackCmd c = new CustAttackCmd();
			// i = 0 targets (0,0), Alpha itself. Each other i targets (10 + i % 101, -7): i =
			// 1..100 give x 11..110, i = 101 gives 10, and i = 102 repeats 11. That leaves 101
			// distinct targets.
			c.target_x = i == 0 ? 0 : 10 + i % 101;
			c.target_y = i == 0 ? 0 : -7;
			c.troops_max[0] = 2;
			c.bPause = true;
			v.custAttackCmdHandler.commands.add(c);
		}
		// 45: an empty name does nothing; own village and a repeated target are left out; 101 targets need two lists
		click(R.id.LinearLayout_ImportFromAttack);
		Dialog d = ShadowDialog.getLatestDialog();
		// With an empty name the dialog stays and no import starts.
		d.findViewById(R.id.positiveButton).performClick();
		assertTrue(d.isShowing());
		assertFalse(v.importAttackList);
		type(R.id.EditText_Result, "Imp");
		d.findViewById(R.id.positiveButton).performClick();
		assertTrue(v.importAttackList);
		assertTrue(runUntil(() -> !v.importAttackList, 500000));
		assertEquals(3, world.farmLists.size());
		assertEquals("Imp", world.farmLists.get(1).name);
		// The first list takes 100 targets; the overflow list gets the "_01" suffix and the one
		// remaining target, which carries 10 and the 2 troops from troops_max[0].
		assertEquals(100, world.farmLists.get(1).slots.size());
		assertEquals("Imp_01", world.farmLists.get(2).name);
		assertEquals(1, world.farmLists.get(2).slots.size());
		assertEquals(10, world.farmLists.get(2).slots.get(0)[1]);
		assertEquals(2, world.farmLists.get(2).slots.get(0)[3]);
		// The import has finished only when the UI command queue is empty and the client holds all
		// three farm lists.
		assertTrue(runUntil(() -> v.custUICmdHandler.commands.isEmpty() && v.custFarmListCmdHandler.commands.size() == 3, 30000));
		// a second click while an import runs cancels it
		click(R.id.LinearLayout_ImportFromAttack);
		type(R.id.EditText_Result, "Two");
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(runUntil(() -> world.farmLists.size() == 4 && world.farmLists.get(3).slots.size() > 0, 60000));
		// Clicking again while "Two" is still filling clears the flag. After 3000 more of harness
		// time, the list has fewer than 4 slots, so adding stopped early.
		click(R.id.LinearLayout_ImportFromAttack);
		assertFalse(v.importAttackList);
		assertTrue(runUntil(() -> v.custUICmdHandler.commands.isEmpty(), 60000));
		host.run(3000);
		assertTrue(world.farmLists.get(3).slots.size() < 4);
		// three targets that fill a list of 97 to exactly 100 end the import there
		v.custAttackCmdHandler.commands.subList(4, v.custAttackCmdHandler.commands.size()).clear();
		click(R.id.LinearLayout_ImportFromAttack);
		type(R.id.EditText_Result, "Full");
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// The array lets the lambda record that seeding has happened, so the 97 slots are added
		// only once, under the world's lock, as soon as the fifth list appears.
		final boolean[] seeded = {false};
		assertTrue(runUntil(() -> {
			synchronized (world) {
				if (!seeded[0] && world.farmLists.size() == 5) {
					for (int i = 0; i < 97; i++)
						world.farmLists.get(4).slots.add(new int[] {9000 + i, 60, i - 48, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0});
					seeded[0] = true;
				}
			}
			return !v.importAttackList;
		}, 60000));
		// The three targets bring the seeded 97 to exactly 100, and the import ends without
		// opening a sixth list.
		assertEquals(5, world.farmLists.size());
		assertEquals(100, world.farmLists.get(4).slots.size());
	}
}
