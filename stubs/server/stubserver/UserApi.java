/*
 * Stand-in for the app's backend, which can't be had here: the user endpoints (login, SMS code, register,
 * password reset, the user centre, company and employees, provinces and cities) and file upload. SMS codes are
 * printed on the console instead of being sent.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.City;
import stubserver.Store.Company;
import stubserver.Store.FileInfo;
import stubserver.Store.Invite;
import stubserver.Store.User;
import stubserver.YouyouServer.Api;
import stubserver.YouyouServer.Fail;
import stubserver.YouyouServer.Req;
import stubserver.YouyouServer.Upload;

import static stubserver.Store.empty;
import static stubserver.Store.m;

final class UserApi {

    private final Store s;
    private final SecureRandom random = new SecureRandom();

    UserApi(Store s) {
        this.s = s;
    }

    void routes(Map<String, Api> m) {
        m.put("user/login", this::login);
        m.put("user/getPhoneCode", this::phoneCode);
        m.put("user/userRegister", this::register);
        m.put("user/userChangePwd", this::changePwd);
        m.put("user/company_auth", this::companyAuth);
        m.put("user/userDetails", r -> details(r.me()));
        m.put("user/updateDetails", this::updateDetails);
        m.put("user/addCompany", this::addCompany);
        m.put("user/selectProvince", this::provinces);
        m.put("user/employeeList", this::employees);
        m.put("user/addEmployee", this::addEmployee);
        m.put("user/delEmployee", this::delEmployee);
        m.put("fileInfo/uploadFile", this::upload);
        m.put("fileInfo/download", this::download);
    }

    /** What login, register and password reset answer: the user the app then keeps as logged in. */
    private Object loggedIn(User u) {
        s.lastLogin = u;
        Company c = s.companies.get(u.companyId);
        City city = s.cities.get(u.cityNo);
        return m("name", u.name, "userId", u.userId, "companyId", u.companyId, "mobile", u.mobile,
                "cname", c == null ? "" : c.cname, "cityNo", u.cityNo, "cityname", city == null ? "" : city.cityName);
    }

    private Object login(Req r) {
        User u = s.byMobile(r.p("mobile").trim());
        if (u == null) {
            throw new Fail("201", "用户不存在");
        }
        if (!u.password.equals(r.p("password"))) {
            throw new Fail("202", "密码错误");
        }
        return loggedIn(u);
    }

    private static String mobile(Req r) {
        String mobile = r.p("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("203", "请输入正确的手机号");
        }
        return mobile;
    }

    /** Makes a 6-digit code for the mobile (isRegister "1": registering, otherwise a password reset). */
    private Object phoneCode(Req r) {
        String mobile = mobile(r);
        boolean register = "1".equals(r.p("isRegister"));
        if (register && s.byMobile(mobile) != null) {
            throw new Fail("201", "该手机号已注册");
        }
        if (!register && s.byMobile(mobile) == null) {
            throw new Fail("202", "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        s.codes.put(mobile, new String[]{code, register ? "1" : "0"});
        System.out.println("[SMS] 验证码 " + code + " -> " + mobile);
        return null;
    }

    /** Checks and uses up the code sent to the mobile for this purpose. */
    private void useCode(String mobile, String code, boolean register) {
        String[] sent = s.codes.get(mobile);
        if (sent == null || !sent[0].equals(code.trim()) || !sent[1].equals(register ? "1" : "0")) {
            throw new Fail("204", "验证码错误");
        }
        s.codes.remove(mobile);
    }

    private static String password(Req r) {
        String password = r.p("password").trim();
        if (password.isEmpty()) {
            throw new Fail("205", "请输入密码");
        }
        return password;
    }

    private Object register(Req r) {
        String mobile = mobile(r);
        if (s.byMobile(mobile) != null) {
            throw new Fail("201", "该手机号已注册");
        }
        String password = password(r);
        useCode(mobile, r.p("randomCode"), true);
        User u = new User();
        u.userId = Store.id();
        u.mobile = mobile;
        u.password = password;
        u.name = "用户" + mobile.substring(7);
        s.users.put(u.userId, u);
        // An invitation waiting for this mobile makes the new user an employee of that company.
        for (Invite inv : s.invites) {
            if (inv.mobile.equals(mobile) && "0".equals(inv.inviteState) && empty(u.companyId)) {
                inv.userId = u.userId;
                inv.inviteState = "2";
                u.companyId = inv.companyId;
            }
        }
        return loggedIn(u);
    }

    private Object changePwd(Req r) {
        User u = s.byMobile(mobile(r));
        if (u == null) {
            throw new Fail("202", "该手机号未注册");
        }
        String password = password(r);
        useCode(u.mobile, r.p("randomCode"), false);
        u.password = password;
        return loggedIn(u);
    }

    private boolean manager(User u) {
        Company c = s.companies.get(u.companyId);
        return c != null && u.userId.equals(c.managerUserId);
    }

    private Object companyAuth(Req r) {
        User u = r.me();
        return m("showAddCompany", empty(u.companyId), "showMyCompany", !empty(u.companyId), "showMyEmployee", manager(u));
    }

    private Object details(User u) {
        Company c = s.companies.get(u.companyId);
        City city = s.cities.get(u.cityNo);
        return m("userId", u.userId, "name", u.name, "mobile", u.mobile, "cname", c == null ? "" : c.cname,
                "companyId", u.companyId, "brand", c == null ? "" : c.brand, "cityNo", u.cityNo,
                "cityName", city == null ? "" : city.cityName, "provinceName", city == null ? "" : city.provinceName,
                "position", u.position, "isManager", manager(u));
    }

    /** Saves the profile fields that are sent: name, position. */
    private Object updateDetails(Req r) {
        User u = r.me();
        if (r.has("name")) {
            u.name = r.p("name").trim();
        }
        if (r.has("position")) {
            u.position = r.p("position").trim();
        }
        return details(u);
    }

    /** Joins the company of that name (cname), or adds it; a company without a manager gets the user as one. */
    private Object addCompany(Req r) {
        User u = r.user();
        if (u == null) {
            throw new Fail("202", "非用户数据", m("isture", false, "companyId", ""));
        }
        String name = r.p("cname").trim();
        if (name.isEmpty()) {
            throw new Fail("203", "请输入公司名称", m("isture", false, "companyId", ""));
        }
        Company c = null;
        for (Company known : s.companies.values()) {
            if (known.cname.equals(name)) {
                c = known;
            }
        }
        if (c != null && c.blacklisted) {
            throw new Fail("201", "黑名单数据", m("isture", false, "companyId", ""));
        }
        if (c == null) {
            City city = s.cities.get(u.cityNo);
            c = new Company();
            c.companyId = Store.id();
            c.cname = name;
            c.brand = r.p("brand");
            c.provinceName = city == null ? "" : city.provinceName;
            c.cityName = r.has("cityName") || city == null ? r.p("cityName") : city.cityName;
            s.companies.put(c.companyId, c);
        }
        u.companyId = c.companyId;
        if (empty(c.managerUserId)) {
            c.managerUserId = u.userId;
        }
        return m("isture", true, "companyId", c.companyId);
    }

    private Object provinces(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> last = null;
        for (City c : s.cities.values()) {
            if (last == null || !c.provinceNo.equals(last.get("provinceNo"))) {
                last = m("provinceNo", c.provinceNo, "provinceName", c.provinceName, "citys", new ArrayList<Object>());
                list.add(last);
            }
            ((List<Object>) last.get("citys")).add(m("cityNo", c.cityNo, "cityName", c.cityName));
        }
        return list;
    }

    /** The user's company (employee calls are about it). */
    private static String company(User u) {
        if (empty(u.companyId)) {
            throw new Fail("201", "请先加入公司");
        }
        return u.companyId;
    }

    private Object employees(Req r) {
        String companyId = company(r.me());
        List<Object> list = new ArrayList<>();
        for (Invite inv : s.invites) {
            if (inv.companyId.equals(companyId)) {
                list.add(m("inviteId", inv.inviteId, "userId", inv.userId, "name", inv.name, "mobile", inv.mobile,
                        "positionId", inv.positionId, "position", inv.position, "inviteState", inv.inviteState));
            }
        }
        return list;
    }

    /** Invites an employee (name, mobile, positionId, position); a user with that mobile and no company joins at once. */
    private Object addEmployee(Req r) {
        String companyId = company(r.me());
        String mobile = mobile(r);
        if (empty(r.p("name"))) {
            throw new Fail("204", "请输入员工姓名");
        }
        for (Invite inv : s.invites) {
            if (inv.companyId.equals(companyId) && inv.mobile.equals(mobile)) {
                throw new Fail("205", "该员工已添加");
            }
        }
        Invite inv = new Invite();
        inv.inviteId = Store.id();
        inv.companyId = companyId;
        inv.name = r.p("name").trim();
        inv.mobile = mobile;
        inv.positionId = r.p("positionId");
        inv.position = r.p("position");
        inv.inviteState = "0";
        User e = s.byMobile(mobile);
        if (e != null) {
            inv.userId = e.userId;
            if (empty(e.companyId) || e.companyId.equals(companyId)) {
                e.companyId = companyId;
                inv.inviteState = "2";
            }
        }
        s.invites.add(inv);
        return m("name", inv.name, "companyId", companyId, "positionId", inv.positionId, "position", inv.position,
                "mobile", mobile, "inviteId", inv.inviteId, "inviteState", inv.inviteState);
    }

    /** Removes an employee (inviteId or userId) from the company. */
    private Object delEmployee(Req r) {
        String companyId = company(r.me());
        boolean byInvite = r.has("inviteId");
        String key = byInvite ? r.p("inviteId") : r.p("userId");
        for (Invite inv : s.invites) {
            if (inv.companyId.equals(companyId) && !key.isEmpty() && key.equals(byInvite ? inv.inviteId : inv.userId)) {
                s.invites.remove(inv);
                User e = s.users.get(inv.userId);
                if (e != null && companyId.equals(e.companyId)) {
                    e.companyId = "";
                }
                return null;
            }
        }
        throw new Fail("202", "员工不存在");
    }

    /** Stores each uploaded file and answers [{fileNo, fileName, fileUrl, fileTypeCode, remark}]. */
    private Object upload(Req r) {
        if (r.files.isEmpty()) {
            throw new Fail("201", "请选择文件");
        }
        List<Object> list = new ArrayList<>();
        for (Upload up : r.files) {
            FileInfo f = new FileInfo();
            f.fileNo = Store.id().toLowerCase();
            int dot = up.fileName.lastIndexOf('.');
            f.fileName = f.fileNo + (dot < 0 ? "" : up.fileName.substring(dot));
            f.remark = up.fileName;
            f.fileTypeCode = r.p("fileTypeCode");
            f.contentType = up.type;
            f.bytes = up.bytes;
            s.files.put(f.fileNo, f);
            list.add(file(f, r));
        }
        return list;
    }

    static Map<String, Object> file(FileInfo f, Req r) {
        return m("fileNo", f.fileNo, "fileName", f.fileName, "fileTypeCode", f.fileTypeCode, "remark", f.remark,
                "fileUrl", r.base() + "/YouyouService/fileInfo/download?fileNo=" + f.fileNo);
    }

    private Object download(Req r) {
        FileInfo f = s.files.get(r.p("fileNo"));
        if (f == null) {
            throw new Fail("201", "文件不存在");
        }
        return new YouyouServer.Raw(f.bytes, f.contentType);
    }
}
