// Stand-in for the fleet server: the sign-in operations (SMS code, login, WeChat sign-in, sign-up, token, logout, countries).
package com.pingan.admin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.server.FleetServer.Call;
import com.pingan.admin.server.FleetServer.Refused;

/**
 * The user.* operations. The SMS code is printed on the console instead of being texted; the app
 * sends type 2 to sign in, type 1 to sign up and type 0 to bind a phone to a WeChat account.
 */
final class SignIn {

    /** A code may be asked again only after this long. */
    static final long RESEND_MS = 60_000L;
    /** A code is good for this long. */
    static final long VALID_MS = 10 * 60_000L;
    /** The answer to a WeChat sign-in whose account is bound to no user. */
    static final int NOT_BOUND = 3;

    private SignIn() {
    }

    static void register(FleetServer server) {
        server.handleOpen("user.getSmsCode", SignIn::getSmsCode);
        server.handleOpen("user.appLogin", SignIn::appLogin);
        server.handleOpen("user.addManager", SignIn::addManager);
        server.handleOpen("user.loginFrom3rdParty", SignIn::loginFrom3rdParty);
        server.handleOpen("user.addOrLoginFrom3rdParty", SignIn::addOrLoginFrom3rdParty);
        server.handleOpen("user.logout", SignIn::logout);
        server.handleOpen("country.listCountry", null);
        server.handle("user.updateToken", call -> call.store.userView(call.user, call.text("token")));
    }

    private static JsonNode getSmsCode(Call call) throws Refused {
        String phone = require(call, "phone", "请输入手机号");
        String type = type(call);
        ObjectNode sent = call.store.sms(phone, type);
        long ago = sent == null ? Long.MAX_VALUE : System.currentTimeMillis() - sent.get("time").asLong();
        if (ago < RESEND_MS) {
            throw new Refused(106, "验证码已发送，请" + ((RESEND_MS - ago) / 1000 + 1) + "秒后再试");
        }
        String code = call.store.newSmsCode(phone, type);
        // Unlike the real server, which texts the code to the phone, this stub only prints it on
        // the console, so it is read from there when signing in or signing up.
        System.out.println("[fleet-server] SMS code for " + phone + " (type " + type + "): " + code);
        return null;
    }

    private static JsonNode appLogin(Call call) throws Refused {
        String phone = require(call, "phone", "请输入手机号");
        checkCode(call, phone, "2");
        ObjectNode user = call.store.userByPhone(phone);
        if (user == null) {
            throw new Refused(2, "该手机号尚未注册");
        }
        call.store.useSms(phone, "2");
        return call.store.userView(user, call.store.signIn(user));
    }

    private static JsonNode addManager(Call call) throws Refused {
        String phone = require(call, "phone", "请输入手机号");
        String companyName = require(call, "companyName", "请输入公司名称");
        String nickname = require(call, "nickname", "请输入姓名");
        if (call.store.userByPhone(phone) != null) {
            throw new Refused(2, "该手机号已注册，请直接登录");
        }
        checkCode(call, phone, "1");
        call.store.useSms(phone, "1");
        ObjectNode user = newManager(call, phone, companyName, nickname);
        return call.store.userView(user, call.store.signIn(user));
    }

    /** Signs in the user bound to the WeChat account of the code. */
    private static JsonNode loginFrom3rdParty(Call call) throws Refused {
        ObjectNode user = call.store.userByWxCode(require(call, "code", "微信授权失败"));
        if (user == null) {
            throw new Refused(NOT_BOUND, "该微信尚未绑定手机号");
        }
        return call.store.userView(user, call.store.signIn(user));
    }

    /** Binds the WeChat account to the phone's user, a new manager when the phone is new, and signs in. */
    private static JsonNode addOrLoginFrom3rdParty(Call call) throws Refused {
        String wxCode = require(call, "wxCode", "微信授权失败");
        String phone = require(call, "phone", "请输入手机号");
        checkCode(call, phone, "0");
        call.store.useSms(phone, "0");
        ObjectNode user = call.store.userByPhone(phone);
        if (user == null) {
            user = newManager(call, phone, call.text("companyName"), call.text("nickname"));
        }
        call.store.bindWx(wxCode, user);
        return call.store.userView(user, call.store.signIn(user));
    }

    private static ObjectNode newManager(Call call, String phone, String companyName, String nickname) {
        ObjectNode company = call.store.addCompany(FleetServer.JSON.createObjectNode()
                .put("company", companyName).put("smsBalance", "0").put("wzBalance", "0")
                .put("wxcode", "").put("wxhome", "").put("useGrab", "1"));
        // 0x10401: super manager (0x400) with task (0x1) and cargo (0x10000) scheduling.
        ObjectNode user = call.store.addUser(company.get("id").asText(), FleetServer.JSON.createObjectNode()
                .put("phone", phone).put("nickname", nickname).put("countryCode", call.text("countryCode"))
                .put("moduleRead", String.valueOf(0x10401)));
        Home.referred(call.store, call.text("referral"), company, user);
        return user;
    }

    private static JsonNode logout(Call call) {
        call.store.signOut(call.text("token"));
        return null;
    }

    private static void checkCode(Call call, String phone, String type) throws Refused {
        String code = require(call, "code", "请输入验证码");
        ObjectNode sent = call.store.sms(phone, type);
        if (sent == null || !sent.get("code").asText().equals(code)
                || System.currentTimeMillis() - sent.get("time").asLong() > VALID_MS) {
            throw new Refused(2, "验证码错误或已过期");
        }
    }

    private static String type(Call call) {
        String type = call.text("smsType");
        return type == null ? "0" : type;
    }

    private static String require(Call call, String field, String message) throws Refused {
        String value = call.text(field);
        if (value == null) {
            throw new Refused(2, message);
        }
        return value;
    }
}
