package com.velvinia.wire.http;

import com.velvinia.wire.bean.PayInfoWrapper;
import com.velvinia.wire.bean.PictrueInfo;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.response.RoleInfo;
import com.velvinia.wire.bean.response.pay.PayParamsResponse;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.enums.ThirdLoginTypeEnum;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The wire layer's requests to the SDK server. Every call is a form POST (UTF-8) of its arguments plus the session's
 * common parameters (pid, platId, channel, lang, device ids, time, sign, and userName/token/accessToken of the current
 * user); the JSON reply is parsed with Gson into the Type the caller passes. The request URL is written into the
 * reply's "localHostURL" field, so a ResultWrapper/MyResultWrapper knows which request it answers (RequestTask compares
 * it with getUCApi() + "Api/login").
 * Paths: account calls under HXContants.getUCApi() + "Api/", pay and order calls under getOrderApi(), site content
 * under getSiteApi(); welfare under getSiteApi() + "welfare/" (other request classes reuse {@link #post}).
 */
public class HttpApi {

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;
    private static final Gson GSON = new Gson();

    private HttpApi() {
    }

    // ------------------------------------------------------------------ login and account

    /** New access and refresh tokens for the current user (state "10" answers lead here). */
    public static <T> T refreshToken(Type type) throws Exception {
        UserInfo user = SessionStore.getCurrentUser();
        return post(type, uc("refreshToken"), params(
                "refreshToken", user == null ? "" : user.getRefreshToken()));
    }

    public static <T> T loginByPassword(Type type, String account, String password, String countryCode) throws Exception {
        return post(type, uc("login"), params(
                "loginType", "password", "account", account, "password", password, "countryCode", countryCode));
    }

    public static <T> T loginByCode(Type type, String phone, String verifyCode) throws Exception {
        return post(type, uc("login"), params(
                "loginType", "code", "account", phone, "code", verifyCode));
    }

    public static <T> T loginByToken(Type type, String account, String token) throws Exception {
        return post(type, uc("login"), params(
                "loginType", "token", "account", account, "loginToken", token));
    }

    /** The stored-token login: the access and refresh tokens saved with the user, and the user name. */
    public static <T> T loginByThirdPartyId(Type type, String accessToken, String refreshToken, String userName)
            throws Exception {
        return post(type, uc("login"), params(
                "loginType", "accessToken", "account", userName, "loginAccessToken", accessToken,
                "loginRefreshToken", refreshToken));
    }

    /** Third-party login by the provider's user id. */
    public static <T> T loginByThirdParty(Type type, String thirdPartyId, String thirdPartyToken, String thirdType)
            throws Exception {
        return post(type, uc("login"), params(
                "loginType", "third", "thirdType", thirdType, "thirdId", thirdPartyId, "key", thirdPartyToken));
    }

    /** Third-party login with the three values the provider's sign-in gave (see ThirdLoginControl). */
    public static <T> T loginByThirdParty(Type type, ThirdLoginTypeEnum thirdType, String key, String secret,
                                          String extra) throws Exception {
        return post(type, uc("login"), params(
                "loginType", "third", "thirdType", str(thirdType), "key", key, "secret", secret, "extra", extra));
    }

    public static <T> T loginByThirdLogin(Type type, ThirdLoginTypeEnum thirdType, String key, String secret,
                                          String extra) throws Exception {
        return loginByThirdParty(type, thirdType, key, secret, extra);
    }

    /**
     * Registers an account and logs it in: by account name and password (verifyCode ""), by a phone whose SMS code
     * was checked before (countryCode = area code), or by e-mail with its code (usePassword false).
     */
    public static <T> T login(Type type, String account, String password, String verifyCode, String countryCode,
                              String inviteCode, boolean savePassword) throws Exception {
        return register(type, account, password, verifyCode, countryCode, inviteCode, savePassword);
    }

    public static <T> T register(Type type, String account, String password, String verifyCode, String countryCode,
                                 String inviteCode, boolean usePassword) throws Exception {
        return post(type, uc("register"), params(
                "account", account, "password", password, "code", verifyCode, "countryCode", countryCode,
                "inviteCode", inviteCode, "usePassword", String.valueOf(usePassword)));
    }

    /** Sets a new password after checking the SMS code sent to the phone (find password by phone). */
    public static <T> T login(Type type, String phone, String code, String areaCode, String newPassword)
            throws Exception {
        return post(type, uc("resetPasswordByPhone"), params(
                "phone", phone, "code", code, "areaCode", areaCode, "password", newPassword));
    }

    /** Sets a new password after checking the code sent to the e-mail address (find password by e-mail). */
    public static <T> T register(Type type, String email, String newPassword, String code) throws Exception {
        return post(type, uc("resetPasswordByEmail"), params(
                "email", email, "password", newPassword, "code", code));
    }

    /** Changes the current user's password. */
    public static <T> T resetPassword(Type type, String oldPassword, String newPassword) throws Exception {
        return post(type, uc("changePassword"), params(
                "oldPassword", oldPassword, "newPassword", newPassword));
    }

    public static <T> T getUserInfo(Type type) throws Exception {
        return post(type, uc("getUserInfo"), params());
    }

    /** Type "1": keep the account that is pending deletion (withdraws the deletion) and answer its user info. */
    public static <T> T loadUserInfo(Type type, String loadType, String account) throws Exception {
        return post(type, uc("loadUserInfo"), params("type", loadType, "account", account));
    }

    public static <T> T getServiceCenter(Type type) throws Exception {
        return post(type, uc("getServiceCenter"), params());
    }

    public static <T> T submitRole(Type type, String userName, RoleInfo role) throws Exception {
        Map<String, String> p = params("roleUserName", userName);
        flatten(role, p);
        return post(type, uc("submitRole"), p);
    }

    public static <T> T activateDevice(Type type) throws Exception {
        return post(type, uc("activateDevice"), params());
    }

    public static <T> T getServerTime(Type type) throws Exception {
        return post(type, uc("getServerTime"), params());
    }

    public static <T> T getThirdLoginList(Type type) throws Exception {
        return post(type, uc("getThirdLoginList"), params());
    }

    public static <T> T getAreaCodes(Type type) throws Exception {
        return post(type, uc("getAreaCodes"), params());
    }

    /** The registration-gift banner shown on the login dialog. */
    public static <T> T loadAreaCodes(Type type) throws Exception {
        return post(type, uc("getRegisterBanner"), params());
    }

    /** Sends an SMS code to the phone. */
    public static <T> T requestPhoneCode(Type type, String phone, String areaCode) throws Exception {
        return post(type, uc("sendPhoneCode"), params("phone", phone, "areaCode", areaCode));
    }

    /** Checks the SMS code of the phone (the phone may then register). */
    public static <T> T requestPhoneCode(Type type, String phone, String code, String areaCode) throws Exception {
        return post(type, uc("checkPhoneCode"), params("phone", phone, "code", code, "areaCode", areaCode));
    }

    /** Sends a code to the e-mail address. */
    public static <T> T sendVerificationCode(Type type, String email) throws Exception {
        return post(type, uc("sendEmailCode"), params("email", email));
    }

    public static <T> T bindPhone(Type type, String token, String userId, String phone, String areaCode, String code)
            throws Exception {
        return post(type, uc("bindPhone"), params(
                "bindToken", token, "userId", userId, "phone", phone, "areaCode", areaCode, "code", code));
    }

    /** mode "0" binds the e-mail, "1" verifies the bound e-mail so that it can be changed. */
    public static <T> T bindAccount(Type type, String email, String code, String mode) throws Exception {
        return post(type, uc("bindEmail"), params("email", email, "code", code, "mode", mode));
    }

    /** Records that the user accepted the recharge agreement (status "1"). */
    public static <T> T changeUserMessage(Type type, String userName, String protocolStatus) throws Exception {
        return post(type, uc("setProtocolStatus"), params(
                "protocolUserName", userName, "protocolStatus", protocolStatus));
    }

    public static <T> T changeUserMessage(Type type, String nikeName, String birthday, String avatarPicture)
            throws Exception {
        return post(type, uc("updateProfile"), params(
                "nikeName", nikeName, "birthday", birthday, "avatarPicture", avatarPicture));
    }

    /** Account deletion: "" starts it, the password confirms it; both answer a code. */
    public static <T> T getAddCode(Type type, String password) throws Exception {
        return post(type, uc("getAddCode"), params("password", password));
    }

    /** Account deletion: submits the confirmed code; answers the days of the audit. */
    public static <T> T getAuditDays(Type type, String code) throws Exception {
        return post(type, uc("getAuditDays"), params("code", code));
    }

    // ------------------------------------------------------------------ vouchers, records, pay

    public static <T> T getVouchers(Type type, String userId, String status) throws Exception {
        return post(type, order("voucher/list"), params("userId", userId, "status", status));
    }

    public static <T> T exchange(Type type, String code, String userName) throws Exception {
        return post(type, order("voucher/exchange"), params("code", code, "exchangeUserName", userName));
    }

    public static <T> T getPayRecords(Type type, String userId, int pageIndex, int pageSize) throws Exception {
        return post(type, order("record/list"), params(
                "userId", userId, "page", String.valueOf(pageIndex), "pageSize", String.valueOf(pageSize)));
    }

    public static <T> T getGears(Type type) throws Exception {
        return post(type, order("gear/list"), params());
    }

    public static <T> T requestPreOrder(Type type, double amount, String userName, String currency) throws Exception {
        return post(type, order("preOrder"), params(
                "amount", String.valueOf(amount), "orderUserName", userName, "currency", currency));
    }

    /**
     * The pay parameters of one payment; "responseType" tells the server which answer to give. The reply is read as
     * a ResultWrapper whose data is a responseClass. A refusal, and the balance/voucher answer (PayParamsResponse,
     * whose caller checks the state), come back as the ResultWrapper; the other answers (GoogleBillingResponse,
     * OverseasH5PayParamsResponse, WXGFH5PayParamsResponse, ...) as the responseClass bean itself.
     */
    public static <T> T requestPayParams(Class<?> responseClass, PayInfoWrapper payInfo) throws Exception {
        Map<String, String> p = params("responseType", responseClass.getSimpleName());
        flatten(payInfo, p);
        ResultWrapper<?> wrapper = post(TypeToken.getParameterized(ResultWrapper.class, responseClass).getType(),
                order("payParams"), p);
        boolean refused = wrapper.getError_code() != null
                || (wrapper.getState() != null && !"0".equals(wrapper.getState()));
        Object answer = refused || responseClass == PayParamsResponse.class || wrapper.getData() == null
                ? wrapper : wrapper.getData();
        @SuppressWarnings("unchecked")
        T result = (T) answer;
        return result;
    }

    /** Arguments in the order every caller passes them (GoogleBillingPurchaseListener). */
    public static <T> T uploadGoogleBillingResult(Type type, String originalJson, String signature, String packageName,
                                                  String productId, String purchaseToken, String orderNumber,
                                                  String googleOrderId) throws Exception {
        return post(type, order("google/upload"), params(
                "originalJson", originalJson, "signature", signature, "packageName", packageName,
                "productId", productId, "purchaseToken", purchaseToken, "orderNumber", orderNumber,
                "googleOrderId", googleOrderId));
    }

    // ------------------------------------------------------------------ site content

    public static <T> T getGiftList(Type type, int page, int size) throws Exception {
        return post(type, site("gift/list"), params(
                "page", String.valueOf(page), "pageSize", String.valueOf(size)));
    }

    public static <T> T getGiftInfo(Type type, int giftId) throws Exception {
        return post(type, site("gift/info"), params("giftId", String.valueOf(giftId)));
    }

    public static <T> T getMyGifts(Type type, int page, int pageSize) throws Exception {
        return post(type, site("gift/mine"), params(
                "page", String.valueOf(page), "pageSize", String.valueOf(pageSize)));
    }

    public static <T> T getTao(Type type, int giftId) throws Exception {
        return post(type, site("gift/tao"), params("giftId", String.valueOf(giftId)));
    }

    public static <T> T getActivityList(Type type, int pageIndex, int pageSize) throws Exception {
        return post(type, site("event/list"), params(
                "page", String.valueOf(pageIndex), "pageSize", String.valueOf(pageSize)));
    }

    public static <T> T getMessageList(Type type, int page, int pageSize) throws Exception {
        return post(type, site("message/list"), params(
                "page", String.valueOf(page), "pageSize", String.valueOf(pageSize)));
    }

    public static <T> T getMessageInfo(Type type, int messageId) throws Exception {
        return post(type, site("message/info"), params("messageId", String.valueOf(messageId)));
    }

    public static <T> T readAll(Type type) throws Exception {
        return post(type, site("message/readAll"), params());
    }

    public static <T> T getNotice(Type type) throws Exception {
        return post(type, site("notice"), params());
    }

    public static <T> T getTopContent(Type type) throws Exception {
        return post(type, site("topContent"), params());
    }

    public static <T> T loadCarousel(Type type, String carouselType) throws Exception {
        return post(type, site("carousel"), params("type", carouselType));
    }

    /**
     * One page of the FAQ of a kind. Named by what its only caller passes (FaqTableView: page, pageSize "10",
     * queryType "1"/"2"/"3", "1"); FaqListController calls these places keyword, type, page, pageSize.
     */
    public static <T> T getFaqList(Type type, String page, String pageSize, String faqType, String status)
            throws Exception {
        return post(type, site("faq/list"), params(
                "page", page, "pageSize", pageSize, "type", faqType, "status", status));
    }

    public static <T> T getCustomerList(Type type, String customerId) throws Exception {
        return post(type, site("customer/list"), params("customerId", customerId));
    }

    /** Pictures go as a JSON array of their uploaded URLs. */
    public static <T> T uploadFeedback(Type type, String feedbackType, String content, ArrayList<PictrueInfo> pictures,
                                       String contact, String extral1, String extral2) throws Exception {
        JsonArray pics = new JsonArray();
        if (pictures != null) {
            for (PictrueInfo picture : pictures) {
                JsonElement tree = GSON.toJsonTree(picture);
                if (tree.isJsonObject() && tree.getAsJsonObject().has("url")
                        && !tree.getAsJsonObject().get("url").isJsonNull()) {
                    pics.add(tree.getAsJsonObject().get("url").getAsString());
                }
            }
        }
        return post(type, site("feedback/upload"), params(
                "type", feedbackType, "content", content, "pics", pics.toString(), "contact", contact,
                "roleName", extral1, "email", extral2));
    }

    public static <T> T getFeedback(Type type, String feedbackId) throws Exception {
        return post(type, site("feedback/get"), params("feedbackId", feedbackId));
    }

    public static <T> T replyFeedback(Type type, String feedbackId, String content) throws Exception {
        return post(type, site("feedback/reply"), params("feedbackId", feedbackId, "content", content));
    }

    // ------------------------------------------------------------------ the client

    /**
     * Posts the parameters plus the common ones to the URL and parses the JSON reply into the type. For other request
     * classes (welfare tasks, deep login, ...) that follow the same rules.
     */
    public static <T> T post(Type type, String url, Map<String, String> params) throws Exception {
        Map<String, String> all = commonParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    all.put(e.getKey(), e.getValue());
                }
            }
        }
        String body = postForm(url, all);
        JsonElement tree = JsonParser.parseString(body);
        if (tree.isJsonObject() && !tree.getAsJsonObject().has("localHostURL")) {
            tree.getAsJsonObject().addProperty("localHostURL", url);
        }
        return GSON.fromJson(tree, type);
    }

    /** Sends the form and answers the reply's text; a reply other than HTTP 200 throws. */
    public static String postForm(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        byte[] out = form.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setFixedLengthStreamingMode(out.length);
            OutputStream os = conn.getOutputStream();
            try {
                os.write(out);
            } finally {
                os.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : readText(in);
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url + ": " + text);
            }
            return text;
        } finally {
            conn.disconnect();
        }
    }

    /** The parameters every request carries: the game, the channel, the language, the device and the session. */
    public static Map<String, String> commonParams() {
        Map<String, String> p = new LinkedHashMap<>();
        String pid = str(HXContants.PID);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        p.put("pid", pid);
        p.put("platId", str(HXContants.DEEP_PLATID));
        p.put("channel", str(HXContants.DEEP_CHANNEL));
        p.put("packageName", str(HXContants.PACKAGE_NAME));
        p.put("lang", language());
        p.put("imei", str(HXContants.IMEI));
        p.put("mac", str(HXContants.MAC));
        p.put("androidId", str(HXContants.ANDROID_ID));
        p.put("platform", "android");
        p.put("time", time);
        p.put("sign", md5(pid + time + str(HXContants.PKEY)));
        UserInfo user = SessionStore.getCurrentUser();
        if (user != null) {
            p.put("userName", str(user.getUserName()));
            p.put("token", str(user.getToken()));
            p.put("accessToken", str(user.getAccessToken()));
        }
        return p;
    }

    private static String uc(String name) {
        return HXContants.getUCApi() + "Api/" + name;
    }

    private static String order(String name) {
        return HXContants.getOrderApi() + name;
    }

    private static String site(String name) {
        return HXContants.getSiteApi() + name;
    }

    /** Pairs of name and value; null values are left out when sent. */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            p.put(pairs[i], pairs[i + 1]);
        }
        return p;
    }

    /** Adds the simple fields of a bean (as Gson names them) to the parameters. */
    private static void flatten(Object bean, Map<String, String> into) {
        if (bean == null) {
            return;
        }
        JsonElement tree = GSON.toJsonTree(bean);
        if (!tree.isJsonObject()) {
            return;
        }
        JsonObject object = tree.getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive()) {
                into.put(e.getKey(), v.getAsString());
            } else if (!v.isJsonNull()) {
                into.put(e.getKey(), v.toString());
            }
        }
    }

    private static String language() {
        try {
            return str(LanguageUtil.getLanguage(FilmGame.getApplicationContext()));
        } catch (Exception e) {
            return "";
        }
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
