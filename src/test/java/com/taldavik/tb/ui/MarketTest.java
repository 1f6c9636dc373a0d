package com.taldavik.tb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavik.stubs.server.GameWorld;
import com.taldavik.stubs.server.GameWorld.Move;
import com.taldavik.tb.GameHarness;
import com.taldavik.tb.R;
import com.taldavik.tb.activity.DevelopActivity;
import com.taldavik.tb.command_ui.CustMarketCmd;
import com.taldavik.tb.common.StringCache;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;
import com.taldavik.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The market page of DevelopActivity (tab 1) on the stand-in world: Alpha (0,0) sends to Beta (4,-3). */
public class MarketTest extends GameHarness {
	private AccountInfo ai;
	private DevelopActivity act;
	private MarketView market;
	private VillageData src;

	private void open() throws Exception {
		ai = login(addAccount("secret"));
		Intent i = new Intent(host.app, DevelopActivity.class).putExtra("tag.page", 1);
		host.app.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.step();
		act = (DevelopActivity) host.topActivity();
		// marketView is private in DevelopActivity, so it is read through reflection.
		Field f = DevelopActivity.class.getDeclaredField("marketView");
		f.setAccessible(true);
		market = (MarketView) f.get(act);
		src = market.srcVillage;
		assertEquals(101, src.getVillageId());
		assertTrue(runUntil(() -> src.custMarketCmdHandler.merchant != null && src.custMarketCmdHandler.carry > 0, 60000));
	}

	/**
	 * Returning the latest dialog lets a test compare it with the one before the click: if they
	 * are equal, the click opened nothing.
	 */
	private Dialog click(int id) {
		market.findViewById(id).performClick();
		host.step();
		return ShadowDialog.getLatestDialog();
	}

	private void ok(Dialog d, String... fields) {
		// Fields are filled in id order and any beyond those given are left as they are, so ok(d)
		// alone just confirms.
		int[] ids = {R.id.EditText_Wood, R.id.EditText_Clay, R.id.EditText_Iron, R.id.EditText_Crop};
		for (int i = 0; i < fields.length; i++)
			((EditText) d.findViewById(ids[i])).setText(fields[i]);
		d.findViewById(R.id.positiveButton).performClick();
		host.step();
	}

	private void toast(int id) {
		assertEquals(act.getString(id), ShadowToast.getTextOfLatestToast());
	}

	private boolean shows(int id, String text) {
		return ((TextView) market.findViewById(id)).getText().toString().equals(text);
	}

	/**
	 * Returns the first world move of type 4, the kind these transfers produce.
	 */
	private Move merchants() {
		for (Move m : world.moves)
			if (m.type == 4)
				return m;
		return null;
	}

