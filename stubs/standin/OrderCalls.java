/*
 * Stand-in server calls: orders and payment (v3 and store), the channel price and WeChat sign-in.
 * Orders are created and kept per user in StandInServer.orders; every payment query answers from
 * the order's "paid" flag, which only a test sets (there is no payment provider here). WeChat's
 * OAuth answers from the code it is given; a paid order's "payer" is the WeChat code of the account
 * that paid it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class OrderCalls {

    private OrderCalls() {
    }

    static void register(StandInServer s) {
        // v3 109: a WeChat app order: [0, "success", trade no, pay parameters]
        s.v3.put("WXpay/wxreqpay", req -> {
            JsonObject order = newOrder(s, req.getInt("userid"), req.getInt("bookid"), "wx");
            JsonObject param = new JsonObject();
            param.addProperty("return_code", "SUCCESS");
            param.addProperty("result_code", "SUCCESS");
            param.addProperty("appid", "YOUR_WX_APP_ID");
            param.addProperty("partnerid", "stand-in");
            param.addProperty("prepayid", "prepay-" + tradeNo(order));
            param.addProperty("noncestr", StandInServer.md5(tradeNo(order)).substring(0, 16));
            param.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            param.addProperty("package", "Sign=WXPay");
            // The sign is the MD5 of this object's JSON text, as is the store order's sign below.
            // WeChat's pay sign is instead computed over the sorted key=value pairs with the
            // merchant key, so this one does not verify the way a real WeChat pay sign does.
            param.addProperty("sign", StandInServer.md5(param.toString()));
            return StandInServer.array(0, "success", tradeNo(order), param);
        });
        // v3 110: an Alipay app order: [trade no, order string]
        s.v3.put("ALIpay/alireqpay", req -> {
            JsonObject order = newOrder(s, req.getInt("userid"), req.getInt("bookid"), "ali");
            return StandInServer.array(tradeNo(order), orderString(order));
        });
        // v3 112 and 113: a QR order: [0, "success", key (the trade no), QR text]; [1, "fail", "", ""]
        // for a book the server does not have
        s.v3.put("WXpay/getpaycode", req -> {
            if (BookCalls.book(s, req.getInt("bookid")) == null) return StandInServer.array(1, "fail", "", "");
            JsonObject order = newOrder(s, req.getInt("userid"), req.getInt("bookid"), "wx");
            // The QR text here, and in the other QR calls below, is built locally from the trade
            // no, whereas WeChat issues its own code_url for a native-pay order.
            return StandInServer.array(0, "success", tradeNo(order), "weixin://wxpay/bizpayurl?pr=" + tradeNo(order));
        });
        s.v3.put("ALIpay/getpaycode", req -> {
            if (BookCalls.book(s, req.getInt("bookid")) == null) return StandInServer.array(1, "fail", "", "");
            JsonObject order = newOrder(s, req.getInt("userid"), req.getInt("bookid"), "ali");
            return StandInServer.array(0, "success", tradeNo(order), "https://qr.alipay.com/" + tradeNo(order));
        });
        // v3 107/114 and 108/115: the state of the trade no, or without one of the book:
        // [state, show review (0), title, text]
        s.v3.put("WXpay/querypay", req ->
                StandInServer.array(paid(s, req, "userid", "bookid", "tradeno") ? "SUCCESS" : "NOTPAY", 0, "", ""));
        s.v3.put("ALIpay/querypay", req ->
                StandInServer.array(paid(s, req, "userid", "bookid", "tradeno") ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY", 0, "", ""));
        // v3 122: the paid orders of the WeChat account the code names: [[user id, book id, trade no]]
        s.v3.put("WXpay/findpay", req -> {
            JsonArray out = new JsonArray();
            synchronized (s.orders) {
                for (Map.Entry<Integer, List<JsonObject>> user : s.orders.entrySet()) {
                    for (JsonObject order : user.getValue()) {
                        if (order.get("paid").getAsBoolean() && order.get("payer").getAsString().equals(req.get("code"))) {
                            out.add(StandInServer.array(user.getKey(), order.get("book_id").getAsInt(), tradeNo(order)));
                        }
                    }
                }
            }
            return out;
        });
        // store 24 and 46: a WeChat order (app pay parameters, or the QR text as "code")
        s.store.put("api/unifiedorder_", req -> {
            JsonObject order = newOrder(s, req.getInt("user_id"), req.getInt("book_id"), "wx");
            JsonObject out = new JsonObject();
            out.addProperty("appId", "YOUR_WX_APP_ID");
            out.addProperty("partnerId", "stand-in");
            out.addProperty("prepayId", "prepay-" + tradeNo(order));
            out.addProperty("nonceStr", StandInServer.md5(tradeNo(order)).substring(0, 16));
            out.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.addProperty("sign", StandInServer.md5(tradeNo(order) + "sign"));
            out.addProperty("outTradeNo", tradeNo(order));
            return out.toString();
        });
        s.store.put("api/unifiedorder_qrcode", req -> {
            JsonObject order = newOrder(s, req.getInt("user_id"), req.getInt("book_id"), "wx");
            JsonObject out = new JsonObject();
            out.addProperty("code", "weixin://wxpay/bizpayurl?pr=" + tradeNo(order));
            out.addProperty("outTradeNo", tradeNo(order));
            return out.toString();
        });
        // store 9 and 47: an Alipay order (the order string for the SDK, or the QR text as "code")
        s.store.put("api/unifiedorder3_", req -> {
            JsonObject order = newOrder(s, req.getInt("user_id"), req.getInt("book_id"), "ali");
            JsonObject out = new JsonObject();
            out.addProperty("orderString", orderString(order));
            out.addProperty("outTradeNo", tradeNo(order));
            return out.toString();
        });
        s.store.put("api/unifiedorder3_qrcode", req -> {
            JsonObject order = newOrder(s, req.getInt("user_id"), req.getInt("book_id"), "ali");
            JsonObject out = new JsonObject();
            out.addProperty("code", "https://qr.alipay.com/" + tradeNo(order));
            out.addProperty("outTradeNo", tradeNo(order));
            return out.toString();
        });
        // store 37 (WeChat) and 10 (Alipay): the state of out_trade_no; 10 answers an error when unpaid
        s.store.put("api/queryorder", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("trade_state", paid(s, req, "user_id", "book_id", "out_trade_no") ? "SUCCESS" : "NOTPAY");
            out.addProperty("out_trade_no", req.get("out_trade_no"));
            return out.toString();
        });
        s.store.put("api/queryorder3", req -> {
            JsonObject out = new JsonObject();
            if (paid(s, req, "user_id", "book_id", "out_trade_no")) out.addProperty("trade_status", "TRADE_SUCCESS");
            else out.addProperty("error", "WAIT_BUYER_PAY");
            out.addProperty("out_trade_no", req.get("out_trade_no"));
            return out.toString();
        });
        // store 14: whether the user bought the book ({"enabled": true}), else an error
        s.store.put("api/book_status", req -> {
            JsonObject out = new JsonObject();
            if (paidOrder(s, req.getInt("user_id"), req.getInt("book_id")) != null) out.addProperty("enabled", true);
            else out.addProperty("error", "unpaid");
            return out.toString();
        });
        // store 57: the channel price (the lowest sale price), in cents
        s.store.put("api/qdsapp_price", req -> {
            int lowest = Integer.MAX_VALUE;
            for (JsonObject book : BookCalls.books(s)) lowest = Math.min(lowest, BookCalls.cents(book.get("price")));
            JsonObject out = new JsonObject();
            out.addProperty("sale_price", String.valueOf(lowest));
            return out.toString();
        });
        // WeChat OAuth: the token and account id of the code's account
        s.store.put("sns/oauth2/access_token", req -> {
            // Any non-empty code is accepted and always gives the same tokens, whereas WeChat
            // rejects a code it did not issue or one already used. The field names also differ
            // from WeChat's own reply, which uses access_token, refresh_token, openid and a
            // numeric expires_in.
            String code = req.get("code");
            JsonObject out = new JsonObject();
            if (code.isEmpty()) {
                out.addProperty("errcode", 40029);
                out.addProperty("errmsg", "invalid code");
            } else {
                out.addProperty("accessToken", StandInServer.md5("access" + code));
                out.addProperty("refreshToken", StandInServer.md5("refresh" + code));
                out.addProperty("openId", "o" + StandInServer.md5(code).substring(0, 27));
                out.addProperty("expireTime", "7200");
            }
            return out.toString();
        });
    }

    /** A new unpaid order of the user for the book; "wx" or "ali" starts its trade no. */
    static JsonObject newOrder(StandInServer s, int userId, int bookId, String payType) {
        JsonObject book = BookCalls.book(s, bookId);
        JsonObject order = new JsonObject();
        synchronized (s.orders) {
            List<JsonObject> orders = s.orders.computeIfAbsent(userId, k -> new ArrayList<>());
            order.addProperty("trade_no", payType + "U" + userId + "B" + bookId + "A" + System.currentTimeMillis() + orders.size());
            order.addProperty("book_id", bookId);
            order.addProperty("book_name", book == null ? "" : book.get("name").getAsString());
            order.addProperty("amount", book == null ? 0 : BookCalls.cents(book.get("price")));
            order.addProperty("pay_type", payType);
            order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.addProperty("paid", false);
            order.addProperty("payer", "");
            orders.add(order);
        }
        return order;
    }

    static String tradeNo(JsonObject order) {
        return order.get("trade_no").getAsString();
    }

    static String orderString(JsonObject order) {
        // Only three unsigned fields are sent, whereas a real Alipay app-pay order string is
        // signed and carries app_id, method and biz_content, among others.
        return "out_trade_no=" + tradeNo(order) + "&total_amount=" + order.get("amount").getAsInt() / 100.0 + "&subject="
                + order.get("book_name").getAsString();
    }

    /** The user's paid order for the book, or null. */
    static JsonObject paidOrder(StandInServer s, int userId, int bookId) {
        synchronized (s.orders) {
            for (JsonObject order : s.orders.getOrDefault(userId, new ArrayList<>())) {
                if (order.get("book_id").getAsInt() == bookId && order.get("paid").getAsBoolean()) return order;
            }
        }
        return null;
    }

    /** Whether the request's trade no (or, without one, the request's book) is paid for its user. */
    static boolean paid(StandInServer s, StandInServer.Req req, String user, String book, String trade) {
        if (req.get(trade).isEmpty()) return paidOrder(s, req.getInt(user), req.getInt(book)) != null;
        synchronized (s.orders) {
            for (JsonObject order : s.orders.getOrDefault(req.getInt(user), new ArrayList<>())) {
                if (tradeNo(order).equals(req.get(trade))) return order.get("paid").getAsBoolean();
            }
        }
        return false;
    }
}
