/*
 * Stands in for the app's backend server: prescriptions and the medicine orders they create (pick-up point or
 * delivery, payment, cancelling, receipt, comments), prescription templates and the account water.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer.Fail;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import static stubs.backend.Store.l;
import static stubs.backend.Store.s;

final class Orders {
	private static final Map<String, List<String>> GROUPS = Map.of(
			"waitpay", List.of("nopay", "confirmPoint"),
			"receipt", List.of("completePay", "dispensing", "decoctMedicine", "distribute"),
			"success", List.of("confirmReceipt", "complete"));
	private static final List<String> UNPAID = GROUPS.get("waitpay");
	private static final String DELIVERY = "送货上门";

	private final Store store;

	Orders(Store store) {
		this.store = store;
	}

	void register(Map<String, Handler> m) {
		m.put("order/list", this::list);
		m.put("order/openPrescription", this::openPrescription);
		m.put("order/updatePrescription", this::updatePrescription);
		m.put("order/medicinalPoint", this::medicinalPoint);
		m.put("order/yuepay", r -> pay(r, "yu_e"));
		m.put("order/payDetail", r -> pay(r, r.need("payType", "请选择支付方式")));
		m.put("order/offlinePay", r -> {
			JsonObject o = unpaid(r);
			o.addProperty("payType", r.need("payType", "请选择支付方式"));
			o.addProperty("orderState", "completePay");
			o.addProperty("updateTime", Store.now());
			return "";
		});
		m.put("order/weixinParam", r -> {
			unpaid(r);
			// As with inquiries, the returned prepay id is made up and not issued by WeChat Pay's
			// order API.
			return store.weixinParam();
		});
		m.put("order/cancel", r -> {
			JsonObject o = unpaid(r);
			o.addProperty("orderState", r.user().has("memberNo") ? "memberCancelOrder" : "doctorCancelOrder");
			o.addProperty("updateTime", Store.now());
			return "";
		});
		m.put("order/receipt", r -> {
			JsonObject o = order(r, r.member());
			if (!s(o, "orderState").equals("distribute"))
				throw new Fail(0, "订单尚未配送");
			o.addProperty("orderState", "confirmReceipt");
			o.addProperty("updateTime", Store.now());
			return "";
		});
		m.put("order/lastOrderAddress", r -> {
			String memberNo = r.need("memberNo", "请输入会员编号");
			return store.t("orders").stream().filter(o -> s(o, "memberNo").equals(memberNo) && !s(o, "receiveAddress").isEmpty())
					.max(Comparator.comparingLong(o -> l(o, "createTime"))).map(store::view).orElse(new JsonObject());
		});
		m.put("comment/add", this::comment);
		m.put("comment/info", r -> {
			JsonObject o = order(r, r.user()), c = new JsonObject();
			if (!s(o, "commentNo").isEmpty()) {
				for (String k : new String[] {"commentNo", "orderNo", "memberNo", "doctorNo"})
					c.add(k, o.get(k));
				c.add("score", o.get("commentScore"));
				c.add("content", o.get("commentContent"));
				c.add("createTime", o.get("commentTime"));
			}
			return c;
		});
		m.put("userPrescription/list", r -> {
			String memberNo = s(r.member(), "memberNo");
			return Store.page(store.t("prescriptions").stream().filter(p -> s(p, "memberNo").equals(memberNo))
					.sorted(Store.newestFirst()).map(store::view).toList(), r);
		});
		m.put("doctorPrescription/list", r -> {
			String doctorNo = s(r.doctor(), "doctorNo"), name = r.p("name", "");
			return Store.page(store.t("doctorPrescriptions").stream().filter(p -> s(p, "doctorNo").equals(doctorNo)
					&& s(p, "name").contains(name)).sorted(Store.newestFirst()).toList(), r);
		});
		m.put("doctorPrescription/add", this::addTemplate);
		m.put("doctorPrescription/delete", r -> {
			String doctorNo = s(r.doctor(), "doctorNo"), no = r.need("prescriptionNo", "请选择处方");
			if (!store.t("doctorPrescriptions").removeIf(p -> s(p, "prescriptionNo").equals(no) && s(p, "doctorNo").equals(doctorNo)))
				throw new Fail(0, "处方不存在");
			return "";
		});
		m.put("accountWater/list", r -> {
			String no = Store.accountNo(r.user());
			return Store.page(store.t("waters").stream().filter(w -> s(w, "accountNo").equals(no))
					.sorted(Store.newestFirst().thenComparing(Comparator.comparingLong((JsonObject w) -> l(w, "id")).reversed())).toList(), r);
		});
	}

	/** The order named by orderNo, if it is the given member's or doctor's (either may pay it). */
	private JsonObject order(Req r, JsonObject user) {
		JsonObject o = store.get("orders", "orderNo", r.need("orderNo", "请选择订单"), "订单不存在");
		String key = user.has("memberNo") ? "memberNo" : "doctorNo";
		if (!s(o, key).equals(s(user, key)))
			throw new Fail(0, "订单不存在");
		return o;
	}

	private JsonObject unpaid(Req r) {
		JsonObject o = order(r, r.user());
		if (!UNPAID.contains(s(o, "orderState")))
			throw new Fail(0, "订单已支付或已取消");
		return o;
	}

	private Object list(Req r) {
		boolean doctor = "doctor".equals(r.p("userType"));
		JsonObject user = doctor ? r.doctor() : r.member();
		String key = doctor ? "doctorNo" : "memberNo";
		List<String> states = GROUPS.get(r.p("orderStatus", ""));
		String memberNo = r.p("memberNo", "");
		return Store.page(store.t("orders").stream().filter(o -> s(o, key).equals(s(user, key)) && (memberNo.isEmpty() || s(o, "memberNo").equals(memberNo))
				&& (states == null || states.contains(s(o, "orderState")))).sorted(Store.newestFirst()).map(store::view).toList(), r);
	}

	/** The medicines of content (JSON array of MedicineBean); status 0 when there are none. */
	private static JsonArray medicines(Req r) {
		try {
			JsonArray a = JsonParser.parseString(r.need("content", "请添加药材")).getAsJsonArray();
			if (a.size() > 0)
				return a;
		} catch (RuntimeException e) {
			// not a JSON array
		}
		throw new Fail(0, "请添加药材");
	}

	/** Σ price × medicineNum (× treatmentNum when given), in fen. */
	private static long price(JsonArray medicines, String treatmentNum) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonElement e : medicines) {
			JsonObject m = e.getAsJsonObject();
			sum = sum.add(number(s(m, "price")).multiply(number(s(m, "medicineNum"))));
		}
		BigDecimal n = number(treatmentNum);
		return sum.multiply(n.signum() > 0 ? n : BigDecimal.ONE).setScale(0, RoundingMode.HALF_UP).longValue();
	}

	private static BigDecimal number(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	/** Writes the prescription fields of the request onto p and returns its price. */
	private static long fill(JsonObject p, Req r) {
		String diagnosis = r.need("diagnosis", "请输入诊断");
		JsonArray medicines = medicines(r);
		long price = price(medicines, r.p("treatmentNum", ""));
		p.addProperty("name", diagnosis);
		p.addProperty("diagnosis", diagnosis);
		p.addProperty("content", medicines.toString());
		p.addProperty("treatment", r.p("treatment", s(p, "treatment")));
		p.addProperty("treatmentNum", r.p("treatmentNum", s(p, "treatmentNum")));
		p.addProperty("diagnosisImg", r.p("diagnosisImg", s(p, "diagnosisImg")));
		p.addProperty("totalPrice", price);
		p.addProperty("status", "common");
		p.addProperty("prescriptionTime", Store.now());
		p.addProperty("updateTime", Store.now());
		return price;
	}

	private Object openPrescription(Req r) {
		JsonObject doctor = r.doctor(), p = new JsonObject();
		String doctorNo = s(doctor, "doctorNo");
		long price = fill(p, r);
		JsonObject member = store.get("members", "memberNo", r.need("memberNo", "请选择患者"), "患者不存在");
		JsonObject inquiry = r.p("inquiryNo") == null ? null : store.get("inquiries", "inquiryNo", r.p("inquiryNo"), "问诊不存在");
		if (inquiry != null && (!s(inquiry, "doctorNo").equals(doctorNo) || !s(inquiry, "memberNo").equals(s(member, "memberNo"))))
			throw new Fail(0, "问诊不存在");
		String orderNo = store.next("O"), prescriptionNo = store.next("P");
		p.addProperty("prescriptionNo", prescriptionNo);
		p.addProperty("orderNo", orderNo);
		p.addProperty("inquiryNo", r.p("inquiryNo", ""));
		p.addProperty("doctorNo", doctorNo);
		p.addProperty("memberNo", s(member, "memberNo"));
		p.addProperty("createTime", Store.now());
		store.t("prescriptions").add(p);
		JsonObject o = new JsonObject();
		o.addProperty("orderNo", orderNo);
		o.addProperty("orderType", r.p("orderType", "inquiry"));
		o.addProperty("inquiryNo", r.p("inquiryNo", ""));
		o.addProperty("prescriptionNo", prescriptionNo);
		o.addProperty("memberNo", s(member, "memberNo"));
		o.addProperty("doctorNo", doctorNo);
		o.addProperty("prescriptionPrice", price);
		o.addProperty("distributePrice", l(store.config(), "distributePrice"));
		o.addProperty("dueAmt", price);
		o.addProperty("realAmt", 0);
		o.addProperty("orderState", "nopay");
		o.addProperty("payState", "nopay");
		o.addProperty("medicalType", r.p("medicalType", "noMedical"));
		o.addProperty("decoctMedicine", "noDecoct");
		o.addProperty("decoctPrice", 0);
		for (String k : new String[] {"payType", "medicinalPointNo", "medicinalPointName", "province", "city", "county", "address", "telephone",
				"longitude", "latitude", "receiveName", "receivePhone", "receiveAddress", "commentNo", "commentContent"})
			o.addProperty(k, "");
		o.addProperty("delStatus", "common");
		o.addProperty("createTime", Store.now());
		o.addProperty("updateTime", Store.now());
		store.t("orders").add(o);
		if (inquiry != null) {
			inquiry.addProperty("prescribeStatus", "prescribe");
			inquiry.addProperty("diagnoseStatus", "diagnoseIng");
			inquiry.addProperty("prescriptionNo", prescriptionNo);
			inquiry.addProperty("treatment", s(p, "treatment"));
			inquiry.addProperty("treatmentNum", s(p, "treatmentNum"));
			inquiry.addProperty("updateTime", Store.now());
		}
		return orderNo;
	}

	private Object updatePrescription(Req r) {
		JsonObject o = order(r, r.doctor());
		JsonObject p = store.get("prescriptions", "prescriptionNo", r.need("prescriptionNo", "请选择处方"), "处方不存在");
		if (!s(p, "orderNo").equals(s(o, "orderNo")))
			throw new Fail(0, "处方不存在");
		if (!UNPAID.contains(s(o, "orderState")))
			throw new Fail(0, "订单已支付，不能修改处方");
		long price = fill(p, r);
		o.addProperty("prescriptionPrice", price);
		due(o);
		if (r.p("medicalType") != null)
			o.addProperty("medicalType", r.p("medicalType"));
		o.addProperty("updateTime", Store.now());
		return s(o, "orderNo");
	}

	/** What the member owes: the prescription, and the delivery fee when it is delivered home. */
	private static void due(JsonObject o) {
		o.addProperty("dueAmt", l(o, "prescriptionPrice") + (s(o, "medicinalPointNo").equals(DELIVERY) ? l(o, "distributePrice") : 0));
	}

	/** Home delivery (medicinalPointNo 送货上门, with the receiver) or a pick-up point, copied onto the order. */
	private Object medicinalPoint(Req r) {
		JsonObject o = unpaid(r);
		String pointNo = r.need("medicinalPointNo", "请选择取药点或填写配送地址");
		JsonObject point = pointNo.equals(DELIVERY) ? new JsonObject() : store.get("points", "pointNo", pointNo, "取药点不存在");
		if (pointNo.equals(DELIVERY))
			r.need("receiveAddress", "请填写配送地址");
		for (String k : new String[] {"province", "city", "county", "address", "telephone", "longitude", "latitude"})
			o.addProperty(k, s(point, k));
		for (String k : new String[] {"receiveName", "receivePhone", "receiveAddress"})
			o.addProperty(k, r.p(k, ""));
		o.addProperty("medicinalPointNo", pointNo);
		o.addProperty("medicinalPointName", pointNo.equals(DELIVERY) ? DELIVERY : s(point, "name"));
		due(o);
		o.addProperty("orderState", "confirmPoint");
		o.addProperty("updateTime", Store.now());
		return "";
	}

	/** Pays the order: from the payer's balance (yu_e) or as reported by a payment service; the doctor is credited. */
	private Object pay(Req r, String payType) {
		JsonObject payer = r.user(), o = order(r, payer);
		if (s(o, "payState").equals("completepay"))
			throw new Fail(0, "订单已支付");
		if (!UNPAID.contains(s(o, "orderState")))
			throw new Fail(0, "订单已取消");
		store.pay(payer, store.find("doctors", "doctorNo", s(o, "doctorNo")), l(o, "dueAmt"), payType, "chufang", s(o, "orderNo"), s(o, "memberNo"));
		o.addProperty("orderState", "completePay");
		o.addProperty("payState", "completepay");
		o.addProperty("payType", payType);
		o.addProperty("realAmt", l(o, "dueAmt"));
		o.addProperty("updateTime", Store.now());
		return "";
	}

	private Object comment(Req r) {
		JsonObject o = order(r, r.member());
		if (!s(o, "commentNo").isEmpty())
			throw new Fail(0, "该订单已评价");
		if (!s(o, "orderState").equals("confirmReceipt"))
			throw new Fail(0, "确认收货后才能评价");
		int score = r.num("score", 0);
		if (score < 1 || score > 5)
			throw new Fail(0, "请选择评分");
		String no = store.next("C");
		o.addProperty("commentNo", no);
		o.addProperty("commentScore", score);
		o.addProperty("commentContent", r.p("content", ""));
		o.addProperty("commentTime", Store.now());
		o.addProperty("orderState", "complete");
		o.addProperty("updateTime", Store.now());
		JsonObject d = store.find("doctors", "doctorNo", s(o, "doctorNo"));
		d.addProperty("commentNum", l(d, "commentNum") + 1);
		d.addProperty("totalScore", l(d, "totalScore") + score);
		return no;
	}

	private Object addTemplate(Req r) {
		JsonObject doctor = r.doctor(), p = new JsonObject();
		String name = r.need("name", "请输入症状");
		JsonArray medicines = medicines(r);
		p.addProperty("prescriptionNo", store.next("T"));
		p.addProperty("doctorNo", s(doctor, "doctorNo"));
		p.addProperty("name", name);
		p.addProperty("diagnosis", r.p("diagnosis", name));
		p.addProperty("content", medicines.toString());
		p.addProperty("totalPrice", price(medicines, ""));
		p.addProperty("status", "common");
		p.addProperty("diagnosisImg", "");
		p.addProperty("createTime", Store.now());
		p.addProperty("updateTime", Store.now());
		store.t("doctorPrescriptions").add(p);
		return s(p, "prescriptionNo");
	}
}
