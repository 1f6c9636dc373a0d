package com.taldavik.tb.command_ui;

import java.util.Comparator;

/**
 * Orders a village's military commands by research state: researched troops first, then the one
 * under research, then those that can be researched, then the rest. The sort is stable, so troops
 * of equal state keep the order refreshCommandList gave them.
 */
class CommandComparator implements Comparator<CustMilitaryCmd> {

	/** The handler's own list is what gets sorted; the order needs no more of it. */
	CommandComparator(CustMilitaryCmdHandler handler) {
	}

	@Override
	public int compare(CustMilitaryCmd a, CustMilitaryCmd b) {
		return a.getResearchState() - b.getResearchState();
	}
}
