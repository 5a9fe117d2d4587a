/*
 * Part of the stand-in for the SDK's own server (see StubServer): the routes of the Wire layer's requests
 * (com.velvinia.wire.http.HttpApi and the request classes that post like it). State is in memory, one WireRoutes per
 * StubServer: WireRoutes.of(server) gives it to tests, which may read and extend the public tables.
 *
 * Every request is a form POST. Common parameters (HttpApi.commonParams): pid, platId, channel, packageName, lang,
 * imei, mac, androidId, platform, time, sign, and the session: userName, token, accessToken.
 * Every answer is {"state": "0", "errcMsg": "", "data": ...}; a failure is {"state": "1", "error_code": code,
 * "errcMsg": text}; {"state": "4"} = token no longer valid; {"state": "10"} = access token expired (the client calls
 * Api/refreshToken and retries).
 *
 * Paths (U = /uc/Api/, O = /order/, S = /site/) and parameters besides the common ones:
 *   U login             loginType password (account, password, countryCode) | code (account, code)
 *                       | token (account, loginToken) | accessToken (account = userName, loginAccessToken,
 *                       loginRefreshToken) | third (thirdType, thirdId or key/secret/extra)          -> UserInfo
 *   U register          account, password, code, countryCode, inviteCode, usePassword                  -> UserInfo
 *   U refreshToken      userName, refreshToken                                                         -> UserInfo
 *   U resetPasswordByPhone  phone, code, areaCode, password;  U resetPasswordByEmail  email, password, code
 *   U changePassword    oldPassword, newPassword;  U getUserInfo;  U loadUserInfo  type ("1" keep account), account
 *   U getServiceCenter;  U submitRole  roleId, roleName, serviceId, serviceName, roleLevel (of the session user)
 *   U activateDevice; U getServerTime; U getThirdLoginList; U getAreaCodes; U getRegisterBanner
 *   U sendPhoneCode  phone, areaCode;  U checkPhoneCode  phone, code, areaCode;  U sendEmailCode  email
 *   U bindPhone  phone, code, areaCode;  U bindEmail  email, code, mode ("0" bind, "1" verify old to change)
 *   U setProtocolStatus  protocolStatus;  U updateProfile  nikeName, birthday, avatarPicture
 *   U getAddCode  password ("" starts);  U getAuditDays  code;  U verifyIdentity  realName, idCard
 *   U deepLogin  userName, token -> {username, token};  U deepSubmitRole (as submitRole);  U floatBallConfig
 *   U welfareCenterList  playerAccount, pageSize, currentPage -> {list, count};  U giftCodeSubmit  giftId, code
 *   U feedbackList  page, pageSize, replyType (0 all, 1 replied, 2 not), timeSort (1 newest first) -> {list, total}
 *   O voucher/list  status;  O voucher/exchange  code;  O record/list  page, pageSize -> {list, total}
 *   O gear/list;  O preOrder  amount, currency -> [PayMethodList]
 *   O Api/preCreateOrder  (PayOrderInfo fields) voucherAmount -> PreOrderInfo (payAmount before the voucher)
 *   O Api/deepCreateOrder  (PayOrderInfo fields) -> {orderid}
 *   O payParams  responseType (GoogleBillingResponse | OverseasH5PayParamsResponse | WXGFH5PayParamsResponse |
 *                AliPayGFH5PayParamsResponse | AliPayParamsResponse | PayParamsResponse) + PayInfoWrapper fields
 *   O google/upload  originalJson, signature, packageName, productId, purchaseToken, orderNumber, googleOrderId
 *                    -> {payState: "1"};  O Api/googleNotify  skuId, orderId, googleOrderId
 *   O h5pay  order, pay ("1": the user pays on the page, which marks the order paid) -> the pay page (HTML)
 *   S gift/list, gift/mine  page, pageSize;  S gift/info, gift/tao  giftId
 *   S event/list, message/list  page, pageSize;  S message/info  messageId;  S message/readAll;  S notice
 *   S topContent;  S carousel  type;  S faq/list  page, pageSize, type;  S customer/list
 *   S feedback/upload  type, content, pics (JSON array of URLs), contact, roleName, email;  S feedback/get  feedbackId
 *   S feedback/reply  feedbackId, content;  S upload  dir, name (query) + the picture as the body
 *   S page  name (plain text pages: events, notice, rules, service);  S img/icon.png;  S img/login<type>.png
 *   The web pages the SDK opens on the server (the table pages: agreements, forgot password, ...) are plain text pages.
 * Welfare (S welfare/<name>; session = userName or playerAccount, with token; list answers are {list, count}):
 *   activeDetail  activeId -> WelfareRebateDetailInfo;  roleList -> [WelfareRoleItemBean] (roles from submitRole)
 *   rebateGearList  activeId, roleId, serverId, pageSize, currentPage -> RebateGearListInfo
 *   applyGift  activeId, serverNum, roleId;  gearTitleList  gearId, pageSize, currentPage -> RebateTitleListInfo
 *   applyTitle  title, roleId, tempId, serverId, gearId;  welfareList  gearId -> ApplyWelfareMaxValueInfo
 *   applyWelfare  gearId, props (JSON [{propNum, rebateGearPropId}]), roleId
 *   applyServiceName  roleId, serverName, gearId, regionId;  serviceNameList  roleId, gearId, zoneId, pageSize,
 *   currentPage;  customTitleList  status, gearId, roleId, areaId, pageSize, currentPage -> CustomizeTitleListInfo
 *   rebateIssueList  roleId, serverId, gearId, issueStatus (0 pending, 1 issued, 2 failed, 3 issuing), pageSize,
 *   currentPage;  rebateIssueResend  roleId, gearId, serverId;  activationCode  issueId -> {list: [codes]}
 *   The apply calls answer data {code, msg}; a refusal has error_code "1" (already applied / ended) or "2" (invalid).
 */
package com.velvinia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import javax.imageio.ImageIO;

public final class WireRoutes {

    /** One account of the stand-in. */
    public static final class Account {
        public String userName;
        public String userID;
        public String account;
        public String password;
        public String token;
        public String accessToken;
        public String refreshToken;
        public long accessExpires;
        public String deepToken;
        public String thirdKey;
        public String nikeName = "";
        public String avatarPicture = "";
        public String birthday = "";
        public String bindEmail = "";
        public String bindingPhone = "";
        public String areaCode = "";
        public String realName = "";
        /** Null until the account is verified. */
        public String identityCard;
        public int cancellationStatus;
        public int protocolStatus;
        public double ptb;
        public double zsb;
        public String deletionCode;
        public boolean deletionConfirmed;
        public boolean seenGifts;
        public boolean seenEvents;
        public final Map<Integer, String> giftKeys = new LinkedHashMap<>();
        public final Set<Integer> readMessages = new HashSet<>();
        public final List<Map<String, Object>> vouchers = new ArrayList<>();
        public final List<Map<String, Object>> records = new ArrayList<>();
        public final Set<String> redeemed = new HashSet<>();
    }

