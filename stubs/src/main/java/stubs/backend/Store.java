/*
 * Stands in for the app's backend server: its database. The tables of backend/data.json held in memory as Gson
 * JsonObjects, with the tokens, the verification codes, the passwords and the shared bookkeeping (ids,
 * paging, account water, the joined views the app's beans read).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	private static final Pattern RELATIVE = Pattern.compile("now(?:([+-]\\d+)d)?(?: (\\d\\d):(\\d\\d))?");
	private static final SecureRandom RANDOM = new SecureRandom();

	final Map<String, List<JsonObject>> tables = new HashMap<>();
	final JsonObject root;
	final Map<String, JsonObject> tokens = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	/** Each account's password, by memberNo or doctorNo (kept out of the rows the API returns). */
	private final Map<String, String> passwords = new HashMap<>();
	private long seq = 10001;

	Store() {
		root = JsonParser.parseReader(new InputStreamReader(
				Store.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		for (Entry<String, JsonElement> e : root.entrySet()) {
			if (!e.getValue().isJsonArray() || e.getKey().equals("banners"))
				continue;
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement el : e.getValue().getAsJsonArray()) {
				JsonObject row = el.getAsJsonObject();
				for (Entry<String, JsonElement> f : new ArrayList<>(row.entrySet()))
					if (f.getValue().isJsonPrimitive() && RELATIVE.matcher(f.getValue().getAsString()).matches())
						row.addProperty(f.getKey(), relative(f.getValue().getAsString()));
				if (row.has("loginPwd"))
					setPassword(row, row.remove("loginPwd").getAsString());
				rows.add(row);
			}
			tables.put(e.getKey(), rows);
		}
	}

	private static long relative(String s) {
		Matcher m = RELATIVE.matcher(s);
		m.matches();
		ZonedDateTime t = ZonedDateTime.now(ZONE).plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
		if (m.group(2) != null)
			t = t.withHour(Integer.parseInt(m.group(2))).withMinute(Integer.parseInt(m.group(3))).withSecond(0).withNano(0);
		return t.toInstant().toEpochMilli();
	}

	List<JsonObject> t(String table) {
		return tables.get(table);
	}

	JsonObject config() {
		return root.getAsJsonObject("config");
	}

	String next(String prefix) {
		return prefix + seq++;
	}

	static long now() {
		return System.currentTimeMillis();
	}

	/** "yyyy-MM-dd HH:mm" of China time to epoch ms. */
	static long parseTime(String s) {
		try {
			return LocalDateTime.parse(s.trim(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZONE).toInstant().toEpochMilli();
		} catch (RuntimeException e) {
			throw new BackendServer.Fail(0, "预约时间格式错误");
		}
	}

	static String random(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	static String code() {
		return String.format("%06d", RANDOM.nextInt(1000000));
	}

	// ---- rows

	static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static long l(JsonObject o, String k) {
		String v = s(o, k);
		try {
			return v.isEmpty() ? 0 : new BigDecimal(v).longValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	JsonObject find(String table, String key, String value) {
		if (value != null)
			for (JsonObject o : t(table))
				if (s(o, key).equals(value))
					return o;
		return null;
	}

	JsonObject get(String table, String key, String value, String msg) {
		JsonObject o = find(table, key, value);
		if (o == null)
			throw new BackendServer.Fail(0, msg);
		return o;
	}

	/** {"rows":[…]} of rows[start, start+limit). */
	static JsonObject page(List<JsonObject> rows, BackendServer.Req r) {
		int start = Math.max(0, r.num("start", 0)), limit = Math.max(0, r.num("limit", 10));
		JsonArray a = new JsonArray();
		for (int i = start; i < rows.size() && i < start + limit; i++)
			a.add(rows.get(i));
		JsonObject o = new JsonObject();
		o.add("rows", a);
		return o;
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		return a;
	}

	/** Metres between two longitude/latitude points given as text, or -1 when one is missing. */
	static long metres(String lon1, String lat1, String lon2, String lat2) {
		try {
			double p1 = Math.toRadians(Double.parseDouble(lat1)), p2 = Math.toRadians(Double.parseDouble(lat2));
			double dl = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
			double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
			return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static Comparator<JsonObject> newestFirst() {
		return Comparator.comparingLong((JsonObject o) -> l(o, "createTime")).reversed();
	}

	// ---- accounts

	void setPassword(JsonObject account, String pwd) {
		passwords.put(accountNo(account), pwd);
	}

	boolean checkPassword(JsonObject account, String pwd) {
		return pwd != null && pwd.equals(passwords.get(accountNo(account)));
	}

	static String accountNo(JsonObject account) {
		return account.has("memberNo") ? s(account, "memberNo") : s(account, "doctorNo");
	}

	String login(JsonObject account) {
		String token = random(16);
		tokens.put(token, account);
		return token;
	}

	/** Checks and keeps the code sent to this mobile; consumes it when asked. */
	void checkCode(String mobile, String code, boolean consume) {
		if (code == null || !code.equals(codes.get(mobile)))
			throw new BackendServer.Fail(0, "验证码错误");
		if (consume)
			codes.remove(mobile);
	}

	/**
	 * Changes the account's balance by delta (fen) and writes the account water row: amt is the amount, the sign
	 * is read by the app from amtType.
	 */
	void water(JsonObject account, String amtType, long delta, String orderNo, String memberNo) {
		long before = l(account, "balance");
		account.addProperty("balance", before + delta);
		account.addProperty("availableBalance", l(account, "availableBalance") + delta);
		JsonObject w = new JsonObject();
		w.addProperty("id", seq++);
		w.addProperty("accountNo", accountNo(account));
		w.addProperty("accountType", account.has("memberNo") ? "member" : "doctor");
		w.addProperty("memberNo", memberNo);
		w.addProperty("amtType", amtType);
		w.addProperty("amt", Math.abs(delta));
		w.addProperty("orderNo", orderNo);
		w.addProperty("preRechargeBalance", before);
		w.addProperty("rechargeBalance", before + delta);
		w.addProperty("state", "complete");
		w.addProperty("remark", switch (amtType) {
			case "yuyue_fukuan" -> "预约付款";
			case "yuyue_tuikuan" -> "预约退款";
			default -> "处方付款";
		});
		w.addProperty("createTime", now());
		w.addProperty("updateTime", now());
		t("waters").add(w);
	}

	/**
	 * A payment of amt for an inquiry or order: from the payer's balance when payType is yu_e (status 0 "余额不足" if
	 * too little), credited to the doctor in any case; each balance change is written as water of amtType.
	 */
	void pay(JsonObject payer, JsonObject doctor, long amt, String payType, String amtType, String no, String memberNo) {
		if (payType.equals("yu_e")) {
			if (l(payer, "balance") < amt)
				throw new BackendServer.Fail(0, "余额不足");
			water(payer, amtType, -amt, no, memberNo);
		}
		water(doctor, amtType, amt, no, memberNo);
	}

	/** Returns amt from the doctor to the member's balance as yuyue_tuikuan water. */
	void refund(JsonObject member, JsonObject doctor, long amt, String no) {
		water(member, "yuyue_tuikuan", amt, no, s(member, "memberNo"));
		water(doctor, "yuyue_tuikuan", -amt, no, s(member, "memberNo"));
	}

	/** The WeChat Pay parameters for a prepay id the replacement makes up (as the backend would get one). */
	JsonObject weixinParam() {
		JsonObject c = config(), o = new JsonObject();
		o.addProperty("appid", s(c, "weixinAppId"));
		o.addProperty("noncestr", random(16));
		o.addProperty("package", "Sign=WXPay");
		o.addProperty("partnerid", s(c, "weixinPartnerId"));
		o.addProperty("prepayid", "wx" + random(14));
		o.addProperty("timestamp", "" + now() / 1000);
		StringBuilder b = new StringBuilder();
		o.keySet().stream().sorted().forEach(k -> b.append(k).append('=').append(s(o, k)).append('&'));
		try {
			o.addProperty("sign", HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5")
					.digest((b + "key=" + s(c, "weixinKey")).getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	// ---- views

	/**
	 * A copy of an inquiry, order or prescription row joined with its member, doctor and prescription, as the
	 * app's AppBaseBean family reads them.
	 */
	JsonObject view(JsonObject row) {
		JsonObject o = row.deepCopy();
		JsonObject m = find("members", "memberNo", s(row, "memberNo"));
		if (m != null) {
			o.addProperty("memberName", s(m, "memberName"));
			o.addProperty("memberHead", s(m, "headPath"));
			o.addProperty("memberSex", s(m, "sex"));
			o.addProperty("memberAge", s(m, "age"));
			o.addProperty("memberPhone", s(m, "mobileNo"));
			o.addProperty("memberAddress", s(m, "address"));
		}
		JsonObject d = find("doctors", "doctorNo", s(row, "doctorNo"));
		if (d != null) {
			o.addProperty("doctorName", s(d, "name"));
			o.addProperty("doctorHead", s(d, "headPath"));
			o.addProperty("doctorHospital", s(d, "hospital"));
			o.addProperty("doctorStatus", s(d, "status"));
			o.addProperty("doctorAddress", s(d, "address"));
			o.addProperty("doctorPhone", s(d, "phone"));
		}
		JsonObject p = find("prescriptions", "prescriptionNo", s(row, "prescriptionNo"));
		if (p != null && p != row) {
			for (String k : new String[] {"diagnosis", "content", "diagnosisImg", "treatment", "treatmentNum", "prescriptionTime"})
				o.add(k, p.get(k));
			if (!o.has("orderNo"))
				o.addProperty("orderNo", s(p, "orderNo"));
		}
		return o;
	}
}
