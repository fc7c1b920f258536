/*
 * Stands in for the app's backend server: the member and doctor accounts (login, verification codes,
 * registration, password recovery, profiles, the doctor list and the doctor's patients) and feedback.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.backend.BackendServer.Fail;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import static stubs.backend.Store.s;

final class Accounts {
	private static final String[] MEMBER_FIELDS = {"memberName", "sex", "age", "job", "address", "psignature", "province", "city", "area"};
	private static final String[] DOCTOR_FIELDS = {"name", "sex", "age", "phone", "hospital", "departments", "graduateSchool",
			"simpleIntro", "introduction", "province", "city", "area", "address", "longitude", "latitude", "startTime", "endTime"};

	private final Store store;

	Accounts(Store store) {
		this.store = store;
	}

	void register(Map<String, Handler> m) {
		m.put("member/login", r -> login(r, "members", "mobileNo"));
		m.put("doctor/login", r -> login(r, "doctors", "mobile"));
		m.put("member/info", r -> r.member().deepCopy());
		m.put("doctor/info", r -> r.doctor().deepCopy());
		m.put("member/exist", r -> store.find("members", "mobileNo", r.p("mobile")) != null ? "1" : "0");
		m.put("doctor/exist", r -> store.find("doctors", "mobile", r.p("mobile")) != null ? "1" : "0");
		m.put("msg/msgSend/regist", r -> sendCode(r, "members", "mobileNo", false));
		m.put("msg/msgSend/docRegist", r -> sendCode(r, "doctors", "mobile", false));
		m.put("msg/msgSend/retrievePwd", r -> sendCode(r, "members", "mobileNo", true));
		m.put("msg/msgSend/docRetrievePwd", r -> sendCode(r, "doctors", "mobile", true));
		m.put("msg/validate", r -> {
			store.checkCode(r.need("mobile", "请输入手机号"), r.p("code"), false);
			return "";
		});
		m.put("member/retrievePwd", r -> retrievePwd(r, "members", "mobileNo"));
		m.put("doctor/retrievePwd", r -> retrievePwd(r, "doctors", "mobile"));
		m.put("member/regist", r -> s(newAccount(r, "members", "mobileNo"), "memberNo"));
		m.put("doctor/add", r -> s(newAccount(r, "doctors", "mobile"), "doctorNo"));
		m.put("member/update", r -> update(r, r.member(), MEMBER_FIELDS));
		m.put("doctor/update", r -> update(r, r.doctor(), DOCTOR_FIELDS));
		m.put("member/find", r -> {
			r.user();
			return store.get("members", "memberNo", r.need("memberNo", "请输入会员编号"), "该用户不存在").deepCopy();
		});
		m.put("member/saveInfo", this::saveInfo);
		m.put("doctor/list", this::doctorList);
		m.put("doctor/detail", r -> store.get("doctors", "doctorNo", r.p("doctorNo", r.p("memberNo")), "医生不存在").deepCopy());
		m.put("doctor/inquiryAddressList", r -> {
			String doctorNo = s(r.doctor(), "doctorNo");
			return Store.array(store.t("addresses").stream().filter(a -> s(a, "doctorNo").equals(doctorNo)).toList());
		});
		m.put("doctor/getMemberList", this::memberList);
		m.put("advice/add", r -> {
			JsonObject a = new JsonObject();
			a.addProperty("name", r.p("name", ""));
			a.addProperty("mobile", r.p("mobile", ""));
			a.addProperty("content", r.need("content", "请输入反馈内容"));
			a.addProperty("createTime", Store.now());
			store.t("advices").add(a);
			return "";
		});
	}

	private Object login(Req r, String table, String mobileKey) {
		JsonObject a = store.find(table, mobileKey, r.need("mobile", "请输入手机号"));
		if (a == null)
			throw new Fail(0, "该手机号未注册");
		if (!store.checkPassword(a, r.p("loginPwd")))
			throw new Fail(0, "密码错误");
		JsonObject o = a.deepCopy();
		o.addProperty("token", store.login(a));
		return o;
	}

	private Object sendCode(Req r, String table, String mobileKey, boolean mustExist) {
		String mobile = r.need("mobile", "请输入手机号");
		boolean exists = store.find(table, mobileKey, mobile) != null;
		if (exists != mustExist)
			throw new Fail(0, exists ? "该手机号已注册" : "该手机号未注册用户");
		String code = Store.code();
		store.codes.put(mobile, code);
		// The code goes only to standard output (and BackendServer.sentCode) rather than out by
		// SMS, so whoever signs up reads it from the console log or asks the server for it.
		System.out.println("[SMS] " + mobile + " 验证码：" + code);
		return "";
	}

	private Object retrievePwd(Req r, String table, String mobileKey) {
		String mobile = r.need("mobile", "请输入手机号");
		JsonObject a = store.get(table, mobileKey, mobile, "该手机号未注册用户");
		String pwd = r.need("password", "请输入新密码");
		store.checkCode(mobile, r.p("code"), true);
		store.setPassword(a, pwd);
		return "";
	}

	/** member/regist and doctor/add: mobile, loginPwd, code (+ memberSrc or name). */
	private JsonObject newAccount(Req r, String table, String mobileKey) {
		String mobile = r.need("mobile", "请输入手机号");
		if (store.find(table, mobileKey, mobile) != null)
			throw new Fail(0, "该手机号已注册");
		String pwd = r.need("loginPwd", "请输入密码");
		store.checkCode(mobile, r.p("code"), true);
		JsonObject a = table.equals("members") ? newMember(mobile, r.p("memberSrc", "ANDROID")) : newDoctor(mobile, r.p("name", ""));
		store.setPassword(a, pwd);
		return a;
	}

	private JsonObject newMember(String mobile, String src) {
		JsonObject m = new JsonObject();
		m.addProperty("memberNo", store.next("M"));
		m.addProperty("mobileNo", mobile);
		for (String k : new String[] {"memberName", "job", "address", "psignature", "province", "city", "area", "county", "headPath"})
			m.addProperty(k, "");
		m.addProperty("sex", "UNKNOWN");
		m.addProperty("age", 0);
		m.addProperty("balance", 0);
		m.addProperty("availableBalance", 0);
		m.addProperty("memberType", "common");
		m.addProperty("memberGrade", 0);
		m.addProperty("memberSrc", src);
		m.addProperty("createTime", Store.now());
		store.t("members").add(m);
		return m;
	}

	private JsonObject newDoctor(String mobile, String name) {
		JsonObject d = new JsonObject();
		d.addProperty("doctorNo", store.next("D"));
		d.addProperty("mobile", mobile);
		d.addProperty("phone", mobile);
		d.addProperty("name", name);
		for (String k : new String[] {"level", "province", "city", "area", "address", "hospital", "departments", "graduateSchool",
				"simpleIntro", "introduction", "headPath", "frontWorkPermit", "reverceWorkPermit", "longitude", "latitude"})
			d.addProperty(k, "");
		d.addProperty("sex", "UNKNOWN");
		for (String k : new String[] {"age", "fansNum", "totalScore", "commentNum", "reservationPrice", "returnReservationPrice", "balance", "availableBalance"})
			d.addProperty(k, 0);
		d.addProperty("startTime", "08:00");
		d.addProperty("endTime", "18:00");
		d.addProperty("status", "common");
		d.addProperty("createTime", Store.now());
		store.t("doctors").add(d);
		return d;
	}

	private Object update(Req r, JsonObject a, String[] fields) {
		String sex = r.p("sex");
		if (sex != null && !List.of("MALE", "FEMALE", "UNKNOWN").contains(sex))
			throw new Fail(0, "性别错误");
		String age = r.p("age");
		if (age != null && !age.matches("\\d{1,3}"))
			throw new Fail(0, "请输入正确的年龄");
		for (String k : fields)
			if (r.params.get(k) != null) { // sent, maybe empty (a cleared field)
				if (k.equals("age"))
					a.addProperty(k, age == null ? 0 : Integer.parseInt(age));
				else
					a.addProperty(k, r.params.get(k));
			}
		a.addProperty("updateTime", Store.now());
		return a.deepCopy();
	}

	/** A doctor registers a patient: creates the member, or returns the known one with isRegister true. */
	private Object saveInfo(Req r) {
		JsonObject doctor = r.doctor();
		String name = r.need("memberName", "请输入姓名"), mobile = r.need("mobileNo", "请输入手机号");
		JsonObject m = store.find("members", "mobileNo", mobile);
		boolean known = m != null;
		if (!known) {
			String age = r.p("age", "0"), sex = r.p("sex", "UNKNOWN");
			m = newMember(mobile, r.p("memberSrc", "ANDROID"));
			m.addProperty("memberName", name);
			m.addProperty("age", age.matches("\\d{1,3}") ? Integer.parseInt(age) : 0);
			m.addProperty("sex", List.of("MALE", "FEMALE").contains(sex) ? sex : "UNKNOWN");
		}
		if (memberNos(s(doctor, "doctorNo")).add(s(m, "memberNo"))) {
			JsonObject link = new JsonObject();
			link.addProperty("doctorNo", s(doctor, "doctorNo"));
			link.addProperty("memberNo", s(m, "memberNo"));
			store.t("links").add(link);
		}
		JsonObject o = m.deepCopy();
		o.addProperty("isRegister", known);
		return o;
	}

	/** The members a doctor added, or who have an inquiry or order with him. */
	private Set<String> memberNos(String doctorNo) {
		Set<String> nos = new LinkedHashSet<>();
		for (String t : new String[] {"links", "inquiries", "orders"})
			for (JsonObject o : store.t(t))
				if (s(o, "doctorNo").equals(doctorNo))
					nos.add(s(o, "memberNo"));
		return nos;
	}

	private Object memberList(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (String no : memberNos(s(r.doctor(), "doctorNo")))
			rows.add(store.find("members", "memberNo", no).deepCopy());
		return Store.page(rows, r);
	}

	/** Doctors in service, filtered by city and menuId, with juli (km) from jingdu/weidu, nearest first. */
	private Object doctorList(Req r) {
		String city = r.p("city"), menuId = r.p("menuId");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject d : store.t("doctors")) {
			if (!s(d, "status").equals("common") || city != null && !s(d, "city").equals(city) || menuId != null && !s(d, "menuId").equals(menuId))
				continue;
			JsonObject o = d.deepCopy();
			long m = Store.metres(r.p("jingdu"), r.p("weidu"), s(d, "longitude"), s(d, "latitude"));
			o.addProperty("juli", m < 0 ? "" : String.format("%.1f", m / 1000.0));
			o.addProperty("metres", m < 0 ? Long.MAX_VALUE : m);
			rows.add(o);
		}
		rows.sort(Comparator.comparingLong(o -> Store.l(o, "metres")));
		rows.forEach(o -> o.remove("metres"));
		if (r.p("start") != null)
			return Store.page(rows, r).get("rows");
		return Store.array(rows);
	}
}
