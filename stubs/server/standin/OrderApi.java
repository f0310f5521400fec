// Stand-in server: orders and their payments. placeOrder makes an order in its first state;
// payment asks for a payment of one of its fees and hands out a trade number and price (Alipay) or
// a prepay id (WeChat). An order stays unpaid until the payment service's notice comes, which here
// is paid(), a test's own call. Statuses: 0 unpaid, 1 booked, 2-5 in progress, 6/7 done,
// 99 cancelled.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
            JSONObject designer = designer(d, p.getString("designer_id"));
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
                o = new Order();
                o.id = String.valueOf(5001 + d.orders.size());
                o.userId = u.id;
                o.addTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                d.orders.put(o.id, o);
            } else {
                o = order(d, u, p.getString("order_id"));
                if (o.status != 0) {
                    throw new StandInServer.ApiError(40304, "订单已支付，不能修改");
                }
            }
            o.designerId = designer.getString("user_id");
            o.orderType = type;
            o.homeType = homeType;
            o.community = p.getString("community");
            o.telephone = p.getString("telephone");
            o.price = price;
            JSONObject r = new JSONObject(true);
            r.put("order_id", o.id);
            r.put("prepay_id", payment(d, o, "1", "1").prepayId);
            return r;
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
            JSONObject r = new JSONObject(true);
            r.put("info", info);
            return r;
        });
    }

    /**
     * The payment service's notice that the payment with this trade number or prepay id is paid:
     * a test's own call. Paying the booking fee (step 1) books the order.
     */
    public static boolean paid(Data d, String tradeNoOrPrepayId) {
        synchronized (d) {
            for (Order o : d.orders.values()) {
                for (Payment pay : o.payments) {
                    if (tradeNoOrPrepayId.equals(pay.tradeNo) || tradeNoOrPrepayId.equals(pay.prepayId)) {
                        pay.paid = true;
                        if ("1".equals(pay.step) && o.status == 0) {
                            o.status = 1;
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** The open payment of this step and way, or a new one; step 1 is the booking fee of an unpaid order. */
    static Payment payment(Data d, Order o, String step, String payType) throws StandInServer.ApiError {
        if (!"1".equals(step) || o.status != 0) {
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
        pay.amount = o.orderType == 3 ? "1000" : "200";
        pay.goodsName = "量房费";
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

    static JSONObject designer(Data d, String id) throws StandInServer.ApiError {
        for (Object x : d.array("designers")) {
            JSONObject designer = (JSONObject) x;
            if (designer.getString("user_id").equals(id)) {
                return designer;
            }
        }
        throw new StandInServer.ApiError(40308, "设计师不存在");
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
