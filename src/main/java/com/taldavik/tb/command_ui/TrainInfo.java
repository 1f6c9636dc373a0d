package com.taldavik.tb.command_ui;

import com.taldavik.tb.data.ResDouble;
import com.taldavik.tb.data.ResInt;

import java.util.Date;

/**
 * Training settings and state of one troop in one of its training buildings. Stored with the
 * village data, so it holds plain values only.
 */
public class TrainInfo {
	public int troopId;
	public boolean willTrain = false;
	/** Units to train in all; 0 means no limit. */
	public int total = 0;
	/** Units per order; 0 orders all that can be afforded. */
	public int onceNumber = 0;
	/** Minutes between orders. */
	public int interval = 0;
	public int trained = 0;
	/** 0 is left alone by updateTrainStates, 1 = trainable, 2 = not trainable. */
	public int trainState = 2;
	public Date finishTime = new Date(0);
	public boolean bWorking = false;
	/** Level the training building must have. */
	public int needLevel = 1;
	/** Most units the building page offers. */
	public int maxNumber = Integer.MAX_VALUE;
	/** Name of the train input on the building page. */
	public String input = null;
	/** Cost of one unit; null until the building page has been read. */
	public ResInt trainRes = null;

	public TrainInfo(int troopId) {
		this.troopId = troopId;
	}

	/** Units the given resources pay for. */
	public int maxTrainable(ResDouble avail) {
		if (trainRes == null)
			return 0;
		double n = Integer.MAX_VALUE;
		if (trainRes.l1 > 0) n = Math.min(n, avail.l1 / trainRes.l1);
		if (trainRes.l2 > 0) n = Math.min(n, avail.l2 / trainRes.l2);
		if (trainRes.l3 > 0) n = Math.min(n, avail.l3 / trainRes.l3);
		if (trainRes.l4 > 0) n = Math.min(n, avail.l4 / trainRes.l4);
		return Math.max(0, (int) n);
	}

	/** Units to order now: onceNumber if set, else all that can be afforded, at most maxNumber. */
	public int calcTrainCount(ResDouble avail) {
		int count = onceNumber > 0 ? onceNumber : maxTrainable(avail);
		return Math.min(count, maxNumber);
	}

	/** Cost of the order calcTrainCount gives, and of at least one unit. */
	public ResInt calcRequiredRes(ResDouble avail) {
		if (trainRes == null)
			return new ResInt();
		int count = Math.max(1, calcTrainCount(avail));
		return new ResInt(trainRes.l1 * count, trainRes.l2 * count, trainRes.l3 * count, trainRes.l4 * count);
	}

	/**
	 * From the residence or palace page: a troop the page doesn't offer needs the next building
	 * level, one it offers needs no more than the present level.
	 */
	public void updateState(boolean offered, int buildingLevel) {
		trainState = offered ? 1 : 2;
		needLevel = offered ? Math.min(needLevel, buildingLevel) : buildingLevel + 1;
	}
}
