/*
 * Stand-in for the app's backend, which can't be had here: the tasks that contracts make. Finishing a rent task
 * turns its bill lines into bills (collected from a tenant: income, paid to a landlord: expense); an expiry
 * reminder is only marked done. Adjusted lines keep their original amount.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
import static stubserver.Store.num;
import static stubserver.Store.str;

final class TaskApi {

    private final Store s;

    TaskApi(Store s) {
        this.s = s;
    }

    void routes(Map<String, Api> m) {
        m.put("task/undone", r -> Reply.page(items(r, false), r));
        m.put("task/done", r -> Reply.page(items(r, true), r));
        m.put("task/detail", r -> detail(s.task(r.me(), r.p("taskId"))));
        m.put("task/finish", this::finish);
        m.put("task/bill_alter", this::billAlter);
    }

    /** The tasks (of the house, when houseId is given) to do, soonest first, or done, latest first. */
    private List<Object> items(Req r, boolean done) {
        User u = r.me();
        String houseId = r.p("houseId");
        Comparator<Task> byDue = Comparator.comparing(t -> t.dueDate);
        return s.tasks.values().stream()
                .filter(t -> t.done == done && Store.sees(u, t.scope) && (empty(houseId) || houseId.equals(t.houseId)))
                .sorted(done ? byDue.reversed() : byDue).map(this::item).collect(Collectors.toList());
    }

    static BigDecimal amount(Task t) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : t.lines) {
            sum = sum.add(num(l.amount));
        }
        return sum;
    }

    private Map<String, Object> item(Task t) {
        House h = s.houses.get(t.houseId);
        Room room = s.rooms.get(t.roomId);
        return m("taskId", t.taskId, "taskName", t.taskName, "type", t.type, "typeName", t.typeName, "dueDate", t.dueDate,
                "amount", Store.money(amount(t)), "isDone", t.done, "handleTime", t.handleTime, "houseId", t.houseId,
                "houseName", Store.houseName(h), "roomName", room == null ? "" : room.roomName, "contractId", t.contractId,
                "contractType", t.contractType, "isOwner", t.isOwner, "customerName", t.customerName,
                "customerMobile", t.customerMobile);
    }

    private Object detail(Task t) {
        Map<String, Object> d = item(t);
        List<Object> lines = new ArrayList<>();
        for (Line l : t.lines) {
            lines.add(m("billId", l.billId, "taskId", l.taskId, "type", l.type, "name", l.name, "amount", l.amount,
                    "oriAmount", l.oriAmount, "isAdjust", l.isAdjust));
        }
        d.put("begDate", t.begDate);
        d.put("endDate", t.endDate);
        d.put("billDtos", lines);
        return d;
    }

    private Object finish(Req r) {
        Task t = s.task(r.me(), r.p("taskId"));
        if (!t.done) {
            t.done = true;
            t.handleTime = Store.now();
            for (Line l : Store.EXPIRY.equals(t.type) ? new ArrayList<Line>() : t.lines) {
                if (num(l.amount).signum() != 0) {
                    s.bill(s.houses.get(t.houseId), t.roomId, Store.COLLECT.equals(t.type), l.type, l.name, num(l.amount));
                }
            }
        }
        return null;
    }

    /** Saves the posted bill lines' amounts (found by billId, else by taskId and name). */
    private Object billAlter(Req r) {
        User u = r.me();
        if (r.json == null || !r.json.isJsonArray() || r.json.getAsJsonArray().size() == 0) {
            throw new Fail("201", "账单为空");
        }
        Map<Line, BigDecimal> changes = new LinkedHashMap<>();
        for (JsonElement e : r.json.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Task t = s.task(u, str(o, "taskId"));
            Line line = null;
            for (Line l : t.lines) {
                if (l.billId.equals(str(o, "billId")) || (empty(str(o, "billId")) && l.name.equals(str(o, "name")))) {
                    line = l;
                }
            }
            if (line == null) {
                throw new Fail("202", "账单不存在");
            }
            if (t.done) {
                throw new Fail("203", "任务已完成");
            }
            if (!str(o, "amount").trim().matches("-?\\d+(\\.\\d+)?")) {
                throw new Fail("204", "请输入正确的金额");
            }
            changes.put(line, num(str(o, "amount")));
        }
        for (Map.Entry<Line, BigDecimal> c : changes.entrySet()) {
            c.getKey().amount = Store.money(c.getValue());
            c.getKey().isAdjust = c.getValue().compareTo(num(c.getKey().oriAmount)) != 0;
        }
        return null;
    }
}