	@Test
	public void customTransferSendsTheAmountsToTheChosenVillage() throws Exception {
		open();
		GameWorld.Village a = world.village(101);
		assertEquals(GameWorld.CARRY, src.custMarketCmdHandler.carry);
		// Merchant total follows the level of site 17, and the free count follows the world's own
		// computation.
		assertEquals(a.levelOf(17), src.custMarketCmdHandler.merchant.total);
		assertEquals(world.freeMerchants(a), src.custMarketCmdHandler.merchant.free);
		// "1a" is not a number, so the click opens no dialog and toasts the error instead.
		market.coordinateX.setText("1a");
		market.coordinateY.setText("2");
		Dialog before = ShadowDialog.getLatestDialog();
		assertEquals(before, click(R.id.LinearLayout_Custom_Transfer));
		toast(R.string.CustomTransError);
		// Choosing spinner item 1 (Beta) writes its coordinates (4,-3) into the fields.
		market.destVillageSpinner.setSelection(1);
		host.step();
		assertEquals("4", market.coordinateX.getText().toString());
		assertEquals("-3", market.coordinateY.getText().toString());
		Dialog d = click(R.id.LinearLayout_Custom_Transfer);
		// Confirming with no amounts is refused; 300 wood and 200 clay are then sent as [300, 200,
		// 0, 0].
		ok(d);
		toast(R.string.CustResPrompt);
		assertTrue(d.isShowing());
		ok(d, "300", "200");
		assertFalse(d.isShowing());
		final CustMarketCmd cmd = src.custMarketCmdHandler.commands.get(0);
		assertEquals(102, cmd.destVillageID);
		assertTrue("log: " + ai.getLogList(), runUntil(() -> cmd.state == CustMarketCmd.COMMAND_SEND, 60000));
		Move m = merchants();
		assertEquals(Arrays.asList(4, -3), Arrays.asList(m.x, m.y));
		assertEquals("[300, 200, 0, 0]", Arrays.toString(m.res));
		assertEquals(1, cmd.curTimes);
		// a village that is no longer the account's is named by the coordinates the merchants go to
		final CustMarketCmd lost = paused(500);
		// The command is edited while it is still paused and released only after all fields are
		// set.
		lost.destVillageID = 999;
		lost.posX = 3;
		lost.posY = 2;
		lost.bPause = false;
		assertTrue("log: " + ai.getLogList(), runUntil(() -> lost.state == CustMarketCmd.COMMAND_SEND, 60000));
		assertTrue(ai.getLogList().toString(), ai.getLogList().toString().contains("to (3,2)"));
	}
	@Test
	public void smartTransferSpreadsTheMerchantsLoadWithoutCrop() throws Exception {
		open();
		market.destVillageSpinner.setSelection(1);
		host.step();
		Dialog d = click(R.id.LinearLayout_Smart_Transfer);
		((WheelView) d.findViewById(R.id.WheelView_Merchants)).setCurrentItem(1);
		d.findViewById(R.id.CheckBox_No_Crop).performClick();
		d.findViewById(R.id.CheckBox_Flexible).performClick();
		// With no-crop ticked the crop share shows 0, and the move then carries none. The
		// assertion requires at least 1000 of the other three combined.
		assertEquals("0", ((TextView) d.findViewById(R.id.TextView_Crop)).getText().toString());
		ok(d);
		final CustMarketCmd cmd = src.custMarketCmdHandler.commands.get(0);
		assertEquals(2, cmd.merchants);
		assertTrue(cmd.bNoCrop && cmd.bFlexible);
		assertTrue("log: " + ai.getLogList(), runUntil(() -> cmd.state == CustMarketCmd.COMMAND_SEND, 60000));
		Move m = merchants();
		assertEquals(0, m.res[3]);
		assertTrue(Arrays.toString(m.res), m.res[0] + m.res[1] + m.res[2] >= 1000);
	}

	/**
	 * Builds a paused command that carries only wood, with limits copied from the source village.
	 * Position -1 appends it: paused(100) then paused(200) gives [a, b]. Being paused keeps it
	 * from sending during list tests.
	 */
	private CustMarketCmd paused(int wood) {
		CustMarketCmd c = new CustMarketCmd();
		c.bPause = true;
		c.destVillageID = 102;
		c.res.l1 = wood;
		c.srcLowerLimit = src.resLimit.lowerLimit;
		c.destUpperLimit = src.resLimit.upperLimit;
		src.custMarketCmdHandler.addCommand(c, -1);
		return c;
	}

	/** Taps the row, then the popup's item with this label. */
	private void menu(int row, String label) {
		ListView list = (ListView) market.findViewById(R.id.ListView_MarketCmd);
		// The row is clicked with a freshly rendered view, so no layout pass is needed.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		pick(label);
	}

	private void more(String label) {
		market.findViewById(R.id.LinearLayout_More).performClick();
		pick(label);
	}

	private void pick(String label) {
		// Steps first so the popup's items exist before they are read. Only even-indexed children
		// are read as titled items; the error lists the labels seen.
		host.step();
		ViewGroup tracks = (ViewGroup) market.popupMenu.getContentView().findViewById(R.id.tracks);
		String seen = "";
		for (int i = 0; i < tracks.getChildCount(); i += 2) {
			String t = ((TextView) tracks.getChildAt(i).findViewById(R.id.title)).getText().toString();
			seen += t + ";";
			if (t.equals(label)) {
				tracks.getChildAt(i).performClick();
				host.step();
				return;
			}
		}
		throw new AssertionError(label + " not in " + seen);
	}

