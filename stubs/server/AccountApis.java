// Stand-in for the station back end's account APIs (stubs/server): the identity check of the
// login SDK's account screens (RecognizeActivity), which starts a real-person verification for the
// signed-in session; the account's full info and the switch between its companies (UserInfoActivity,
// SwitchCompanyActivity, CompanyDetailActivity); the mobile correction and change with SMS codes
// (ConfirmMobileActivity, ConfirmNewMobileActivity: the codes go to StationData.smsOutbox); the
// real-person check of a page (PermissionRequestActivity), the account's avatar (UserInfoActivity) and
// the Alipay authorization QR code (AlipayScanBindActivity: Alipay is an outside service, nobody
// scans the code here). The avatar and the QR code are PNG files in the server's /upload/ store,
// answered by their address there.
// Registered by StationApis.register.
package server;

import static server.StationApis.required;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

import javax.imageio.ImageIO;

final class AccountApis {
    private static final String A = "mtop.milavan.cboss.cnaccount.";
    private static final String M = "mtop.milavan.cnmember.";

    private AccountApis() {
    }

    static void register(StationServer s, StationData d) {
        s.serve(p -> {
            // a verification for the session: its token and the page that runs it
            required(p, "sessionId", "会话不能为空");
            required(p, "appKey", "appKey不能为空");
            String token = UUID.randomUUID().toString().replace("-", "");
            JSONObject v = new JSONObject(true);
            v.put("verifyToken", token);
            v.put("url", "/rp/verify.htm?verifyToken=" + token);
            JSONObject r = new JSONObject(true);
            r.put("data", v);
            return r;
        }, "mtop.milavan.cboss.cnaccount.verify.token");

        // the account with its companies
        s.serve(p -> {
            required(p, "sessionId", "会话不能为空");
            required(p, "appKey", "appKey不能为空");
            JSONObject user = new JSONObject(true);
            user.put("name", d.account.realName);
            user.put("loginId", d.accountMobile);
            user.put("mobile", d.accountMobile);
            user.put("canModifyNick", false);
            JSONArray companies = new JSONArray();
            for (StationData.AccountCompany c : d.accountCompanies) companies.add(company(c));
            JSONObject info = new JSONObject(true);
            info.put("cnAccountWLUserInfo", user);
            info.put("cnAccountWLEmployeeInfos", companies);
            return data(info);
        }, A + "full.info");
        s.serve(p -> {
            // a new session as the chosen employee of the account
            required(p, "sessionId", "会话不能为空");
            required(p, "appKey", "appKey不能为空");
            String employeeId = required(p, "employeeId", "请选择企业");
            StationData.AccountCompany chosen = d.accountCompany(employeeId);
            if (chosen == null) throw new StationServer.BizException("FAIL_BIZ_EMPLOYEE_NOT_EXIST", "该企业下没有您的员工账号");
            // the station and account screens answer for the chosen company from now on
            d.useCompany(employeeId);
            JSONObject login = new JSONObject(true);
            login.put("sessionId", UUID.randomUUID().toString().replace("-", ""));
            login.put("refreshToken", UUID.randomUUID().toString());
            login.put("employeeId", chosen.employeeId);
            return data(login);
        }, A + "switch.company");
        s.serve(p -> {
            // the account's avatar: its file in the store; an account without one gets a plain square
            required(p, "sessionId", "会话不能为空");
            required(p, "appKey", "appKey不能为空");
            String key = "avatar/" + d.account.userId + ".png";
            synchronized (d) {
                if (!d.files.containsKey(key)) d.files.put(key, square(96, 0x4A90E2));
            }
            JSONObject avatar = new JSONObject(true);
            avatar.put("avatarFileName", key);
            avatar.put("avatarUrl", s.address() + "/upload/" + key);
            return data(avatar);
        }, A + "avatar.url");

        // the mobile correction: the numbers on record until the account confirms its own
        s.serve(p -> {
            required(p, "sessionId", "会话不能为空");
            required(p, "typeList", "校验类型不能为空");
            JSONObject check = new JSONObject(true);
            check.put("type", 0);
            synchronized (d) {
                check.put("needCorrect", d.accountMobilesOnRecord.size() > 1);
                check.put("data", JSONArray.toJSONString(d.accountMobilesOnRecord));
            }
            return data(check);
        }, A + "check.correct.data");
        s.serve(p -> {
            required(p, "sessionId", "会话不能为空");
            String mobile = required(p, "mobile", "手机号不能为空");
            if (!mobile.matches("1\\d{10}")) throw new StationServer.BizException("FAIL_BIZ_MOBILE_ERROR", "手机号格式不正确");
            JSONObject code = new JSONObject(true);
            code.put("securityCode", d.sendSmsCode(mobile));
            return data(code);
        }, A + "send.sns.code");
        s.serve(p -> {
            required(p, "sessionId", "会话不能为空");
            String securityCode = required(p, "securityCode", "请先获取验证码");
            String checkCode = required(p, "checkCode", "验证码不能为空");
            if (!d.checkSmsCode(securityCode, checkCode)) throw new StationServer.BizException("FAIL_BIZ_CHECK_CODE_ERROR", "验证码错误");
            return data("true");
        }, A + "check.sns.code");
        s.serve(p -> {
            required(p, "sessionId", "会话不能为空");
            String mobile = required(p, "selectedMobile", "请选择手机号");
            synchronized (d) {
                if (!d.accountMobilesOnRecord.contains(mobile)) throw new StationServer.BizException("FAIL_BIZ_MOBILE_NOT_EXIST", "该手机号不在账号记录中");
                if (!d.checkedMobiles.remove(mobile)) throw new StationServer.BizException("FAIL_BIZ_MOBILE_NOT_CHECKED", "请先验证手机号");
                takeMobile(d, mobile);
            }
            return data("true");
        }, A + "correct.mobile");
        s.serve(p -> {
            // the account that holds the number, if another one does (no data: nobody else)
            required(p, "sessionId", "会话不能为空");
            String mobile = required(p, "mobile", "手机号不能为空");
            String owner;
            synchronized (d) {
                owner = d.mobileOwners.get(mobile);
            }
            if (owner == null) return new JSONObject();
            JSONObject o = new JSONObject(true);
            o.put("mobile", mobile);
            o.put("name", owner);
            return data(o);
        }, A + "mobile.other.owner");
        s.serve(p -> {
            required(p, "sessionId", "会话不能为空");
            String mobile = required(p, "mobile", "手机号不能为空");
            synchronized (d) {
                if (!d.checkedMobiles.contains(mobile)) throw new StationServer.BizException("FAIL_BIZ_MOBILE_NOT_CHECKED", "请先验证手机号");
                if (d.mobileOwners.containsKey(mobile) && !p.getBooleanValue("grab")) {
                    throw new StationServer.BizException("FAIL_BIZ_MOBILE_USED", "该手机号已被其他账号使用");
                }
                d.mobileOwners.remove(mobile);
                d.checkedMobiles.remove(mobile);
                takeMobile(d, mobile);
            }
            return data("true");
        }, A + "update.mobile");

        // a page's real-person check: the verification ticket, then its result
        s.serve(p -> {
            String bizSource = required(p, "bizSource", "业务来源不能为空");
            String ticketId = UUID.randomUUID().toString().replace("-", "");
            synchronized (d) {
                d.rpTickets.put(ticketId, bizSource);
            }
            JSONObject t = new JSONObject(true);
            t.put("ticketId", ticketId);
            t.put("authToken", ticketId);
            t.put("url", "/rp/verify.htm?verifyToken=" + ticketId);
            return member(t);
        }, M + "getRPVerifyTokenNew", M + "customer.getRPVerifyTokenNew");
        s.serve(p -> {
            String ticketId = required(p, "ticketId", "认证票据不能为空");
            synchronized (d) {
                if (!d.rpTickets.containsKey(ticketId)) throw new StationServer.BizException("FAIL_BIZ_TICKET_NOT_EXIST", "认证票据不存在");
            }
            // no liveness engine stands behind the ticket: nobody passed it
            JSONObject r = new JSONObject(true);
            r.put("bizCode", "0");
            r.put("bizMsg", "未通过实人认证");
            r.put("resultFrom", "FROM_CN_MEMBER");
            return member(r);
        }, M + "getRPVerifyResult", M + "customer.getRPVerifyResult");

        // Alipay authorization by QR code: the code's content is this stand-in's own, its picture a file in the store
        s.serve(p -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            byte[] picture = qrCode("milavan-alipay-auth:" + token);
            synchronized (d) {
                d.alipayQrCodes.put(token, 1);
                d.files.put("alipay/" + token + ".png", picture);
            }
            JSONObject q = new JSONObject(true);
            q.put("token", token);
            q.put("imgUrl", s.address() + "/upload/alipay/" + token + ".png");
            return data(q);
        }, A + "alipay.auth.q.r.code");
        s.serve(p -> {
            String token = required(p, "token", "二维码不能为空");
            Integer status;
            synchronized (d) {
                status = d.alipayQrCodes.get(token);
            }
            if (status == null) throw new StationServer.BizException("FAIL_BIZ_QRCODE_NOT_EXIST", "二维码不存在");
            JSONObject q = new JSONObject(true);
            q.put("status", status);
            return data(q);
        }, A + "alipay.q.r.code.status");
    }

    /** The account now uses the number: it is the one on record. */
    private static void takeMobile(StationData d, String mobile) {
        d.accountMobile = mobile;
        d.accountMobilesOnRecord.clear();
        d.accountMobilesOnRecord.add(mobile);
    }

    /** A QR code of the content as a PNG, black on white. */
    private static byte[] qrCode(String content) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 185, 185);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        return png(image);
    }

    /** A plain square of one colour as a PNG. */
    private static byte[] square(int size, int rgb) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) image.setRGB(x, y, rgb);
        }
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static JSONObject company(StationData.AccountCompany c) {
        JSONObject o = new JSONObject(true);
        o.put("employeeId", c.employeeId);
        o.put("enterpriseName", c.enterpriseName);
        o.put("departmentName", c.departmentName);
        o.put("employeeNo", c.employeeNo);
        o.put("dutyName", c.dutyName);
        o.put("cpCode", c.cpCode);
        return o;
    }

    /** The account services' answer: the result under "data". */
    private static JSONObject data(Object value) {
        JSONObject r = new JSONObject(true);
        r.put("data", value);
        return r;
    }

    /** The member services' answer: the result under "data" with the client action. */
    private static JSONObject member(Object value) {
        JSONObject r = data(value);
        r.put("action", "NONE");
        return r;
    }
}
