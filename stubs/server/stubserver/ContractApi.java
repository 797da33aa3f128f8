/*
 * Stand-in for the app's backend, which can't be had here: contracts. Adding one stores it with its customer,
 * fees, rent-free period and files and makes its tasks: one rent task per payment period (rent and fees for
 * the period, the deposit with the first) and a reminder 30 days before it expires. Ending one settles the
 * rent paid through finished tasks against the rent due up to the chosen date.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.Contract;
import stubserver.Store.Customer;
import stubserver.Store.Fee;
import stubserver.Store.FileInfo;
import stubserver.Store.FileRef;
import stubserver.Store.House;
import stubserver.Store.Line;
import stubserver.Store.Room;
import stubserver.Store.Task;
import stubserver.Store.User;
import stubserver.YouyouServer.Api;
import stubserver.YouyouServer.Fail;
import stubserver.YouyouServer.Req;

import static stubserver.Store.LANDLORD;
import static stubserver.Store.TENANT;
import static stubserver.Store.empty;
import static stubserver.Store.m;
import static stubserver.Store.money;
import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.Store.time;

final class ContractApi {

    private final Store s;

    ContractApi(Store s) {
        this.s = s;
    }

    void routes(Map<String, Api> m) {
        m.put("contract/add", this::add);
        m.put("contract/detail", r -> detail(s.contract(r.me(), r.p("contractId")), r));
        m.put("contract/list", this::list);
        m.put("contract/end_prepare", this::endPrepare);
        m.put("contract/end", this::end);
    }

    /** Months from the date to the other (exclusive), the last one in part: Jan 31 to Feb 15 is 15/29. */
    static BigDecimal months(LocalDate from, LocalDate to) {
        if (!to.isAfter(from)) {
            return BigDecimal.ZERO;
        }
        long full = ChronoUnit.MONTHS.between(from, to);
        LocalDate at = from.plusMonths(full);
        long rest = ChronoUnit.DAYS.between(at, to), len = ChronoUnit.DAYS.between(at, from.plusMonths(full + 1));
        return BigDecimal.valueOf(full).add(BigDecimal.valueOf(rest).divide(BigDecimal.valueOf(len), 6, RoundingMode.HALF_UP));
    }

    private Object add(Req r) {
        User u = r.me();
        Contract c = Store.blank(YouyouServer.GSON.fromJson(r.object(), Contract.class));
        House h = s.house(u, c.houseId);
        if (!LANDLORD.equals(c.contractType) && !TENANT.equals(c.contractType)) {
            throw new Fail("202", "合同类型错误");
        }
        LocalDateTime beg = time(c.begTime), end = time(c.endTime);
        if (beg == null || end == null || !end.isAfter(beg)) {
            throw new Fail("203", "到期日期须晚于起租日期");
        }
        c.begTime = Store.fmt(beg);
        c.endTime = Store.fmt(end);
        if (LANDLORD.equals(c.contractType)) {
            c.roomId = c.rentType = c.rentTypeName = "";
        } else if (!empty(c.roomId)) {
            if (!s.room(u, c.roomId).houseId.equals(h.houseId)) {
                throw new Fail("204", "房间不存在");
            }
            c.rentType = Store.SHARED;
            c.rentTypeName = "合租";
        } else {
            c.rentType = Store.WHOLE;
            c.rentTypeName = "整租";
        }
        c.contractId = Store.id();
        c.scope = h.scope;
        c.created = s.tick();
        c.terminated = false;
        c.terminateDate = "";
        c.customer = Store.blank(c.customer == null ? new Customer() : c.customer);
        c.customer.customerId = Store.id();
        c.lstIncidentals = c.lstIncidentals == null ? new ArrayList<Fee>() : c.lstIncidentals;
        for (Fee f : c.lstIncidentals) {
            Store.blank(f).feeId = Store.id();
        }
        c.files = c.files == null ? new ArrayList<FileRef>() : c.files;
        s.contracts.put(c.contractId, c);
        makeTasks(c, h);
        return c.contractId;
    }

    private Task task(Contract c, House h, String type, String typeName, String dueDate) {
        Task t = new Task();
        t.taskId = Store.id();
        t.type = type;
        t.typeName = typeName;
        t.houseId = h.houseId;
        t.roomId = c.roomId;
        t.contractId = c.contractId;
        t.contractType = c.contractType;
        t.dueDate = dueDate;
        t.customerName = c.customer.name;
        t.customerMobile = c.customer.mobile;
        t.isOwner = LANDLORD.equals(c.contractType);
        t.scope = c.scope;
        s.tasks.put(t.taskId, t);
        return t;
    }

    private static void line(Task t, String type, String name, BigDecimal amount) {
        Line l = new Line();
        l.billId = Store.id();
        l.taskId = t.taskId;
        l.type = type;
        l.name = name;
        l.amount = l.oriAmount = money(amount);
        t.lines.add(l);
    }

    /**
     * One rent task per period of N months ("付N"; N = 1 without digits), due on the start date and then on the
     * fixed pay day of each period's first month, and the expiry reminder.
     */
    private void makeTasks(Contract c, House h) {
        boolean tenant = TENANT.equals(c.contractType);
        String months = c.rentalTypeName.replaceAll("\\D", "");
        int n = Math.max(1, Store.integer(months, 1));
        LocalDate beg = time(c.begTime).toLocalDate(), last = time(c.endTime).toLocalDate();
        int payDay = Store.integer(c.payDay, 0);
        for (int k = 0; !beg.plusMonths((long) k * n).isAfter(last); k++) {
            LocalDate from = beg.plusMonths((long) k * n), next = beg.plusMonths((long) (k + 1) * n);
            LocalDate to = next.minusDays(1).isAfter(last) ? last : next.minusDays(1);
            int day = payDay >= 1 && payDay <= from.lengthOfMonth() ? payDay : from.getDayOfMonth();
            Task t = task(c, h, tenant ? Store.COLLECT : Store.PAY, tenant ? "收租" : "付租",
                    k == 0 ? c.begTime : Store.fmt(from.withDayOfMonth(day).atStartOfDay()));
            t.taskName = (tenant ? "向" + c.customer.name + "收租" : "向" + c.customer.name + "付租") + "(第" + (k + 1) + "期)";
            t.begDate = Store.fmt(from.atStartOfDay());
            t.endDate = Store.fmt(to.atStartOfDay());
            BigDecimal part = months(beg, to.plusDays(1)).subtract(months(beg, from));
            line(t, "rent", "租金", num(c.rental).multiply(part));
            for (Fee f : c.lstIncidentals) {
                if (num(f.feeValue).signum() != 0) {
                    line(t, f.feeType, f.feeTypeName, num(f.feeValue).multiply(part));
                }
            }
            if (k == 0 && num(c.deposit).signum() != 0) {
                line(t, "deposit", "押金", num(c.deposit));
            }
        }
        LocalDateTime remind = time(c.endTime).minusDays(30);
        Task t = task(c, h, Store.EXPIRY, "合同到期", remind.isBefore(time(c.begTime)) ? c.begTime : Store.fmt(remind));
        t.taskName = c.customer.name + (tenant ? "的租客合同到期" : "的房东合同到期");
        t.begDate = c.begTime;
        t.endDate = c.endTime;
    }

    private Map<String, Object> detail(Contract c, Req r) {
        House h = s.houses.get(c.houseId);
        Room room = s.rooms.get(c.roomId);
        Customer cu = c.customer;
        String sex = "12000".equals(cu.sex) ? "男" : "12001".equals(cu.sex) ? "女" : cu.sex;
        List<Object> fees = new ArrayList<>();
        for (Fee f : c.lstIncidentals) {
            fees.add(m("feeId", f.feeId, "feeType", f.feeType, "feeTypeName", f.feeTypeName, "feeValue", f.feeValue));
        }
        List<Object> files = new ArrayList<>();
        for (FileRef ref : c.files) {
            FileInfo f = s.files.get(ref.fileNo);
            Map<String, Object> file = f == null ? m("fileNo", ref.fileNo, "fileName", ref.fileName, "fileUrl", "") : UserApi.file(f, r);
            file.put("relateId", c.contractId);
            files.add(file);
        }
        return m("contractId", c.contractId, "contractType", c.contractType,
                "contractTypeName", LANDLORD.equals(c.contractType) ? "房东合同" : "租客合同", "houseId", c.houseId,
                "houseName", Store.houseName(h), "roomId", c.roomId, "roomName", room == null ? "" : room.roomName,
                "rentType", c.rentType, "rentTypeName", c.rentTypeName, "begTime", c.begTime, "endTime", c.endTime,
                "rental", c.rental, "deposit", c.deposit, "rentalTypeName", c.rentalTypeName,
                "depositTypeName", c.depositTypeName, "payDay", c.payDay, "freeBegTime", c.freeBegTime,
                "freeEndTime", c.freeEndTime, "freeRental", c.freeRental, "comment", c.comment,
                "preContractId", c.preContractId, "terminated", c.terminated, "terminateDate", c.terminateDate,
                "customer", m("customerId", cu.customerId, "name", cu.name, "mobile", cu.mobile, "cid", cu.cid,
                        "job", cu.job, "sex", sex, "bankCardNo", cu.bankCardNo),
                "lstIncidentals", fees, "files", files);
    }

    /** The contracts of the type (houseId, roomId: "" for the whole house) in force or to come, the current first. */
    private Object list(Req r) {
        User u = r.me();
        House h = s.house(u, r.p("houseId"));
        String roomId = empty(r.p("roomId")) ? "" : s.room(u, r.p("roomId")).roomId;
        List<Object> list = new ArrayList<>();
        for (Contract c : s.open(h, empty(r.p("type")) ? null : r.p("type"))) {
            if (roomId.equals(c.roomId)) {
                list.add(m("contractId", c.contractId, "contractType", c.contractType, "begTime", c.begTime,
                        "endTime", c.endTime, "rental", c.rental,
                        "customer", m("name", c.customer.name, "mobile", c.customer.mobile)));
            }
        }
        return list;
    }

    /**
     * The settlement at endDate: per line (rent and each fee) what was paid through finished tasks minus what
     * is due up to that date, all in the direction the total goes (收 / 付给), and the deposit to give back. A
     * handling is proposed only where there is money to settle: none for a zero balance or a zero deposit.
     */
    private Object endPrepare(Req r) {
        Contract c = s.contract(r.me(), r.p("contractId"));
        if (c.terminated) {
            throw new Fail("202", "该合同已退租");
        }
        LocalDateTime at = time(r.p("endDate"));
        if (at == null) {
            throw new Fail("203", "请选择退租日期");
        }
        boolean landlord = LANDLORD.equals(c.contractType);
        LocalDate beg = time(c.begTime).toLocalDate(), after = time(c.endTime).toLocalDate().plusDays(1);
        BigDecimal used = months(beg, at.toLocalDate().isAfter(after) ? after : at.toLocalDate());
        List<String[]> items = new ArrayList<>();
        items.add(new String[]{"rent", "租金", c.rental});
        for (Fee f : c.lstIncidentals) {
            items.add(new String[]{f.feeType, f.feeTypeName, f.feeValue});
        }
        List<BigDecimal> diffs = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String[] item : items) {
            BigDecimal paid = BigDecimal.ZERO;
            for (Task t : s.tasks.values()) {
                for (Line l : t.lines) {
                    if (t.done && c.contractId.equals(t.contractId) && l.type.equals(item[0])) {
                        paid = paid.add(num(l.amount));
                    }
                }
            }
            BigDecimal diff = paid.subtract(num(item[2]).multiply(used));
            diffs.add(diff);
            total = total.add(diff);
        }
        // Paid beyond the date: the other side gives back; otherwise the rest is due.
        boolean collect = landlord ? total.signum() >= 0 : total.signum() <= 0;
        String side = landlord ? "房东" : "租客";
        String handle = total.signum() == 0 ? "" : collect ? "应向" + side + "收" : "应付给" + side;
        String depositHandle = num(c.deposit).signum() == 0 ? "" : "全退";
        List<Object> fees = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            BigDecimal amount = landlord == collect ? diffs.get(i) : diffs.get(i).negate();
            fees.add(m("type", collect ? Store.INCOME : Store.EXPENSE, "name", items.get(i)[1], "amount", money(amount)));
        }
        LocalDateTime end = time(c.endTime);
        return m("contractId", c.contractId, "contractType", c.contractType,
                "contractTypeName", landlord ? "房东合同" : "租客合同", "begTime", c.begTime, "endTime", c.endTime,
                "endTimeStr", at.isBefore(end) ? "还剩" + ChronoUnit.DAYS.between(at.toLocalDate(), end.toLocalDate()) + "天" : "已到期",
                "terminateDate", r.p("endDate"),
                "rentalHandleType", DictApi.value(landlord ? "dict_retreat_entire" : "dict_retreat_shared", handle),
                "rentalHandleStr", handle, "fees", fees,
                "despositHandleType", DictApi.value("dict_retreat_deposit", depositHandle), "despositHandleStr", depositHandle,
                "depositFee", m("type", landlord ? Store.INCOME : Store.EXPENSE, "name", "押金", "amount", money(num(c.deposit))));
    }

    /**
     * Ends the contract at terminateDate: its tasks still to do are dropped, the room or house waits for a
     * tenant again, and the settlement's lines become bills (a "应付给…" handle pays them, any other collects;
     * the deposit comes back from a landlord and goes back to a tenant).
     */
    private Object end(Req r) {
        JsonObject o = r.object();
        Contract c = s.contract(r.me(), str(o, "contractId"));
        if (c.terminated) {
            throw new Fail("202", "该合同已退租");
        }
        LocalDateTime at = time(str(o, "terminateDate"));
        if (at == null) {
            throw new Fail("203", "请选择退租日期");
        }
        c.terminated = true;
        c.terminateDate = Store.fmt(at);
        s.tasks.values().removeIf(t -> c.contractId.equals(t.contractId) && !t.done);
        House h = s.houses.get(c.houseId);
        if (TENANT.equals(c.contractType) && empty(c.roomId)) {
            h.entireState = Store.WAIT;
        } else if (TENANT.equals(c.contractType)) {
            s.rooms.get(c.roomId).state = Store.WAIT;
        }
        boolean pay = str(o, "rentalHandleStr").startsWith("应付给");
        if (o.has("fees") && o.get("fees").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("fees")) {
                BigDecimal amount = num(str(e.getAsJsonObject(), "amount"));
                if (amount.signum() != 0) {
                    s.bill(h, c.roomId, !pay, str(e.getAsJsonObject(), "type"), str(e.getAsJsonObject(), "name"), amount);
                }
            }
        }
        JsonObject deposit = o.has("depositFee") && o.get("depositFee").isJsonObject() ? o.getAsJsonObject("depositFee") : null;
        if (deposit != null && num(str(deposit, "amount")).signum() != 0) {
            s.bill(h, c.roomId, LANDLORD.equals(c.contractType), str(deposit, "type"), str(deposit, "name"),
                    num(str(deposit, "amount")));
        }
        return null;
    }
}
