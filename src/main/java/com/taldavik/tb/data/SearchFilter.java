/*
 * Builds an SQL select over the mapinfo table from optional filters and orders the rows by
 * distance from a given map position. Each filter is switched on by its own boolean flag.
 * buildQuery reads all fields when it is called. resetFilters turns the five b-flags off but
 * leaves their values and exclude_own_alliance unchanged.
 */
package com.taldavik.tb.data;

public class SearchFilter {
	public boolean bType;
	public int type;
	public boolean bTribe;
	public int tribe;
	public boolean bPopulation;
	public int populationMin;
	public int populationMax;
	public boolean bAlliance;
	public String alliance;
	public boolean bPlayer;
	public String player;
	public boolean exclude_own_alliance = false;

	public String buildQuery(int curxpos, int curypos, int myAllianceId) {
		// Sorts by squared distance, nearest first: from (10, 20), a row at (13, 24) scores 3*3 +
		// 4*4 = 25.
		String orderText = String.format(
				" order by (xpos - %d) * (xpos - %d) + (ypos - %d) * (ypos - %d)",
				curxpos, curxpos, curypos, curypos);
		String partText = "";
		if (bType) {
			partText += " and unitStyle = " + type;
		}
		if (bTribe) {
			partText += " and tribe = " + tribe;
		}
		if (bPopulation) {
			partText += " and population >= " + populationMin
					+ " and population <= " + populationMax;
		}
		if (bAlliance) {
			// Empty text matches only rows with an empty allianceName; any other text matches as a
			// substring through like.
			if (alliance.length() == 0) {
				partText += " and allianceName=''";
			} else {
				// quotes are doubled so the text stays inside the SQL literal
				partText += " and allianceName like '%" + alliance.replace("'", "''") + "%'";
			}
		}
		if (exclude_own_alliance) {
			partText += " and allianceId <> " + myAllianceId;
		}
		if (bPlayer) {
			partText += " and playerName like '%" + String.valueOf(player).replace("'", "''") + "%'";
		}
		// Drops the leading " and" of the first condition, so the text reads "where tribe = 2 and
		// ...".
		partText = partText.substring(" and".length());
		String query = "select * from mapinfo where" + partText + orderText;
		return query;
	}

	public boolean hasAnyFilter() {
		// exclude_own_alliance is not counted here.
		return bType || bTribe || bPopulation || bAlliance || bPlayer;
	}

	public void resetFilters() {
		bType = false;
		bTribe = false;
		bPopulation = false;
		bAlliance = false;
		bPlayer = false;
	}
}
