/*
 * Stand-in for the shop's backend server, which can't be had: a small HTTP server on 127.0.0.1
 * that answers the ApiUrls endpoints the app calls, from seed.json and the state it keeps
 * (per-user data by the "token" header). Every answer holds "code":200 and the fields the app
 * reads; errors answer an HTTP 4xx status with "code" and "message".
 * Outside /api/ it serves /img/RRGGBB.png (a solid-colour PNG) and /files/<name> (the seed's
 * "files"); "{server}" in the seed's strings is answered as http://<the request's Host>.
 * Run on its own: see README ("Shop server").
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class ShopServer {

    /** Where seed.json is read from; relative to the project's root. */
    public static final String SEED = System.getProperty("shop.seed", "stubs/shop-server/seed.json");

    private final HttpServer http;
    private JSONObject data;
    /** Feedback sent to ideaResponse: {content, userId (null when signed out)}. */
    public final List<JSONObject> feedback = new ArrayList<>();
    /** Files uploaded to oss/upload, served back at /files/uploads/<n>/<name>. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Sign-in codes sent by phone (no SMS gateway: printed on the console), one per phone until used. */
    public final Map<String, String> authCodes = new LinkedHashMap<>();
    /** Reward claims sent to doCounponScore: {type, userId (null when signed out)}. */
    public final List<JSONObject> rewards = new ArrayList<>();

    private ShopServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0: any free port). */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server at " + server.apiBaseUrl());
    }

    /** The value for ApiUrls.apiBaseUrl (system property shop.apiBaseUrl). */
    public String apiBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed data, with no feedback. */
    public synchronized void reset() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        feedback.clear();
        uploads.clear();
        authCodes.clear();
        rewards.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().startsWith("/api/")) {
            serveFile(ex);
            return;
        }
        Map<String, String> query = params(ex.getRequestURI().getRawQuery());
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = type != null && type.startsWith("multipart/") ? "" : new String(bytes, StandardCharsets.UTF_8);
        JSONObject body = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
        if (type != null && type.startsWith("multipart/")) {
            body.put("files", multipart(bytes, type.replaceFirst(".*boundary=", "")));
        } else if (!text.startsWith("{")) {
            body.putAll(params(text));
        }
        body.putAll(query);
        String path = ex.getRequestURI().getPath().replaceFirst("^/api/", "");
        JSONObject answer;
        int status = 200;
        synchronized (this) {
            try {
                answer = answer(path, body, user(ex.getRequestHeaders().getFirst("token")));
            } catch (ShopError e) {
                status = e.status;
                answer = new JSONObject();
                answer.put("message", e.getMessage());
            }
        }
        if (answer == null) {
            status = 404;
            answer = new JSONObject();
            answer.put("message", "no such endpoint: " + path);
        }
        answer.put("code", status);
        String host = ex.getRequestHeaders().getFirst("Host");
        String server = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
        send(ex, status, "application/json; charset=utf-8",
                answer.toJSONString().replace("{server}", server).getBytes(StandardCharsets.UTF_8));
    }

    /** /img/RRGGBB.png: a 64x64 PNG of that colour; /files/<name>: the seed's file of that name. */
    private void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher img = Pattern.compile("/img/([0-9A-Fa-f]{6})\\.png").matcher(path);
        if (img.matches()) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(Integer.parseInt(img.group(1), 16)));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
            return;
        }
        String name = path.replaceFirst("^/files/", "");
        String content;
        byte[] uploaded;
        synchronized (this) {
            content = path.startsWith("/files/") ? data.getJSONObject("files").getString(name) : null;
            uploaded = uploads.get(name);
        }
        if (uploaded != null) {
            send(ex, 200, "application/octet-stream", uploaded);
            return;
        }
        if (content == null) {
            send(ex, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type != null ? type : "application/octet-stream", content.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer for one endpoint, or null when there is no such endpoint. */
    private JSONObject answer(String path, JSONObject body, JSONObject user) {
        JSONObject answer = new JSONObject();
        switch (path) {
            case "mall/common/ideaResponse": {
                String content = body.getString("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new ShopError(400, "反馈内容不能为空");
                }
                JSONObject item = new JSONObject();
                item.put("content", content);
                item.put("userId", user == null ? null : user.get("userId"));
                feedback.add(item);
                answer.put("message", "感谢您的反馈（第" + feedback.size() + "条）");
                return answer;
            }
            case "mall/common/getVersion": {
                JSONObject version = null;
                for (Object o : data.getJSONArray("appVersions")) {
                    if (((JSONObject) o).getString("type").equals(body.getString("type"))) {
                        version = (JSONObject) o;
                    }
                }
                if (version == null) {
                    throw new ShopError(404, "没有该类型的版本");
                }
                if (body.getIntValue("version") >= version.getIntValue("version")) {
                    throw new ShopError(404, "已是最新版本");
                }
                answer.putAll(version);
                return answer;
            }
            case "mall/common/getSystemTime":
                answer.put("time", System.currentTimeMillis());
                return answer;
            case "mall/taoxingou/home":
                if (body.getString("columnId") == null) {
                    throw new ShopError(400, "栏目不能为空");
                }
                answer.putAll(data.getJSONObject("home"));
                return answer;
            case "mall/h5/shoppingcard/queryListByPage":
                return page(data.getJSONObject("home").getJSONObject("shoppingCard").getJSONArray("productList"), body);
            case "mall/h5/membersale/queryListByPage":
                return page(goods("MEMBER_SALE", body), body);
            case "mall/h5/skill/queryListByPage":
                return page(goods("SECKILL", body), body);
            case "mall/activity/queryCashScoreListH5":
                return page(goods("CASH_SCORE", body), body);
            case "users/users/getUsers":
                answer.putAll(signedIn(user));
                return answer;
            case "users/users/showAddress":
                answer.put("data", ofUser("addresses", user));
                return answer;
            case "users/oss/upload": {
                JSONObject file = (JSONObject) body.getJSONArray("files").get(0);
                String name = "uploads/" + (uploads.size() + 1) + "/" + file.getString("filename");
                uploads.put(name, file.getBytes("bytes"));
                answer.put("url", "{server}/files/" + name);
                return answer;
            }
            case "users/sms/generateAuthCode": {
                String code = String.format("%06d", new java.util.Random().nextInt(1000000));
                authCodes.put(body.getString("phone"), code);
                System.out.println("sign-in code for " + body.getString("phone") + ": " + code);
                return answer;
            }
            case "users/login/phoneRegister": {
                String phone = body.getString("telephone");
                String code = authCodes.get(phone);
                if (code == null || !code.equals(body.getString("authCode"))) {
                    throw new ShopError(400, "验证码错误或已失效");
                }
                authCodes.remove(phone);
                answer.put("user", phoneUser(phone));
                return answer;
            }
            case "users/login/tokenLogin": {
                String phone = login().getJSONObject("oneTapTokens").getString(body.getString("loginToken"));
                if (phone == null) {
                    throw new ShopError(401, "一键登录失败");
                }
                answer.put("user", phoneUser(phone));
                return answer;
            }
            case "users/login/getAppWxToken":
                answer.putAll(wechat("code", body.getString("code")));
                answer.remove("userId");
                return answer;
            case "users/login/getAppWxUserinfo": {
                JSONObject identity = wechat("accessToken", body.getString("accessToken"));
                if (!identity.getString("openid").equals(body.getString("openid"))) {
                    throw new ShopError(401, "openid 不符");
                }
                answer.putAll(identity);
                answer.remove("userId");
                return answer;
            }
            case "users/login/login":
                answer.putAll(userById(wechat("unionid", body.getString("unionid")).getIntValue("userId")));
                return answer;
            case "mall/newIndex/saveAppGetuiInfo":
                return answer;
            case "mall/h5/relNameAuth/findList":
                answer.put("data", ofUser("realNames", user));
                return answer;
            case "mall/order/queryOrderInfoById":
                return orderAnswer(orderOfLine(user, body.getString("orderInfoId")), null);
            case "mall/order/getOrderInfoById":
                return orderAnswer(order(user, body.getString("orderId")), body.getString("city"));
            case "mall/product/holidayMsgToMall":
                answer.put("isHoliday", data.getBooleanValue("holiday"));
                return answer;
            case "mall/order/cancelOrder": {
                JSONObject order = null;
                for (JSONObject o : ofUser("orders", user)) {
                    if (o.getString("orderNo").equals(body.getString("orderNo"))) {
                        order = o;
                    }
                }
                if (order == null) {
                    throw new ShopError(404, "订单不存在");
                }
                setStatus(order, 4);
                order.put("closeRemarks", "买家取消了订单");
                return answer;
            }
            case "mall/order/deleteOrder":
                data.getJSONArray("orders").remove(orderOfLine(user, body.getString("orderInfoId")));
                return answer;
            case "mall/order/receivingGoods":
                setStatus(orderOfLine(user, body.getString("orderInfoId")), 3);
                return answer;
            case "mall/order/createOrder":
                answer.put("orderId", createOrder(user, body.getIntValue("productId")).getString("orderId"));
                return answer;
            case "mall/return/goods/create": {
                JSONObject line = line(orderOfLine(user, body.getString("orderInfoId")), body.getString("orderInfoId"));
                if (line.getString("serviceNo") == null) {
                    throw new ShopError(404, "没有售后单");
                }
                answer.put("serviceNo", line.getString("serviceNo"));
                return answer;
            }
            case "mall/return/goods/appCreate": {
                JSONObject line = line(orderOfLine(user, body.getString("id")), body.getString("id"));
                line.put("orderinfoStatus", 6);
                line.put("returnFlag", 1);
                line.put("serviceNo", "SN" + body.getString("id"));
                line.put("returnReason", body.getString("reason"));
                return answer;
            }
            case "mall/order/wxDoUnifiedOrder": {
                JSONObject order = order(user, body.getString("orderId"));
                double due = due(order, user, body);
                if (due <= 0) {
                    markPaid(order, "wallet");
                    answer.put("signType", "FullDeduction");
                    return answer;
                }
                // appid, partnerid and sign are fixed values, and sign is not computed from the
                // other fields with a merchant key as WeChat Pay requires. These fields therefore
                // cannot start a real WeChat Pay payment.
                answer.put("appid", "wx0000000000000000");
                answer.put("partnerid", "1900000000");
                answer.put("prepayid", "wx" + order.getString("orderNo"));
                answer.put("package", "Sign=WXPay");
                answer.put("noncestr", "n" + order.getString("orderId"));
                answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                answer.put("sign", "stand-in");
                answer.put("totalFee", Math.round(due * 100));
                return answer;
            }
            case "mall/alipay/appPayOrder": {
                JSONObject order = order(user, body.getString("orderId"));
                // The string holds only out_trade_no and total_amount. It has no app_id, method or
                // sign as an Alipay app-payment order string carries, so it cannot start a real
                // Alipay payment.
                answer.put("data", "out_trade_no=" + order.getString("orderNo") + "&total_amount=" + due(order, user, body));
                return answer;
            }
            case "mall/order/cashOnDelivery":
                markPaid(order(user, body.getString("orderId")), "cashOnDelivery");
                return answer;
            case "mall/evaluation/searchProductData":
                return page(search(body.getString("name")), body);
            case "mall/product/hotSearch":
                answer.put("data", data.getJSONArray("hotWords"));
                return answer;
            case "mall/product/getHighestVolumeProduct":
                answer.put("data", topSellers(3));
                return answer;
            case "mall/activity/getActivityList":
                return page(search("").stream().filter(g -> body.getString("activityType").equals(((JSONObject) g).getString("activityType"))).collect(Collectors.toList()), body);
            case "mall/subjectsController/getHeadImgsAndNum":
                answer.putAll(data.getJSONObject("preferential"));
                return answer;
            case "mall/subjectsController/getSubjectProducts":
                answer.put("list", page(deals(), body).get("data"));
                return answer;
            case "mall/special/getNewSpecialList":
                answer.put("data", data.getJSONArray("specials"));
                return answer;
            case "mall/evaluation/evaluationDetails":
                return postDetail(post(body.getString("dynamicId")), user);
            case "mall/common/doCounponScore": {
                JSONObject claim = new JSONObject();
                claim.put("type", body.getString("type"));
                claim.put("userId", user == null ? null : user.get("userId"));
                rewards.add(claim);
                answer.put("score", 10);
                return answer;
            }
            case "users/users/attention":
                answer.put("isAttention", toggle(follows(signedIn(user)), body.getIntValue("toUserId")) ? 1 : 0);
                return answer;
            case "mall/dynamic/like": {
                JSONObject post = post(body.getString("dynamicId"));
                answer.put("isLike", toggle(post.getJSONArray("likedBy"), signedIn(user).getIntValue("userId")) ? 1 : 0);
                answer.put("countLike", post.getJSONArray("likedBy").size());
                return answer;
            }
            case "mall/dynamic/addCommentForDynamic":
            case "mall/dynamic/addCommentReply":
                return addComment(body, signedIn(user));
            case "mall/evaluation/evaluationHome":
                return page(new ArrayList<Object>(postRows(null)), body);
            case "mall/evaluation/getFansFollowList":
                return page(new ArrayList<Object>(postRows(follows(signedIn(user)))), body);
            case "mall/evaluation/getFansBanker": {
                JSONArray fans = new JSONArray();
                for (Object id : follows(signedIn(user))) {
                    fans.add(author((Integer) id));
                }
                answer.put("fans", fans);
                return answer;
            }
            default:
                return null;
        }
    }

    private JSONObject login() {
        return data.getJSONObject("login");
    }

    /** The user of this phone; a new user for a new phone. */
    private JSONObject phoneUser(String phone) {
        JSONObject phones = login().getJSONObject("phones");
        if (!phones.containsKey(phone)) {
            JSONObject user = new JSONObject();
            user.put("userId", data.getJSONArray("users").size() + 1);
            user.put("token", "token-" + phone);
            user.put("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            data.getJSONArray("users").add(user);
            phones.put(phone, user.getIntValue("userId"));
        }
        return userById(phones.getIntValue(phone));
    }

    private JSONObject userById(int userId) {
        for (Object o : data.getJSONArray("users")) {
            if (((JSONObject) o).getIntValue("userId") == userId) {
                return (JSONObject) o;
            }
        }
        throw new ShopError(404, "没有该用户");
    }

    /** The seed's WeChat identity with this key's value; 401 when there is none. */
    private JSONObject wechat(String key, String value) {
        for (Object o : login().getJSONArray("wechat")) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) ((JSONObject) o).clone();
            }
        }
        throw new ShopError(401, "微信授权无效");
    }

    /** The signed-in user's entries of this seed list ("orders", "addresses", "realNames"; by userId). */
    private List<JSONObject> ofUser(String key, JSONObject user) {
        int userId = signedIn(user).getIntValue("userId");
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray(key)) {
            if (((JSONObject) o).getIntValue("userId") == userId) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    /** The seed's goods and search goods whose name holds this text, in seed order. */
    private List<Object> search(String name) {
        List<Object> list = new ArrayList<>();
        for (String key : new String[]{"goods", "searchGoods"}) {
            for (Object o : data.getJSONArray(key)) {
                if (((JSONObject) o).getString("productName").contains(name == null ? "" : name)) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    private JSONObject order(JSONObject user, String orderId) {
        for (JSONObject o : ofUser("orders", user)) {
            if (o.getString("orderId").equals(orderId)) {
                return o;
            }
        }
        throw new ShopError(404, "订单不存在");
    }

    /** The order holding the order line with this id. */
    private JSONObject orderOfLine(JSONObject user, String lineId) {
        for (JSONObject o : ofUser("orders", user)) {
            if (line(o, lineId) != null) {
                return o;
            }
        }
        throw new ShopError(404, "订单不存在");
    }

    private static JSONObject line(JSONObject order, String lineId) {
        for (Object l : order.getJSONArray("orderInfoList")) {
            if (((JSONObject) l).getString("id").equals(lineId)) {
                return (JSONObject) l;
            }
        }
        return null;
    }

    private static void setStatus(JSONObject order, int status) {
        for (Object l : order.getJSONArray("orderInfoList")) {
            ((JSONObject) l).put("orderinfoStatus", status);
        }
    }

    private static void markPaid(JSONObject order, String source) {
        order.put("payStatus", 1);
        order.put("paySource", source);
        order.put("payTime", System.currentTimeMillis());
        setStatus(order, 1);
    }

    /** What is left to pay: the order's total less the user's wallet when the body asks to use it. */
    private static double due(JSONObject order, JSONObject user, JSONObject body) {
        double wallet = body.getBooleanValue("isUseMoneyDeduction") ? user.getDoubleValue("money") : 0;
        return Math.max(0, order.getDoubleValue("totalMoney") - wallet);
    }

    /** The order as the order screens read it: its address, deadlines and, for a city, its freight. */
    private JSONObject orderAnswer(JSONObject order, String city) {
        JSONObject answer = new JSONObject();
        answer.putAll(order);
        for (Object a : data.getJSONArray("addresses")) {
            if (((JSONObject) a).getIntValue("id") == order.getIntValue("addressId")) {
                answer.put("address", a);
            }
        }
        if (city != null && data.getJSONObject("freightsByCity").containsKey(city)) {
            answer.put("freights", data.getJSONObject("freightsByCity").getDoubleValue(city));
        }
        answer.put("productPriceAndFreights", order.getDoubleValue("totalMoney") + answer.getDoubleValue("freights"));
        answer.put("payExpirationTime", System.currentTimeMillis() + 15 * 60 * 1000);
        answer.put("deliveryExpirationTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        return answer;
    }

    /** A new unpaid order of one piece of this goods, like the first order line that sold it. */
    private JSONObject createOrder(JSONObject user, int productId) {
        for (JSONObject o : ofUser("orders", user)) {
            for (Object l : o.getJSONArray("orderInfoList")) {
                if (((JSONObject) l).getIntValue("productId") == productId) {
                    int id = data.getIntValue("nextOrderId");
                    data.put("nextOrderId", id + 1);
                    JSONObject line = JSON.parseObject(((JSONObject) l).toJSONString());
                    line.put("id", id * 10 + 1);
                    line.remove("serviceNo");
                    JSONObject order = JSON.parseObject(o.toJSONString());
                    order.put("orderId", String.valueOf(id));
                    order.put("orderNo", "GB" + id);
                    order.put("createTime", System.currentTimeMillis());
                    order.put("payStatus", 0);
                    order.put("totalMoney", line.getDoubleValue("productPrice"));
                    order.put("orderInfoList", new JSONArray(List.of(line)));
                    order.remove("payTime");
                    setStatus(order, 0);
                    data.getJSONArray("orders").add(order);
                    return order;
                }
            }
        }
        throw new ShopError(404, "商品不存在");
    }

    /** The n best-selling goods, most sold first. */
    private List<Object> topSellers(int n) {
        List<Object> list = search("");
        list.sort(Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("sales")));
        return list.subList(0, Math.min(n, list.size()));
    }

    /** Every goods as a deal: {productId, productName, productImg, price, originalPrice, sales}. */
    private List<Object> deals() {
        List<Object> list = new ArrayList<>();
        for (Object o : search("")) {
            JSONObject deal = (JSONObject) ((JSONObject) o).clone();
            deal.put("productId", String.valueOf(deal.remove("id")));
            list.add(deal);
        }
        return list;
    }

    /** The seed post with this id; 404 when there is none. */
    public JSONObject post(String id) {
        for (Object o : data.getJSONArray("posts")) {
            if (String.valueOf(((JSONObject) o).get("id")).equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new ShopError(404, "动态不存在");
    }

    private JSONObject author(int userId) {
        for (Object o : data.getJSONArray("authors")) {
            if (((JSONObject) o).getIntValue("userId") == userId) {
                return (JSONObject) o;
            }
        }
        throw new ShopError(404, "用户不存在");
    }

    /** The user ids this user follows (kept in the data, so reset() forgets them). */
    public JSONArray follows(JSONObject user) {
        JSONObject all = data.getJSONObject("follows");
        String key = user.getString("userId");
        if (!all.containsKey(key)) {
            all.put(key, new JSONArray());
        }
        return all.getJSONArray(key);
    }

    /** Adds the value when missing, removes it when there; true when it is in afterwards. */
    private static boolean toggle(JSONArray set, int value) {
        if (set.remove((Object) value)) {
            return false;
        }
        set.add(value);
        return true;
    }

    /** A post's page for this user: follow and like state, product, author and the post itself. */
    private JSONObject postDetail(JSONObject post, JSONObject user) {
        JSONObject author = author(post.getIntValue("userId"));
        int userId = user == null ? -1 : user.getIntValue("userId");
        JSONObject answer = new JSONObject();
        answer.put("isAttention", user != null && follows(user).contains(author.getIntValue("userId")) ? 1 : 0);
        answer.put("isLike", post.getJSONArray("likedBy").contains(userId) ? 1 : 0);
        answer.put("countLike", post.getJSONArray("likedBy").size());
        answer.put("authorId", author.get("userId"));
        answer.put("disableFlag", "0");
        answer.put("evaluationProduct", post.getJSONObject("product"));
        JSONObject dynamic = new JSONObject();
        dynamic.putAll(post);
        dynamic.remove("product");
        dynamic.put("userName", author.get("nickname"));
        dynamic.put("headImg", author.get("headImg"));
        dynamic.put("dynamicTopics", new JSONArray());
        answer.put("evaluationDynamic", dynamic);
        return answer;
    }

    /** Feed rows of every post, or of the posts by these authors; newest first. */
    private List<JSONObject> postRows(JSONArray authors) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : data.getJSONArray("posts")) {
            JSONObject post = (JSONObject) o;
            if (authors == null || authors.contains(post.getIntValue("userId"))) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"id", "userId", "title", "dynamicType"}) {
                    row.put(key, post.get(key));
                }
                row.put("userName", author(post.getIntValue("userId")).get("nickname"));
                boolean video = "video".equals(post.getString("dynamicType"));
                row.put("video", video ? post.getJSONArray("videoOrImg").getString(0) : null);
                row.put("img", video ? post.get("cover") : post.getJSONArray("videoOrImg").getString(0));
                row.put("countLike", post.getJSONArray("likedBy").size());
                rows.add(row);
            }
        }
        return rows;
    }

    /** A comment on a post, or (with commentId) a reply to one of its comments; blank content is refused. */
    private JSONObject addComment(JSONObject body, JSONObject user) {
        String content = body.getString("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ShopError(400, "请输入评论内容");
        }
        JSONObject post = post(body.getString("dynamicId"));
        JSONObject comment = new JSONObject();
        comment.put("id", data.getIntValue("nextCommentId"));
        data.put("nextCommentId", comment.getIntValue("id") + 1);
        comment.put("dynamicId", post.get("id"));
        comment.put("userId", user.get("userId"));
        comment.put("nickname", user.get("nickname"));
        comment.put("headImg", user.get("headImg"));
        comment.put("content", content);
        comment.put("createTime", System.currentTimeMillis());
        if (body.getString("commentId") == null) {
            comment.put("dynamicCommentReplyResponses", new JSONArray());
            post.getJSONArray("comments").add(comment);
            return comment;
        }
        comment.put("commentId", body.getIntValue("commentId"));
        comment.put("replyUserId", body.get("replyUserId"));
        for (Object o : post.getJSONArray("comments")) {
            if (((JSONObject) o).getIntValue("id") == body.getIntValue("commentId")) {
                ((JSONObject) o).getJSONArray("dynamicCommentReplyResponses").add(comment);
                return comment;
            }
        }
        throw new ShopError(404, "评论不存在");
    }

    /** The seed's goods of this activity type in the body's column, in seed order. */
    private List<Object> goods(String activityType, JSONObject body) {
        List<Object> list = new ArrayList<>();
        for (Object o : data.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            if (activityType.equals(g.getString("activityType")) && g.getIntValue("columnId") == body.getIntValue("columnId")) {
                list.add(g);
            }
        }
        return list;
    }

    /** {"data": page pageNum (from 1) of pageSize (default 20) items}; past the end, an empty page. */
    private static JSONObject page(List<Object> items, JSONObject body) {
        int size = body.containsKey("pageSize") ? body.getIntValue("pageSize") : 20;
        int from = Math.min(items.size(), Math.max(0, (body.getIntValue("pageNum") - 1) * size));
        JSONObject answer = new JSONObject();
        answer.put("data", new JSONArray(items.subList(from, Math.min(items.size(), from + size))));
        return answer;
    }

    /** The signed-in user; 401 when there is none. */
    private static JSONObject signedIn(JSONObject user) {
        if (user == null) {
            throw new ShopError(401, "请先登录");
        }
        return user;
    }

    /** Every user's orders, as the server keeps them. */
    public synchronized JSONArray orders() {
        return data.getJSONArray("orders");
    }

    /** The user whose token this is, or null. */
    public JSONObject user(String token) {
        if (token == null) {
            return null;
        }
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (token.equals(u.getString("token"))) {
                return u;
            }
        }
        return null;
    }

    /** The file parts of a multipart/form-data body: [{name, filename, bytes}]. */
    private static JSONArray multipart(byte[] body, String boundary) {
        JSONArray files = new JSONArray();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"; filename=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !m.find() || m.start() > end) {
                continue;
            }
            JSONObject file = new JSONObject();
            file.put("name", m.group(1));
            file.put("filename", m.group(2));
            file.put("bytes", part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            files.add(file);
        }
        return files;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static class ShopError extends RuntimeException {
        final int status;

        ShopError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
