/*
 * Stands in for the app's backend server: the catalogue and content (banners, cities, menus, news, cases,
 * medicines and prices, pick-up points, version info) and the web pages the app opens (the online shop page
 * fileupload/online.html, wap/version.do, wap/information.do, case/caseDetail/<caseNo>).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer.Fail;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import static stubs.backend.Store.l;
import static stubs.backend.Store.s;

final class Content {
	private final Store store;

	Content(Store store) {
		this.store = store;
	}

	void register(Map<String, Handler> m) {
		m.put("banner/list", r -> {
			List<String> paths = new ArrayList<>();
			store.root.getAsJsonArray("banners").forEach(b -> paths.add(b.getAsString()));
			return String.join(",", paths);
		});
		m.put("main/city", r -> Store.array(store.t("cities")));
		m.put("menu/list", r -> menus(r.need("menuType", "请选择菜单类型")));
		m.put("case/caseType", r -> menus("diseaseType"));
		m.put("case/caseList", r -> Store.page(filter("cases", "menuId", r.p("menuId")), r));
		m.put("information/list", r -> Store.page(filter("information", "menuId", r.p("menuId")), r));
		m.put("medicinal/list", this::medicines);
		m.put("medicinalPrice/list", this::medicines);
		m.put("medicinalPoint/list", this::points);
		m.put("getVersionNum", r -> {
			JsonObject v = store.root.getAsJsonObject("version").getAsJsonObject(r.p("version", "androidVersion"));
			if (v == null)
				throw new Fail(0, "没有该版本信息");
			return v;
		});
	}

	private JsonArray menus(String menuType) {
		return Store.array(store.t("menus").stream().filter(m -> s(m, "menuType").equals(menuType))
				.sorted(Comparator.comparingLong(m -> l(m, "sort"))).toList());
	}

	/** Rows of the table whose key equals value (all when value is null), newest first. */
	private List<JsonObject> filter(String table, String key, String value) {
		return store.t(table).stream().filter(o -> value == null || s(o, key).equals(value)).sorted(Store.newestFirst()).toList();
	}

	/** AppMedicinalBean / AppMedicinalPriceBean rows updated after updateTime (ms), all of them. */
	private Object medicines(Req r) {
		long since = Long.parseLong(r.p("updateTime", "0").trim());
		JsonObject o = new JsonObject();
		o.add("rows", Store.array(store.t("medicines").stream().filter(m -> l(m, "updateTime") > since).toList()));
		return o;
	}

	/** Pick-up points filtered by city, areaNo and name, with juli in metres from jingdu/weidu, nearest first. */
	private Object points(Req r) {
		String city = r.p("city"), areaNo = r.p("areaNo"), name = r.p("name", "");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : store.t("points")) {
			if (city != null && !s(p, "city").equals(city) || areaNo != null && !s(p, "areaNo").equals(areaNo) || !s(p, "name").contains(name))
				continue;
			JsonObject o = p.deepCopy();
			o.addProperty("juli", "" + Math.max(0, Store.metres(r.p("jingdu"), r.p("weidu"), s(p, "longitude"), s(p, "latitude"))));
			rows.add(o);
		}
		rows.sort(Comparator.comparingLong(o -> l(o, "juli")));
		return Store.page(rows, r);
	}

	// ---- pages

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String paragraphs(String text) {
		StringBuilder b = new StringBuilder();
		for (String line : text.split("\n"))
			b.append("<p>").append(esc(line)).append("</p>\n");
		return b.toString();
	}

	private static String date(long ms) {
		return DateTimeFormatter.ofPattern("yyyy-MM-dd").format(Instant.ofEpochMilli(ms).atZone(Store.ZONE));
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head>\n<body>\n<h2>" + esc(title) + "</h2>\n" + body + "</body></html>\n";
	}

	/** fileupload/online.html and wap/*.do; null (404) for anything else. */
	String page(String path, Map<String, String> params) {
		if (path.equals("fileupload/online.html")) {
			StringBuilder b = new StringBuilder("<table>\n<tr><th>药材</th><th>价格</th></tr>\n");
			for (JsonObject m : store.t("medicines"))
				if (s(m, "status").equals("common"))
					b.append("<tr><td>").append(esc(s(m, "name"))).append("</td><td>")
							.append(String.format("%.2f元/%s", l(m, "price") / 100.0, esc(s(m, "unit")))).append("</td></tr>\n");
			return html("金草在线", b.append("</table>\n").toString());
		}
		if (path.equals("wap/version.do")) {
			JsonObject v = store.root.getAsJsonObject("version").getAsJsonObject("androidVersion");
			return html("版本信息", "<p>当前版本：" + esc(params.getOrDefault("version", "")) + "</p>\n" + paragraphs(s(v, "versionContent")));
		}
		if (path.equals("wap/information.do")) {
			JsonObject i = store.find("information", "informationNo", params.get("informationNo"));
			return i == null ? null : html(s(i, "title"), "<p>" + esc(s(i, "author")) + " " + date(l(i, "createTime")) + "</p>\n" + paragraphs(s(i, "content")));
		}
		return null;
	}

	/** The case as an HTML page (api/case/caseDetail/<caseNo>). */
	String casePage(String caseNo) {
		JsonObject c = store.find("cases", "caseNo", caseNo);
		if (c == null)
			return null;
		JsonObject type = store.find("menus", "menuId", s(c, "menuId"));
		return html(s(c, "title"), "<p>" + (type == null ? "" : esc(s(type, "name")) + " · ") + esc(s(c, "author")) + " " + date(l(c, "createTime"))
				+ "</p>\n" + paragraphs(s(c, "content")));
	}
}