	@Test
	public void commandListMovesPausesResumesAndDeletes() throws Exception {
		open();
		// Trace: [a,b]; row 1 up gives [b,a]; row 0 down gives [a,b]; resume and pause act on a;
		// deleting row 1 removes b.
		CustMarketCmd a = paused(100), b = paused(200);
		market.commandAdapter.notifyDataSetChanged();
		StringCache s = ai.getStringCache();
		menu(1, s.moveUp);
		assertEquals(Arrays.asList(b, a), src.custMarketCmdHandler.commands);
		menu(0, s.moveDown);
		assertEquals(Arrays.asList(a, b), src.custMarketCmdHandler.commands);
		menu(0, s.resume);
		assertFalse(a.bPause);
		menu(0, s.pause);
		assertTrue(a.bPause);
		menu(1, s.delete);
		assertEquals(Arrays.asList(a), src.custMarketCmdHandler.commands);
		assertEquals(1, market.commandAdapter.getCount());
	}

	@Test
	public void commandsAreExportedClearedAndImported() throws Exception {
		open();
		CustMarketCmd a = paused(100);
		// Exported with REASON_DEST_NONE, yet the imported copy has REASON_NONE, so the reason is
		// not restored on import.
		a.reason = CustMarketCmd.REASON_DEST_NONE;
		StringCache s = ai.getStringCache();
		more(act.getString(R.string.Export));
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.EditText_Result)).setText("m1");
		d.findViewById(R.id.positiveButton).performClick();
		host.step();
		assertTrue(AppUtils.readStoredValue("m1.market").contains("\"l1\":100"));
		// The adapter catches up asynchronously after clear-all, hence the wait for count 0.
		more(s.clearAll);
		assertEquals(0, src.custMarketCmdHandler.commands.size());
		assertTrue(runUntil(() -> market.commandAdapter.getCount() == 0, 10000));
		more(act.getString(R.string.Import));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		host.step();
		CustMarketCmd c = src.custMarketCmdHandler.commands.get(0);
		assertEquals(100, c.res.l1);
		assertEquals(CustMarketCmd.REASON_NONE, c.reason);
		assertTrue(runUntil(() -> market.commandAdapter.getCount() == 1, 10000));
	}

	@Test
	public void sourceLimitsAboveStorageAreRefused() throws Exception {
		open();
		// A wood lower limit of 99999 is refused: the field is rewritten to the village's wood
		// storage maximum, and the saved limit stays 0.
		Dialog d = click(R.id.RelativeLayout_SrcVillageResLimit);
		EditText wood = (EditText) d.findViewById(R.id.EditText_LowerLimit_Wood);
		wood.setText("99999");
		((EditText) d.findViewById(R.id.EditText_UpperLimit_Crop)).setText("50");
		d.findViewById(R.id.positiveButton).performClick();
		host.step();
		toast(R.string.ResourceLimitPrompt2);
		assertTrue(d.isShowing());
		assertEquals("" + src.resInfo.maxStorage.l1, wood.getText().toString());
		assertEquals(0, src.resLimit.lowerLimit.l1);
		// With 1000 accepted, the lower wood and upper crop limits are saved together, and the
		// page then shows 1000.
		wood.setText("1000");
		d.findViewById(R.id.positiveButton).performClick();
		host.step();
		assertFalse(d.isShowing());
		assertEquals(1000, src.resLimit.lowerLimit.l1);
		assertEquals(50, src.resLimit.upperLimit.l4);
		assertTrue(runUntil(() -> shows(R.id.TextView_SrcLowerLimit_Wood, "1000"), 10000));
		// Destination limits apply to the village chosen in the spinner, here Beta, and are saved
		// on that village.
		market.destVillageSpinner.setSelection(1);
		host.step();
		d = click(R.id.RelativeLayout_DestVillageResLimit);
		((EditText) d.findViewById(R.id.EditText_UpperLimit_Wood)).setText("1500");
		d.findViewById(R.id.positiveButton).performClick();
		host.step();
		assertEquals(1500, market.destVillage.resLimit.upperLimit.l1);
		assertTrue(runUntil(() -> shows(R.id.TextView_DestUpperLimit_Wood, "1500"), 10000));
	}
}