    private static final Map<StubServer, WireRoutes> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<StubServer, WireRoutes>());
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    /** The sign-in providers by the type that the login dialog maps them from (1 to 4), and the colour of each icon. */
    private static final String[] PROVIDERS = {"Google", "Facebook", "Twitter", "Instagram"};
    private static final int[] PROVIDER_COLOURS = {0xC5221F, 0x1877F2, 0x14171A, 0xC13584};

    private final SecureRandom random = new SecureRandom();
    private final String base;
    private int nextId = 1000;

    // ---------------------------------------------------------------- state (tests may read and extend)
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Last code issued per target (phone number or e-mail address as sent). */
    public final Map<String, String> codes = new HashMap<>();
    public final Set<String> verifiedPhones = new HashSet<>();
    public final Set<String> devices = new HashSet<>();
    /** Roles submitted by submitRole / deepRole, in order. */
    public final List<Map<String, String>> roles = new ArrayList<>();
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** Pictures received by upload, by "dir/image_name.jpeg". */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    public long accessLifetimeMs = 2 * 60 * 60 * 1000L;
    public int auditDays = 15;
    public int otherShow = 0;
    public final Map<String, Object> config = new LinkedHashMap<>();
    public final Map<String, Object> serviceCenter = new LinkedHashMap<>();
    public final List<Map<String, Object>> thirdLogins = new ArrayList<>();
    public final List<Map<String, Object>> areaCodes = new ArrayList<>();
    public final List<Map<String, Object>> carousels = new ArrayList<>();
    public final List<Map<String, Object>> gifts = new ArrayList<>();
    /** Codes already handed out per gift id (the "tao" pool). */
    public final Map<Integer, List<String>> giftKeysIssued = new HashMap<>();
    public final List<Map<String, Object>> events = new ArrayList<>();
    public final List<Map<String, Object>> messages = new ArrayList<>();
    public final List<Map<String, Object>> faqs = new ArrayList<>();
    public final List<Map<String, Object>> customerFaq = new ArrayList<>();
    public final List<Map<String, Object>> customerContacts = new ArrayList<>();
    /** Voucher codes that exchange redeems, and the vouchers every new account gets. */
    public final Map<String, Map<String, Object>> voucherCodes = new LinkedHashMap<>();
    public final List<Map<String, Object>> welcomeVouchers = new ArrayList<>();
    public final List<Map<String, Object>> gears = new ArrayList<>();
    public final List<Map<String, Object>> payMethods = new ArrayList<>();
    public final List<Map<String, Object>> floatMenu = new ArrayList<>();
    public final List<Map<String, Object>> welfareActivities = new ArrayList<>();
    public final List<Map<String, Object>> welfareGears = new ArrayList<>();
    public final List<Map<String, Object>> welfareProps = new ArrayList<>();
    public final List<Map<String, Object>> titleTemplates = new ArrayList<>();
    public final List<Map<String, Object>> titleApplications = new ArrayList<>();
    public final List<Map<String, Object>> serverNameApplications = new ArrayList<>();
    public final List<Map<String, Object>> issues = new ArrayList<>();
    /** The web pages the SDK opens on the server, by path, with the name each page says it is. */
    public final Map<String, String> pages = new LinkedHashMap<>();

    private WireRoutes(String base) {
        this.base = base;
        seed();
    }

    /** The state behind a started server. */
    public static WireRoutes of(StubServer server) {
        return BY_SERVER.get(server);
    }

    /** The last code sent to a phone number or e-mail address, or null. */
    public synchronized String lastCode(String target) {
        return codes.get(target);
    }

    public synchronized List<Map<String, String>> submittedRoles() {
        return new ArrayList<>(roles);
    }

    public synchronized Account account(String userName) {
        return accounts.get(userName);
    }

    /** Adds an account that logs in with the name and password. */
    public synchronized Account addAccount(String userName, String password) {
        Account a = newAccount(userName);
        a.password = password;
        return a;
    }

    /** The access token of the user counts as expired from now (the next request answers state "10"). */
    public synchronized void expireAccessToken(String userName) {
        Account a = accounts.get(userName);
        if (a != null) {
            a.accessExpires = 0;
        }
    }

    /** All tokens of the user stop being valid (the next request answers state "4"). */
    public synchronized void revokeTokens(String userName) {
        Account a = accounts.get(userName);
        if (a != null) {
            a.token = newToken();
            a.accessToken = newToken();
            a.refreshToken = newToken();
        }
    }

    /** An answer of the service team to a feedback. */
    public synchronized void answerFeedback(String feedbackId, String admin, String text) {
        Map<String, Object> f = byKey(feedbacks, "feedback_id", feedbackId);
        if (f != null) {
            answers(f).add(obj("feedback_answer", text, "feedback_answer_admin_id", "1",
                    "feedback_answer_admin_username", admin));
        }
    }

    // ---------------------------------------------------------------- the table

    private interface Handler {
        Object handle(StubServer.Request r) throws Exception;
    }

    static void register(StubServer server) {
        final WireRoutes w = new WireRoutes("http://127.0.0.1:" + server.port());
        BY_SERVER.put(server, w);
        Map<String, Handler> t = new LinkedHashMap<>();
        String u = "/uc/Api/";
        t.put(u + "login", w::login);
        t.put(u + "register", w::register);
        t.put(u + "refreshToken", w::refreshToken);
        t.put(u + "resetPasswordByPhone", w::resetPasswordByPhone);
        t.put(u + "resetPasswordByEmail", w::resetPasswordByEmail);
        t.put(u + "changePassword", w::changePassword);
        t.put(u + "getUserInfo", w::getUserInfo);
        t.put(u + "loadUserInfo", w::loadUserInfo);
        t.put(u + "getServiceCenter", w::getServiceCenter);
        t.put(u + "submitRole", w::submitRole);
        t.put(u + "deepSubmitRole", w::submitRole);
        t.put(u + "activateDevice", w::activateDevice);
        t.put(u + "getServerTime", w::getServerTime);
        t.put(u + "getThirdLoginList", r -> ok(w.thirdLogins));
        t.put(u + "getAreaCodes", r -> ok(w.areaCodes));
        t.put(u + "getRegisterBanner", r -> ok(obj("carousel_name", w.config.get("registerBanner"))));
        t.put(u + "sendPhoneCode", w::sendPhoneCode);
        t.put(u + "checkPhoneCode", w::checkPhoneCode);
        t.put(u + "sendEmailCode", w::sendEmailCode);
        t.put(u + "bindPhone", w::bindPhone);
        t.put(u + "bindEmail", w::bindEmail);
        t.put(u + "setProtocolStatus", w::setProtocolStatus);
        t.put(u + "updateProfile", w::updateProfile);
        t.put(u + "getAddCode", w::getAddCode);
        t.put(u + "getAuditDays", w::getAuditDays);
        t.put(u + "verifyIdentity", w::verifyIdentity);
        t.put(u + "deepLogin", w::deepLogin);
        t.put(u + "floatBallConfig", w::floatBallConfig);
        t.put(u + "welfareCenterList", w::welfareCenter);
        t.put(u + "giftCodeSubmit", w::giftClaim);
        t.put(u + "feedbackList", w::feedbackList);
        String o = "/order/";
        t.put(o + "voucher/list", w::voucherList);
        t.put(o + "voucher/exchange", w::voucherExchange);
        t.put(o + "record/list", w::recordList);
        t.put(o + "gear/list", r -> ok(w.gears));
        t.put(o + "preOrder", r -> ok(w.payMethods));
        t.put(o + "Api/preCreateOrder", w::preCreate);
        t.put(o + "Api/deepCreateOrder", w::deepCreate);
        t.put(o + "payParams", w::payParams);
        t.put(o + "google/upload", w::googleUpload);
        t.put(o + "Api/googleNotify", w::googleNotify);
        t.put(o + "h5pay", w::h5Pay);
        String s = "/site/";
        t.put(s + "gift/list", w::giftList);
        t.put(s + "gift/info", w::giftInfo);
        t.put(s + "gift/mine", w::giftMine);
        t.put(s + "gift/tao", w::giftTao);
        t.put(s + "event/list", w::eventList);
        t.put(s + "message/list", w::messageList);
        t.put(s + "message/info", w::messageInfo);
        t.put(s + "message/readAll", w::messageReadAll);
        t.put(s + "notice", r -> ok(obj("url", w.config.get("noticeUrl"))));
        t.put(s + "topContent", r -> ok(obj("topContent", w.config.get("topContent"))));
        t.put(s + "carousel", r -> ok(w.carousels));
        t.put(s + "faq/list", w::faqList);
        t.put(s + "customer/list", r -> ok(obj("serviceFAQ", w.customerFaq, "serviceList", w.customerContacts,
                "serviceTime", w.config.get("serviceTime"))));
        t.put(s + "feedback/upload", w::feedbackUpload);
        t.put(s + "feedback/get", w::feedbackGet);
        t.put(s + "feedback/reply", w::feedbackReply);
        t.put(s + "upload", w::upload);
        t.put(s + "page", r -> "Velvinia - " + r.param("name", "") + "\n\n" + w.config.get("pageText"));
        t.put(s + "img/icon.png", r -> Base64.getDecoder().decode(PNG));
        for (int i = 1; i <= PROVIDERS.length; i++) {
            final int type = i;
            t.put(s + "img/login" + type + ".png", r -> loginIcon(type));
        }
        for (String page : w.pages.keySet()) {
            t.put(page, r -> "Velvinia - " + w.pages.get(r.path) + "\n\n" + w.config.get("pageText"));
        }
        String f = s + "welfare/";
        t.put(f + "activeDetail", w::welfareDetail);
        t.put(f + "roleList", w::welfareRoles);
        t.put(f + "rebateGearList", w::welfareGearList);
        t.put(f + "applyGift", w::welfareClaim);
        t.put(f + "gearTitleList", w::welfareTitleTemplates);
        t.put(f + "applyTitle", w::welfareApplyTitle);
        t.put(f + "welfareList", w::welfarePropList);
        t.put(f + "applyWelfare", w::welfareApplyProps);
        t.put(f + "applyServiceName", w::welfareApplyServerName);
        t.put(f + "serviceNameList", w::welfareServerNames);
        t.put(f + "customTitleList", w::welfareTitles);
        t.put(f + "rebateIssueList", w::welfareIssues);
        t.put(f + "rebateIssueResend", w::welfareResend);
        t.put(f + "activationCode", w::welfareActivationCodes);
        for (Map.Entry<String, Handler> e : t.entrySet()) {
            final Handler h = e.getValue();
            server.route(e.getKey(), r -> {
                synchronized (w) {
                    return h.handle(r);
                }
            });
        }
    }

    // ---------------------------------------------------------------- accounts and login

    private Object login(StubServer.Request r) {
        String type = r.param("loginType", "");
        String account = r.param("account", "");
        Account a;
        if ("password".equals(type)) {
            a = find(account);
            if (a == null || a.password == null || !a.password.equals(r.param("password"))) {
                return fail("1001", "Wrong account or password");
            }
        } else if ("code".equals(type)) {
            if (!checkCode(account, r.param("code"))) {
                return fail("1002", "Wrong verification code");
            }
            a = find(account);
            if (a == null) {
                return fail("1003", "No account uses this phone number");
            }
        } else if ("token".equals(type)) {
            a = find(account);
            if (a == null || !a.token.equals(r.param("loginToken"))) {
                return fail("1004", "Your login has expired, please log in again");
            }
        } else if ("accessToken".equals(type)) {
            a = accounts.get(account);
            if (a == null) {
                return fail("1004", "Your login has expired, please log in again");
            }
            boolean access = a.accessToken.equals(r.param("loginAccessToken"));
            if ((access && System.currentTimeMillis() > a.accessExpires)
                    || (!access && a.refreshToken.equals(r.param("loginRefreshToken")))) {
                return state("10", "Token expired");
            }
            if (!access) {
                return fail("1004", "Your login has expired, please log in again");
            }
        } else if ("third".equals(type)) {
            String key = thirdKey(r);
            if (key == null) {
                return fail("1005", "Third-party sign-in failed");
            }
            a = null;
            for (Account each : accounts.values()) {
                if (key.equals(each.thirdKey)) {
                    a = each;
                }
            }
            if (a == null) {
                a = newAccount("t" + (nextId++));
                a.thirdKey = key;
            }
        } else {
            return fail("1000", "Unknown login type");
        }
        issueSession(a);
        return ok(userInfo(a));
    }

    /**
     * The provider's user id: given, or taken from the values its sign-in gives (see ThirdLoginControl); Instagram
     * gives only a token, which its sign-in stand-in makes as "IGlocal<n>.<user id>.<signature>".
     */
    private static String thirdKey(StubServer.Request r) {
        String type = r.param("thirdType", "");
        String provider = type.toUpperCase();
        String id = r.param("thirdId", "");
        if (id.isEmpty()) {
            if (provider.contains("GOOGLE") || provider.contains("FACEBOOK")) {
                id = r.param("secret", "");
            } else if (provider.contains("TWITTER")) {
                id = r.param("extra", "");
            } else {
                String[] token = r.param("key", "").split("\\.");
                id = token.length == 3 ? token[1] : token[0];
            }
        }
        return type.isEmpty() || id.isEmpty() ? null : type + ":" + id;
    }

    private Object register(StubServer.Request r) {
        String account = r.param("account", "").trim();
        String password = r.param("password", "");
        String countryCode = r.param("countryCode", "");
        boolean usePassword = "true".equals(r.param("usePassword"));
        if (password.length() < 6) {
            return fail("1010", "The password needs at least 6 characters");
        }
        Account a;
        if (usePassword && !countryCode.isEmpty()) {
            if (!verifiedPhones.remove(account)) {
                return fail("1011", "Verify the phone number first");
            }
            if (find(account) != null) {
                return fail("1012", "This account is already registered");
            }
            a = newAccount("p" + (nextId++));
            a.account = account;
            a.bindingPhone = account;
            a.areaCode = countryCode;
        } else if (usePassword) {
            if (!account.matches("[A-Za-z0-9_.@]{4,32}")) {
                return fail("1013", "Use 4 to 32 letters or digits for the account");
            }
            if (find(account) != null) {
                return fail("1012", "This account is already registered");
            }
            a = newAccount(account);
        } else {
            if (!checkCode(account, r.param("code"))) {
                return fail("1002", "Wrong verification code");
            }
            a = find(account);
            if (a == null) {
                a = newAccount("m" + (nextId++));
                a.account = account;
                if (account.contains("@")) {
                    a.bindEmail = account;
                } else {
                    a.bindingPhone = account;
                }
            }
        }
        a.password = password;
        issueSession(a);
        return ok(userInfo(a));
    }

    private Object refreshToken(StubServer.Request r) {
        Account a = accounts.get(r.param("userName", ""));
        if (a == null || !a.refreshToken.equals(r.param("refreshToken"))) {
            Map<String, Object> m = state("4", "Your login has expired, please log in again");
            m.put("error_code", "4");
            return m;
        }
        issueSession(a);
        return ok(userInfo(a));
    }

    private Object resetPasswordByPhone(StubServer.Request r) {
        return resetByCode(r.param("phone", ""), r.param("code"), r.param("password", ""));
    }

    private Object resetPasswordByEmail(StubServer.Request r) {
        return resetByCode(r.param("email", ""), r.param("code"), r.param("password", ""));
    }

    private Object resetByCode(String target, String code, String password) {
        Account a = find(target);
        if (a == null) {
            return fail("1003", "No account uses " + target);
        }
        if (password.length() < 6) {
            return fail("1010", "The password needs at least 6 characters");
        }
        if (!checkCode(target, code)) {
            return fail("1002", "Wrong verification code");
        }
        a.password = password;
        return ok("Password reset");
    }

    private Object changePassword(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Account a = (Account) s;
        if (a.password != null && !a.password.equals(r.param("oldPassword"))) {
            return fail("1020", "The old password is wrong");
        }
        String next = r.param("newPassword", "");
        if (next.length() < 6) {
            return fail("1010", "The password needs at least 6 characters");
        }
        a.password = next;
        return ok("Password changed");
    }

    private Object getUserInfo(StubServer.Request r) {
        Object s = auth(r);
        return s instanceof Account ? ok(userInfo((Account) s)) : s;
    }

    private Object loadUserInfo(StubServer.Request r) {
        Account a = find(r.param("account", ""));
        if (a == null || System.currentTimeMillis() > a.accessExpires) {
            return fail("1004", "Your login has expired, please log in again");
        }
        if ("1".equals(r.param("type"))) {
            a.cancellationStatus = 0;
            a.deletionCode = null;
        }
        return ok(userInfo(a));
    }

    private Object getServiceCenter(StubServer.Request r) {
        return ok(serviceCenter);
    }

    private Object submitRole(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Map<String, String> role = new LinkedHashMap<>();
        role.put("userName", ((Account) s).userName);
        for (String k : new String[]{"roleId", "roleName", "serviceId", "serviceName", "roleLevel"}) {
            role.put(k, r.param(k, ""));
        }
        if (role.get("roleId").isEmpty()) {
            return fail("1030", "The role has no id");
        }
        // a role sent again (a new level, or the aggregated channel's copy) is updated where it stands
        for (int i = 0; i < roles.size(); i++) {
            Map<String, String> old = roles.get(i);
            if (old.get("userName").equals(role.get("userName")) && old.get("roleId").equals(role.get("roleId"))
                    && old.get("serviceId").equals(role.get("serviceId"))) {
                roles.set(i, role);
                return ok("Role saved");
            }
        }
        roles.add(role);
        return ok("Role saved");
    }

    private Object activateDevice(StubServer.Request r) {
        devices.add(r.param("androidId", "") + "/" + r.param("imei", ""));
        return ok("Device activated");
    }

    private Object getServerTime(StubServer.Request r) {
        Map<String, Object> m = obj("nowTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "otherShow", otherShow);
        for (String k : new String[]{"verifyLoginPhoneStatus", "defaultLang", "customerServiceForPassword",
                "customerServiceForUser", "coinVisibility", "voucherVisibility", "rechargeProtocolVisibility"}) {
            m.put(k, config.get(k));
        }
        return ok(m);
    }

    private Object sendPhoneCode(StubServer.Request r) {
        String phone = r.param("phone", "");
        if (!phone.matches("[0-9]{5,15}")) {
            return fail("1040", "Enter a valid phone number");
        }
        codes.put(phone, newCode());
        return ok("The code was sent");
    }

    private Object checkPhoneCode(StubServer.Request r) {
        String phone = r.param("phone", "");
        if (!checkCode(phone, r.param("code"))) {
            return fail("1002", "Wrong verification code");
        }
        if (find(phone) != null) {
            return fail("1012", "This phone number is already registered");
        }
        verifiedPhones.add(phone);
        return ok("The phone number is verified");
    }

    private Object sendEmailCode(StubServer.Request r) {
        String email = r.param("email", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("1041", "Enter a valid e-mail address");
        }
        codes.put(email, newCode());
        return ok("The code was sent");
    }

    private Object bindPhone(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Account a = (Account) s;
        String phone = r.param("phone", "");
        if (phone.isEmpty()) {
            return fail("1040", "Enter a valid phone number");
        }
        if (!checkCode(phone, r.param("code"))) {
            return fail("1002", "Wrong verification code");
        }
        Account other = find(phone);
        if (other != null && other != a) {
            return fail("1012", "This phone number is bound to another account");
        }
        a.bindingPhone = phone;
        a.areaCode = r.param("areaCode", "");
        return ok("Phone bound");
    }

    private Object bindEmail(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Account a = (Account) s;
        String email = r.param("email", "");
        if (!checkCode(email, r.param("code"))) {
            return fail("1002", "Wrong verification code");
        }
        if ("1".equals(r.param("mode"))) {
            if (!email.equalsIgnoreCase(a.bindEmail)) {
                return fail("1042", "This is not the bound e-mail address");
            }
            a.bindEmail = "";
            return ok("The e-mail address is unbound");
        }
        Account other = find(email);
        if (other != null && other != a) {
            return fail("1012", "This e-mail address is bound to another account");
        }
        a.bindEmail = email;
        return ok("E-mail bound");
    }

    private Object setProtocolStatus(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        ((Account) s).protocolStatus = toInt(r.param("protocolStatus"), 0);
        return ok("Saved");
    }

    private Object updateProfile(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Account a = (Account) s;
        if (r.param("nikeName", "").trim().isEmpty()) {
            return fail("1050", "Enter a nickname");
        }
        a.nikeName = r.param("nikeName");
        a.birthday = r.param("birthday", a.birthday);
        a.avatarPicture = r.param("avatarPicture", a.avatarPicture);
        return ok("Profile saved");
    }

    private Object getAddCode(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Account a = (Account) s;
        String password = r.param("password", "");
        if (password.isEmpty()) {
            a.deletionConfirmed = false;
        } else if (a.password == null || !a.password.equals(password)) {
            return fail("1020", "The password is wrong");
        } else {
            a.deletionConfirmed = true;
        }
        a.deletionCode = newToken().substring(0, 12);
        return ok(obj("code", a.deletionCode));
    }

    private Object getAuditDays(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Account a = (Account) s;
        if (!a.deletionConfirmed || a.deletionCode == null || !a.deletionCode.equals(r.param("code"))) {
            return fail("1060", "Confirm the deletion with your password first");
        }
        a.cancellationStatus = 1;
        return ok(obj("auditDays", String.valueOf(auditDays)));
    }

    private Object verifyIdentity(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        String name = r.param("realName", "").trim();
        String id = r.param("idCard", "").trim();
        if (name.isEmpty() || !id.matches("[0-9A-Za-z]{15,18}")) {
            return fail("1070", "The name or the ID number is not valid");
        }
        ((Account) s).realName = name;
        ((Account) s).identityCard = id;
        return ok("Verified");
    }

    private Object deepLogin(StubServer.Request r) {
        Account a = accounts.get(r.param("userName", ""));
        if (a == null || !a.token.equals(r.param("token"))) {
            return fail("1004", "Your login has expired, please log in again");
        }
        return ok(obj("username", a.userName, "token", a.deepToken));
    }

    private Object floatBallConfig(StubServer.Request r) {
        Object s = auth(r);
        Account a = s instanceof Account ? (Account) s : null;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : floatMenu) {
            Map<String, Object> copy = new LinkedHashMap<>(item);
            String type = String.valueOf(item.get("moduleType"));
            boolean dot = a != null && (("3".equals(type) && hasGift(a)) || ("4".equals(type) && hasMessage(a)));
            copy.put("dotTag", dot ? "1" : "0");
            items.add(copy);
        }
        return ok(obj("floatBall", obj("moduleType", "1", "iconUrl", base + "/site/img/icon.png"),
                "floatBallAnother", items));
    }

    // ---------------------------------------------------------------- vouchers, records, orders, pay

    private Object voucherList(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        String status = r.param("status", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : ((Account) s).vouchers) {
            if (!status.matches("[012]") || status.equals(v.get("using"))) {
                out.add(v);
            }
        }
        return ok(out);
    }

    private Object voucherExchange(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Account a = (Account) s;
        String code = r.param("code", "").trim().toUpperCase();
        Map<String, Object> template = voucherCodes.get(code);
        if (template == null) {
            return fail("3010", "This code is not valid");
        }
        if (!a.redeemed.add(code)) {
            return fail("3011", "This code was already used");
        }
        a.vouchers.add(voucherFrom(template));
        return ok("Voucher added");
    }

    private Object recordList(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        List<Map<String, Object>> all = new ArrayList<>(((Account) s).records);
        Collections.reverse(all);
        return ok(obj("list", page(all, r.param("page"), r.param("pageSize")), "total", all.size()));
    }

    private Map<String, Object> newOrder(Account a, StubServer.Request r) {
        String number = "VO" + System.currentTimeMillis() + (nextId++);
        Map<String, Object> order = obj("orderNumber", number, "userName", a.userName,
                "amount", toDouble(r.param("amount"), 0), "currency", r.param("currency", "USD"),
                "productId", r.param("productId", ""), "productName", r.param("productName", ""),
                "serverId", r.param("serverId", ""), "serverName", r.param("serverName", ""),
                "roleId", r.param("roleId", ""), "roleName", r.param("roleName", ""),
                "extra", r.param("extra", ""), "gameOrder", r.param("orderId", ""), "status", "created");
        orders.put(number, order);
        return order;
    }

    private Object deepCreate(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        if (toDouble(r.param("amount"), 0) <= 0) {
            return fail("3020", "The amount is not valid");
        }
        return ok(obj("orderid", newOrder((Account) s, r).get("orderNumber")));
    }

    private Object preCreate(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Account a = (Account) s;
        double amount = toDouble(r.param("amount"), 0);
        if (amount <= 0) {
            return fail("3020", "The amount is not valid");
        }
        Map<String, Object> order = orders.get(r.param("order", ""));
        if (order == null) {
            order = newOrder(a, r);
        }
        List<Map<String, Object>> usable = new ArrayList<>();
        for (Map<String, Object> v : a.vouchers) {
            if ("0".equals(v.get("using"))) {
                usable.add(new LinkedHashMap<>(v));
            }
        }
        List<Map<String, Object>> methods = new ArrayList<>();
        for (Map<String, Object> m : payMethods) {
            methods.add(withBalances(m, a));
        }
        // The fee rows and the fees' description show when a method carries a fee.
        boolean fee = false;
        for (Map<String, Object> m : payMethods) {
            for (String key : new String[] {"pay_channel_fee", "pay_aisle_fee", "pay_fixed_fee"}) {
                fee |= toDouble(String.valueOf(m.get(key)), 0) > 0;
            }
        }
        String show = fee ? "1" : "0";
        String number = (String) order.get("orderNumber");
        return ok(obj("amount", amount, "payAmount", amount, "order", number,
                "serverNum", r.param("serverId", ""), "serverName", r.param("serverName", ""),
                "playerName", r.param("roleName", ""), "playerId", r.param("roleId", ""),
                "extra", r.param("extra", ""), "productName", r.param("productName", ""),
                "orderSign", Integer.toHexString((number + a.userName).hashCode()),
                "currency", r.param("currency", "USD"), "productId", r.param("productId", ""),
                "payMethod", methods, "voucherList", usable,
                "tollData", obj("showTollStatus", show, "showCompensationStatus", show,
                        "showCompensationTitle", config.get("feeTitle"), "showCompensationUrl", config.get("feeUrl")),
                "biData", obj("PTBNum", a.ptb, "PTBState", "1", "ZSBNum", a.zsb, "ZSBState", "1")));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> withBalances(Map<String, Object> method, Account a) {
        Map<String, Object> copy = new LinkedHashMap<>(method);
        List<Map<String, Object>> subs = new ArrayList<>();
        Object sub = method.get("sub");
        if (sub instanceof List) {
            for (Map<String, Object> item : (List<Map<String, Object>>) sub) {
                Map<String, Object> c = new LinkedHashMap<>(item);
                // each coin method carries only its own balance
                if ("YLSDK".equals(item.get("pay_bank"))) {
                    c.put("PTBNum", a.ptb);
                    c.put("PTBState", "1");
                } else {
                    c.put("ZSBNum", a.zsb);
                    c.put("ZSBState", "1");
                }
                subs.add(c);
            }
        }
        copy.put("sub", subs);
        return copy;
    }

    private Object payParams(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Account a = (Account) s;
        Map<String, Object> order = orders.get(r.param("order", ""));
        if (order == null) {
            order = newOrder(a, r);
        }
        if (!a.userName.equals(order.get("userName"))) {
            return fail("3021", "This order belongs to another account");
        }
        if ("paid".equals(order.get("status"))) {
            return fail("3022", "This order is already paid");
        }
        String number = (String) order.get("orderNumber");
        double amount = toDouble(r.param("amount"), (Double) order.get("amount"));
        order.put("bank", r.param("bank", ""));
        String type = r.param("responseType", "");
        if ("GoogleBillingResponse".equals(type)) {
            String product = r.param("sukID", "");
            if (byKey(gears, "gearMark", product) == null) {
                return fail("3023", "Unknown product " + product);
            }
            order.put("productId", product);
            order.put("status", "pending");
            return ok(obj("orderNumber", number));
        }
        if (type.endsWith("H5PayParamsResponse")) {
            order.put("status", "pending");
            // the WeChat page listens for its own return addresses, the other pay pages for the card page's
            order.put("returnTo", type.equals("WXGFH5PayParamsResponse") ? "http://pay.shop.example" : "http://pay.example");
            return ok(obj("payUrl", base + "/order/h5pay?order=" + number, "isExternal", "0", "head", base));
        }
        if (!"PayParamsResponse".equals(type)) {
            return fail("3024", "This way of paying is not offered");
        }
        Map<String, Object> voucher = null;
        double deduction = 0;
        if ("true".equals(r.param("useVoucher")) || "0".equals(r.param("payMethod"))) {
            voucher = byKey(a.vouchers, "voucher_key", r.param("vouKey", ""));
            if (voucher == null || !"0".equals(voucher.get("using"))) {
                return fail("3025", "The voucher can't be used");
            }
            if (amount < toDouble(String.valueOf(voucher.get("type_Minimum")), 0)) {
                return fail("3026", "The order is below the voucher's minimum");
            }
            deduction = toDouble(String.valueOf(voucher.get("type_amount")), 0);
        }
        double rest = Math.max(0, amount - deduction);
        if ("0".equals(r.param("payMethod"))) {
            if (rest > 0) {
                return fail("3027", "The voucher does not cover the amount");
            }
        } else {
            String bank = r.param("bank", "");
            double ptb = 0;
            double zsb = 0;
            if ("YLSDK".equals(bank)) {
                ptb = rest;
            } else if ("YLZS".equals(bank)) {
                zsb = rest;
            } else if ("YLMIX".equals(bank)) {
                ptb = Math.min(rest, a.ptb);
                zsb = rest - ptb;
            } else {
                return fail("3028", "Choose the coins to pay with");
            }
            if (ptb > a.ptb + 1e-9 || zsb > a.zsb + 1e-9) {
                return fail("3029", "Your balance is not enough");
            }
            a.ptb -= ptb;
            a.zsb -= zsb;
        }
        if (voucher != null) {
            voucher.put("using", "2");
        }
        paid(a, order);
        return ok(obj("orderNumber", number));
    }

    private void paid(Account a, Map<String, Object> order) {
        if ("paid".equals(order.get("status"))) {
            return;
        }
        order.put("status", "paid");
        a.records.add(obj("recharge_amount", String.valueOf(order.get("amount")),
                "recharge_currency", order.get("currency"),
                "recharge_finishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "recharge_mode", 0));
    }

    private Object googleUpload(StubServer.Request r) {
        Map<String, Object> order = orders.get(r.param("orderNumber", ""));
        if (order == null) {
            return fail("3030", "Unknown order");
        }
        if (!String.valueOf(order.get("productId")).equals(r.param("productId"))) {
            return fail("3031", "The product does not match the order");
        }
        if (r.param("purchaseToken", "").isEmpty()) {
            return fail("3032", "The purchase has no token");
        }
        order.put("purchaseToken", r.param("purchaseToken"));
        order.put("googleOrderId", r.param("googleOrderId", ""));
        paid(accounts.get(String.valueOf(order.get("userName"))), order);
        return ok(obj("payState", "1"));
    }

    private Object googleNotify(StubServer.Request r) {
        Map<String, Object> order = orders.get(r.param("orderId", ""));
        if (order == null) {
            return fail("3030", "Unknown order");
        }
        if (!String.valueOf(order.get("productId")).equals(r.param("skuId"))) {
            return fail("3031", "The product does not match the order");
        }
        order.put("notified", r.param("googleOrderId", ""));
        return ok("Noted");
    }

    /** The pay page of an order: its Pay link pays the pending order, as the provider's notice would mark it paid. */
    private Object h5Pay(StubServer.Request r) {
        Map<String, Object> order = orders.get(r.param("order", ""));
        if (order == null) {
            return "Unknown order";
        }
        if ("1".equals(r.param("pay")) && "pending".equals(order.get("status"))) {
            paid(accounts.get(String.valueOf(order.get("userName"))), order);
        }
        String links = "paid".equals(order.get("status"))
                ? "<a href=\"" + order.get("returnTo") + "/paySuccess\">Back to the game</a>"
                : "<a href=\"" + base + "/order/h5pay?order=" + order.get("orderNumber") + "&pay=1\">Pay</a> "
                + "<a href=\"" + order.get("returnTo") + "/payClose\">Cancel</a>";
        return "<html><body><p>Order " + order.get("orderNumber") + ": " + order.get("amount") + " "
                + order.get("currency") + " (" + order.get("status") + ")</p><p>" + links + "</p></body></html>";
    }

    // ---------------------------------------------------------------- site content

    private Map<String, Object> giftView(Map<String, Object> g, Account a) {
        Map<String, Object> v = new LinkedHashMap<>(g);
        v.remove("command");
        String key = a.giftKeys.get(toInt(String.valueOf(g.get("gift_id")), -1));
        v.put("gift_key", key == null ? "" : key);
        return v;
    }

    private Object giftList(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Account a = (Account) s;
        a.seenGifts = true;
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map<String, Object> g : gifts) {
            views.add(giftView(g, a));
        }
        return ok(obj("data", page(views, r.param("page"), r.param("pageSize")), "total", views.size()));
    }

    private Object giftInfo(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Map<String, Object> g = byKey(gifts, "gift_id", r.param("giftId", ""));
        return g == null ? fail("4001", "This gift does not exist") : ok(giftView(g, (Account) s));
    }

    private Object giftMine(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Account a = (Account) s;
        List<Map<String, Object>> views = new ArrayList<>();
        for (Integer id : a.giftKeys.keySet()) {
            Map<String, Object> g = byKey(gifts, "gift_id", String.valueOf(id));
            if (g != null) {
                views.add(giftView(g, a));
            }
        }
        return ok(page(views, r.param("page"), r.param("pageSize")));
    }

    private Object giftClaim(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Account a = (Account) s;
        Map<String, Object> g = byKey(gifts, "gift_id", r.param("giftId", ""));
        if (g == null) {
            return fail("4001", "This gift does not exist");
        }
        int id = toInt(String.valueOf(g.get("gift_id")), -1);
        if (a.giftKeys.containsKey(id)) {
            return ok(a.giftKeys.get(id));
        }
        if (g.get("command") != null && !String.valueOf(g.get("command")).equalsIgnoreCase(r.param("code", ""))) {
            return fail("4002", "Wrong command code");
        }
        int left = toInt(String.valueOf(g.get("be_left_num")), 0);
        if (left <= 0) {
            return fail("4003", "No codes are left");
        }
        String key = "VEL-" + newToken().substring(0, 8).toUpperCase();
        g.put("be_left_num", left - 1);
        a.giftKeys.put(id, key);
        issuedKeys(id).add(key);
        return ok(key);
    }

    private Object giftTao(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Account a = (Account) s;
        int id = toInt(r.param("giftId"), -1);
        List<String> pool = new ArrayList<>(issuedKeys(id));
        pool.remove(a.giftKeys.get(id));
        if (pool.isEmpty()) {
            return fail("4004", "There is no code to share yet");
        }
        return ok(pool.get(random.nextInt(pool.size())));
    }

    private List<String> issuedKeys(int giftId) {
        List<String> keys = giftKeysIssued.get(giftId);
        if (keys == null) {
            keys = new ArrayList<>();
            giftKeysIssued.put(giftId, keys);
        }
        return keys;
    }

    private Object eventList(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        ((Account) s).seenEvents = true;
        return ok(obj("data", page(events, r.param("page"), r.param("pageSize")), "total", events.size()));
    }

    private Map<String, Object> messageView(Map<String, Object> m, Account a) {
        Map<String, Object> v = new LinkedHashMap<>(m);
        v.put("is_no_view", a.readMessages.contains(toInt(String.valueOf(m.get("id")), -1)) ? 0 : 1);
        return v;
    }

    private Object messageList(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            views.add(messageView(m, (Account) s));
        }
        return ok(obj("data", page(views, r.param("page"), r.param("pageSize")), "total", views.size()));
    }

    private Object messageInfo(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Map<String, Object> m = byKey(messages, "id", r.param("messageId", ""));
        if (m == null) {
            return fail("4010", "This message does not exist");
        }
        ((Account) s).readMessages.add(toInt(String.valueOf(m.get("id")), -1));
        return ok(messageView(m, (Account) s));
    }

    private Object messageReadAll(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        for (Map<String, Object> m : messages) {
            ((Account) s).readMessages.add(toInt(String.valueOf(m.get("id")), -1));
        }
        return ok("All read");
    }

    private Object faqList(StubServer.Request r) {
        String type = r.param("type", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : faqs) {
            if (type.isEmpty() || "0".equals(type) || type.equals(f.get("type"))) {
                out.add(f);
            }
        }
        return ok(obj("list", page(out, r.param("page"), r.param("pageSize")), "total", String.valueOf(out.size())));
    }

    private Object feedbackUpload(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            return fail("4020", "Describe the problem first");
        }
        String pics = r.param("pics", "[]");
        try {
            JsonParser.parseString(pics).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("4021", "The pictures are not valid");
        }
        feedbacks.add(obj("feedback_id", String.valueOf(nextId++), "userName", ((Account) s).userName,
                "type", r.param("type", ""), "feedback_content", content, "feedback_pics", pics,
                "contact", r.param("contact", ""), "roleName", r.param("roleName", ""),
                "email", r.param("email", ""), "feedback_answers", new ArrayList<Map<String, Object>>()));
        return ok(null);
    }

    private Object upload(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        String dir = r.param("dir", "");
        String name = r.param("name", "");
        if (dir.isEmpty() || !name.matches("[A-Za-z0-9_.-]+") || r.body.length == 0) {
            return fail("4030", "Nothing to upload");
        }
        if (r.body.length > 10 * 1024 * 1024) {
            return fail("4031", "The picture is too large");
        }
        uploads.put(dir + "/image_" + name + ".jpeg", r.body);
        return ok(dir + "/image_" + name + ".jpeg");
    }

    private Map<String, Object> ownFeedback(StubServer.Request r, Account a) {
        Map<String, Object> f = byKey(feedbacks, "feedback_id", r.param("feedbackId", ""));
        return f != null && a.userName.equals(f.get("userName")) ? f : null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> answers(Map<String, Object> f) {
        return (List<Map<String, Object>>) f.get("feedback_answers");
    }

    private Object feedbackGet(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Map<String, Object> f = ownFeedback(r, (Account) s);
        return f == null ? fail("4022", "This feedback does not exist") : ok(f);
    }

    private Object feedbackReply(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Map<String, Object> f = ownFeedback(r, (Account) s);
        if (f == null) {
            return fail("4022", "This feedback does not exist");
        }
        if (r.param("content", "").trim().isEmpty()) {
            return fail("4020", "Write a reply first");
        }
        answers(f).add(obj("feedback_answer", r.param("content").trim(), "feedback_answer_admin_id", "",
                "feedback_answer_admin_username", ((Account) s).userName));
        return ok(null);
    }

    private Object feedbackList(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        String reply = r.param("replyType", "0");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : feedbacks) {
            boolean answered = false;
            for (Map<String, Object> ans : answers(f)) {
                answered |= !"".equals(ans.get("feedback_answer_admin_id"));
            }
            if (((Account) s).userName.equals(f.get("userName"))
                    && ("0".equals(reply) || ("1".equals(reply) == answered))) {
                out.add(f);
            }
        }
        if (!"0".equals(r.param("timeSort"))) {
            Collections.reverse(out);
        }
        return ok(obj("list", page(out, r.param("page"), r.param("pageSize")), "total", String.valueOf(out.size())));
    }

    // ---------------------------------------------------------------- welfare

    private Object welfareCenter(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        return ok(obj("list", page(welfareActivities, r.param("currentPage"), r.param("pageSize")),
                "count", welfareActivities.size()));
    }

    private Object welfareDetail(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Map<String, Object> act = byKey(welfareActivities, "activeId", r.param("activeId", ""));
        return act == null ? fail("5001", "This activity does not exist") : ok(act);
    }

    private Object welfareRoles(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> role : roles) {
            if (((Account) s).userName.equals(role.get("userName"))) {
                out.add(obj("server_num", role.get("serviceId"), "server_name", role.get("serviceName"),
                        "role_id", role.get("roleId"), "role_name", role.get("roleName")));
            }
        }
        return ok(out);
    }

    private int countIssues(String userName, String roleId, Object gearId, int status) {
        int n = 0;
        for (Map<String, Object> i : issues) {
            if (userName.equals(i.get("userName")) && roleId.equals(i.get("roleId"))
                    && String.valueOf(gearId).equals(String.valueOf(i.get("gearId")))
                    && (status < 0 || Integer.valueOf(status).equals(i.get("issueStatus")))) {
                n++;
            }
        }
        return n;
    }

    private Object welfareGearList(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        String user = ((Account) s).userName;
        String roleId = r.param("roleId", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : welfareGears) {
            if (!String.valueOf(g.get("activeId")).equals(r.param("activeId"))) {
                continue;
            }
            Map<String, Object> v = new LinkedHashMap<>(g);
            Object id = g.get("gearId");
            int applied = countIssues(user, roleId, id, -1) + countApplications(titleApplications, user, roleId, id)
                    + countApplications(serverNameApplications, user, roleId, id);
            v.put("unApplyCount", applied > 0 ? 0 : 1);
            v.put("unIssueCount", countIssues(user, roleId, id, 0));
            v.put("successIssueCount", countIssues(user, roleId, id, 1));
            v.put("failIssueCount", countIssues(user, roleId, id, 2));
            v.put("ingIssueCount", countIssues(user, roleId, id, 3));
            v.put("checkSuccessCount", 0);
            v.put("checkFailCount", 0);
            out.add(v);
        }
        return ok(obj("list", page(out, r.param("currentPage"), r.param("pageSize")), "count", out.size()));
    }

    private static int countApplications(List<Map<String, Object>> list, String user, String roleId, Object gearId) {
        int n = 0;
        for (Map<String, Object> a : list) {
            if (user.equals(a.get("userName")) && roleId.equals(a.get("roleId"))
                    && String.valueOf(gearId).equals(String.valueOf(a.get("gearId")))) {
                n++;
            }
        }
        return n;
    }

    private Object welfareFail(String code, String msg) {
        Map<String, Object> m = fail(code, msg);
        m.put("data", obj("code", code, "msg", msg));
        return m;
    }

    private Map<String, Object> newIssue(String user, String roleId, String serverId, Object gearId, String propName,
                                         int propNum, int status) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, Object> issue = obj("issueId", nextId++, "userName", user, "roleId", roleId, "serverId", serverId,
                "gearId", toInt(String.valueOf(gearId), 0), "propName", propName, "propNum", propNum,
                "issueDate", now, "issueType", 1, "remark", "", "updateTime", now, "issueStatus", status,
                "activationCodes", "");
        issues.add(issue);
        return issue;
    }

    private Object welfareClaim(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        String user = ((Account) s).userName;
        Map<String, Object> act = byKey(welfareActivities, "activeId", r.param("activeId", ""));
        if (act == null || toInt(String.valueOf(act.get("finishFlag")), 0) == 1) {
            return welfareFail("1", "This activity has ended");
        }
        String roleId = r.param("roleId", "");
        if (roleId.isEmpty()) {
            return welfareFail("2", "Choose a role first");
        }
        Object gearId = "a" + act.get("activeId");
        if (countIssues(user, roleId, gearId, -1) > 0) {
            return welfareFail("1", "Already claimed");
        }
        Map<String, Object> issue = newIssue(user, roleId, r.param("serverNum", ""), 0, act.get("activeName") + " gift",
                1, 1);
        issue.put("gearId", gearId);
        return ok("Claimed");
    }

    private Object welfareTitleTemplates(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        return ok(obj("list", page(titleTemplates, r.param("currentPage"), r.param("pageSize")),
                "count", titleTemplates.size()));
    }

    private Object welfareApplyTitle(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        String user = ((Account) s).userName;
        String title = r.param("title", "").trim();
        Map<String, Object> temp = byKey(titleTemplates, "tempId", r.param("tempId", ""));
        if (title.isEmpty() || title.length() > 8 || temp == null) {
            return welfareFail("2", "Choose a template and a title of 1 to 8 characters");
        }
        String roleId = r.param("roleId", "");
        if (countApplications(titleApplications, user, roleId, r.param("gearId", "")) > 0) {
            return welfareFail("1", "A title was already applied for");
        }
        titleApplications.add(obj("userName", user, "roleId", roleId, "serverId", r.param("serverId", ""),
                "gearId", r.param("gearId", ""), "titleName", title, "titleTempName", temp.get("titleTempName"),
                "titlePicture", temp.get("titlePicture"),
                "applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "remark", "",
                "status", 0));
        return ok(obj("code", "0", "msg", "Applied"));
    }

    private Object welfarePropList(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Map<String, Object> gear = byKey(welfareGears, "gearId", r.param("gearId", ""));
        if (gear == null) {
            return fail("5002", "This reward tier does not exist");
        }
        Map<Integer, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
        for (Map<String, Object> p : welfareProps) {
            if (String.valueOf(p.get("gearId")).equals(r.param("gearId"))) {
                int day = toInt(String.valueOf(p.get("dayNum")), 1);
                if (!byDay.containsKey(day)) {
                    byDay.put(day, new ArrayList<Map<String, Object>>());
                }
                Map<String, Object> item = new LinkedHashMap<>(p);
                item.put("selectNum", 0);
                item.put("dayNumStr", "Day " + day);
                byDay.get(day).add(item);
            }
        }
        List<Map<String, Object>> days = new ArrayList<>();
        for (Map.Entry<Integer, List<Map<String, Object>>> e : byDay.entrySet()) {
            days.add(obj("dayNum", e.getKey(), "propList", e.getValue()));
        }
        return ok(obj("maxValue", toDouble(String.valueOf(gear.get("gearAmount")), 0), "list", days));
    }

    private Object welfareApplyProps(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        String user = ((Account) s).userName;
        String gearId = r.param("gearId", "");
        String roleId = r.param("roleId", "");
        Map<String, Object> gear = byKey(welfareGears, "gearId", gearId);
        if (gear == null || roleId.isEmpty()) {
            return welfareFail("2", "Choose a role and a reward tier");
        }
        if (countIssues(user, roleId, gearId, -1) > 0) {
            return welfareFail("1", "This tier was already applied for");
        }
        JsonArray chosen;
        try {
            chosen = JsonParser.parseString(r.param("props", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return welfareFail("2", "The choice is not valid");
        }
        double total = 0;
        List<Object[]> picks = new ArrayList<>();
        for (JsonElement el : chosen) {
            JsonObject pick = el.getAsJsonObject();
            int num = pick.get("propNum").getAsInt();
            Map<String, Object> prop = byKey(welfareProps, "rebateGearPropId", pick.get("rebateGearPropId").getAsString());
            if (prop == null || num <= 0 || num > toInt(String.valueOf(prop.get("propNum")), 0)) {
                return welfareFail("2", "The choice is not valid");
            }
            total += num * toDouble(String.valueOf(prop.get("propValue")), 0);
            picks.add(new Object[]{prop.get("propName"), num});
        }
        if (picks.isEmpty() || total > toDouble(String.valueOf(gear.get("gearAmount")), 0) + 1e-9) {
            return welfareFail("2", "The choice is empty or above the tier's value");
        }
        for (Object[] p : picks) {
            newIssue(user, roleId, r.param("serverId", ""), gearId, (String) p[0], (Integer) p[1], 0);
        }
        return ok(obj("code", "0", "msg", "Applied"));
    }

    private Object welfareApplyServerName(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        String user = ((Account) s).userName;
        String name = r.param("serverName", "").trim();
        String roleId = r.param("roleId", "");
        if (name.isEmpty() || name.length() > 10) {
            return welfareFail("2", "Use 1 to 10 characters for the server name");
        }
        if (countApplications(serverNameApplications, user, roleId, r.param("gearId", "")) > 0) {
            return welfareFail("1", "A server name was already applied for");
        }
        serverNameApplications.add(obj("userName", user, "roleId", roleId, "gearId", r.param("gearId", ""),
                "zoneId", r.param("regionId", ""), "aliasServerName", name,
                "applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "remark", "",
                "status", 0));
        return ok(obj("code", "0", "msg", "Applied"));
    }

    private Object welfareServerNames(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : serverNameApplications) {
            if (((Account) s).userName.equals(a.get("userName")) && r.param("roleId", "").equals(a.get("roleId"))
                    && r.param("gearId", "").equals(a.get("gearId"))) {
                out.add(a);
            }
        }
        return ok(obj("list", page(out, r.param("currentPage"), r.param("pageSize")), "count", out.size()));
    }

    private Object welfareTitles(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        String status = r.param("status", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : titleApplications) {
            if (((Account) s).userName.equals(a.get("userName")) && r.param("roleId", "").equals(a.get("roleId"))
                    && r.param("gearId", "").equals(a.get("gearId"))
                    && (status.isEmpty() || status.equals(String.valueOf(a.get("status"))))) {
                out.add(a);
            }
        }
        return ok(obj("list", page(out, r.param("currentPage"), r.param("pageSize")), "count", out.size()));
    }

    private Object welfareIssues(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> i : issues) {
            if (((Account) s).userName.equals(i.get("userName")) && r.param("roleId", "").equals(i.get("roleId"))
                    && r.param("gearId", "").equals(String.valueOf(i.get("gearId")))
                    && r.param("issueStatus", "").equals(String.valueOf(i.get("issueStatus")))) {
                out.add(i);
            }
        }
        return ok(obj("list", page(out, r.param("currentPage"), r.param("pageSize")), "count", out.size()));
    }

    private Object welfareResend(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        int n = 0;
        for (Map<String, Object> i : issues) {
            if (((Account) s).userName.equals(i.get("userName")) && r.param("roleId", "").equals(i.get("roleId"))
                    && r.param("gearId", "").equals(String.valueOf(i.get("gearId")))
                    && Integer.valueOf(2).equals(i.get("issueStatus"))) {
                i.put("issueStatus", 0);
                i.put("remark", "");
                n++;
            }
        }
        return n == 0 ? welfareFail("2", "Nothing failed to resend") : ok("Sent again");
    }

    private Object welfareActivationCodes(StubServer.Request r) {
        Object s = auth(r);
        if (!(s instanceof Account)) {
            return s;
        }
        Map<String, Object> i = byKey(issues, "issueId", r.param("issueId", ""));
        if (i == null || !((Account) s).userName.equals(i.get("userName"))) {
            return fail("5003", "This issue does not exist");
        }
        String codesText = String.valueOf(i.get("activationCodes"));
        if (codesText.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < toInt(String.valueOf(i.get("propNum")), 1); k++) {
                sb.append(k == 0 ? "" : ",").append("ACT-").append(newToken().substring(0, 10).toUpperCase());
            }
            codesText = sb.toString();
            i.put("activationCodes", codesText);
        }
        return ok(obj("list", codesText.split(",")));
    }

    // ---------------------------------------------------------------- helpers

    /** The account of the session (userName or playerAccount, with token or accessToken), or the answer to send. */
    private Object auth(StubServer.Request r) {
        Account a = accounts.get(r.param("userName", r.param("playerAccount", "")));
        if (a == null) {
            return state("4", "Please log in first");
        }
        String access = r.param("accessToken", "");
        boolean accessMatch = !access.isEmpty() && access.equals(a.accessToken);
        if (accessMatch && System.currentTimeMillis() > a.accessExpires) {
            return state("10", "Token expired");
        }
        if (accessMatch || a.token.equals(r.param("token"))) {
            return a;
        }
        return state("4", "Your login has expired, please log in again");
    }

    private Account find(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        Account a = accounts.get(account);
        if (a != null) {
            return a;
        }
        for (Account each : accounts.values()) {
            if (account.equals(each.account) || account.equalsIgnoreCase(each.bindEmail)
                    || account.equals(each.bindingPhone)) {
                return each;
            }
        }
        return null;
    }

    private Account newAccount(String userName) {
        Account a = new Account();
        a.userName = userName;
        a.account = userName;
        a.userID = String.valueOf(nextId++);
        a.nikeName = userName;
        a.token = newToken();
        a.accessToken = newToken();
        a.refreshToken = newToken();
        a.deepToken = newToken();
        for (Map<String, Object> v : welcomeVouchers) {
            a.vouchers.add(voucherFrom(v));
        }
        accounts.put(userName, a);
        return a;
    }

    private void issueSession(Account a) {
        a.accessToken = newToken();
        a.refreshToken = newToken();
        a.accessExpires = System.currentTimeMillis() + accessLifetimeMs;
    }

    private boolean hasGift(Account a) {
        for (Map<String, Object> g : gifts) {
            if (!a.giftKeys.containsKey(toInt(String.valueOf(g.get("gift_id")), -1))
                    && toInt(String.valueOf(g.get("be_left_num")), 0) > 0) {
                return !a.seenGifts;
            }
        }
        return false;
    }

    private boolean hasMessage(Account a) {
        for (Map<String, Object> m : messages) {
            if (!a.readMessages.contains(toInt(String.valueOf(m.get("id")), -1))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> userInfo(Account a) {
        return obj("userName", a.userName, "userID", a.userID, "account", a.account, "token", a.token,
                "accessToken", a.accessToken, "refreshToken", a.refreshToken, "nikeName", a.nikeName,
                "avatarPicture", a.avatarPicture, "birthday", a.birthday, "bindEmail", a.bindEmail,
                "bindingPhone", a.bindingPhone, "countryCode", a.areaCode, "cancellationStatus", a.cancellationStatus,
                "currency", "USD", "gameName", config.get("gameName"),
                "customerServiceUrl", base + "/site/page?name=service",
                "hasGift", hasGift(a) ? "1" : "0", "hasActivity", !a.seenEvents && !events.isEmpty() ? "1" : "0",
                "hasMessage", hasMessage(a) ? "1" : "0", "offlineRewardUrl", "", "otherShow", otherShow,
                "protocolStatus", a.protocolStatus,
                "PTB", obj("PTBNum", a.ptb, "PTBState", "1"), "ZSB", obj("ZSBNum", a.zsb, "ZSBState", "1"),
                "verifiedData",
                a.identityCard == null ? null : obj("realName", a.realName, "identityCard", a.identityCard));
    }

    private Map<String, Object> voucherFrom(Map<String, Object> template) {
        Map<String, Object> v = new LinkedHashMap<>(template);
        v.put("voucher_key", "V" + (nextId++));
        v.put("using", "0");
        v.put("isSelect", "0");
        return v;
    }

    private boolean checkCode(String target, String code) {
        String expected = codes.get(target);
        if (expected == null || code == null || !expected.equals(code.trim())) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static Map<String, Object> byKey(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(key)).equals(value)) {
                return m;
            }
        }
        return null;
    }

    /** Page numbers start at 1. */
    private static <T> List<T> page(List<T> all, String page, String size) {
        int p = Math.max(1, toInt(page, 1));
        int n = Math.max(1, toInt(size, 20));
        int from = Math.min(all.size(), (p - 1) * n);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double toDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = obj("state", "0", "errcMsg", "");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String code, String message) {
        return obj("state", "1", "error_code", code, "errcMsg", message);
    }

    static Map<String, Object> state(String state, String message) {
        return obj("state", state, "errcMsg", message);
    }

    /** A placeholder icon of the login row's size: the provider's name in white on its colour, as a PNG. */
    private static byte[] loginIcon(int type) throws IOException {
        BufferedImage image = new BufferedImage(80, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(PROVIDER_COLOURS[type - 1]));
        g.fillRect(0, 0, 80, 48);
        g.setColor(Color.WHITE);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        String name = PROVIDERS[type - 1];
        int size = 14;
        do {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size--));
        } while (g.getFontMetrics().stringWidth(name) > 72);
        FontMetrics m = g.getFontMetrics();
        g.drawString(name, (80 - m.stringWidth(name)) / 2, (48 - m.getHeight()) / 2 + m.getAscent());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    // ---------------------------------------------------------------- seed data

    private void seed() {
        String icon = base + "/site/img/icon.png";
        config.put("gameName", "Velvinia");
        config.put("registerBanner", "Register now and get the starter pack");
        config.put("noticeUrl", "");
        config.put("topContent", "Welcome to Velvinia! Double rewards this weekend.");
        config.put("serviceTime", "Every day 09:00 - 21:00");
        config.put("pageText", "This page is served by the SDK server stand-in.");
        config.put("feeTitle", "About the fees");
        config.put("feeUrl", base + "/site/page?name=fees");
        pages.put("/uc/userProtocol.html", "User agreement");
        pages.put("/uc/privacyProtocol.html", "Privacy policy");
        pages.put("/uc/cancellationProtocol.html", "Account deletion agreement");
        pages.put("/uc/consult.html", "Find password");
        pages.put("/uc/csTransfer.html", "Customer service transfer");
        pages.put("/site/TopUpService", "Top-up service agreement");
        pages.put("/order/sdkRechargeOrder.html", "Top-up");
        pages.put("/order/sdkWorkOrder.html", "Feedback");
        pages.put("/order/sdkWorkOrder.html/order", "My feedback");
        pages.put("/order/sdkWorkOrder.html/customers", "Help");
        config.put("verifyLoginPhoneStatus", false);
        config.put("defaultLang", "");
        config.put("customerServiceForPassword", "");
        config.put("customerServiceForUser", "");
        config.put("coinVisibility", "1");
        config.put("voucherVisibility", "1");
        config.put("rechargeProtocolVisibility", "1");
        serviceCenter.put("serviceType", "2");
        serviceCenter.put("serviceTypeDesc", "support@velvinia.example");
        for (int i = 1; i <= PROVIDERS.length; i++) {
            thirdLogins.add(obj("type", i, "icon", base + "/site/img/login" + i + ".png"));
        }
        areaCodes.add(obj("areanum", "86", "cname", "中国", "ename", "China"));
        areaCodes.add(obj("areanum", "82", "cname", "韩国", "ename", "Korea"));
        areaCodes.add(obj("areanum", "1", "cname", "美国", "ename", "United States"));
        areaCodes.add(obj("areanum", "81", "cname", "日本", "ename", "Japan"));
        areaCodes.add(obj("areanum", "886", "cname", "中国台湾", "ename", "Taiwan"));
        carousels.add(obj("carousel_image", icon, "carousel_link", base + "/site/page?name=events"));
        gifts.add(obj("gift_id", 1, "pic", icon, "gift_name", "Starter Pack", "gift_content", "Gold x1000, Potion x10",
                "gift_method", "Copy the code and redeem it in Settings > Gift code", "total", 100, "be_left_num", 100,
                "gift_stime", "2024-01-01", "gift_etime", "2030-12-31", "git_class_type", 1));
        gifts.add(obj("gift_id", 2, "pic", icon, "gift_name", "Community Pack", "gift_content", "Gems x50",
                "gift_method", "Enter the command code from our community page", "total", 50, "be_left_num", 50,
                "gift_stime", "2024-01-01", "gift_etime", "2030-12-31", "git_class_type", 5, "command", "VELVINIA"));
        gifts.add(obj("gift_id", 3, "pic", icon, "gift_name", "Launch Pack", "gift_content", "Mount x1",
                "gift_method", "All codes are out; try to get a shared one", "total", 1, "be_left_num", 0,
                "gift_stime", "2024-01-01", "gift_etime", "2030-12-31", "git_class_type", 1));
        issuedKeys(3).add("VEL-LAUNCH01");
        events.add(obj("id", 1, "article_title", "Weekend double rewards", "publish_time", "2024-05-01",
                "article_img_src", icon, "h5link", base + "/site/page?name=event1"));
        events.add(obj("id", 2, "article_title", "New server opens", "publish_time", "2024-04-20",
                "article_img_src", icon, "h5link", base + "/site/page?name=event2"));
        events.add(obj("id", 3, "article_title", "Update notes 1.8", "publish_time", "2024-04-01",
                "article_img_src", icon, "h5link", base + "/site/page?name=event3"));
        messages.add(obj("id", 1, "content", "Welcome to Velvinia! Your starter pack waits in the gift centre."));
        messages.add(obj("id", 2, "content", "Maintenance on Tuesday 02:00 - 04:00 (UTC)."));
        messages.add(obj("id", 3, "content", "Bind a phone number to keep your account safe."));
        faqs.add(obj("type", "1", "faq_lan_question", "How do I bind a phone number?",
                "faq_lan_answer", "Open the account centre and tap Bind phone."));
        faqs.add(obj("type", "1", "faq_lan_question", "I forgot my password",
                "faq_lan_answer", "Use Forgot password on the login screen, by phone or by e-mail."));
        faqs.add(obj("type", "2", "faq_lan_question", "My purchase did not arrive",
                "faq_lan_answer", "Purchases arrive within 5 minutes; otherwise send feedback with the order number."));
        faqs.add(obj("type", "2", "faq_lan_question", "How do vouchers work?",
                "faq_lan_answer", "A voucher lowers the price of one order above its minimum amount."));
        faqs.add(obj("type", "3", "faq_lan_question", "How do I delete my account?",
                "faq_lan_answer", "Account centre > Settings > Delete account; the audit takes some days."));
        customerFaq.add(obj("question", "When is the service team online?", "answer", "Every day 09:00 - 21:00"));
        customerContacts.add(obj("type", "0", "title", "E-mail", "content", "support@velvinia.example"));
        customerContacts.add(obj("type", "2", "title", "Phone", "content", "1800123456"));
        Map<String, Object> welcome = obj("type_id", "1", "type_name", "Welcome voucher", "type_amount", "1",
                "type_Minimum", "4.99", "type_stime", "1704067200", "type_etime", "1924905600");
        welcomeVouchers.add(welcome);
        voucherCodes.put("VELGIFT5", obj("type_id", "2", "type_name", "Gift voucher", "type_amount", "5",
                "type_Minimum", "14.99", "type_stime", "1704067200", "type_etime", "1924905600"));
        voucherCodes.put("VELFREE1", obj("type_id", "3", "type_name", "Free voucher", "type_amount", "0.99",
                "type_Minimum", "0", "type_stime", "1704067200", "type_etime", "1924905600"));
        gears.add(obj("gearMark", "com.velvinia.gems60", "amount", "0.99"));
        gears.add(obj("gearMark", "com.velvinia.gems300", "amount", "4.99"));
        gears.add(obj("gearMark", "com.velvinia.gems980", "amount", "14.99"));
        payMethods.add(payMethod(6, "Google Play", "GOOGLEPAY", new ArrayList<Map<String, Object>>()));
        List<Map<String, Object>> coins = new ArrayList<>();
        coins.add(payMethod(5, "Platform coins", "YLSDK", null));
        coins.add(payMethod(5, "Gift coins", "YLZS", null));
        payMethods.add(payMethod(5, "Balance", "YLMIX", coins));
        payMethods.add(payMethod(1, "Card (web)", "H5CARD", new ArrayList<Map<String, Object>>()));
        String[][] menu = {{"2", "Account"}, {"3", "Gifts"}, {"4", "Messages"}, {"5", "Welfare"}, {"7", "Service"}};
        for (String[] m : menu) {
            floatMenu.add(obj("moduleType", m[0], "moduleName", m[1], "iconUrl", icon, "iconUrlFalse", icon,
                    "dotTag", "0", "linkUrl", ""));
        }
        welfareActivities.add(obj("activeId", 1, "activeName", "Top-up rebate", "activeTimeType", "2024-01-01 ~ 2030-12-31",
                "activeType", 12, "finishFlag", 0, "applyFlag", 1, "activeRuleUrl", base + "/site/page?name=rules1"));
        welfareActivities.add(obj("activeId", 2, "activeName", "Custom title", "activeTimeType", "2024-01-01 ~ 2030-12-31",
                "activeType", 21, "finishFlag", 0, "applyFlag", 0, "activeRuleUrl", base + "/site/page?name=rules2"));
        welfareActivities.add(obj("activeId", 3, "activeName", "Name a server", "activeTimeType", "2024-01-01 ~ 2030-12-31",
                "activeType", 22, "finishFlag", 0, "applyFlag", 0, "activeRuleUrl", base + "/site/page?name=rules3"));
        welfareGears.add(welfareGear(101, 1, 12, "100", "USD"));
        welfareGears.add(welfareGear(102, 1, 12, "500", "USD"));
        welfareGears.add(welfareGear(201, 2, 21, "1000", "USD"));
        welfareGears.add(welfareGear(301, 3, 22, "5000", "USD"));
        welfareProps.add(obj("gearId", 101, "rebateGearPropId", 1, "propName", "Gold chest", "propType", "item",
                "propValue", 20.0, "propNum", 3, "dayNum", 1));
        welfareProps.add(obj("gearId", 101, "rebateGearPropId", 2, "propName", "Gem pouch", "propType", "item",
                "propValue", 50.0, "propNum", 1, "dayNum", 2));
        welfareProps.add(obj("gearId", 102, "rebateGearPropId", 3, "propName", "Rare mount", "propType", "mount",
                "propValue", 300.0, "propNum", 1, "dayNum", 1));
        titleTemplates.add(obj("tempId", 1, "titleTempName", "Golden", "titlePicture", icon, "select", false));
        titleTemplates.add(obj("tempId", 2, "titleTempName", "Crimson", "titlePicture", icon, "select", false));
        titleTemplates.add(obj("tempId", 3, "titleTempName", "Azure", "titlePicture", icon, "select", false));
    }

    private static Map<String, Object> payMethod(int type, String name, String bank, List<Map<String, Object>> sub) {
        Map<String, Object> m = obj("pay_type", type, "pay_name", name, "pay_img", "", "pay_bank", bank,
                "pay_channel_fee", "0", "pay_aisle_fee", "0", "pay_fixed_fee", "0", "exchange_rate_ratio", "0",
                "min_money", "0", "max_money", "10000", "currency", "USD", "isSelect", 0);
        if (sub != null) {
            m.put("sub", sub);
        }
        return m;
    }

    private static Map<String, Object> welfareGear(int gearId, int activeId, int activeType, String amount,
                                                   String currency) {
        return obj("gearId", gearId, "activeId", activeId, "activeType", activeType, "adapterItemType", 0,
                "optType", 1, "gearAmount", amount, "gearCumulateAmount", amount, "currencyType", currency,
                "numUp", 1, "numDown", 1);
    }
}
