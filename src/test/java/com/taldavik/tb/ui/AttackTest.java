package com.taldavik.tb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taldavik.stubs.server.GameWorld.Move;
import com.taldavik.tb.GameHarness;
import com.taldavik.tb.R;
import com.taldavik.tb.activity.MilitaryActivity;
import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.datahandler.VillageData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 47-51: the attack commands of the military screen (tab 2) on the game-server stand-in. */
public class AttackTest extends GameHarness {
	/**
	 * Set together by open and shared by every helper and test in this class.
	 */
	VillageData v;
	MilitaryActivity act;
	MilitaryAttackView view;
	List<CustAttackCmd> cmds;

	/**
	 * The attack view is reached by climbing the parents of its Add button. The village must be
	 * 101, and the wait until the activity reports the village ready keeps later commands from
	 * acting on unloaded data.
	 */
	private void open() {
		login(addAccount("secret"));
		Intent i = new Intent(host.app, MilitaryActivity.class).putExtra("tag.page", 2);
		host.app.startActivity(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.step();
		act = (MilitaryActivity) host.topActivity();
		View b = act.findViewById(R.id.LinearLayout_Add);
		while (!(b instanceof MilitaryAttackView))
			b = (View) b.getParent();
		view = (MilitaryAttackView) b;
		v = view.village;
		// Keeps a reference to the handler's list as it is at this point, so commands the UI adds
		// later show up here without another lookup.
		cmds = v.custAttackCmdHandler.commands;
		assertEquals(101, v.getVillageId());
		assertTrue(runUntil(() -> act.isVillageReady(), 60000));
	}

	/**
	 * Steps the harness after the click so that UI work posted by the click has run before the
	 * next assertion.
	 */
	private void click(int id) {
		act.findViewById(id).performClick();
		host.step();
	}

	/**
	 * Returns the first world move from village 101 to (x,y), or null while none exists; tests
	 * poll it inside runUntil to wait for the world to receive a command.
	 */
	private Move move(int x, int y) {
		for (Move m : world.moves)
			if (m.from == 101 && m.x == x && m.y == y)
				return m;
		return null;
	}

	/** The attack dialog filled with a target, one troop count and a type radio, then confirmed. */
	private void add(int x, int y, int troop, String n, int radio) {
		// troop is added to R.id.EditText_Troop_1, so 0 fills the first troop field and 1 the next
		// id along, which the tests then read back as troops[1].
		click(R.id.LinearLayout_Add);
		type(R.id.EditText_Target_X, "" + x);
		type(R.id.EditText_Target_Y, "" + y);
		type(R.id.EditText_Troop_1 + troop, n);
		inDialog(radio).performClick();
		inDialog(R.id.positiveButton).performClick();
		// The dialog closes only when the form is accepted, so this fails if any input was
		// refused.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void addAttacksCarriedOutInTheWorld() {
		open();
		// 47: no troops, then a (0,0) target, are refused and the form stays open
		click(R.id.LinearLayout_Add);
		// The same dialog object is kept because each refusal leaves the form open, and the later
		// clicks go to that form.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.positiveButton).performClick();
		assertEquals(act.getString(R.string.Add_Attack_Prompt_NoTroop), ShadowToast.getTextOfLatestToast());
		type(R.id.EditText_Troop_1, "5");
		d.findViewById(R.id.positiveButton).performClick();
		assertEquals(act.getString(R.string.Add_Attack_Prompt_NotTarget), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		assertTrue(cmds.isEmpty());
		type(R.id.EditText_Target_X, "3");
		type(R.id.EditText_Target_Y, "2");
		inDialog(R.id.Radio_Attack_Raid3).performClick();
		d.findViewById(R.id.positiveButton).performClick();
		assertFalse(d.isShowing());
		// New commands go in at index 0: after the second add, the refused target is cmds.get(0)
		// and this raid has moved down.
		CustAttackCmd raid = cmds.get(0);
		assertEquals(CustAttackCmd.ATTACK_RAID, raid.type);
		assertTrue(runUntil(() -> raid.state == CustAttackCmd.STATE_OUTGOING, 90000));
		assertEquals(3, move(3, 2).type);
		assertEquals(5, move(3, 2).troops[0]);
		assertEquals(25, world.village(101).troops[0]);
		assertEquals(1, raid.attackTimes);
		// The target name is the one the world gives the village at (3,2).
		assertEquals("Northfield", raid.target);
		// a target the server refuses pauses the command with its error
		add(300, 0, 0, "1", R.id.Radio_Attack_Raid3);
		CustAttackCmd bad = cmds.get(0);
		assertTrue(runUntil(() -> bad.bPause, 90000));
		assertEquals("Invalid destination.", bad.error);
		// a reinforcement to Beta
		add(4, -3, 1, "2", R.id.Radio_Attack_Raid);
		// The Radio_Attack_Raid button yields a reinforcement, which reaches the world as move
		// type 1.
		assertEquals(CustAttackCmd.ATTACK_REINFORCEMENT, cmds.get(0).type);
		assertTrue(runUntil(() -> move(4, -3) != null, 90000));
		assertEquals(1, move(4, -3).type);
		assertEquals(2, move(4, -3).troops[1]);
		// 49: animals at an oasis and losses in the last report hold an attack back until their box is ticked
		add(6, 6, 0, "3", R.id.Radio_Attack_Raid2);
		add(-5, 4, 0, "3", R.id.Radio_Attack_Raid2);
		// Added oasis first, then losses, so with newest at index 0 the oasis command is at 1.
		CustAttackCmd oasis = cmds.get(1), losses = cmds.get(0);
		assertEquals(CustAttackCmd.ATTACK_NORMAL, oasis.type);
		assertTrue(runUntil(() -> oasis.state == CustAttackCmd.STATE_HAS_ANIMAL && losses.state == CustAttackCmd.STATE_LOSE_SOME, 90000));
		// Lets time pass so the null checks show that neither held command was sent.
		host.run(3000);
		assertEquals(null, move(6, 6));
		assertEquals(null, move(-5, 4));
		// Each box sets its own handler flag; the all-lose flag stays off.
		click(R.id.CheckBox_attack_animal);
		click(R.id.CheckBox_attack_some_losses);
		assertTrue(v.custAttackCmdHandler.bAttackAnimal && v.custAttackCmdHandler.bAttackSomeLoss);
		assertFalse(v.custAttackCmdHandler.bAttackAllLose);
		assertTrue(runUntil(() -> move(6, 6) != null && move(-5, 4) != null, 120000));
		assertEquals(2, move(6, 6).type);
	}

	@Test
	public void selectEditPauseDeleteExportAndImport() {
		open();
		add(3, 2, 0, "5", R.id.Radio_Attack_Raid3);
		add(-3, -2, 0, "4", R.id.Radio_Attack_Raid3);
		ListView list = (ListView) act.findViewById(R.id.ListView_AttackCmd);
		assertTrue(runUntil(() -> list.getAdapter().getCount() == 2, 5000));
		// 48: pick a row, pause it; select all and edit both; delete the first
		list.performItemClick(null, 0, 0);
		assertTrue(cmds.get(0).checked);
		assertEquals(View.VISIBLE, act.findViewById(R.id.LinearLayout_More).getVisibility());
		click(R.id.LinearLayout_More);
		// Item 4 pauses only the checked command, so the second stays running.
		menuItem(4).performClick();
		assertTrue(cmds.get(0).bPause);
		assertFalse(cmds.get(1).bPause);
		click(R.id.CheckBox_SelectAll);
		assertTrue(cmds.get(1).checked);
		click(R.id.LinearLayout_More);
		// With both checked, item 0 edits both at once: only the troop-2 maximum changes, and each
		// keeps its own target x (-3 for the newer, 3 for the older).
		menuItem(0).performClick();
		type(R.id.EditText_Troop_2, "7");
		inDialog(R.id.positiveButton).performClick();
		assertEquals(7, cmds.get(0).troops_max[1]);
		assertEquals(7, cmds.get(1).troops_max[1]);
		assertEquals(-3, cmds.get(0).target_x);
		assertEquals(3, cmds.get(1).target_x);
		// Row 1 was checked by select-all, so this click unchecks the (3,2) command and the delete
		// removes only the (-3,-2) one, leaving size 1.
		list.performItemClick(null, 1, 1);
		click(R.id.LinearLayout_More);
		menuItem(2).performClick();
		assertEquals(1, cmds.size());
		assertEquals(3, cmds.get(0).target_x);
		// Deleting clears the select-all box, and More with nothing checked only shows a toast.
		assertFalse(view.selectAll.isChecked());
		click(R.id.LinearLayout_More);
		assertEquals(act.getString(R.string.Attack_Prompt_NoneChecked), ShadowToast.getTextOfLatestToast());
		// 50: export to <name>.attack; 51: import it back
		click(R.id.LinearLayout_Export);
		type(R.id.EditText_Result, "raids");
		inDialog(R.id.positiveButton).performClick();
		assertTrue(new java.io.File(new com.taldavik.wxlib.FileStorage(host.app).getBaseDir(), "raids.attack").exists());
		click(R.id.LinearLayout_Import);
		inDialog(R.id.positiveButton).performClick();
		// Import adds the saved (3,2) command next to the existing copy, with its troop-2 maximum
		// of 7.
		assertEquals(2, cmds.size());
		assertEquals(3, cmds.get(1).target_x);
		assertEquals(7, cmds.get(1).troops_max[1]);
	}

	/**
	 * Picks a popup item by position, not by label, so a change in the menu's item order changes
	 * what these tests click.
	 */
	private View menuItem(int i) {
		return ((android.view.ViewGroup) view.popup.getContentView().findViewById(R.id.tracks)).getChildAt(i);
	}
}
