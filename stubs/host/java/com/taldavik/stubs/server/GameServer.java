/*
 * Stand-in for the game's server, not a rebuild of it: a plain HTTP server on 127.0.0.1 that shows GameWorld as
 * the pages, ajax answers and map.sql the app and its page scripts (assets/t01.dat) read, in the page
 * conventions the app's code names (login form fields name/password/lowRes/s1 in a loginTable, the
 * class="error LTR" login error, ?newdid= village switch, build.php?id=&gid=&t=&tt=&s=, btn_ok, x_world INSERT
 * lines), and changes the world on the actions those scripts send. Pages hold only what the scripts and the
 * code read. It also serves the developer notice that DeclareFetchThread reads (/declare.php).
 * Start: new GameServer(new GameWorld()).start(0) returns the port; main(args) does the same from a shell.
 */
package com.taldavik.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taldavik.stubs.server.GameWorld.Adventure;
import com.taldavik.stubs.server.GameWorld.FarmList;
import com.taldavik.stubs.server.GameWorld.Job;
import com.taldavik.stubs.server.GameWorld.Move;
import com.taldavik.stubs.server.GameWorld.Oasis;
import com.taldavik.stubs.server.GameWorld.Village;
import com.taldavik.tb.data.ResInt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class GameServer implements HttpHandler {
	public final GameWorld world;
	/** The developer notice: version and message. */
	public int noticeVersion = 2;
	public String notice = "Welcome to the stand-in game server.";
	/** Every path asked for, in order, for tests. */
	public final List<String> requests = new ArrayList<String>();
	private HttpServer http;
	private String sid;
	private int active;

	public GameServer(GameWorld world) {
		this.world = world;
	}

	/** Starts on 127.0.0.1:port (0 takes a free one) and returns the port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		if (http != null)
			http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		GameWorld w = new GameWorld();
		if (args.length > 1)
			w.speed = Integer.parseInt(args[1]);
		int port = new GameServer(w).start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("game server on 127.0.0.1:" + port + " (login " + w.name + " / " + w.password + ")");
	}

	/** A reply: status, body, and a redirect or cookie when set. */
	private static class Reply {
		int code = 200;
		String type = "text/html; charset=UTF-8", body = "", location, cookie;
	}

	public void handle(HttpExchange x) throws IOException {
		Reply r;
		try {
			Map<String, String> p = params(x.getRequestURI().getRawQuery());
			boolean post = "POST".equals(x.getRequestMethod());
			if (post)
				p.putAll(params(new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8)));
			String cookie = x.getRequestHeaders().getFirst("Cookie");
			synchronized (world) {
				requests.add(x.getRequestURI().toString());
				world.settle();
				r = route(x.getRequestURI().getPath(), p, post,
						sid != null && cookie != null && cookie.contains("sid=" + sid));
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = new Reply();
			r.code = 500;
			r.body = "<html><body><p class=\"error\">" + esc(String.valueOf(e)) + "</p></body></html>";
		}
		if (r.location != null)
			x.getResponseHeaders().add("Location", r.location);
		if (r.cookie != null)
			x.getResponseHeaders().add("Set-Cookie", r.cookie);
		x.getResponseHeaders().add("Content-Type", r.type);
		byte[] b = r.body.getBytes(StandardCharsets.UTF_8);
		x.sendResponseHeaders(r.code, b.length == 0 ? -1 : b.length);
		OutputStream o = x.getResponseBody();
		o.write(b);
		o.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; )
			o.write(b, 0, n);
		return o.toByteArray();
	}

	private static Map<String, String> params(String q) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (q != null)
			for (String kv : q.split("&"))
				if (kv.length() > 0) {
					int i = kv.indexOf('=');
					m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
				}
		return m;
	}

	/** A malformed escape stays as it came. */
	private static String decode(String s) throws IOException {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private Reply route(String path, Map<String, String> p, boolean post, boolean in) {
		Reply r = new Reply();
		if (path.equals("/map.sql")) {
			r.type = "text/plain; charset=UTF-8";
			r.body = mapSql();
			return r;
		}
		if (path.equals("/declare.php")) {
			r.type = "application/json";
			r.body = "{\"a\":" + noticeVersion + ",\"b\":" + json(notice) + "}";
			return r;
		}
		if (path.equals("/dorf1.php") && post && p.containsKey("name")) {
			if (!p.get("name").equalsIgnoreCase(world.name)) {
				r.body = login("The user " + p.get("name") + " does not exist.");
			} else if (!world.password.equals(p.get("password"))) {
				r.body = login("The password is wrong.");
			} else {
				sid = UUID.randomUUID().toString().replace("-", "");
				r.cookie = "sid=" + sid + "; Path=/";
				active = world.own().get(0).did;
				r.body = dorf1();
			}
			return r;
		}
		if (path.equals("/login.php") || path.equals("/")) {
			sid = null;
			r.body = login(null);
			return r;
		}
		if (!in) {
			if (path.equals("/ajax.php")) {
				r.type = "application/json";
				r.body = ajaxError("not logged in");
			} else
				r.body = login(null);
			return r;
		}
		Village nv = world.village(num(p.get("newdid")));
		if (nv != null && nv.uid == world.uid)
			active = nv.did;
		if (world.village(active) == null)
			active = world.own().get(0).did;
		if (path.equals("/dorf1.php"))
			r.body = dorf1();
		else if (path.equals("/dorf2.php"))
			r.body = dorf2();
		else if (path.equals("/build.php"))
			return build(p, post, r);
		else if (path.equals("/spieler.php"))
			r.body = spieler();
		else if (path.equals("/hero_inventory.php"))
			r.body = inventory();
		else if (path.equals("/hero_adventure.php"))
			r.body = adventures();
		else if (path.equals("/start_adventure.php")) {
			int id = num(p.get("id"));
			if (post && world.startAdventure(id))
				return redirect(r, "/hero_inventory.php");
			r.body = startAdventure(id, post ? "The hero can't go on this adventure." : null);
		} else if (path.equals("/position_details.php"))
			r.body = position(num(p.get("x")), num(p.get("y")));
		else if (path.equals("/ajax.php")) {
			r.type = "application/json";
			r.body = ajax(p);
		} else {
			r.code = 404;
			r.body = "<html><body><p class=\"error\">Not found</p></body></html>";
		}
		return r;
	}

	private static Reply redirect(Reply r, String to) {
		r.code = 302;
		r.location = to;
		return r;
	}

	// ---- helpers

	static int num(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String json(String s) {
		if (s == null)
			return "null";
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\' || c == '/')
				b.append('\\').append(c);
			else if (c < 32 || c > 126)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.append('"').toString();
	}

	/** H:MM:SS */
	static String hms(long seconds) {
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	static String left(long end) {
		return hms(Math.max(0, (end - System.currentTimeMillis() + 999) / 1000));
	}

	static String costs(ResInt c) {
		return "<span class=\"r1\">" + c.l1 + "</span> <span class=\"r2\">" + c.l2 + "</span> <span class=\"r3\">"
				+ c.l3 + "</span> <span class=\"r4\">" + c.l4 + "</span>";
	}

	private Village active() {
		return world.village(active);
	}

	private int unitId(int unit) {
		return (world.tribe - 1) * 10 + unit;
	}

	private String title(int x, int y) {
		Village t = world.villageAt(x, y);
		return t != null ? t.name : world.oasisAt(x, y) != null ? "Oasis" : "Abandoned valley";
	}

	// ---- pages

	private String login(String error) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Login</title></head><body>"
				+ (error == null ? "" : "<div class=\"error LTR\">" + esc(error) + "</div>")
				+ "<form name=\"login\" method=\"post\" action=\"dorf1.php\"><table id=\"loginTable\" class=\"loginTable\">"
				+ "<tr><th>Name</th><td><input type=\"text\" name=\"name\" value=\"\"></td></tr>"
				+ "<tr><th>Password</th><td><input type=\"password\" name=\"password\" value=\"\"></td></tr>"
				+ "<tr><td colspan=\"2\"><label><input type=\"checkbox\" id=\"lowRes\" name=\"lowRes\" value=\"1\">"
				+ " Low resolution</label></td></tr></table>"
				+ "<button type=\"submit\" id=\"s1\" name=\"s1\" value=\"Login\">Login</button></form></body></html>";
	}

	/** Every game page: the token, the player, the village list and the active village's resources. */
	private String shell(String title, String content) {
		Village v = active();
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>");
		b.append(esc(title)).append("</title></head><body><div id=\"header\">");
		b.append("<input type=\"hidden\" id=\"ajaxToken\" value=\"").append(world.token).append("\">");
		b.append("<span id=\"gold\">").append(world.gold).append("</span> gold <span id=\"silver\">");
		b.append(world.silver).append("</span> silver</div><div id=\"sidebar\"><div id=\"playerInfo\" data-uid=\"");
		b.append(world.uid).append("\" data-tribe=\"").append(world.tribe).append("\" data-speed=\"").append(world.speed);
		b.append("\"><a href=\"spieler.php\">").append(esc(world.name)).append("</a> <span id=\"allianceName\">");
		b.append(esc(world.alliance)).append("</span></div>");
		List<Village> own = world.own();
		b.append("<div id=\"culture\" data-points=\"").append(world.culture).append("\" data-prod=\"");
		b.append(20 * own.size()).append("\" data-next=\"").append(2000 * own.size()).append("\">Culture points ");
		b.append(world.culture).append("</div><ul id=\"villageList\">");
		for (Village o : own) {
			b.append("<li class=\"entry").append(o == v ? " active" : "").append("\"><a href=\"?newdid=").append(o.did);
			b.append("&amp;\" data-kid=\"").append(o.kid()).append("\">").append(esc(o.name));
			b.append("</a> <span class=\"coordinates\">(").append(o.x).append('|').append(o.y).append(")</span></li>");
		}
		b.append("</ul></div><ul id=\"stockBar\">");
		for (int r = 0; r < 4; r++)
			b.append("<li id=\"l").append(r + 1).append("\" data-prod=\"").append(v.production(r)).append("\" data-cap=\"")
					.append(v.cap(r)).append("\">").append((int) v.res[r]).append("</li>");
		b.append("<li id=\"l5\" data-prod=\"").append(v.production(3) - v.consumption()).append("\">free crop</li>");
		return b.append("</ul><div id=\"content\">").append(content).append("</div></body></html>").toString();
	}

	private String contracts(Village v) {
		StringBuilder b = new StringBuilder("<table id=\"building_contract\">");
		for (Job c : v.contracts)
			b.append("<tr data-aid=\"").append(c.what).append("\" data-gid=\"").append(c.gid).append("\" data-level=\"")
					.append(c.count).append("\"><td class=\"name\">Building ").append(c.gid).append(" <span class=\"lvl\">Level ")
					.append(c.count).append("</span></td><td class=\"dur\"><span class=\"timer\">").append(left(c.end))
					.append("</span></td></tr>");
		return b.append("</table>").toString();
	}

	private String dorf1() {
		Village v = active();
		StringBuilder b = new StringBuilder("<div id=\"village_map\" data-type=\"").append(v.layout).append("\">");
		for (int i = 1; i <= 18; i++)
			b.append("<a href=\"build.php?id=").append(i).append("\" class=\"field gid").append(v.gid[i - 1])
					.append("\" data-aid=\"").append(i).append("\" data-gid=\"").append(v.gid[i - 1]).append("\" data-level=\"")
					.append(v.level[i - 1]).append("\">").append(v.level[i - 1]).append("</a>");
		b.append("</div>");
		List<Move> in = world.incoming(v);
		if (!in.isEmpty()) {
			long first = Long.MAX_VALUE;
			for (Move m : in)
				first = Math.min(first, m.arrive);
			b.append("<table id=\"movements\"><tr class=\"attack\"><td class=\"mov\"><span class=\"a1\" data-count=\"")
					.append(in.size()).append("\">").append(in.size()).append(" Attacks</span></td><td class=\"dur_r\">in ")
					.append("<span class=\"timer\">").append(left(first)).append("</span></td></tr></table>");
		}
		return shell(v.name, b.append(contracts(v)).toString());
	}

	private String dorf2() {
		Village v = active();
		StringBuilder b = new StringBuilder("<div id=\"village_map\" class=\"dorf2\">");
		for (int i = 19; i <= 40; i++)
			b.append("<a href=\"build.php?id=").append(i).append("\" class=\"building gid").append(v.gid[i - 1])
					.append("\" data-aid=\"").append(i).append("\" data-gid=\"").append(v.gid[i - 1]).append("\" data-level=\"")
					.append(v.level[i - 1]).append("\">Building ").append(v.gid[i - 1]).append(' ').append(v.level[i - 1])
					.append("</a>");
		return shell(v.name, b.append("</div>").append(contracts(v)).toString());
	}

	private Reply build(Map<String, String> p, boolean post, Reply r) {
		Village v = active();
		int site = num(p.get("id")), g = num(p.get("gid"));
		if (site == 0 && g != 0)
			site = v.site(g);
		if (site < 1 || site > 40) {
			r.body = shell("Build", "<p class=\"error\">There is no such building in this village.</p>");
			return r;
		}
		String error = null, act = p.get("do"), action = p.get("action");
		if (post && p.containsKey("a") && act == null) {
			if (world.token.equals(p.get("c")) && world.startBuild(v, site, num(p.get("a"))))
				return redirect(r, site <= 18 ? "/dorf1.php" : "/dorf2.php");
			error = "The building can't be built now.";
		} else if (post && "demolish".equals(act)) {
			if (!world.startDemolish(v, num(p.get("abriss"))))
				error = "The building can't be demolished now.";
		} else if (post && "research".equals(act)) {
			if (!world.startResearch(v, num(p.get("unit"))))
				error = "The research can't start now.";
		} else if (post && "upgrade".equals(act)) {
			if (!world.startUpgrade(v, num(p.get("unit"))))
				error = "The upgrade can't start now.";
		} else if (post && "celebrate".equals(act)) {
			if (!world.celebrate(v, num(p.get("type"))))
				error = "The celebration can't start now.";
		} else if (post && "train".equals(act)) {
			for (int u = 1; u <= 10; u++)
				if (num(p.get("t" + u)) > 0 && !world.train(v, v.gid[site - 1], u, num(p.get("t" + u))))
					error = "Not enough resources to train.";
		} else if (post && "send".equals(act)) {
			return sendTroops(p, r);
		} else if (post && ("confirm".equals(act) || "found".equals(act))) {
			int[] t = troops(p);
			if (world.send(v, "found".equals(act) ? 5 : num(p.get("c")) - 1, t, num(p.get("x")), num(p.get("y"))) != null)
				return redirect(r, "/build.php?id=39&tt=1");
			error = "The troops can't be sent.";
		} else if (post && "sendRaids".equals(act)) {
			error = sendRaids(v, world.farmList(num(p.get("lid"))), p);
		} else if (post && "addSlot".equals(act)) {
			FarmList f = world.farmList(num(p.get("lid")));
			if (f == null)
				error = "No such farm list.";
			else {
				int[] s = new int[13];
				s[0] = 100 + f.lid * 100 + f.slots.size();
				s[1] = num(p.get("x"));
				s[2] = num(p.get("y"));
				for (int u = 1; u <= 10; u++)
					s[2 + u] = num(p.get("t" + u));
				f.slots.add(s);
			}
		} else if ("deleteList".equals(action)) {
			FarmList f = world.farmList(num(p.get("lid")));
			if (f != null)
				world.farmLists.remove(f);
		} else if ("addList".equals(action)) {
			Village d = world.village(num(p.get("did")));
			if (d == null || d.uid != world.uid || p.get("name") == null || p.get("name").trim().length() == 0)
				error = "The farm list can't be made.";
			else {
				FarmList f = new FarmList();
				for (FarmList o : world.farmLists)
					f.lid = Math.max(f.lid, o.lid);
				f.lid++;
				f.did = d.did;
				f.name = p.get("name").trim();
				world.farmLists.add(f);
			}
		}
		r.body = buildingPage(v, site, p, error);
		return r;
	}

	private static int[] troops(Map<String, String> p) {
		int[] t = new int[11];
		for (int i = 0; i < 11; i++)
			t[i] = Math.max(0, num(p.get("t" + (i + 1))));
		return t;
	}

	private String buildingPage(Village v, int site, Map<String, String> p, String error) {
		int g = v.gid[site - 1], level = v.level[site - 1];
		StringBuilder b = new StringBuilder("<div id=\"build\" class=\"gid").append(g).append("\" data-gid=\"").append(g)
				.append("\" data-aid=\"").append(site).append("\" data-level=\"").append(level).append("\">");
		if (error != null)
			b.append("<p class=\"error\">").append(esc(error)).append("</p>");
		if (g == 0) {
			b.append("<h1>Construct new building</h1>");
			for (int n : world.buildable(v, site))
				b.append("<div class=\"buildingWrapper\" data-gid=\"").append(n).append("\"><h2>Building ").append(n)
						.append("</h2>").append(buildButton(v, site, n, "Construct building")).append("</div>");
			return shell("Build", b.append("</div>").toString());
		}
		b.append("<h1>Building ").append(g).append(" <span class=\"level\">Level ").append(level).append("</span></h1>");
		if (g == 15)
			b.append(demolishSection(v, site));
		else if (g == 16)
			b.append(rallyPoint(v, p));
		else if (g == 17)
			b.append(market(v, site, "5".equals(p.get("t"))));
		else if (g == 22)
			b.append(academy(v, site));
		else if (g == 13)
			b.append(smithy(v, site));
		else if (g == 24)
			b.append(townHall(v, site));
		else if (g == 19 || g == 20 || g == 21 || g == 25 || g == 26 || g == 29 || g == 30)
			b.append(training(v, site, g));
		b.append("<div id=\"contract\" class=\"upgradeBuilding\">");
		if (world.plannedLevel(v, site) < world.maxLevel(v, g))
			b.append(buildButton(v, site, g, "Upgrade to level " + (world.plannedLevel(v, site) + 1)));
		else
			b.append("<p class=\"none\">The building is at its top level.</p>");
		return shell("Building " + g, b.append("</div></div>").toString());
	}

	private String buildButton(Village v, int site, int g, String label) {
		return "<div class=\"costs\">" + costs(world.buildCost(v, site, g)) + "</div><form method=\"post\" action=\"build.php?id="
				+ site + "\"><input type=\"hidden\" name=\"c\" value=\"" + world.token + "\"><button type=\"submit\" class=\"build\""
				+ " name=\"a\" value=\"" + g + "\"" + (world.canBuild(v, site, g) ? "" : " disabled") + ">" + label
				+ "</button></form>";
	}

	private String demolishSection(Village v, int site) {
		if (v.level[site - 1] < 10)
			return "";
		if (v.demolish != null)
			return "<table id=\"demolish_contract\"><tr><td>Site " + v.demolish.what + "</td><td><span class=\"timer\">"
					+ left(v.demolish.end) + "</span></td></tr></table>";
		StringBuilder b = new StringBuilder("<form id=\"demolish\" method=\"post\" action=\"build.php?id=").append(site)
				.append("\"><input type=\"hidden\" name=\"do\" value=\"demolish\"><select name=\"abriss\" id=\"demolish_bid\">");
		for (int s = 19; s <= 40; s++)
			if (v.level[s - 1] > 0)
				b.append("<option value=\"").append(s).append("\">").append(s).append(". Building ").append(v.gid[s - 1])
						.append(" (").append(v.level[s - 1]).append(")</option>");
		return b.append("</select><button type=\"submit\" id=\"btn_demolish\" value=\"ok\">Demolish</button></form>").toString();
	}

	private String rallyPoint(Village v, Map<String, String> p) {
		String tt = p.get("tt");
		if ("2".equals(tt)) {
			int found = num(p.get("found"));
			if (found == 0)
				return sendForm(v, num(p.get("x")), num(p.get("y")), null);
			if (v.troops[9] < 3)
				return sendForm(v, 0, 0, "Not enough settlers.");
			int[] t = new int[11];
			t[9] = 3;
			int x = GameWorld.x(found), y = GameWorld.y(found);
			return confirm("found", t, x, y, 0, title(x, y), GameWorld.distanceSeconds(v.x, v.y, x, y, 5, world.speed));
		}
		if ("99".equals(tt)) {
			if ("showSlot".equals(p.get("action")) && world.farmList(num(p.get("lid"))) != null) {
				StringBuilder b = new StringBuilder("<form method=\"post\" action=\"build.php?id=39&amp;tt=99&amp;gid=16\" ")
						.append("id=\"edit_form\"><input type=\"hidden\" name=\"do\" value=\"addSlot\"><input type=\"hidden\" ")
						.append("name=\"lid\" value=\"").append(num(p.get("lid"))).append("\"><div class=\"destination\">")
						.append("<input type=\"text\" name=\"x\" value=\"\"> <input type=\"text\" name=\"y\" value=\"\"></div>")
						.append("<table id=\"raidTroops\"><tr>");
				for (int u = 1; u <= 10; u++)
					b.append("<td class=\"unit u").append(unitId(u)).append("\"><input type=\"text\" name=\"t").append(u)
							.append("\" value=\"\"></td>");
				return b.append("</tr></table><button type=\"submit\" id=\"save\" value=\"save\">Save</button></form>")
						.toString();
			}
			return farmLists();
		}
		List<Move> in = world.incoming(v);
		int page = Math.max(1, num(p.get("page")));
		StringBuilder b = new StringBuilder("<div id=\"troops_in\">");
		for (int i = (page - 1) * 10; i < in.size() && i < page * 10; i++) {
			Move m = in.get(i);
			Village from = world.village(m.from);
			b.append("<table class=\"troop_details inAttack\" data-kid=\"").append(from.kid()).append("\"><thead><tr>")
					.append("<td class=\"role\"><a href=\"position_details.php?x=").append(from.x).append("&amp;y=")
					.append(from.y).append("\">").append(esc(from.name)).append("</a></td><td>Attack against ")
					.append(esc(v.name)).append("</td></tr></thead><tbody class=\"infos\"><tr><th>Arrival</th><td>")
					.append("<span class=\"timer\">").append(left(m.arrive)).append("</span></td></tr></tbody></table>");
		}
		b.append("</div>");
		if (in.size() > page * 10)
			b.append("<div class=\"paginator\"><a class=\"next\" href=\"build.php?gid=16&amp;filter=1&amp;tt=1&amp;page=")
					.append(page + 1).append("\">next</a></div>");
		return b.toString();
	}

	private String sendForm(Village v, int x, int y, String error) {
		StringBuilder b = new StringBuilder();
		if (error != null)
			b.append("<p class=\"error\">").append(esc(error)).append("</p>");
		b.append("<form method=\"post\" action=\"build.php?id=39&amp;tt=2\" name=\"snd\"><input type=\"hidden\" ")
				.append("name=\"do\" value=\"send\"><table id=\"troops\"><tr>");
		for (int u = 1; u <= 10; u++)
			b.append("<td class=\"unit u").append(unitId(u)).append("\"><input type=\"text\" name=\"t").append(u)
					.append("\" value=\"\" data-max=\"").append(v.troops[u - 1]).append("\"> <span class=\"max\">/")
					.append(v.troops[u - 1]).append("</span></td>");
		if (world.hero.home == v.did && !world.hero.away && !world.hero.dead)
			b.append("<td class=\"unit uhero\"><input type=\"text\" name=\"t11\" value=\"\" data-max=\"1\"></td>");
		return b.append("</tr></table><div class=\"destination\"><input type=\"text\" name=\"x\" value=\"").append(x)
				.append("\"> <input type=\"text\" name=\"y\" value=\"").append(y).append("\"></div><div class=\"option\">")
				.append("<label><input type=\"radio\" name=\"c\" value=\"2\"> Reinforcement</label> <label><input type=")
				.append("\"radio\" name=\"c\" value=\"3\" checked> Normal attack</label> <label><input type=\"radio\" ")
				.append("name=\"c\" value=\"4\"> Raid</label></div><button type=\"submit\" id=\"btn_ok\" name=\"s1\" ")
				.append("value=\"ok\">Send</button></form>").toString();
	}

	private Reply sendTroops(Map<String, String> p, Reply r) {
		Village v = active();
		int[] t = troops(p);
		int x = num(p.get("x")), y = num(p.get("y")), c = num(p.get("c")), sum = 0;
		String error = null;
		for (int i = 0; i < 11; i++)
			sum += t[i];
		for (int i = 0; i < 10; i++)
			if (t[i] > v.troops[i])
				error = "Not enough troops.";
		if (t[10] > 0 && (world.hero.home != v.did || world.hero.away || world.hero.dead))
			error = "The hero is not in this village.";
		if (sum == 0)
			error = "No troops selected.";
		if (Math.abs(x) > GameWorld.SIZE || Math.abs(y) > GameWorld.SIZE || (x == v.x && y == v.y) || c < 2 || c > 4)
			error = "Invalid destination.";
		r.body = shell("Send troops", "<div id=\"build\" class=\"gid16\" data-gid=\"16\" data-aid=\"39\">" + (error != null
				? sendForm(v, x, y, error) : confirm("confirm", t, x, y, c, title(x, y), world.travel(v, t, x, y))) + "</div>");
		return r;
	}

	private String confirm(String act, int[] t, int x, int y, int c, String target, int seconds) {
		StringBuilder b = new StringBuilder("<form method=\"post\" action=\"build.php?id=39&amp;tt=2\"><input type=\"hidden\" ")
				.append("name=\"do\" value=\"").append(act).append("\">");
		for (int i = 0; i < 11; i++)
			b.append("<input type=\"hidden\" name=\"t").append(i + 1).append("\" value=\"").append(t[i]).append("\">");
		return b.append("<input type=\"hidden\" name=\"x\" value=\"").append(x).append("\"><input type=\"hidden\" name=\"y\" ")
				.append("value=\"").append(y).append("\"><input type=\"hidden\" name=\"c\" value=\"").append(c).append("\">")
				.append("<table id=\"short_info\"><tr><th>Destination</th><td class=\"target\">").append(esc(target))
				.append("</td></tr><tr><th>Duration</th><td class=\"duration\">").append(hms(seconds)).append("</td></tr>")
				.append("</table><button type=\"submit\" id=\"btn_ok\" name=\"s1\" value=\"ok\">Confirm</button></form>")
				.toString();
	}

	private String farmLists() {
		StringBuilder b = new StringBuilder("<div id=\"raidList\">");
		for (FarmList f : world.farmLists) {
			Village v = world.village(f.did);
			b.append("<div class=\"listEntry\" id=\"list").append(f.lid).append("\" data-lid=\"").append(f.lid)
					.append("\" data-did=\"").append(f.did).append("\" data-sent=\"").append(f.lastSent).append("\">")
					.append("<div class=\"listTitle\"><span class=\"listName\">").append(esc(f.name)).append("</span> ")
					.append("<span class=\"village\">").append(esc(v == null ? "" : v.name)).append("</span></div>")
					.append("<form method=\"post\" action=\"build.php?id=39&amp;tt=99&amp;gid=16\"><input type=\"hidden\" ")
					.append("name=\"do\" value=\"sendRaids\"><input type=\"hidden\" name=\"lid\" value=\"").append(f.lid)
					.append("\"><table class=\"list\">");
			for (int[] s : f.slots) {
				Village t = world.villageAt(s[1], s[2]);
				int[] rep = world.reports.get(GameWorld.kid(s[1], s[2]));
				boolean underway = false;
				for (Move m : world.moves)
					if (m.type == 3 && m.from == f.did && m.x == s[1] && m.y == s[2])
						underway = true;
				b.append("<tr class=\"slotRow\" data-slot=\"").append(s[0]).append("\" data-x=\"").append(s[1])
						.append("\" data-y=\"").append(s[2]).append("\"><td class=\"checkbox\"><input type=\"checkbox\" name=\"slot")
						.append(s[0]).append("\" value=\"1\"></td><td class=\"village\"><a href=\"position_details.php?x=")
						.append(s[1]).append("&amp;y=").append(s[2]).append("\">").append(esc(title(s[1], s[2])))
						.append("</a></td><td class=\"ew\">").append(t == null ? 0 : t.population()).append("</td>")
						.append("<td class=\"distance\">").append(v == null ? "" : String.format(Locale.US, "%.1f",
								Math.hypot(v.x - s[1], v.y - s[2]))).append("</td><td class=\"troops\">");
				for (int u = 1; u <= 10; u++)
					if (s[2 + u] > 0)
						b.append("<span class=\"troop\" data-unit=\"").append(unitId(u)).append("\">").append(s[2 + u])
								.append("</span> ");
				b.append("</td><td class=\"lastRaid\"");
				if (rep != null)
					b.append(" data-loot=\"").append(rep[1]).append("\" data-capacity=\"").append(rep[2])
							.append("\"><img class=\"iReport iReport").append(rep[0]).append("\" alt=\"report\">");
				else
					b.append('>');
				if (underway)
					b.append("<img class=\"att2\" alt=\"raid underway\">");
				b.append("</td></tr>");
			}
			b.append("</table><button type=\"submit\" class=\"raid\" id=\"raid").append(f.lid).append("\" value=\"ok\">")
					.append("Start raid</button></form><a class=\"addSlot\" href=\"build.php?tt=99&amp;gid=16&amp;")
					.append("action=showSlot&amp;lid=").append(f.lid).append("\">Add</a></div>");
		}
		return b.append("</div>").toString();
	}

	private String sendRaids(Village v, FarmList f, Map<String, String> p) {
		if (f == null)
			return "No such farm list.";
		Village from = world.village(f.did);
		f.lastSent = 0;
		for (int[] s : f.slots) {
			if (!p.containsKey("slot" + s[0]))
				continue;
			int[] t = new int[11];
			System.arraycopy(s, 3, t, 0, 10);
			if (world.send(from, 3, t, s[1], s[2]) != null)
				f.lastSent++;
		}
		return null;
	}

	private String market(Village v, int site, boolean send) {
		int free = world.freeMerchants(v), total = v.levelOf(17);
		if (send) {
			StringBuilder b = new StringBuilder("<form id=\"marketSend\" method=\"post\" action=\"build.php?id=").append(site)
					.append("&amp;t=5\"><table id=\"send_select\"><tr>");
			for (int r = 1; r <= 4; r++)
				b.append("<td><input type=\"text\" name=\"r").append(r).append("\" value=\"\"></td>");
			return b.append("</tr></table><div class=\"destination\"><input type=\"text\" name=\"x\" value=\"\"> <input ")
					.append("type=\"text\" name=\"y\" value=\"\"></div><button type=\"button\" id=\"enabledButton\" value=")
					.append("\"ok\">Prepare</button></form><div id=\"merchantCapacity\">Each merchant carries <span id=")
					.append("\"merchantCapacityValue\">").append(GameWorld.CARRY).append("</span></div><div id=")
					.append("\"merchantsAvailable\">Merchants ").append(free).append('/').append(total).append("</div>")
					.append("<div id=\"prepared\"></div>").toString();
		}
		int sum = 0;
		for (int r = 0; r < 4; r++)
			sum += (int) v.res[r];
		return "<div id=\"merchants\" data-free=\"" + free + "\" data-total=\"" + total + "\" data-underway=\""
				+ world.busyMerchants(v) + "\" data-offering=\"0\">Merchants " + free + "/" + total + "</div>"
				+ (world.gold >= 3 ? "<div id=\"npc\" data-sum=\"" + sum + "\">Trade with the NPC merchant for 3 gold: " + sum
						+ " resources</div>" : "");
	}

	private String academy(Village v, int site) {
		StringBuilder b = new StringBuilder("<table id=\"research\">");
		for (int u = 1; u <= 10; u++) {
			if (v.researched[u - 1] || (v.research != null && v.research.what == u))
				continue;
			b.append("<tr class=\"research\" data-unit=\"").append(unitId(u)).append("\"><td class=\"desc\"><span class=")
					.append("\"name\">").append(GameWorld.UNITS[u - 1]).append("</span></td><td class=\"cost\">")
					.append(costs(GameWorld.unitCost(u, 3))).append("</td><td class=\"dur\">").append(hms(world.researchSeconds(u)))
					.append("</td><td class=\"act\">");
			if (world.depsMet(v, u))
				b.append(action(site, "research", u, "research" + unitId(u), "Research"));
			else {
				b.append("<ul class=\"dep\">");
				int[] d = GameWorld.RESEARCH_DEPS[u - 1];
				for (int i = 0; i < d.length; i += 2)
					if (v.levelOf(d[i]) < d[i + 1])
						b.append("<li data-gid=\"").append(d[i]).append("\" data-level=\"").append(d[i + 1])
								.append("\">Building ").append(d[i]).append(" Level ").append(d[i + 1]).append("</li>");
				b.append("</ul>");
			}
			b.append("</td></tr>");
		}
		b.append("</table>");
		if (v.research != null)
			b.append(progress(v.research.what, 0, v.research.end));
		return b.toString();
	}

	private String action(int site, String act, int unit, String id, String label) {
		return "<form method=\"post\" action=\"build.php?id=" + site + "\"><input type=\"hidden\" name=\"do\" value=\"" + act
				+ "\"><input type=\"hidden\" name=\"" + (act.equals("celebrate") ? "type" : "unit") + "\" value=\"" + unit
				+ "\"><button type=\"submit\" id=\"" + id + "\" value=\"ok\">" + label + "</button></form>";
	}

	private String progress(int unit, int level, long end) {
		return "<table id=\"under_progress\"><tr data-unit=\"" + unitId(unit) + "\" data-level=\"" + level + "\"><td>"
				+ GameWorld.UNITS[unit - 1] + "</td><td><span class=\"timer\">" + left(end) + "</span></td></tr></table>";
	}

	private String smithy(Village v, int site) {
		StringBuilder b = new StringBuilder("<table id=\"upgrades\">");
		for (int u = 1; u <= 8; u++) {
			if (!v.researched[u - 1])
				continue;
			b.append("<tr class=\"upgrade\" data-unit=\"").append(unitId(u)).append("\" data-level=\"").append(v.smithy[u - 1])
					.append("\"><td class=\"desc\"><span class=\"name\">").append(GameWorld.UNITS[u - 1]).append("</span> ")
					.append("<span class=\"level\">Level ").append(v.smithy[u - 1]).append("</span></td><td class=\"cost\">")
					.append(costs(GameWorld.unitCost(u, v.smithy[u - 1] + 2))).append("</td><td class=\"dur\">")
					.append(hms(world.upgradeSeconds(v, u))).append("</td><td class=\"act\">")
					.append(world.canUpgradeUnit(v, u) ? action(site, "upgrade", u, "upgrade" + unitId(u), "Upgrade")
							: "<span class=\"none\">Top level</span>").append("</td></tr>");
		}
		b.append("</table>");
		if (v.upgrade != null)
			b.append(progress(v.upgrade.what, v.upgrade.count, v.upgrade.end));
		return b.toString();
	}

	private String training(Village v, int site, int g) {
		StringBuilder b = new StringBuilder("<form method=\"post\" action=\"build.php?id=").append(site).append("\" name=")
				.append("\"snd\"><input type=\"hidden\" name=\"do\" value=\"train\"><table id=\"trainUnits\">");
		for (int u = 1; u <= 10; u++)
			if (world.trainsIn(v, u, g))
				b.append("<tr class=\"trainUnit\" data-unit=\"").append(unitId(u)).append("\"><td class=\"desc\"><span ")
						.append("class=\"name\">").append(GameWorld.UNITS[u - 1]).append("</span> <span class=\"cur\" ")
						.append("data-count=\"").append(v.troops[u - 1]).append("\">Available: ").append(v.troops[u - 1])
						.append("</span></td><td class=\"cost\">").append(costs(GameWorld.unitCost(u, 1))).append("</td>")
						.append("<td class=\"dur\">").append(hms(world.trainSeconds(u))).append("</td><td class=\"val\">")
						.append("<input type=\"text\" name=\"t").append(u).append("\" value=\"0\" data-max=\"")
						.append(world.maxTrainable(v, u)).append("\"></td></tr>");
		b.append("</table><button type=\"submit\" id=\"s1\" value=\"ok\">Train</button></form>");
		long end = world.trainingEnd(v, g);
		if (end > 0) {
			b.append("<table id=\"under_progress\">");
			for (Job j : v.training)
				if (j.gid == g)
					b.append("<tr><td>").append(j.count - j.done).append(' ').append(GameWorld.UNITS[j.what - 1])
							.append("</td><td><span class=\"timer\">").append(left(j.end)).append("</span></td></tr>");
			b.append("</table><div id=\"trainEnd\"><span class=\"timer\">").append(left(end)).append("</span></div>");
		}
		return b.toString();
	}

	private String townHall(Village v, int site) {
		StringBuilder b = new StringBuilder("<table id=\"celebrations\">");
		for (int k = 1; k <= 2 && v.level[site - 1] >= (k == 1 ? 1 : 10); k++) {
			int[] c = GameWorld.CELEBRATION_COST[k - 1];
			b.append("<tr class=\"celebration\" data-kind=\"").append(k).append("\"><td class=\"cost\">")
					.append(costs(new ResInt(c[0], c[1], c[2], c[3]))).append("</td><td class=\"dur\">")
					.append(hms(world.seconds(3600 * k))).append("</td><td class=\"act\">")
					.append(action(site, "celebrate", k, "celebration" + k, "Hold")).append("</td></tr>");
		}
		b.append("</table>");
		if (v.celebration != null)
			b.append("<div id=\"celebration_running\"><span class=\"timer\">").append(left(v.celebration.end))
					.append("</span></div>");
		return b.toString();
	}

	private String spieler() {
		StringBuilder b = new StringBuilder("<div id=\"profile\" data-uid=\"").append(world.uid).append("\"><table id=\"details\">")
				.append("<tr><th>Rank</th><td id=\"rank\">").append(world.rank).append("</td></tr><tr><th>Alliance</th><td>")
				.append("<span id=\"alliance\" data-aid=\"").append(world.aid).append("\">").append(esc(world.alliance))
				.append("</span></td></tr><tr><th>Population</th><td id=\"population\">");
		int pop = 0;
		for (Village v : world.own())
			pop += v.population();
		b.append(pop).append("</td></tr></table><table id=\"villages\">");
		for (Village v : world.own())
			b.append("<tr data-kid=\"").append(v.kid()).append("\"><td class=\"name\"><a href=\"position_details.php?x=")
					.append(v.x).append("&amp;y=").append(v.y).append("\">").append(esc(v.name)).append("</a>")
					.append(v.capital ? " <span class=\"mainVillage\">(capital)</span>" : "").append("</td><td class=")
					.append("\"inhabitants\">").append(v.population()).append("</td><td class=\"coords\" data-x=\"").append(v.x)
					.append("\" data-y=\"").append(v.y).append("\">(").append(v.x).append('|').append(v.y).append(")</td></tr>");
		return shell("Profile", b.append("</table></div>").toString());
	}

	private String inventory() {
		GameWorld.Hero h = world.hero;
		StringBuilder b = new StringBuilder("<div id=\"heroInfo\" data-status=\"").append(h.dead ? "dead" : h.away ? "away" : "home")
				.append("\" data-health=\"").append(h.health).append("\" data-experience=\"").append(h.experience)
				.append("\" data-speed=\"7\" data-production=\"").append(h.production).append("\" data-restype=\"0\" data-hide=\"")
				.append(h.hide ? 1 : 0).append("\" data-cp=\"").append(h.culturePoints).append("\"><table id=\"attributes\">");
		String[] names = {"power", "offBonus", "defBonus", "productionPoints"};
		int[] values = {h.power, h.offBonus, h.defBonus, h.production};
		for (int i = 0; i < 4; i++)
			b.append("<tr id=\"attribute").append(names[i]).append("\" data-value=\"").append(values[i]).append("\" data-points=\"")
					.append(i == 3 ? h.production : 10 * (i + 1)).append("\"><th>").append(names[i]).append("</th><td>")
					.append(values[i]).append("</td></tr>");
		b.append("<tr><th>Points</th><td id=\"availablePoints\">").append(h.availablePoints).append("</td></tr></table></div>")
				.append("<div id=\"inventory\">");
		for (Object[] it : h.items)
			b.append("<div class=\"item\" data-id=\"").append(it[0]).append("\" data-type=\"").append(it[1]).append("\" data-amount=\"")
					.append(it[2]).append("\" data-slot=\"").append(it[4]).append("\" data-place=\"\" data-placeid=\"").append("bag".equals(it[4]) ? 1 : 0).append("\" ")
					.append("data-instant=\"1\" data-dead=\"0\" title=\"").append(esc((String) it[3])).append("\"><ul class=")
					.append("\"attributes\"><li>").append(esc((String) it[3])).append("</li></ul></div>");
		return shell("Hero", b.append("</div>").toString());
	}

	private String adventures() {
		Village home = world.village(world.hero.home);
		StringBuilder b = new StringBuilder("<div id=\"heroHome\" data-did=\"").append(world.hero.home).append("\">Home: ")
				.append(esc(home.name)).append("</div><table id=\"adventureListForm\">");
		for (Adventure a : world.adventures)
			b.append("<tr class=\"adventure\" id=\"adventure").append(a.id).append("\" data-x=\"").append(a.x).append("\" data-y=\"")
					.append(a.y).append("\"><td class=\"location\">Adventure (").append(a.x).append('|').append(a.y)
					.append(")</td><td class=\"moveTime\">").append(hms(GameWorld.distanceSeconds(home.x, home.y, a.x, a.y, 7,
							world.speed))).append("</td><td class=\"difficulty\"><img class=\"adventureDifficulty")
					.append(a.difficulty).append("\" alt=\"").append(a.difficulty == 0 ? "hard" : "normal").append("\"></td>")
					.append("<td class=\"timeLeft\">").append(left(a.expires)).append("</td><td class=\"goTo\"><a class=")
					.append("\"gotoAdventure\" href=\"start_adventure.php?id=").append(a.id).append("\">Start</a></td></tr>");
		return shell("Adventures", b.append("</table>").toString());
	}

	private String startAdventure(int id, String error) {
		boolean known = false;
		for (Adventure a : world.adventures)
			known |= a.id == id;
		if (error == null && (!known || world.hero.away || world.hero.dead))
			error = "The hero can't go on this adventure.";
		return shell("Adventure", error != null ? "<p class=\"error\">" + esc(error) + "</p>"
				: "<form method=\"post\" action=\"start_adventure.php\"><input type=\"hidden\" name=\"id\" value=\"" + id
						+ "\"><button type=\"submit\" id=\"start\" value=\"ok\">Start adventure</button></form>");
	}

	private String position(int x, int y) {
		Village v = active(), t = world.villageAt(x, y);
		Oasis o = world.oasisAt(x, y);
		StringBuilder b = new StringBuilder("<div id=\"tileDetails\" class=\"")
				.append(t != null ? "village" : o != null ? "oasis" : "landscape").append("\" data-kid=\"")
				.append(GameWorld.kid(x, y)).append("\"><h1>").append(esc(title(x, y))).append(" (").append(x).append('|')
				.append(y).append(")</h1>");
		if (t != null)
			b.append("<table id=\"village_info\"><tr><th>Player</th><td>").append(esc(t.player)).append("</td></tr><tr><th>")
					.append("Population</th><td>").append(t.population()).append("</td></tr></table>");
		else if (o != null) {
			b.append("<table id=\"troop_info\">");
			for (int i = 0; i < 10; i++)
				if (o.animals[i] > 0)
					b.append("<tr><td class=\"ico\"><img class=\"unit u").append(31 + i).append("\" alt=\"\"></td><td class=")
							.append("\"val\">").append(o.animals[i]).append("</td><td class=\"desc\">").append(GameWorld.ANIMALS[i])
							.append("</td></tr>");
			b.append("</table>");
		} else {
			b.append("<div id=\"distribution\" data-type=\"").append(GameWorld.valleyLayout(x, y)).append("\">Fields</div>");
			if (v.troops[9] >= 3)
				b.append("<a id=\"found\" href=\"build.php?id=39&amp;tt=2&amp;found=").append(GameWorld.kid(x, y))
						.append("\">Found new village</a>");
			else
				b.append("<span class=\"error\">Not enough settlers.</span>");
		}
		int[] rep = world.reports.get(GameWorld.kid(x, y));
		if (rep != null)
			b.append("<div id=\"lastReport\"><img class=\"iReport iReport").append(rep[0]).append("\" alt=\"report\"></div>");
		b.append("<a id=\"sendTroops\" href=\"build.php?id=39&amp;tt=2&amp;x=").append(x).append("&amp;y=").append(y)
				.append("\">Send troops</a></div>");
		return shell("Map", b.toString());
	}

	// ---- ajax and map

	private static String ajaxError(String msg) {
		return "{\"response\":{\"error\":true,\"errorMsg\":" + json(msg) + "}}";
	}

	private static String ajaxOk(String data) {
		return "{\"response\":{\"error\":false,\"errorMsg\":null,\"data\":" + data + "}}";
	}

	private String ajax(Map<String, String> p) {
		String cmd = p.get("cmd");
		if (p.containsKey("ajaxToken") && !world.token.equals(p.get("ajaxToken")))
			return ajaxError("invalid token");
		Village v = active();
		int x = num(p.get("x")), y = num(p.get("y"));
		int[] r = {num(p.get("r1")), num(p.get("r2")), num(p.get("r3")), num(p.get("r4"))};
		if ("changeVillageName".equals(cmd)) {
			Village d = world.village(num(p.get("did")));
			String name = p.get("name") == null ? "" : p.get("name").trim();
			if (d == null || d.uid != world.uid || name.length() == 0)
				return ajaxError("The village can't be renamed.");
			d.name = name;
			return ajaxOk("{\"name\":" + json(name) + "}");
		}
		if ("mapPositionData".equals(cmd)) {
			StringBuilder b = new StringBuilder("{\"tiles\":[");
			for (int i = 0; i < Math.max(1, num(p.get("width"))); i++)
				for (int j = 0; j < Math.max(1, num(p.get("height"))); j++)
					if (Math.abs(x + i) <= GameWorld.SIZE && Math.abs(y + j) <= GameWorld.SIZE)
						b.append(b.length() > 10 ? "," : "").append(tile(x + i, y + j));
			return ajaxOk(b.append("]}").toString());
		}
		if ("viewTileDetails".equals(cmd)) {
			Oasis o = world.oasisAt(x, y);
			StringBuilder b = new StringBuilder("<table id=\"troop_info\">");
			for (int i = 0; o != null && i < 10; i++)
				if (o.animals[i] > 0)
					b.append("<tr><td class=\"ico\"><img class=\"unit u").append(31 + i).append("\" alt=\"\"></td><td class=")
							.append("\"val\">").append(o.animals[i]).append("\u00a0</td><td class=\"desc\">")
							.append(GameWorld.ANIMALS[i]).append("</td></tr>");
			return ajaxOk("{\"html\":" + json(b.append("</table>").toString()) + "}");
		}
		if ("prepareMarketplace".equals(cmd) || "sendMerchants".equals(cmd)) {
			boolean dry = "prepareMarketplace".equals(cmd);
			String error = world.sendMerchants(v, x, y, r, dry);
			if (error != null)
				return ajaxError(error);
			return ajaxOk("{\"duration\":\"" + hms(world.merchantSeconds(v, x, y)) + "\",\"target\":"
					+ json(world.villageAt(x, y).name) + "}");
		}
		if ("npcTrade".equals(cmd)) {
			String error = world.npcTrade(v, r);
			return error != null ? ajaxError(error) : ajaxOk("{}");
		}
		return ajaxError("unknown command");
	}

	/** One map tile as the map ajax answers it: c tells the kind, t the tooltip lines. */
	private String tile(int x, int y) {
		Village t = world.villageAt(x, y);
		Oasis o = world.oasisAt(x, y);
		String c, tip = "";
		int uid = 0, aid = 0;
		if (t != null) {
			c = "{k.dt} " + t.name;
			tip = "{k.spieler} " + t.player + "<br />{k.einwohner} " + t.population() + "<br />{k.allianz} " + t.alliance
					+ "<br />{k.volk} {a.v" + t.tribe + "}";
			uid = t.uid;
			aid = t.alliance.length() > 0 ? 7 : 0;
		} else if (o != null) {
			c = o.uid != 0 ? "{k.bt}" : "{k.fo}";
			if (o.uid != 0) {
				Village n = null;
				for (Village w : world.villages)
					if (w.uid == o.uid)
						n = w;
				tip = "{k.spieler} " + n.player + "<br />{k.allianz} " + n.alliance + "<br />{k.volk} {a.v" + n.tribe + "}<br />";
				uid = o.uid;
			}
			tip += "{a.r" + o.bonusRes + "} " + o.bonus + "%";
		} else
			c = "{k.vt} {k.f" + GameWorld.valleyLayout(x, y) + "}";
		return "{\"x\":" + x + ",\"y\":" + y + ",\"d\":" + (t != null ? t.did : -1) + ",\"a\":" + aid + ",\"u\":" + uid
				+ ",\"c\":" + json(c) + ",\"t\":" + json(tip) + "}";
	}

	private String mapSql() {
		StringBuilder b = new StringBuilder();
		for (Village v : world.villages) {
			boolean mine = v.uid == world.uid;
			b.append("INSERT INTO `x_world` VALUES (").append(v.kid()).append(',').append(v.x).append(',').append(v.y)
					.append(',').append(v.tribe).append(',').append(v.did).append(",'").append(v.name.replace("'", "''"))
					.append("',").append(v.uid).append(",'").append(v.player.replace("'", "''")).append("',")
					.append(mine ? world.aid : v.alliance.length() > 0 ? 7 : 0).append(",'")
					.append((mine ? world.alliance : v.alliance).replace("'", "''")).append("',").append(v.population())
					.append(");\n");
		}
		return b.toString();
	}
}
