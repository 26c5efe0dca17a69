// Stand-in for the app's server, accounts part: the SMS-code gateway, register, log in by password
// or by SMS code, reset the password with a code, the login tokens and the user profile the app
// stores (UserEntity field names) with the rest of the login answer (LoginEntity).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Accounts {

    /** How long an SMS code stays valid. */
    public static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    /** One user: the password as the app sends it (MD5 hex), the token, the profile and the login data. */
    public static class Account {
        public final String userId;
        public String mobile, password, token, promoCode;
        /** The profile under the app's UserEntity field names. */
        public final JsonObject profile = new JsonObject();
        /** UserWaterPlanEntity, UserAlarmClockEntity list, UserDrinkwaterEntity list, device maps (uuid, addr, specID). */
        public JsonObject planInfo = new JsonObject();
        public final JsonArray remindList = new JsonArray(), drinkHistoryList = new JsonArray(), deviceList = new JsonArray();

        Account(String userId, String mobile) {
            this.userId = userId;
            this.mobile = mobile;
            for (String f : new String[]{"userpic", "usersex", "userheight", "userweight", "userbirthday", "userwork",
                    "realname", "userMail", "userNumber", "bankCountNum", "signature", "levelImageUrl"})
                profile.addProperty(f, "");
            profile.addProperty("userid", userId);
            profile.addProperty("usermobile", mobile);
            profile.addProperty("usernick", mobile);
            profile.addProperty("alias", userId);
            profile.addProperty("treBalance", "0");
            profile.addProperty("balance", "0");
            profile.addProperty("walletBalance", "0");
            profile.addProperty("level", "1");
            profile.addProperty("ranking", "0");
            for (String f : new String[]{"loginType", "qq", "weibo", "weixin", "levelProgress", "waterVitality", "fansNum"})
                profile.addProperty(f, 0);
            planInfo.addProperty("userid", userId);
        }
    }

    private static class Code {
        final String code; final long expires;
        Code(String code, long expires) { this.code = code; this.expires = expires; }
    }

    private final Map<String, Account> byMobile = new HashMap<>(), byToken = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;
    /** When set, each SMS sent is printed (the start command reads codes this way). */
    public volatile boolean printSms;

    void register(StandInServer s) {
        s.path("v1/usercenter/nt/sendAuthCode/v1.json", this::sendAuthCode);
        s.path("v1/usercenter/nt/judgeAuthCode/v1.json", this::judgeAuthCode);
        s.path("v1/user/nt/updatepassword/v1.json", this::resetPassword);
        s.command("30006.206", this::userLogin);
        s.command("30008.206", this::registerForApp);
        s.command("30011.206", this::fastLogin);
        s.command("30007.206", r -> { throw new ApiError(1, "第三方登录失败"); }); // no platform can vouch for the openId
        s.path("v1/user/thirdSendAuthCode/v1.json", this::bindCode);
        s.path("v1/usercenter/updateMobile/v1.json", this::updateMobile);
    }

    // ---- endpoints ----

    /** {mobile, type}: type 1 = register/new mobile (must be free), 2 = reset/verify (must exist), 3 = SMS login. */
    synchronized Object sendAuthCode(Request r) {
        String mobile = r.need("mobile"), type = r.str("type");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(1, "手机号码格式不正确");
        if ("1".equals(type) && byMobile.containsKey(mobile)) throw new ApiError(1, "用户已存在");
        if ("2".equals(type) && !byMobile.containsKey(mobile)) throw new ApiError(1, "该手机号未注册");
        sendCode(mobile);
        return null;
    }

    /** The SMS gateway: a new 4-digit code for the mobile (the last one sent replaces any earlier). */
    synchronized void sendCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, new Code(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        if (printSms) System.out.println("stand-in SMS to " + mobile + ": code " + code);
    }

    /** Code for binding a phone (RegActivity in bind mode): {mobile, type} sends a code; updateMobile binds it. */
    synchronized Object bindCode(Request r) {
        Account a = r.user();
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(1, "手机号码格式不正确");
        Account other = byMobile.get(mobile);
        if (other != null && other != a) throw new ApiError(1, "该手机号已绑定其他账号");
        sendCode(mobile);
        return null;
    }

    /** Change or set the caller's phone: {mobile, authCode}, the code sent to the new number (type 1). */
    synchronized Object updateMobile(Request r) {
        Account a = r.user();
        String mobile = r.need("mobile");
        if (byMobile.containsKey(mobile)) throw new ApiError(1, "该手机号已被使用");
        useCode(mobile, r.need("authCode"));
        setMobile(a, mobile);
        return null;
    }

    /** {mobile, authCode}: checks (and uses up) the code. */
    synchronized Object judgeAuthCode(Request r) {
        useCode(r.need("mobile"), r.need("authCode"));
        return null;
    }

    /** Forgot password: {mobile, authCode, password}. */
    synchronized Object resetPassword(Request r) {
        String mobile = r.need("mobile"), password = r.need("password");
        Account a = byMobile.get(mobile);
        if (a == null) throw new ApiError(1, "该手机号未注册");
        useCode(mobile, r.need("authCode"));
        a.password = password;
        return null;
    }

    /** 30006.206 {userName, password}. */
    synchronized Object userLogin(Request r) {
        String userName = r.need("userName"), password = r.need("password");
        Account a = byMobile.get(userName);
        if (a == null) throw new ApiError(1, "该账号未注册");
        if (a.password == null || !a.password.equalsIgnoreCase(password)) throw new ApiError(1, "用户名或密码错误");
        return login(a);
    }

    /** 30008.206 {phone, authCode, password, promoCode}; status 4 = the account exists. */
    synchronized Object registerForApp(Request r) {
        String phone = r.need("phone"), password = r.need("password"), code = r.need("authCode");
        if (byMobile.containsKey(phone)) throw new ApiError(4, "用户已存在");
        useCode(phone, code);
        Account a = newAccount(phone);
        a.password = password;
        a.promoCode = r.str("promoCode");
        return login(a);
    }

    /** 30011.206 {mobile, authCode}: an unknown mobile gets a new account without password. */
    synchronized Object fastLogin(Request r) {
        String mobile = r.need("mobile");
        useCode(mobile, r.need("authCode"));
        Account a = byMobile.get(mobile);
        return login(a != null ? a : newAccount(mobile));
    }

    // ---- rules ----

    synchronized void useCode(String mobile, String code) {
        Code c = codes.get(mobile);
        if (c == null || !c.code.equals(code)) throw new ApiError(1, "验证码错误");
        codes.remove(mobile);
        if (System.currentTimeMillis() > c.expires) throw new ApiError(1, "验证码已过期，请重新获取");
    }

    private void setMobile(Account a, String mobile) {
        if (a.mobile != null) byMobile.remove(a.mobile);
        a.mobile = mobile;
        byMobile.put(mobile, a);
        a.profile.addProperty("usermobile", mobile);
    }

    private Account newAccount(String mobile) {
        Account a = new Account(String.valueOf(nextUserId++), mobile);
        byMobile.put(mobile, a);
        return a;
    }

    /** Issues a new token (the previous one stops working) and answers the LoginEntity. */
    private JsonObject login(Account a) {
        if (a.token != null) byToken.remove(a.token);
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        a.token = t.toString();
        byToken.put(a.token, a);
        a.profile.addProperty("token", a.token);
        JsonObject o = new JsonObject();
        o.add("userInfo", a.profile.deepCopy());
        o.add("planInfo", a.planInfo.deepCopy());
        o.add("remindList", a.remindList.deepCopy());
        o.add("drinkHistoryList", a.drinkHistoryList.deepCopy());
        o.add("deviceList", a.deviceList.deepCopy());
        return o;
    }

    // ---- hooks a test calls ----

    public synchronized Account byToken(String token) { return token == null ? null : byToken.get(token); }
    public synchronized Account account(String mobile) { return byMobile.get(mobile); }
    public synchronized Account byUserId(String userId) {
        for (Account a : byMobile.values()) if (a.userId.equals(userId)) return a;
        return null;
    }
    /** The last code the SMS gateway sent to this mobile and not yet used, or null. */
    public synchronized String lastSmsCode(String mobile) { Code c = codes.get(mobile); return c == null ? null : c.code; }
    public synchronized void expireSmsCode(String mobile) {
        Code c = codes.get(mobile);
        if (c != null) codes.put(mobile, new Code(c.code, 0));
    }
    /** Makes the server treat this token as not valid (status 11). */
    public synchronized void expireToken(String token) {
        Account a = byToken.remove(token);
        if (a != null && token.equals(a.token)) { a.token = null; a.profile.remove("token"); }
    }
    /** Creates an account directly, with the password hashed as the app does (MD5, lower-case hex). */
    public synchronized Account createAccount(String mobile, String plainPassword) {
        if (byMobile.containsKey(mobile)) throw new IllegalStateException("account exists: " + mobile);
        Account a = newAccount(mobile);
        a.password = md5(plainPassword);
        return a;
    }
    /** Changes a password (the app has no change-password call of its own; see resetPassword). */
    public synchronized void changePassword(String mobile, String plainPassword) { byMobile.get(mobile).password = md5(plainPassword); }

    public static String md5(String plain) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))) s.append(String.format("%02x", x));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
