/*
 * Stand-in for the app's backend, which can't be had here: the finance tab's bills. "bill" is the log of
 * transactions (recorded by hand, by finished rent tasks and by ended contracts), newest first; "budget" is the
 * bill lines of the rent tasks still to do, soonest first. Amounts are signed: "+" income, "-" expense.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.Store.Bill;
import stubserver.Store.House;
import stubserver.Store.Line;
import stubserver.Store.Room;
import stubserver.Store.Task;
import stubserver.Store.User;
import stubserver.YouyouServer.Api;
import stubserver.YouyouServer.Fail;
import stubserver.YouyouServer.Reply;
import stubserver.YouyouServer.Req;

import static stubserver.Store.empty;
import static stubserver.Store.m;

final class BillApi {

    private final Store s;

    BillApi(Store s) {
        this.s = s;
    }

    void routes(Map<String, Api> m) {
        m.put("bill/list", r -> Reply.page("budget".equals(r.p("billType")) ? budget(r.me()) : log(r.me()), r));
        m.put("bill/add", this::add);
    }

    private List<Map<String, Object>> log(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = s.bills.size() - 1; i >= 0; i--) {
            Bill b = s.bills.get(i);
            if (Store.sees(u, b.scope)) {
                list.add(m("billId", b.billId, "billType", b.incomeType, "houseId", b.houseId, "houseName", b.houseName,
                        "roomId", b.roomId, "roomName", b.roomName, "dealTime", b.dealTime, "type", b.type, "name", b.name,
                        "amount", (Store.INCOME.equals(b.incomeType) ? "+" : "-") + b.amount));
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> b) -> (String) b.get("dealTime")).reversed());
        return list;
    }

    private List<Map<String, Object>> budget(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Task t : s.tasks.values()) {
            if (t.done || Store.EXPIRY.equals(t.type) || !Store.sees(u, t.scope)) {
                continue;
            }
            House h = s.houses.get(t.houseId);
            Room room = s.rooms.get(t.roomId);
            boolean income = Store.COLLECT.equals(t.type);
            for (Line l : t.lines) {
                list.add(m("billId", l.billId, "taskId", t.taskId, "billType", income ? Store.INCOME : Store.EXPENSE,
                        "houseId", t.houseId, "houseName", Store.houseName(h), "roomId", t.roomId,
                        "roomName", room == null ? "" : room.roomName, "dueTime", t.dueDate, "type", l.type, "name", l.name,
                        "amount", (income ? "+" : "-") + l.amount, "customerName", t.customerName,
                        "customerMobile", t.customerMobile));
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> b) -> (String) b.get("dueTime")));
        return list;
    }

    /** Records a transaction: billType (收入 / 支出 value), houseId, roomId, type, name, amount, dealTime. */
    private Object add(Req r) {
        User u = r.me();
        if (!Store.INCOME.equals(r.p("billType")) && !Store.EXPENSE.equals(r.p("billType"))) {
            throw new Fail("202", "请选择收支类型");
        }
        House h = s.house(u, r.p("houseId"));
        if (!empty(r.p("roomId")) && !s.room(u, r.p("roomId")).houseId.equals(h.houseId)) {
            throw new Fail("203", "房间不存在");
        }
        if (empty(r.p("name"))) {
            throw new Fail("204", "请选择费用类型");
        }
        if (!r.p("amount").trim().matches("\\d+(\\.\\d+)?")) {
            throw new Fail("205", "请输入正确的金额");
        }
        if (Store.time(r.p("dealTime")) == null) {
            throw new Fail("206", "请选择交易时间");
        }
        Bill b = s.bill(h, r.p("roomId"), Store.INCOME.equals(r.p("billType")), r.p("type"), r.p("name").trim(),
                Store.num(r.p("amount")));
        b.dealTime = Store.fmt(Store.time(r.p("dealTime")));
        return b.billId;
    }
}
