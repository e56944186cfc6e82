// Part of the stand-in for the school's back end (see FunServer): accounts, SMS codes, profile, feedback.
package com.apple.server;

import com.apple.server.FunServer.Req;
import com.apple.server.Store.Student;

import java.util.Map;

import static com.apple.server.FunServer.m;
import static com.apple.server.FunServer.no;

/** Accounts: login, SMS codes, register, passwords, phone number, profile, feedback, version. */
final class Accounts {
    private Accounts() { }

    static void register(FunServer s) {
        s.route("/login", "log in by phone or user code", Accounts::login);
        s.route("/send_v_code", "send an SMS code (printed to the log)", Accounts::sendCode);
        s.route("/check_v_code", "check an SMS code", Accounts::checkCode);
        s.route("/register", "register a new student", Accounts::registerStudent);
        s.route("/forget_pwd", "set a new password by SMS code", Accounts::forgetPwd);
        s.route("/update_pwd", "change the password", Accounts::updatePwd);
        s.route("/change_mobile", "change the phone number", Accounts::changeMobile);
        s.route("/student_info", "the student's profile", Accounts::studentInfo);
        s.route("/edit_student_info", "edit the profile (avatar upload)", Accounts::editInfo);
        s.route("/feedback", "keep a feedback", Accounts::feedback);
        s.route("/latest_version", "latest app version", r -> m("version", m("version_no", r.store.seed.version, "os", r.str("os"))));
    }

    static Map<String, Object> funUser(Req r, Student s) {
        return m("fun_user_id", s.id, "user_login", s.user_code, "user_nicename", s.nicename, "mobile", s.mobile,
                "sex", s.gender, "avatar_url", r.url(s.avatar), "user_coin", s.coins);
    }

    static Map<String, Object> login(Req r) {
        String name = r.need("user_name"), pwd = r.need("password");
        Student s = r.store.byLogin(name);
        if (s == null) throw no(isMobile(name) ? "手机号未注册" : "账号不存在");
        if (!s.password.equals(pwd)) throw no("密码错误");
        return m("token", r.store.newToken(s), "fun_user", funUser(r, s));
    }

    static Map<String, Object> sendCode(Req r) {
        String mobile = mobile(r);
        String code = String.valueOf(100000 + r.store.random.nextInt(900000));
        r.store.codes.put(mobile, new Store.Code(code, Store.now() + 300));
        String line = "SMS " + mobile + " " + code;
        // The code is only added to store.sms and printed to standard output; no text message
        // reaches a phone.
        r.store.sms.add(line);
        System.out.println(line);
        return m("expires_in", 300);
    }

    static Map<String, Object> checkCode(Req r) {
        String mobile = mobile(r);
        verify(r, mobile);
        return m("is_register", r.store.byMobile(mobile) == null ? 0 : 1);
    }

    static Map<String, Object> registerStudent(Req r) {
        String mobile = mobile(r);
        if (r.store.byMobile(mobile) != null) throw no("手机号已注册");
        verify(r, mobile);
        String pwd = password(r.str("password1"));
        if (!pwd.equals(r.str("password2"))) throw no("两次输入的密码不一致");
        Student s = r.store.newStudent(mobile, pwd);
        r.store.codes.remove(mobile);
        return m("token", r.store.newToken(s), "fun_user", funUser(r, s));
    }

    static Map<String, Object> forgetPwd(Req r) {
        String mobile = mobile(r);
        Student s = r.store.byMobile(mobile);
        if (s == null) throw no("手机号未注册");
        verify(r, mobile);
        s.password = password(r.str("password"));
        r.store.codes.remove(mobile);
        return m("token", r.store.newToken(s), "fun_user", funUser(r, s));
    }

    static Map<String, Object> updatePwd(Req r) {
        Student s = r.user();
        if (!s.password.equals(r.str("old_password"))) throw no("原密码错误");
        String pwd = password(r.str("new_password"));
        if (!pwd.equals(r.str("verify_password"))) throw no("两次输入的密码不一致");
        s.password = pwd;
        return m("token", r.store.newToken(s));
    }

    static Map<String, Object> changeMobile(Req r) {
        Student s = r.user();
        String mobile = mobile(r);
        Student other = r.store.byMobile(mobile);
        if (other != null && other != s) throw no("手机号已注册");
        verify(r, mobile);
        s.mobile = mobile;
        r.store.codes.remove(mobile);
        return m("token", r.store.newToken(s), "mobile", mobile);
    }

    static Map<String, Object> studentInfo(Req r) {
        return m("student_info", info(r, r.user()));
    }

    private static Map<String, Object> info(Req r, Student s) {
        Store.Clazz c = r.store.clazz(s.class_id);
        return m("avatar", r.url(s.avatar), "nicename", s.nicename, "user_code", s.user_code, "mobile", s.mobile,
                "school_name", c == null ? "" : c.school_name, "class_name", c == null ? "" : c.class_name,
                "gender", s.gender, "birthday", s.birthday);
    }

    static Map<String, Object> editInfo(Req r) {
        Student s = r.user();
        if (!r.str("nicename").isEmpty()) s.nicename = r.str("nicename");
        int gender = r.num("gender", s.gender);
        if (gender >= 0 && gender <= 2) s.gender = gender;
        if (r.str("birthday").matches("\\d+")) s.birthday = r.str("birthday");
        FunServer.Upload media = r.files.get("media");
        if (media != null && media.data().length > 0) s.avatar = r.store.saveMedia(media);
        return m("token", r.store.newToken(s), "student_info", info(r, s));
    }

    static Map<String, Object> feedback(Req r) {
        Student s = r.userOrNull();
        String content = r.need("content");
        if (content.length() > 255) throw no("反馈内容不能超过255字");
        r.store.feedback.add(m("fun_user_id", s == null ? 0 : s.id, "title", r.str("title"), "content", content,
                "mobile", r.str("mobile"), "createtime", Store.now()));
        return m("feedback_id", r.store.feedback.size());
    }

    // ---- checks ----
    static boolean isMobile(String s) { return s.matches("1\\d{10}"); }

    private static String mobile(Req r) {
        String mobile = r.need("mobile");
        if (!isMobile(mobile)) throw no("手机号格式不正确");
        return mobile;
    }

    private static String password(String pwd) {
        if (pwd.length() < 6) throw no("密码不能少于6位");
        return pwd;
    }

    /** The SMS code sent to the phone: v_code must match and be at most 5 minutes old. */
    private static void verify(Req r, String mobile) {
        Store.Code c = r.store.codes.get(mobile);
        if (c == null || !c.code().equals(r.str("v_code"))) throw no("验证码错误");
        if (Store.now() > c.expires()) throw no("验证码已过期");
    }
}
