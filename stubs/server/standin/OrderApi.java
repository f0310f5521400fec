// Stand-in server: orders and their payments. placeOrder makes an order in its first state;
// payment asks for a payment of one of its fees and hands out a trade number and price (Alipay) or
// a prepay id (WeChat). An order stays unpaid until the payment service's notice comes, which here
// is paid(), a test's own call; the designer's side of the order is designerStep(), a test's own
// call too. Statuses: 0 unpaid, 1 booked, 2 measured, 3 sign request (first payment due),
// 4 designing, 5 balance due, 6 paid, 7 delivered, 99 cancelled. orderList, getOrderInfo,
// cancelOrder (with its reason kept), the designer's phone (getUserTel) and the contract page.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderApi {

    public static class Order {
        public String id;
        public String userId;
        public String designerId;
        public int orderType;
        public String homeType;
        public String community;
        public String telephone;
        public String addTime;
        public String price;
        public int status;
        public int totalPrice;
        public int cancelReasonId;
        public String cancelReason;
        public final List<Payment> payments = new ArrayList<Payment>();
    }

    public static class Payment {
        public String step;
        public String payType;
        public String tradeNo;
        public String prepayId;
        public String goodsName;
        public String amount;
        public boolean paid;
    }

    static void register(StandInServer s) {
        final Data d = s.data;
        s.api("/udc2/order/placeOrder", c -> {
            JSONObject p = c.param();
            Data.User u = d.session(p);
            JSONObject designer = DesignerApi.known(d, p.getString("designer_id"));
            int type = p.getIntValue("order_type");
            String homeType = String.valueOf(p.getString("home_type"));
            if (type < 1 || type > 3) {
                throw new StandInServer.ApiError(40301, "订单类型不正确");
            }
            if (isEmpty(p.getString("community")) || isEmpty(p.getString("telephone"))) {
                throw new StandInServer.ApiError(40302, "请填写小区名称和手机号");
            }
            String price = type == 1 ? homePrice(designer, homeType) : "";
            if (price == null) {
                throw new StandInServer.ApiError(40303, "设计师不提供该户型");
            }
            Order o;
            if (isEmpty(p.getString("order_id"))) {
                o = newOrder(d, u.id);
            } else {
                o = order(d, u, p.getString("order_id"));
                if (o.status != 0) {
                    throw new StandInServer.ApiError(40304, "订单已支付，不能修改");
                }
            }
            place(o, designer.getString("user_id"), type, homeType, p.getString("community"), p.getString("telephone"),
                    price);
            return StandInServer.object("order_id", o.id, "prepay_id", payment(d, o, "1", "1").prepayId);
        });
        s.api("/udc2/order/payment", c -> {
            JSONObject p = c.param();
            Order o = order(d, d.session(p), p.getString("order_id"));
            String payType = p.getString("pay_type");
            if (!"1".equals(payType) && !"2".equals(payType)) {
                throw new StandInServer.ApiError(40305, "不支持的支付方式");
            }
            Payment pay = payment(d, o, String.valueOf(p.getString("step")), payType);
            JSONObject r = new JSONObject(true);
            if ("1".equals(payType)) {
                r.put("prepay_id", pay.prepayId);
            } else {
                r.put("goods_name", pay.goodsName);
                r.put("trade_no", pay.tradeNo);
                r.put("price", pay.amount);
            }
            return r;
        });
        s.api("/udc2/user/getOrderInfo", c -> {
            JSONObject p = c.param();
            Order o = order(d, d.session(p), p.getString("order_id"));
            JSONObject info = new JSONObject(true);
            info.put("order_id", o.id);
            info.put("order_type", o.orderType);
            info.put("home_type", o.homeType);
            info.put("community", o.community);
            info.put("telephone", o.telephone);
            info.put("add_time", o.addTime);
            info.put("price", o.price);
            info.put("status", o.status);
            info.put("total_price", o.totalPrice);
            info.put("contract_url", o.totalPrice == 0 ? "" : Data.IMAGE_HOST + "/contract/" + o.id);
            return StandInServer.object("info", info);
        });
        s.api("/udc2/user/orderList", c -> {
            JSONObject p = c.param();
            Data.User u = d.session(p);
            List<Order> mine = new ArrayList<Order>();
            for (Order o : d.orders.values()) {
                if (o.userId.equals(u.id)) {
                    mine.add(0, o);
                }
            }
            int size = p.getIntValue("pageSize");
            JSONArray list = new JSONArray();
            for (int i = p.getIntValue("pageNo") * size; i < mine.size() && list.size() < size; i++) {
                Order o = mine.get(i);
                JSONObject row = new JSONObject(true);
                row.put("order_id", o.id);
                row.put("status", String.valueOf(o.status));
                row.put("order_type", o.orderType);
                row.put("designer_id", o.designerId);
                row.put("add_time", o.addTime);
                list.add(row);
            }
            return list;
        });
        s.api("/udc2/order/cancelOrder", c -> {
            JSONObject p = c.param();
            Order o = order(d, d.session(p), p.getString("order_id"));
            if (o.status == 6 || o.status == 7 || o.status == 99) {
                throw new StandInServer.ApiError(40309, "订单已完成或已取消，不能撤销");
            }
            o.status = 99;
            o.cancelReasonId = p.getIntValue("reason_id");
            o.cancelReason = p.getString("reason");
            return null;
        });
        s.api("/udc2/service/getUserTel", c -> {
            JSONObject p = c.param();
            d.session(p);
            JSONObject designer = DesignerApi.known(d, p.getString("to_uid"));
            return StandInServer.object("telephone", designer.getString("telephone"));
        });
        s.raw("/contract/", (ex, c) -> {
            Order o;
            synchronized (d) {
                o = d.orders.get(c.path.substring("/contract/".length()));
            }
            if (o == null || o.totalPrice == 0) {
                StandInServer.send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String html = "<html><body><h3>设计合同</h3><p>订单号 " + o.id + "</p><p>设计师 " + o.designerId
                    + "</p><p>设计费 " + o.totalPrice + " 元</p></body></html>";
            StandInServer.send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * The designer's side of an order, a test's own call: measured (2) after booking, a sign
     * request with the design fee (3, totalPrice) after measuring, the design done with the
     * balance due (5) once the first payment is in, delivered (7) once paid in full.
     */
    public static void designerStep(Data d, String orderId, int status, int totalPrice) {
        synchronized (d) {
            Order o = d.orders.get(orderId);
            int from = status == 2 ? 1 : status == 3 ? 2 : status == 5 ? 4 : status == 7 ? 6 : -1;
            if (o == null || o.status != from || (status == 3 && totalPrice <= 1200)) {
                throw new IllegalStateException("order " + orderId + " can't go to " + status);
            }
            o.status = status;
            if (status == 3) {
                o.totalPrice = totalPrice;
            }
        }
    }

    /**
     * The payment service's notice that the payment with this trade number or prepay id is paid:
     * a test's own call. Paying the booking fee (step 1) books the order; the first payment (step 2)
     * starts the design, the balance (step 3) pays the order in full.
     */
    public static boolean paid(Data d, String tradeNoOrPrepayId) {
        synchronized (d) {
            for (Order o : d.orders.values()) {
                for (Payment pay : o.payments) {
                    if (tradeNoOrPrepayId.equals(pay.tradeNo) || tradeNoOrPrepayId.equals(pay.prepayId)) {
                        pay.paid = true;
                        int i = STEPS.indexOf(pay.step);
                        if (o.status == DUE[i]) {
                            o.status = DUE[i] + 1;
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** The payment steps: the booking fee, the first payment and the balance, and the status each is due in. */
    private static final String STEPS = "123";
    private static final int[] DUE = {0, 3, 5};

    /** The open payment of this step and way, or a new one, while the order's status asks for that step. */
    static Payment payment(Data d, Order o, String step, String payType) throws StandInServer.ApiError {
        int i = step.length() == 1 ? STEPS.indexOf(step) : -1;
        if (i < 0 || o.status != DUE[i]) {
            throw new StandInServer.ApiError(40306, "该订单现在不需要支付");
        }
        for (Payment pay : o.payments) {
            if (!pay.paid && pay.step.equals(step) && pay.payType.equals(payType)) {
                return pay;
            }
        }
        Payment pay = new Payment();
        pay.step = step;
        pay.payType = payType;
        pay.amount = i == 0 ? (o.orderType == 3 ? "1000" : "200") : i == 1 ? "1000" : String.valueOf(o.totalPrice - 1200);
        pay.goodsName = new String[] {"量房费", "设计首款", "设计余款"}[i];
        if ("1".equals(payType)) {
            pay.prepayId = "wx" + d.token(12);
        } else {
            pay.tradeNo = o.id + d.token(6);
        }
        o.payments.add(pay);
        return pay;
    }

    static Order order(Data d, Data.User u, String orderId) throws StandInServer.ApiError {
        Order o = d.orders.get(String.valueOf(orderId));
        if (o == null || !o.userId.equals(u.id)) {
            throw new StandInServer.ApiError(40307, "订单不存在");
        }
        return o;
    }

    /** A new order of the user, numbered and dated now, unpaid. */
    private static Order newOrder(Data d, String userId) {
        Order o = new Order();
        o.id = String.valueOf(5001 + d.orders.size());
        o.userId = userId;
        o.addTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        d.orders.put(o.id, o);
        return o;
    }

    private static void place(Order o, String designerId, int type, String homeType, String community, String telephone,
            String price) {
        o.designerId = designerId;
        o.orderType = type;
        o.homeType = homeType;
        o.community = community;
        o.telephone = telephone;
        o.price = price;
    }

    /**
     * An order of the user placed with the designer (community 翠湖花园, phone 13912345678) and in
     * status, as the payment notices and the designer's steps leave it: a test's own call.
     */
    public static Order placed(Data d, String userId, String designerId, int type, String homeType, int status) {
        synchronized (d) {
            Order o = newOrder(d, userId);
            place(o, designerId, type, homeType, "翠湖花园", "13912345678",
                    type == 1 ? homePrice(DesignerApi.designer(d, designerId), homeType) : "");
            o.status = status;
            return o;
        }
    }

    /** The price per ㎡ of a residential home type the designer offers, or null. */
    private static String homePrice(JSONObject designer, String homeType) {
        for (Object x : designer.getJSONArray("service")) {
            JSONObject service = (JSONObject) x;
            if (service.getIntValue("id") == 1) {
                JSONArray types = service.getJSONArray("home_type");
                for (Object t : types) {
                    if (((JSONObject) t).getString("id").equals(homeType)) {
                        return ((JSONObject) t).getString("price");
                    }
                }
            }
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
