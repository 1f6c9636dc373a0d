/*
 * Stand-in for the game's server, not a rebuild of it: the small game world in memory that GameServer shows as
 * pages and changes on the actions the app's page scripts send. One player with two villages (fields,
 * buildings, resources and storage, troops, research and smithy levels), a neighbour and a few other players,
 * three oases, a hero with adventures and a farm list. Rules and numbers are plain ones, just enough for the
 * pages; the only timing is what the pages show (contract, training, research, upgrade, demolition,
 * celebration and travel times), settled when a request comes in. Costs of buildings come from the app's own
 * table (ResCalc), the field layouts and training buildings from BuildingSiteTable, prerequisites from GameTables.
 */
package com.taldavik.stubs.server;

import com.taldavik.tb.constants.BuildingSiteTable;
import com.taldavik.tb.constants.GameTables;
import com.taldavik.tb.constants.ResCalc;
import com.taldavik.tb.data.ResInt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameWorld {
	/** The map runs from -SIZE to SIZE on both axes. */
	public static final int SIZE = 200;
	public static final int CARRY = 500;
	static final String[] UNITS = {"Legionnaire", "Praetorian", "Imperian", "Equites Legati", "Equites Imperatoris",
			"Equites Caesaris", "Battering ram", "Fire catapult", "Senator", "Settler"};
	static final int[][] UNIT_COST = {{120, 100, 150, 30}, {100, 130, 160, 70}, {150, 160, 210, 80},
			{140, 160, 20, 40}, {550, 440, 320, 100}, {550, 640, 800, 180}, {900, 360, 500, 70},
			{950, 1350, 600, 90}, {30750, 27200, 45000, 37500}, {4600, 4200, 5800, 4400}};
	/** Fields per hour; the hero (slot 11) walks at 7. */
	static final int[] UNIT_SPEED = {6, 5, 7, 16, 14, 10, 4, 3, 4, 5, 7};
	/** Research prerequisites by unit: gid, level pairs. */
	static final int[][] RESEARCH_DEPS = {{}, {22, 1, 13, 1}, {22, 5, 13, 1}, {22, 5, 20, 1}, {22, 5, 20, 5},
			{22, 5, 20, 10}, {22, 10, 21, 1}, {22, 15, 21, 10}, {22, 20, 16, 10}, {}};
	static final String[] ANIMALS = {"Rats", "Spiders", "Snakes", "Bats", "Wild boars", "Wolves", "Bears",
			"Crocodiles", "Tigers", "Elephants"};

	public String name = "player", password = "secret", alliance = "", token = "5f2c9a71";
	public int uid = 1, tribe = 1, gold = 50, silver = 100, speed = 1, rank = 3, aid = 0, culture = 1500;
	/** Every village on the map, the player's first. */
	public final List<Village> villages = new ArrayList<Village>();
	public final List<Oasis> oases = new ArrayList<Oasis>();
	public final List<Move> moves = new ArrayList<Move>();
	public final List<FarmList> farmLists = new ArrayList<FarmList>();
	public final List<Adventure> adventures = new ArrayList<Adventure>();
	/** The last report of an attack or raid by map id: result (1 no losses, 2 losses, 3 all lost), loot, capacity. */
	public final Map<Integer, int[]> reports = new HashMap<Integer, int[]>();
	public final Hero hero = new Hero();
	/** What the last NPC trade and market sends were, for tests. */
	public int npcTrades, merchantSends;
	private long lastSettle = System.currentTimeMillis();
	private int nextId = 1000;

	public static class Village {
		public int did, x, y, uid, tribe, layout;
		public String name, player, alliance = "";
		public boolean capital;
		/** Building and level by site - 1: sites 1-18 are the fields, 19-40 the village centre. */
		public final int[] gid = new int[40], level = new int[40];
		public final double[] res = new double[4];
		/** Units 1-10 of the tribe. */
		public final int[] troops = new int[10];
		public final boolean[] researched = new boolean[10];
		public final int[] smithy = new int[10];
		public final List<Job> contracts = new ArrayList<Job>(), training = new ArrayList<Job>();
		public Job research, upgrade, demolish, celebration;

		public int kid() {
			return GameWorld.kid(x, y);
		}

		public int population() {
			int p = 10;
			for (int l : level)
				p += l;
			return p;
		}

		/** The first site holding gid, or 0. */
		public int site(int g) {
			for (int i = 0; i < 40; i++)
				if (gid[i] == g && (level[i] > 0 || i >= 18))
					return i + 1;
			return 0;
		}

		public int levelOf(int g) {
			int s = site(g);
			return s == 0 ? 0 : level[s - 1];
		}

		int cap(int r) {
			int c = 800, g = r == 3 ? 11 : 10;
			for (int i = 18; i < 40; i++)
				if (gid[i] == g)
					c += 1000 * level[i];
			return c;
		}

		int production(int r) {
			int p = 0;
			for (int i = 0; i < 18; i++)
				if (gid[i] == r + 1)
					p += 3 + 4 * level[i] + level[i] * level[i];
			return p;
		}

		/** Crop the village eats per hour. */
		int consumption() {
			return population() / 4;
		}
	}

	/** A timed job: what (unit, site or kind), how many or which level, and when it ends. */
	public static class Job {
		public int what, count, done, gid;
		public long start, each, end;

		Job(int what, int count, long end) {
			this.what = what;
			this.count = count;
			this.end = end;
		}
	}

	public static class Oasis {
		public int x, y, bonusRes, bonus, uid;
		public final int[] animals = new int[10];
	}

	public static class Move {
		/** 1 reinforcement, 2 attack, 3 raid, 4 merchants, 5 settlers, 6 hero on an adventure, 7 incoming attack. */
		public int type, from, x, y, merchants;
		/** Units 1-10 and the hero. */
		public final int[] troops = new int[11];
		public final int[] res = new int[4];
		public long arrive, back;
		boolean arrived;
	}

	public static class FarmList {
		public int lid, did, lastSent;
		public String name;
		/** Each slot: id, x, y, then units 1-10. */
		public final List<int[]> slots = new ArrayList<int[]>();
	}

	public static class Adventure {
		public int id, x, y, difficulty;
		public long expires;
	}

	public static class Hero {
		public int home, health = 90, experience = 520, power = 100, offBonus = 2, defBonus = 1, production = 4,
				availablePoints = 5, culturePoints = 12;
		public boolean away, dead, hide;
		public long back;
		/** Items: id, type, amount, then the name; slot "bag" unless equipped. */
		public final List<Object[]> items = new ArrayList<Object[]>();
	}

	/** A world as the tests and the start command use it. */
	public GameWorld() {
		Village a = village(101, "Alpha", 0, 0, uid, name, tribe, 3);
		a.capital = true;
		int[] fields = {2, 2, 1, 3, 2, 2, 1, 1, 0, 2, 1, 1, 2, 2, 1, 1, 0, 2};
		System.arraycopy(fields, 0, a.level, 0, 18);
		build(a, 26, 15, 10);
		build(a, 20, 10, 10);
		build(a, 21, 11, 10);
		build(a, 39, 16, 10);
		build(a, 22, 17, 5);
		build(a, 23, 19, 3);
		build(a, 24, 22, 10);
		build(a, 25, 13, 5);
		build(a, 27, 20, 1);
		build(a, 28, 24, 10);
		build(a, 29, 25, 10);
		build(a, 40, 30 + tribe, 1);
		a.troops[0] = 30;
		a.troops[1] = 10;
		a.troops[3] = 5;
		a.troops[9] = 3;
		a.researched[0] = a.researched[1] = a.researched[3] = a.researched[9] = true;
		a.smithy[0] = 1;
		for (int r = 0; r < 4; r++)
			a.res[r] = 8000;
		Village b = village(102, "Beta", 4, -3, uid, name, tribe, 1);
		build(b, 26, 15, 3);
		build(b, 20, 10, 1);
		build(b, 22, 17, 1);
		build(b, 39, 16, 1);
		b.researched[0] = b.researched[9] = true;
		b.troops[0] = 8;
		for (int r = 0; r < 4; r++)
			b.res[r] = 700;
		Village n = village(201, "Northfield", 3, 2, 2, "neighbour", 2, 3);
		n.alliance = "NB";
		n.troops[0] = 20;
		village(202, "Eastwatch", -5, 4, 2, "neighbour", 2, 5).alliance = "NB";
		for (int i = 0; i < 10; i++)
			village(301 + i, "Hamlet " + (i + 1), i * 9 - 40, 30 - i * 7, 3 + i / 5, i < 5 ? "farmer" : "hermit",
					3 - i / 5 * 2, 1 + i);
		for (Village v : villages)
			if (v.uid != uid)
				for (int i = 0; i < 18; i++)
					v.level[i] = 2 + v.did % 5;
		oasis(6, 6, 4, 25, 0).animals[6] = 12;
		oases.get(0).animals[9] = 2;
		oasis(5, -2, 1, 25, 2);
		oasis(-4, 6, 4, 25, 0);
		reports.put(kid(-5, 4), new int[] {2, 120, 300});
		hero.home = 101;
		hero.items.add(new Object[] {1001, 112, 5, "Ointment", "bag"});
		hero.items.add(new Object[] {1002, 114, 2, "Cage", "bag"});
		hero.items.add(new Object[] {1003, 1, 1, "Helmet of awareness", "helmet"});
		adventure(2, 7, 1);
		adventure(-6, -1, 0);
		adventure(9, 3, 1);
		FarmList f = new FarmList();
		f.lid = 1;
		f.did = 101;
		f.name = "Farms";
		f.slots.add(new int[] {11, 3, 2, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0});
		f.slots.add(new int[] {12, -3, -2, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0});
		farmLists.add(f);
	}

	public static int kid(int x, int y) {
		return (SIZE - y) * (2 * SIZE + 1) + x + SIZE + 1;
	}

	static int x(int kid) {
		return (kid - 1) % (2 * SIZE + 1) - SIZE;
	}

	static int y(int kid) {
		return SIZE - (kid - 1) / (2 * SIZE + 1);
	}

	private Village village(int did, String vname, int x, int y, int owner, String player, int t, int layout) {
		Village v = new Village();
		v.did = did;
		v.name = vname;
		v.x = x;
		v.y = y;
		v.uid = owner;
		v.player = player;
		v.tribe = t;
		v.layout = layout;
		for (int i = 0; i < 18; i++)
			v.gid[i] = BuildingSiteTable.resourceGids[layout - 1][i];
		villages.add(v);
		return v;
	}

	private static void build(Village v, int site, int g, int l) {
		v.gid[site - 1] = g;
		v.level[site - 1] = l;
	}

	private Oasis oasis(int x, int y, int bonusRes, int bonus, int owner) {
		Oasis o = new Oasis();
		o.x = x;
		o.y = y;
		o.bonusRes = bonusRes;
		o.bonus = bonus;
		o.uid = owner;
		oases.add(o);
		return o;
	}

	private void adventure(int x, int y, int difficulty) {
		Adventure a = new Adventure();
		a.id = nextId++;
		a.x = x;
		a.y = y;
		a.difficulty = difficulty;
		a.expires = System.currentTimeMillis() + 10 * 3600000L;
		adventures.add(a);
	}

	// ---- reading the world

	public Village village(int did) {
		for (Village v : villages)
			if (v.did == did)
				return v;
		return null;
	}

	public Village villageAt(int x, int y) {
		for (Village v : villages)
			if (v.x == x && v.y == y)
				return v;
		return null;
	}

	public Oasis oasisAt(int x, int y) {
		for (Oasis o : oases)
			if (o.x == x && o.y == y)
				return o;
		return null;
	}

	public List<Village> own() {
		List<Village> l = new ArrayList<Village>();
		for (Village v : villages)
			if (v.uid == uid)
				l.add(v);
		return l;
	}

	public FarmList farmList(int lid) {
		for (FarmList f : farmLists)
			if (f.lid == lid)
				return f;
		return null;
	}

	/** Field layout of an empty valley: one of the twelve, the same for a tile every time. */
	static int valleyLayout(int x, int y) {
		return 1 + Math.floorMod(x * 7 + y * 13, 12);
	}

	static int distanceSeconds(int x1, int y1, int x2, int y2, int fieldsPerHour, int speed) {
		double d = Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
		return Math.max(1, (int) Math.ceil(d * 3600 / fieldsPerHour / speed));
	}

	/** Seconds the given troops (units 1-10 and the hero) need from v to (x, y). */
	int travel(Village v, int[] t, int x, int y) {
		int slowest = 100;
		for (int i = 0; i < t.length; i++)
			if (t[i] > 0)
				slowest = Math.min(slowest, UNIT_SPEED[i]);
		return distanceSeconds(v.x, v.y, x, y, slowest == 100 ? 5 : slowest, speed);
	}

	int seconds(int base) {
		return Math.max(1, base / speed);
	}

	public int freeMerchants(Village v) {
		return v.levelOf(17) - busyMerchants(v);
	}

	int busyMerchants(Village v) {
		int n = 0;
		for (Move m : moves)
			if (m.type == 4 && m.from == v.did)
				n += m.merchants;
		return n;
	}

	public List<Move> incoming(Village v) {
		List<Move> l = new ArrayList<Move>();
		for (Move m : moves)
			if (m.type == 7 && !m.arrived && m.x == v.x && m.y == v.y)
				l.add(m);
		return l;
	}

	// ---- rules of building

	public int maxLevel(Village v, int g) {
		return g <= 4 ? (v.capital ? 20 : 10) : BuildingSiteTable.maxLevels[g - 1];
	}

	/** The level a site will have when its contracts are done. */
	int plannedLevel(Village v, int site) {
		int l = v.level[site - 1];
		for (Job c : v.contracts)
			if (c.what == site)
				l = Math.max(l, c.count);
		return l;
	}

	boolean buildersBusy(Village v, int site) {
		for (Job c : v.contracts)
			if (tribe != 1 || (c.what <= 18) == (site <= 18))
				return true;
		return false;
	}

	static boolean enough(Village v, ResInt c) {
		return c != null && v.res[0] >= c.l1 && v.res[1] >= c.l2 && v.res[2] >= c.l3 && v.res[3] >= c.l4;
	}

	/** Buildings that may go on an empty site. */
	public List<Integer> buildable(Village v, int site) {
		List<Integer> l = new ArrayList<Integer>();
		if (site == 39) {
			l.add(16);
			return l;
		}
		if (site == 40) {
			l.add(30 + v.tribe);
			return l;
		}
		for (int g = 5; g <= 41; g++) {
			if (g == 12 || g == 16 || (g >= 30 && g <= 33) || g == 38 || g == 39 || g == 40
					|| (g == 35 && v.tribe != 2) || (g == 36 && v.tribe != 3) || (g == 41 && v.tribe != 1))
				continue;
			boolean ok = true;
			for (int s = 19; s <= 40; s++)
				if (v.gid[s - 1] == g && (GameTables.buildingTypes[g - 1][0][1] != -2
						|| v.level[s - 1] < maxLevel(v, g)))
					ok = false;
			if ((g == 25 && v.site(26) != 0) || (g == 26 && v.site(25) != 0))
				ok = false;
			for (int[] p : GameTables.buildingProducts[g - 1])
				if (p[1] > 0 && v.levelOf(p[0]) < p[1] && !fieldAt(v, p[0], p[1]))
					ok = false;
			if (ok)
				l.add(g);
		}
		return l;
	}

	private static boolean fieldAt(Village v, int g, int l) {
		for (int i = 0; i < 18; i++)
			if (v.gid[i] == g && v.level[i] >= l)
				return true;
		return false;
	}

	public ResInt buildCost(Village v, int site, int g) {
		return ResCalc.getBuildCost(g, plannedLevel(v, site) + 1);
	}

	/** Whether g may be built on or raised at site now: free builders, below the top level, resources at hand. */
	public boolean canBuild(Village v, int site, int g) {
		if (buildersBusy(v, site))
			return false;
		if (v.gid[site - 1] == 0 && site > 18 ? !buildable(v, site).contains(g) : v.gid[site - 1] != g)
			return false;
		return plannedLevel(v, site) < maxLevel(v, g) && enough(v, buildCost(v, site, g));
	}

	public boolean startBuild(Village v, int site, int g) {
		if (site < 1 || site > 40 || !canBuild(v, site, g))
			return false;
		pay(v, buildCost(v, site, g), 1);
		int target = plannedLevel(v, site) + 1;
		Job c = new Job(site, target, System.currentTimeMillis() + seconds(60 * target) * 1000L);
		c.gid = g;
		v.gid[site - 1] = g;
		v.contracts.add(c);
		return true;
	}

	private static void pay(Village v, ResInt c, int n) {
		v.res[0] -= c.l1 * n;
		v.res[1] -= c.l2 * n;
		v.res[2] -= c.l3 * n;
		v.res[3] -= c.l4 * n;
	}

	public boolean startDemolish(Village v, int site) {
		if (v.levelOf(15) < 10 || v.demolish != null || site < 19 || site > 40 || v.level[site - 1] == 0)
			return false;
		v.demolish = new Job(site, v.level[site - 1] - 1,
				System.currentTimeMillis() + seconds(30 * v.level[site - 1]) * 1000L);
		return true;
	}

	// ---- military

	static ResInt unitCost(int unit, int times) {
		int[] c = UNIT_COST[unit - 1];
		return new ResInt(c[0] * times, c[1] * times, c[2] * times, c[3] * times);
	}

	public boolean depsMet(Village v, int unit) {
		int[] d = RESEARCH_DEPS[unit - 1];
		for (int i = 0; i < d.length; i += 2)
			if (v.levelOf(d[i]) < d[i + 1])
				return false;
		return true;
	}

	public int researchSeconds(int unit) {
		return seconds(120 * unit);
	}

	public boolean startResearch(Village v, int unit) {
		if (unit < 1 || unit > 10 || v.researched[unit - 1] || v.research != null || !depsMet(v, unit)
				|| !enough(v, unitCost(unit, 3)))
			return false;
		pay(v, unitCost(unit, 3), 1);
		v.research = new Job(unit, 0, System.currentTimeMillis() + researchSeconds(unit) * 1000L);
		return true;
	}

	public int upgradeSeconds(Village v, int unit) {
		return seconds(60 * (v.smithy[unit - 1] + 1));
	}

	public boolean canUpgradeUnit(Village v, int unit) {
		return unit <= 8 && v.researched[unit - 1] && v.smithy[unit - 1] < Math.min(20, v.levelOf(13));
	}

	public boolean startUpgrade(Village v, int unit) {
		if (unit < 1 || unit > 10 || !canUpgradeUnit(v, unit) || v.upgrade != null
				|| !enough(v, unitCost(unit, v.smithy[unit - 1] + 2)))
			return false;
		pay(v, unitCost(unit, v.smithy[unit - 1] + 2), 1);
		v.upgrade = new Job(unit, v.smithy[unit - 1] + 1, System.currentTimeMillis() + upgradeSeconds(v, unit) * 1000L);
		return true;
	}

	/** Units 1-10 trained in the building g: the ones its table row names. */
	public boolean trainsIn(Village v, int unit, int g) {
		int[] b = BuildingSiteTable.troopBuildings[(v.tribe - 1) * 10 + unit - 1];
		return v.researched[unit - 1] && (b[0] == g || b[1] == g);
	}

	public int trainSeconds(int unit) {
		return seconds(20 * unit);
	}

	public int maxTrainable(Village v, int unit) {
		int[] c = UNIT_COST[unit - 1];
		int n = Integer.MAX_VALUE;
		for (int r = 0; r < 4; r++)
			n = Math.min(n, (int) (v.res[r] / c[r]));
		return n;
	}

	/** The end of the last training in building g, or 0. */
	public long trainingEnd(Village v, int g) {
		long e = 0;
		for (Job j : v.training)
			if (j.gid == g)
				e = Math.max(e, j.end);
		return e;
	}

	public boolean train(Village v, int g, int unit, int n) {
		if (n <= 0 || !trainsIn(v, unit, g) || n > maxTrainable(v, unit))
			return false;
		pay(v, unitCost(unit, 1), n);
		Job j = new Job(unit, n, 0);
		j.gid = g;
		j.start = Math.max(System.currentTimeMillis(), trainingEnd(v, g));
		j.each = trainSeconds(unit) * 1000L;
		j.end = j.start + j.each * n;
		v.training.add(j);
		return true;
	}

	static final int[][] CELEBRATION_COST = {{6400, 6650, 5940, 1340}, {29700, 33250, 32000, 6700}};

	public boolean celebrate(Village v, int kind) {
		int l = v.levelOf(24);
		if (v.celebration != null || l < (kind == 1 ? 1 : 10) || kind < 1 || kind > 2)
			return false;
		int[] c = CELEBRATION_COST[kind - 1];
		ResInt cost = new ResInt(c[0], c[1], c[2], c[3]);
		if (!enough(v, cost))
			return false;
		pay(v, cost, 1);
		v.celebration = new Job(kind, kind == 1 ? 500 : 2000, System.currentTimeMillis() + seconds(3600 * kind) * 1000L);
		return true;
	}

	// ---- moves

	/** Troops from v to (x, y): type 1 reinforcement, 2 attack, 3 raid; t holds units 1-10 and the hero. */
	public Move send(Village v, int type, int[] t, int x, int y) {
		for (int i = 0; i < 10; i++)
			if (t[i] < 0 || t[i] > v.troops[i])
				return null;
		if (t[10] > 0 && (hero.away || hero.dead || hero.home != v.did))
			return null;
		Move m = new Move();
		m.type = type;
		m.from = v.did;
		m.x = x;
		m.y = y;
		System.arraycopy(t, 0, m.troops, 0, 11);
		for (int i = 0; i < 10; i++)
			v.troops[i] -= t[i];
		if (t[10] > 0)
			hero.away = true;
		int s = type == 5 ? distanceSeconds(v.x, v.y, x, y, 5, speed) : travel(v, t, x, y);
		m.arrive = System.currentTimeMillis() + s * 1000L;
		m.back = m.arrive + s * 1000L;
		moves.add(m);
		return m;
	}

	public int merchantSeconds(Village v, int x, int y) {
		return distanceSeconds(v.x, v.y, x, y, 16, speed);
	}

	/** Merchants with res from v to the village at (x, y); null with the reason when they can't go. */
	public String sendMerchants(Village v, int x, int y, int[] r, boolean dryRun) {
		if (villageAt(x, y) == null)
			return "dest_fail";
		int sum = 0;
		for (int i = 0; i < 4; i++) {
			if (r[i] < 0 || r[i] > v.res[i])
				return "no_resources";
			sum += r[i];
		}
		int need = (sum + CARRY - 1) / CARRY;
		if (sum == 0)
			return "no_resources";
		if (need > freeMerchants(v))
			return "merchants_not_enough";
		if (dryRun)
			return null;
		Move m = new Move();
		m.type = 4;
		m.from = v.did;
		m.x = x;
		m.y = y;
		m.merchants = need;
		for (int i = 0; i < 4; i++) {
			m.res[i] = r[i];
			v.res[i] -= r[i];
		}
		long s = merchantSeconds(v, x, y) * 1000L;
		m.arrive = System.currentTimeMillis() + s;
		m.back = m.arrive + s;
		moves.add(m);
		merchantSends++;
		return null;
	}

	/** NPC trade for 3 gold: the resources become r, which must not hold more than they did. */
	public String npcTrade(Village v, int[] r) {
		if (gold < 3)
			return "not enough gold";
		int sum = 0, have = 0;
		for (int i = 0; i < 4; i++) {
			if (r[i] < 0 || r[i] > v.cap(i))
				return "over the storage";
			sum += r[i];
			have += (int) v.res[i];
		}
		if (sum > have)
			return "more than the village holds";
		for (int i = 0; i < 4; i++)
			v.res[i] = r[i];
		gold -= 3;
		npcTrades++;
		return null;
	}

	public boolean startAdventure(int id) {
		Village home = village(hero.home);
		for (Iterator<Adventure> it = adventures.iterator(); it.hasNext(); ) {
			Adventure a = it.next();
			if (a.id == id && !hero.away && !hero.dead && home != null) {
				it.remove();
				Move m = new Move();
				m.type = 6;
				m.from = home.did;
				m.x = a.x;
				m.y = a.y;
				m.troops[10] = 1;
				long s = distanceSeconds(home.x, home.y, a.x, a.y, 7, speed) * 1000L;
				m.arrive = System.currentTimeMillis() + s;
				m.back = m.arrive + s;
				moves.add(m);
				hero.away = true;
				hero.back = m.back;
				return true;
			}
		}
		return false;
	}

	/** Sets the world up with an attack on the player's village did from the neighbour, arriving in seconds. */
	public synchronized Move addIncomingAttack(int did, int seconds) {
		Village v = village(did), from = village(201);
		Move m = new Move();
		m.type = 7;
		m.from = from.did;
		m.x = v.x;
		m.y = v.y;
		m.troops[0] = 10;
		m.arrive = System.currentTimeMillis() + seconds * 1000L;
		m.back = m.arrive + seconds * 1000L;
		moves.add(m);
		return m;
	}

	// ---- time

	/** Brings the world up to now: production, contracts, training, research, upgrades and moves that are due. */
	public synchronized void settle() {
		long now = System.currentTimeMillis();
		double hours = (now - lastSettle) / 3600000.0 * speed;
		lastSettle = now;
		for (Village v : own()) {
			for (int r = 0; r < 4; r++) {
				double p = r == 3 ? v.production(3) - v.consumption() : v.production(r);
				v.res[r] = Math.max(0, Math.min(v.cap(r), v.res[r] + p * hours));
			}
			for (Iterator<Job> it = v.contracts.iterator(); it.hasNext(); ) {
				Job c = it.next();
				if (c.end <= now) {
					v.gid[c.what - 1] = c.gid;
					v.level[c.what - 1] = Math.max(v.level[c.what - 1], c.count);
					it.remove();
				}
			}
			for (Iterator<Job> it = v.training.iterator(); it.hasNext(); ) {
				Job j = it.next();
				int done = (int) Math.min(j.count, Math.max(0, (now - j.start) / j.each));
				v.troops[j.what - 1] += done - j.done;
				j.done = done;
				if (done == j.count)
					it.remove();
			}
			if (v.research != null && v.research.end <= now) {
				v.researched[v.research.what - 1] = true;
				v.research = null;
			}
			if (v.upgrade != null && v.upgrade.end <= now) {
				v.smithy[v.upgrade.what - 1] = v.upgrade.count;
				v.upgrade = null;
			}
			if (v.demolish != null && v.demolish.end <= now) {
				v.level[v.demolish.what - 1] = v.demolish.count;
				if (v.demolish.count == 0)
					v.gid[v.demolish.what - 1] = 0;
				v.demolish = null;
			}
			if (v.celebration != null && v.celebration.end <= now) {
				culture += v.celebration.count;
				v.celebration = null;
			}
		}
		for (Iterator<Move> it = new ArrayList<Move>(moves).iterator(); it.hasNext(); ) {
			Move m = it.next();
			if (!m.arrived && m.arrive <= now)
				arrive(m);
			if (m.arrived && m.back <= now && moves.remove(m))
				home(m);
		}
		if (hero.away && !hero.dead && hero.back > 0 && hero.back <= now) {
			hero.away = false;
			hero.back = 0;
		}
	}

	private void arrive(Move m) {
		m.arrived = true;
		Village from = village(m.from), to = villageAt(m.x, m.y);
		if (m.type == 4 && to != null) {
			for (int r = 0; r < 4; r++)
				to.res[r] = Math.min(to.cap(r), to.res[r] + m.res[r]);
		} else if (m.type == 1 && to != null && to.uid == uid) {
			for (int i = 0; i < 10; i++)
				to.troops[i] += m.troops[i];
			moves.remove(m);
		} else if (m.type == 2 || m.type == 3) {
			Oasis o = oasisAt(m.x, m.y);
			int animals = 0, defence = 0, sent = 0;
			if (o != null)
				for (int a : o.animals)
					animals += a;
			if (to != null)
				for (int t : to.troops)
					defence += t;
			for (int i = 0; i < 10; i++)
				sent += m.troops[i];
			int result = animals > 0 ? 3 : defence > 0 ? 2 : 1;
			for (int i = 0; i < 10; i++)
				m.troops[i] = result == 3 ? 0 : result == 2 ? m.troops[i] / 2 : m.troops[i];
			int capacity = sent * 50, loot = result == 3 ? 0 : Math.min(capacity, 1000);
			m.res[0] = m.res[1] = m.res[2] = m.res[3] = loot / 4;
			reports.put(kid(m.x, m.y), new int[] {result, loot, capacity});
		} else if (m.type == 5 && to == null && oasisAt(m.x, m.y) == null && from != null) {
			Village n = village(nextId++, "New village", m.x, m.y, uid, name, tribe, valleyLayout(m.x, m.y));
			build(n, 26, 15, 1);
			moves.remove(m);
		} else if (m.type == 6) {
			hero.health = Math.max(1, hero.health - 10);
			hero.experience += 20;
		} else if (m.type == 7)
			moves.remove(m);
	}

	private void home(Move m) {
		Village v = village(m.from);
		if (v == null)
			return;
		for (int i = 0; i < 10; i++)
			v.troops[i] += m.troops[i];
		if (m.type != 4)
			for (int r = 0; r < 4; r++)
				v.res[r] = Math.min(v.cap(r), v.res[r] + m.res[r]);
		if (m.troops[10] > 0)
			hero.away = false;
	}
}
