/*
 * Stand-in for the app's backend, which can't be had here: the server's state in memory (users, companies,
 * houses, rooms, contracts, tasks and their bill lines, bills, files, subscriptions), the seed data the app
 * can't create itself (provinces, cities, districts and business areas, known companies)
 * and the values derived from the state that several endpoints share.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import stubserver.YouyouServer.Fail;

final class Store {

    /** Shanghai's cityNo, which the app hard-codes at login and for new houses. */
    static final String SHANGHAI = "AAAD4421-21B1-46FD-9DE4-D5A3183CE260";
    static final String CONFIG = "pub_roomState_00001", WAIT = "pub_roomState_00002", TALK = "pub_roomState_00003",
            RENTED = "pub_roomState_00004";
    static final String LANDLORD = "16001", TENANT = "16002", WHOLE = "15501", SHARED = "15502";
    /** Task types: collect rent from a tenant, pay rent to a landlord, contract expiry (the app checks 16303). */
    static final String COLLECT = "16301", PAY = "16302", EXPIRY = "16303";
    /** dict_income_type values. */
    static final String INCOME = "17301", EXPENSE = "17302";
    /** House and room states (dict_house_status) in picker order. */
    static final Map<String, String> STATES = names(CONFIG, "配置中", WAIT, "待出租", TALK, "谈判中", RENTED, "已出租");
    /** Orientations (dict_house_cx). */
    static final Map<String, String> ASPECTS = names("pub_aspect_01", "南", "pub_aspect_02", "东", "pub_aspect_03", "北",
            "pub_aspect_04", "西", "pub_aspect_05", "南北");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Provinces, cities and their districts "no:name:business area,…;…". */
    private static final String[][] AREAS = {
            {"310000", "上海市", SHANGHAI, "上海", "310115:浦东新区:陆家嘴,张江,金桥;310104:徐汇区:徐家汇,漕河泾,田林;"
                    + "310106:静安区:静安寺,南京西路,大宁;310112:闵行区:莘庄,七宝,虹桥"},
            {"330000", "浙江省", "330100", "杭州", "330106:西湖区:文三路,黄龙;330108:滨江区:长河,西兴"},
            {"330000", "浙江省", "330600", "绍兴", "330602:越城区:城南,镜湖"},
            {"330000", "浙江省", "330500", "湖州", "330502:吴兴区:爱山,织里"},
            {"320000", "江苏省", "320200", "无锡", "320211:滨湖区:灵山度假村,蠡湖;320213:梁溪区:崇安寺,南禅寺"},
            {"320000", "江苏省", "320500", "苏州", "320508:姑苏区:观前,石路;320571:工业园区:湖东,湖西"}};
    /** Known companies a user can join: name, brand, blacklisted. */
    private static final String[][] COMPANIES = {{"恒远地产", "恒远", "0"}, {"安居房屋", "安居", "0"}, {"速租中介", "速租", "1"}};

    static class User {
        String userId, mobile, password, name, companyId = "", position = "", cityNo = SHANGHAI;
    }

    static class Company {
        String companyId, cname, brand = "", provinceName = "", cityName = "", managerUserId = "";
        boolean blacklisted;
    }

    static class Invite {
        String inviteId, companyId, userId = "", name, mobile, positionId, position, inviteState;
    }

    static class City {
        String cityNo, cityName, provinceNo, provinceName;
        final List<Area> districts = new ArrayList<>();
    }

    /** A district, or a business area of a district. */
    static class Area {
        final String value, name;
        final List<Area> children = new ArrayList<>();

        Area(String value, String name) {
            this.value = value;
            this.name = name;
        }
    }

    static class House {
        String houseId, scope, cityNo, districtNo, areaNo, estateName, buildingNo, cell, floor, houseNo, countF, countT,
                countW, square, aspect, entireState, sharedState, selectedType = "1";
        long created;
        boolean deleted;
    }

    static class Room {
        String roomId, houseId, roomName, state = CONFIG, aspect = "", square = "", userIdCreate, userIdUpdate;
        int roomNo;
        long dateCreate, dateUpdate;
        boolean original, deleted;
    }

    static class Customer {
        String customerId, name, mobile, cid, job, sex, bankCardNo;
    }

    static class Fee {
        String feeId, feeType, feeTypeName, feeValue;
    }

    static class FileRef {
        String fileNo, fileName;
    }

    /** A contract; its field names are those the app posts (LandlordContractModel), so a posted one reads straight in. */
    static class Contract {
        String contractId, preContractId, houseId, roomId, contractType, rentType, rentTypeName, begTime, endTime, rental,
                deposit, rentalTypeName, depositTypeName, payDay, freeBegTime, freeEndTime, freeRental, comment, scope,
                terminateDate;
        Customer customer;
        List<Fee> lstIncidentals;
        List<FileRef> files;
        boolean terminated;
        long created;
    }

    static class FileInfo {
        String fileNo, fileName, remark, fileTypeCode, contentType;
        byte[] bytes;
    }

    static class Task {
        String taskId, type, typeName, taskName, houseId, roomId, contractId, contractType, dueDate, begDate, endDate,
                customerName, customerMobile, handleTime = "", scope;
        boolean isOwner, done;
        final List<Line> lines = new ArrayList<>();
    }

    /** A bill line of a task; oriAmount keeps the amount before an adjustment. */
    static class Line {
        String billId, taskId, type, name, amount, oriAmount;
        boolean isAdjust;
    }

    /** A transaction of the finance log; amount is unsigned, incomeType tells income from expense. */
    static class Bill {
        String billId, scope, incomeType, houseId, houseName, roomId, roomName, type, name, amount, dealTime;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    /** mobile -> {code, "1" for registering or "0" for a password reset}. */
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, Company> companies = new LinkedHashMap<>();
    final List<Invite> invites = new ArrayList<>();
    final Map<String, City> cities = new LinkedHashMap<>();
    final Map<String, House> houses = new LinkedHashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, Contract> contracts = new LinkedHashMap<>();
    final Map<String, Task> tasks = new LinkedHashMap<>();
    final List<Bill> bills = new ArrayList<>();
    final Map<String, FileInfo> files = new HashMap<>();
    /** "cityNo|estateName" -> estate id, for the house list's estate filter. */
    final Map<String, String> estates = new HashMap<>();
    /** "userId|cityNo" -> saved subscription categories. */
    final Map<String, JsonArray> subscriptions = new HashMap<>();
    User lastLogin;
    private long clock;

    Store() {
        for (String[] row : AREAS) {
            City city = new City();
            city.provinceNo = row[0];
            city.provinceName = row[1];
            city.cityNo = row[2];
            city.cityName = row[3];
            for (String d : row[4].split(";")) {
                String[] parts = d.split(":");
                Area district = new Area(parts[0], parts[1]);
                String[] areas = parts[2].split(",");
                for (int i = 0; i < areas.length; i++) {
                    district.children.add(new Area(parts[0] + String.format("%02d", i + 1), areas[i]));
                }
                city.districts.add(district);
            }
            cities.put(city.cityNo, city);
        }
        for (String[] row : COMPANIES) {
            Company c = new Company();
            c.companyId = id();
            c.cname = row[0];
            c.brand = row[1];
            c.blacklisted = "1".equals(row[2]);
            companies.put(c.companyId, c);
        }
    }

    // ---- plain helpers ----

    static String id() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    /** An increasing number, for "newest first" orders. */
    long tick() {
        return ++clock;
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static String s(String v) {
        return v == null ? "" : v;
    }

    static int integer(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A reply object; null values become "". */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return map;
    }

    private static Map<String, String> names(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" (also with '/'); null if none of them. */
    static LocalDateTime time(String v) {
        if (empty(v)) {
            return null;
        }
        String t = v.trim().replace('/', '-');
        try {
            if (t.length() <= 10) {
                return LocalDate.parse(t).atStartOfDay();
            }
            return LocalDateTime.parse(t.length() == 16 ? t + ":00" : t.substring(0, 19), TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The member as a string, "" when missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** Sets the object's null String fields to "" (for models read from a posted body). */
    static <T> T blank(T o) {
        try {
            for (Field f : o.getClass().getDeclaredFields()) {
                if (f.getType() == String.class && f.get(o) == null) {
                    f.set(o, "");
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    static String fmt(LocalDateTime t) {
        return t.format(TIME);
    }

    static String now() {
        return fmt(LocalDateTime.now());
    }

    static BigDecimal num(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A plain decimal string with at most 2 decimals: "3000", "12.5". */
    static String money(BigDecimal v) {
        BigDecimal r = v.setScale(2, RoundingMode.HALF_UP);
        return r.signum() == 0 ? "0" : r.stripTrailingZeros().toPlainString();
    }

    // ---- lookups in the acting user's scope ----

    /** Houses, contracts, tasks and bills belong to the user's company, or to the user when he has none. */
    static String scopeOf(User u) {
        return empty(u.companyId) ? u.userId : u.companyId;
    }

    static boolean sees(User u, String scope) {
        return scope.equals(u.userId) || (!empty(u.companyId) && scope.equals(u.companyId));
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    House house(User u, String houseId) {
        House h = houses.get(houseId);
        if (h == null || h.deleted || !sees(u, h.scope)) {
            throw new Fail("201", "房源不存在");
        }
        return h;
    }

    Room room(User u, String roomId) {
        Room r = rooms.get(roomId);
        if (r == null || r.deleted) {
            throw new Fail("201", "房间不存在");
        }
        house(u, r.houseId);
        return r;
    }

    Contract contract(User u, String contractId) {
        Contract c = contracts.get(contractId);
        if (c == null || !sees(u, c.scope)) {
            throw new Fail("201", "合同不存在");
        }
        return c;
    }

    Task task(User u, String taskId) {
        Task t = tasks.get(taskId);
        if (t == null || !sees(u, t.scope)) {
            throw new Fail("201", "任务不存在");
        }
        return t;
    }

    /** Records a transaction of the house (and room, "" if none) now; a negative amount is the other direction. */
    Bill bill(House h, String roomId, boolean income, String type, String name, BigDecimal amount) {
        Bill b = new Bill();
        b.billId = id();
        b.scope = h.scope;
        b.incomeType = income == (amount.signum() >= 0) ? INCOME : EXPENSE;
        b.houseId = h.houseId;
        b.houseName = houseName(h);
        b.roomId = s(roomId);
        b.roomName = rooms.containsKey(b.roomId) ? rooms.get(b.roomId).roomName : "";
        b.type = type;
        b.name = name;
        b.amount = money(amount.abs());
        b.dealTime = now();
        bills.add(b);
        return b;
    }

    // ---- derived values ----

    static String houseName(House h) {
        return s(h.estateName) + s(h.buildingNo) + s(h.cell) + s(h.houseNo);
    }

    static String stateName(String code) {
        return s(STATES.get(code));
    }

    static String aspectName(String code) {
        return s(ASPECTS.get(code));
    }

    String estateId(String cityNo, String estateName) {
        return estates.computeIfAbsent(cityNo + "|" + estateName, k -> "E" + (estates.size() + 1));
    }

    /** The live rooms of the house, by number. */
    List<Room> rooms(House h) {
        return rooms.values().stream().filter(r -> !r.deleted && r.houseId.equals(h.houseId))
                .sorted(Comparator.comparingInt(r -> r.roomNo)).collect(Collectors.toList());
    }

    static boolean current(Contract c) {
        String now = now();
        return !c.terminated && c.begTime.compareTo(now) <= 0 && c.endTime.compareTo(now) >= 0;
    }

    /** Terminated, or past its end. */
    static boolean ended(Contract c) {
        return c.terminated || c.endTime.compareTo(now()) < 0;
    }

    /** The house's contracts of the type (null: any) that are in force or still to come, by start (newest first on a tie). */
    List<Contract> open(House h, String type) {
        return contracts.values().stream()
                .filter(c -> c.houseId.equals(h.houseId) && !ended(c) && (type == null || type.equals(c.contractType)))
                .sorted(Comparator.comparing((Contract c) -> c.begTime).thenComparing(c -> -c.created))
                .collect(Collectors.toList());
    }

    /** The tenant contracts of the room (null: of the whole house) in force or to come; the current one first. */
    List<Contract> tenants(House h, Room r) {
        String roomId = r == null ? "" : r.roomId;
        return open(h, TENANT).stream().filter(c -> roomId.equals(c.roomId)).collect(Collectors.toList());
    }

    Contract currentTenant(House h, Room r) {
        for (Contract c : tenants(h, r)) {
            if (current(c)) {
                return c;
            }
        }
        return null;
    }

    /** The house's landlord contract in force, else the next one. */
    Contract landlord(House h) {
        List<Contract> list = open(h, LANDLORD);
        return list.isEmpty() ? null : list.get(0);
    }

    boolean rented(Room r) {
        House h = houses.get(r.houseId);
        return currentTenant(h, r) != null || currentTenant(h, null) != null;
    }

    String roomState(Room r) {
        return rented(r) ? RENTED : r.state;
    }

    String entireState(House h) {
        return currentTenant(h, null) != null ? RENTED : h.entireState;
    }

    String sharedState(House h) {
        List<Room> list = rooms(h);
        return !list.isEmpty() && list.stream().allMatch(this::rented) ? RENTED : h.sharedState;
    }

    int waitRent(House h) {
        return (int) rooms(h).stream().filter(r -> WAIT.equals(roomState(r))).count();
    }

    /** The state the house list shows: the whole house's, or in shared mode 待出租 while a room waits. */
    String houseState(House h) {
        return "1".equals(h.selectedType) ? entireState(h) : waitRent(h) > 0 ? WAIT : sharedState(h);
    }

    /** The contract's next rent task still to do, or null. */
    Task nextRent(Contract c) {
        return tasks.values().stream().filter(t -> !t.done && c.contractId.equals(t.contractId) && !EXPIRY.equals(t.type))
                .min(Comparator.comparing(t -> t.dueDate)).orElse(null);
    }

    /** "收租逾期" / "付租逾期" while a rent task of the house is due on a day before today. */
    String tags(House h) {
        List<String> tags = new ArrayList<>();
        String today = now().substring(0, 10);
        for (String[] kind : new String[][]{{COLLECT, "收租逾期"}, {PAY, "付租逾期"}}) {
            if (tasks.values().stream().anyMatch(t -> !t.done && t.houseId.equals(h.houseId) && kind[0].equals(t.type)
                    && t.dueDate.compareTo(today) < 0)) {
                tags.add(kind[1]);
            }
        }
        return String.join(",", tags);
    }

    /** A house as the house list shows it. */
    Map<String, Object> houseItem(House h) {
        return m("houseId", h.houseId, "houseName", houseName(h), "estateName", h.estateName, "buildingNo", h.buildingNo,
                "cell", h.cell, "floor", h.floor, "houseNo", h.houseNo, "roomTotleCnt", rooms(h).size(),
                "countFCnt", integer(h.countF, 0), "square", h.square, "houseStateNm", stateName(houseState(h)),
                "selectedType", "1".equals(h.selectedType) ? "整租" : "合租", "waitRentCnt", waitRent(h), "tags", tags(h),
                "cityNo", h.cityNo, "districtNo", h.districtNo, "areaNo", h.areaNo);
    }
}
