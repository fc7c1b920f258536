/*
 * Stands in for the app's backend server: inquiries (问诊 bookings). Booking, payment, the doctor's accept or
 * refusal, cancelling with its refund rule, return visits and the lists of both sides.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.backend.BackendServer.Fail;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import static stubs.backend.Store.l;
import static stubs.backend.Store.s;

final class Inquiries {
	private static final long TWO_HOURS = 2 * 3600 * 1000L;

	private final Store store;

	Inquiries(Store store) {
		this.store = store;
	}

	void register(Map<String, Handler> m) {
		m.put("inquiry/list", this::list);
		m.put("inquiry/add", this::add);
		m.put("inquiry/edit", r -> {
			JsonObject i = mine(r, r.member());
			if (!List.of("nopay", "pay").contains(s(i, "inquiryStatus")))
				throw new Fail(0, "当前状态不能修改预约时间");
			times(r, i);
			return "";
		});
		m.put("inquiry/cancel", this::cancel);
		m.put("inquiry/yuepay", r -> pay(r, r.member(), "yu_e"));
		m.put("inquiry/payDetail", r -> pay(r, r.member(), r.need("payType", "请选择支付方式")));
		m.put("inquiry/weixinParam", r -> {
			if (!s(mine(r, r.member()), "payStatus").equals("nopay"))
				throw new Fail(0, "该预约已支付");
			// Store.weixinParam makes up the prepay id and signs it with the configured key,
			// whereas a real WeChat Pay app payment uses a prepay id issued by WeChat Pay's order
			// API.
			return store.weixinParam();
		});
		m.put("inquiry/newSum", r -> {
			String doctorNo = s(r.doctor(), "doctorNo");
			long today = LocalDate.now(Store.ZONE).atStartOfDay(Store.ZONE).toInstant().toEpochMilli();
			return new JsonPrimitive(store.t("inquiries").stream().filter(i -> s(i, "doctorNo").equals(doctorNo)
					&& s(i, "inquiryStatus").equals("pay") && l(i, "createTime") >= today).count());
		});
		m.put("inquiry/doctorVerify", this::doctorVerify);
		m.put("inquiry/returnInquiry", r -> {
			diagnose(r, "returnDiagnose");
			return "";
		});
		m.put("inquiry/endInquiry", r -> {
			diagnose(r, "endDiagnose").addProperty("inquiryStatus", "complete");
			return "";
		});
	}

	/** The inquiry named by inquiryNo, if it is the given member's or doctor's. */
	private JsonObject mine(Req r, JsonObject user) {
		JsonObject i = store.get("inquiries", "inquiryNo", r.need("inquiryNo", "请选择问诊"), "问诊不存在");
		String key = user.has("memberNo") ? "memberNo" : "doctorNo";
		if (!s(i, key).equals(s(user, key)))
			throw new Fail(0, "问诊不存在");
		return i;
	}

	private static void times(Req r, JsonObject i) {
		long start = Store.parseTime(r.need("reservationStartTime", "请选择预约时间"));
		long end = Store.parseTime(r.need("reservationTime", "请选择预约时间"));
		i.addProperty("reservationStartTime", start);
		i.addProperty("reservationTime", end);
		i.addProperty("updateTime", Store.now());
	}

	private Object list(Req r) {
		boolean doctor = "doctor".equals(r.p("userType"));
		JsonObject user = doctor ? r.doctor() : r.member();
		String key = doctor ? "doctorNo" : "memberNo", type = r.p("inquiryType"), chain = r.p("firstInquiryNo");
		Set<String> excluded = new HashSet<>();
		String ex = r.p("exclusiveInquiryStatusString");
		if (ex != null)
			JsonParser.parseString(ex).getAsJsonArray().forEach(e -> excluded.add(e.getAsString()));
		if (doctor)
			excluded.add("nopay"); // a booking reaches the doctor once paid
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject i : store.t("inquiries")) {
			String st = s(i, "inquiryStatus");
			boolean booking = st.equals("pay") || st.equals("doctorRefuse");
			if (!s(i, key).equals(s(user, key)) || excluded.contains(st) || chain != null && !s(i, "firstInquiryNo").equals(chain)
					|| "yuyue".equals(type) && !booking || "wenzhen".equals(type) && st.equals("pay"))
				continue;
			rows.add(i);
		}
		rows.sort("create_time".equals(r.p("orderBy")) ? Comparator.comparingLong(o -> l(o, "createTime")) : Store.newestFirst());
		if ("last".equals(r.p("filterType"))) {
			Set<String> seen = new HashSet<>();
			rows.removeIf(i -> !seen.add(s(i, "firstInquiryNo").isEmpty() ? s(i, "inquiryNo") : s(i, "firstInquiryNo")));
		}
		return Store.page(rows.stream().map(store::view).toList(), r);
	}

	private Object add(Req r) {
		JsonObject member = r.member();
		JsonObject doctor = store.get("doctors", "doctorNo", r.need("doctorNo", "请选择医生"), "医生不存在");
		boolean ret = "returnInquiry".equals(r.p("inquiryType"));
		JsonObject prev = null;
		if (ret) {
			prev = store.get("inquiries", "inquiryNo", r.need("previousInquiryNo", "请选择复诊的问诊"), "问诊不存在");
			if (!s(prev, "memberNo").equals(s(member, "memberNo")) || !s(prev, "doctorNo").equals(s(doctor, "doctorNo")))
				throw new Fail(0, "问诊不存在");
		}
		long price = l(doctor, ret ? "returnReservationPrice" : "reservationPrice");
		JsonObject i = new JsonObject();
		String no = store.next("I");
		i.addProperty("inquiryNo", no);
		i.addProperty("memberNo", s(member, "memberNo"));
		i.addProperty("doctorNo", s(doctor, "doctorNo"));
		i.addProperty("inquiryType", ret ? "returnInquiry" : "firstInquiry");
		times(r, i);
		i.addProperty("inquiryStatus", price > 0 ? "nopay" : "pay");
		i.addProperty("inquiryPrice", price);
		i.addProperty("payStatus", price > 0 ? "nopay" : "completepay");
		i.addProperty("prescribeStatus", "noPrescribe");
		for (String k : new String[] {"reservationAddress", "payType", "prescriptionNo", "refuseReason", "treatment", "treatmentNum"})
			i.addProperty(k, "");
		i.addProperty("delStatus", "common");
		i.addProperty("diagnoseStatus", ret ? "waitDiagnose" : "");
		i.addProperty("firstInquiryNo", ret ? s(prev, "firstInquiryNo") : no);
		i.addProperty("prevInquiryNo", ret ? s(prev, "inquiryNo") : "");
		i.addProperty("createTime", Store.now());
		if (ret)
			prev.addProperty("diagnoseStatus", "alreadyReturn");
		store.t("inquiries").add(i);
		return no;
	}

	private Object pay(Req r, JsonObject member, String payType) {
		JsonObject i = mine(r, member);
		if (!s(i, "payStatus").equals("nopay"))
			throw new Fail(0, "该预约已支付");
		if (!s(i, "inquiryStatus").equals("nopay"))
			throw new Fail(0, "该预约已取消");
		JsonObject doctor = store.find("doctors", "doctorNo", s(i, "doctorNo"));
		store.pay(member, doctor, l(i, "inquiryPrice"), payType, "yuyue_fukuan", s(i, "inquiryNo"), s(member, "memberNo"));
		i.addProperty("inquiryStatus", "pay");
		i.addProperty("payStatus", "completepay");
		i.addProperty("payType", payType);
		i.addProperty("updateTime", Store.now());
		return "";
	}

	/** Refunds a paid booking in full to the member's balance. */
	private void refund(JsonObject i) {
		if (s(i, "payStatus").equals("completepay") && l(i, "inquiryPrice") > 0)
			store.refund(store.find("members", "memberNo", s(i, "memberNo")), store.find("doctors", "doctorNo", s(i, "doctorNo")),
					l(i, "inquiryPrice"), s(i, "inquiryNo"));
	}

	/** A return visit that will not take place gives its previous inquiry back its return state. */
	private void reopenPrevious(JsonObject i) {
		JsonObject prev = store.find("inquiries", "inquiryNo", s(i, "prevInquiryNo"));
		if (prev != null)
			prev.addProperty("diagnoseStatus", "returnDiagnose");
	}

	/** The member cancels: refunded in full 2 h or more before the appointment, not refunded later. */
	private Object cancel(Req r) {
		JsonObject i = mine(r, r.member());
		if (!List.of("nopay", "pay", "doctorVerify").contains(s(i, "inquiryStatus")))
			throw new Fail(0, "当前状态不能取消");
		if (l(i, "reservationStartTime") - Store.now() >= TWO_HOURS)
			refund(i);
		reopenPrevious(i);
		i.addProperty("inquiryStatus", "memberCancel");
		i.addProperty("updateTime", Store.now());
		return "";
	}

	private Object doctorVerify(Req r) {
		JsonObject doctor = r.doctor(), i = mine(r, doctor);
		if (!s(i, "inquiryStatus").equals("pay"))
			throw new Fail(0, "该预约已处理");
		String status = r.p("inquiryStatus", "doctorVerify");
		if (status.equals("doctorRefuse")) {
			i.addProperty("refuseReason", r.need("refuseReason", "请输入拒绝理由"));
			refund(i);
			reopenPrevious(i);
		} else if (status.equals("doctorVerify")) {
			String address = r.need("reservationAddress", "请选择问诊地址");
			if ("1".equals(r.p("isAdd")) && store.t("addresses").stream().noneMatch(a -> s(a, "doctorNo").equals(s(doctor, "doctorNo")) && s(a, "address").equals(address))) {
				JsonObject a = new JsonObject();
				a.addProperty("id", Long.parseLong(store.next("")));
				a.addProperty("doctorNo", s(doctor, "doctorNo"));
				a.addProperty("address", address);
				store.t("addresses").add(a);
			}
			i.addProperty("reservationAddress", address);
			if (r.p("inquiryType") != null)
				i.addProperty("inquiryType", r.p("inquiryType"));
		} else
			throw new Fail(0, "状态错误");
		i.addProperty("inquiryStatus", status);
		i.addProperty("updateTime", Store.now());
		return "";
	}

	private JsonObject diagnose(Req r, String diagnoseStatus) {
		JsonObject i = mine(r, r.doctor());
		if (!s(i, "prescribeStatus").equals("prescribe"))
			throw new Fail(0, "请先开处方");
		i.addProperty("diagnoseStatus", diagnoseStatus);
		i.addProperty("updateTime", Store.now());
		return i;
	}
}
