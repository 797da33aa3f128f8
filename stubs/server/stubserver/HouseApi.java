/*
 * Stand-in for the app's backend, which can't be had here: houses and rooms. A new house gets countF original
 * rooms named "01卧", "02卧", …; the states shown are the stored ones, or 已出租 while a tenant contract is in force.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.Store.Contract;
import stubserver.Store.House;
import stubserver.Store.Room;
import stubserver.Store.Task;
import stubserver.Store.User;
import stubserver.YouyouServer.Api;
import stubserver.YouyouServer.Fail;
import stubserver.YouyouServer.Reply;
import stubserver.YouyouServer.Req;

import static stubserver.Store.empty;
import static stubserver.Store.m;

final class HouseApi {

    private final Store s;

    HouseApi(Store s) {
        this.s = s;
    }

    void routes(Map<String, Api> m) {
        m.put("house/houseList", this::houseList);
        m.put("house/detailInfo", this::detailInfo);
        m.put("house/changeHouseType", this::changeHouseType);
        m.put("house/addHouse", this::addHouse);
        m.put("house/waitRentHouseList", this::waitRentHouseList);
        m.put("house/rentInfo", this::rentInfo);
        m.put("house/checkExistContract", r -> inForce(s.house(r.me(), r.p("houseId"))) ? "1" : "0");
        m.put("house/deleteHouse", this::deleteHouse);
        m.put("room/roomDetailInfo", this::roomDetail);
        m.put("room/addRoom", this::addRoom);
        m.put("room/updateRoom", this::updateRoom);
        m.put("room/deleteRoom", this::deleteRoom);
        m.put("room/getRoomList", this::roomList);
    }

    /** The user's live houses, newest first. */
    private List<House> houses(User u) {
        return s.houses.values().stream().filter(h -> !h.deleted && Store.sees(u, h.scope))
                .sorted(Comparator.comparingLong((House h) -> -h.created)).collect(Collectors.toList());
    }

    /** A filter value matches when it is empty / "-1" (no filter) or one of its comma-separated values is the value. */
    private static boolean match(String filter, String value) {
        if (empty(filter) || "-1".equals(filter) || "null".equals(filter)) {
            return true;
        }
        for (String f : filter.split(",")) {
            if (f.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Houses of the city, filtered by the filter bar's keys (districtNo, areaNo, estateIds, houseState, countF, selectedType). */
    private Object houseList(Req r) {
        User u = r.me();
        String city = r.city(u);
        List<Object> list = new ArrayList<>();
        for (House h : houses(u)) {
            if (city.equals(h.cityNo) && match(r.p("districtNo"), h.districtNo) && match(r.p("areaNo"), h.areaNo)
                    && match(r.p("estateIds"), s.estateId(h.cityNo, h.estateName))
                    && match(r.p("houseState"), s.houseState(h)) && match(r.p("countF"), h.countF)
                    && match(r.p("selectedType"), h.selectedType)) {
                list.add(s.houseItem(h));
            }
        }
        return Reply.page(list, r);
    }

    private Object detailInfo(Req r) {
        House h = s.house(r.me(), r.p("houseId"));
        Contract landlord = s.landlord(h);
        return m("houseId", h.houseId, "houseName", Store.houseName(h), "selectedType", h.selectedType,
                "estateName", h.estateName, "buildingNo", h.buildingNo, "cell", h.cell, "floor", h.floor,
                "houseNo", h.houseNo, "houseEntireStateNm", Store.stateName(s.entireState(h)),
                "houseSharedStateNm", Store.stateName(s.sharedState(h)), "roomTotleCnt", s.rooms(h).size(),
                "countFCnt", Store.integer(h.countF, 0), "square", h.square, "aspect", h.aspect,
                "aspectNm", Store.aspectName(h.aspect), "districtNo", h.districtNo, "areaNo", h.areaNo,
                "contractId", landlord == null ? "" : landlord.contractId,
                "ownerName", landlord == null ? "" : landlord.customer.name,
                "ownerMobile", landlord == null ? "" : landlord.customer.mobile);
    }

    /** Tenant, next rent due and contract list of a rent unit (the whole house when room is null). */
    private Map<String, Object> unit(House h, Room room) {
        List<Contract> list = s.tenants(h, room);
        Contract current = s.currentTenant(h, room);
        Task next = current == null ? null : s.nextRent(current);
        List<Object> contracts = new ArrayList<>();
        for (Contract c : list) {
            contracts.add(m("contractId", c.contractId, "begTime", c.begTime, "endTime", c.endTime, "rental", c.rental));
        }
        String state = room == null ? s.entireState(h) : s.roomState(room);
        String aspect = room == null ? h.aspect : room.aspect;
        return m("houseId", h.houseId, "roomId", room == null ? "" : room.roomId, "roomName", room == null ? "" : room.roomName,
                "roomNo", room == null ? "" : String.valueOf(room.roomNo), "roomState", state,
                "roomStateNm", Store.stateName(state), "square", room == null ? h.square : room.square,
                "aspect", aspect, "aspectNm", Store.aspectName(aspect),
                "contractId", current == null ? "" : current.contractId,
                "name", current == null ? "" : current.customer.name, "mobile", current == null ? "" : current.customer.mobile,
                "collectRentsTime", next == null ? "" : next.dueDate.substring(0, 10), "taskId", next == null ? "" : next.taskId,
                "contractList", contracts);
    }

    /** Switches the house to whole ("1") or shared ("2") rent and answers its rent units: the house, or its rooms. */
    private Object changeHouseType(Req r) {
        House h = s.house(r.me(), r.p("houseId"));
        if ("1".equals(r.p("selectedType")) || "2".equals(r.p("selectedType"))) {
            h.selectedType = r.p("selectedType");
        }
        List<Object> rows = new ArrayList<>();
        if ("1".equals(h.selectedType)) {
            rows.add(unit(h, null));
        } else {
            for (Room room : s.rooms(h)) {
                rows.add(unit(h, room));
            }
        }
        return rows;
    }

    private Object addHouse(Req r) {
        User u = r.me();
        if (empty(r.p("estateName")) || empty(r.p("houseNo"))) {
            throw new Fail("201", "请输入小区名称和房间号");
        }
        House h = new House();
        h.cityNo = empty(r.p("cityNo")) ? u.cityNo : r.p("cityNo");
        h.estateName = r.p("estateName").trim();
        h.buildingNo = r.p("buildingNo");
        h.cell = r.p("cell");
        h.houseNo = r.p("houseNo").trim();
        for (House other : houses(u)) {
            if (other.cityNo.equals(h.cityNo) && other.estateName.equals(h.estateName) && other.buildingNo.equals(h.buildingNo)
                    && other.cell.equals(h.cell) && other.houseNo.equals(h.houseNo)) {
                return new Reply("HOUSE.ISREPEAT", "房屋/小区重复，请检查录入信息", other.houseId, 1);
            }
        }
        h.houseId = Store.id();
        h.scope = Store.scopeOf(u);
        h.created = s.tick();
        h.districtNo = r.p("districtNo");
        h.areaNo = r.p("areaNo");
        h.floor = r.p("floor");
        h.countF = r.p("countF");
        h.countT = r.p("countT");
        h.countW = r.p("countW");
        h.square = r.p("square");
        h.aspect = r.p("aspect");
        h.entireState = Store.STATES.containsKey(r.p("houseEntireState")) ? r.p("houseEntireState") : Store.CONFIG;
        h.sharedState = Store.STATES.containsKey(r.p("houseSharedState")) ? r.p("houseSharedState") : Store.CONFIG;
        s.houses.put(h.houseId, h);
        s.estateId(h.cityNo, h.estateName);
        for (int i = 0; i < Store.integer(h.countF, 0); i++) {
            newRoom(h, u, true);
        }
        return h.houseId;
    }

    /** A room named by the next free number ("03卧"). */
    private Room newRoom(House h, User u, boolean original) {
        Room room = new Room();
        room.roomId = Store.id();
        room.houseId = h.houseId;
        room.roomNo = s.rooms(h).stream().mapToInt(x -> x.roomNo).max().orElse(0) + 1;
        room.roomName = String.format("%02d卧", room.roomNo);
        room.original = original;
        room.dateCreate = room.dateUpdate = System.currentTimeMillis();
        room.userIdCreate = room.userIdUpdate = u.userId;
        s.rooms.put(room.roomId, room);
        return room;
    }

    /**
     * Houses whose name holds the search text (houseName). The parameter userId is a mode here: "1" (a contract)
     * lists the houses with a unit to rent (the whole house, or a room, waiting to be let), "2" (a bill) all of them.
     */
    private Object waitRentHouseList(Req r) {
        String text = r.p("houseName").trim();
        List<Object> list = new ArrayList<>();
        for (House h : houses(r.me())) {
            boolean free = s.currentTenant(h, null) == null && (s.rooms(h).isEmpty() || !s.rooms(h).stream().allMatch(s::rented));
            if (Store.houseName(h).contains(text) && (!"1".equals(r.p("userId")) || free)) {
                list.add(s.houseItem(h));
            }
        }
        return list;
    }

    /** The rooms of a house in shared mode (none in whole mode), for picking the room of a bill. */
    private Object rentInfo(Req r) {
        House h = s.house(r.me(), r.p("houseId"));
        List<Object> list = new ArrayList<>();
        for (Room room : "2".equals(h.selectedType) ? s.rooms(h) : new ArrayList<Room>()) {
            Map<String, Object> row = unit(h, room);
            row.remove("contractList");
            list.add(row);
        }
        return list;
    }

    /** Whether the house has a contract in force or still to come. */
    private boolean inForce(House h) {
        return !s.open(h, null).isEmpty();
    }

    private Object deleteHouse(Req r) {
        House h = s.house(r.me(), r.p("houseId"));
        if (inForce(h)) {
            throw new Fail("202", "当前房源目前有生效/待生效的合同,请办理退租后再进行删除房源");
        }
        h.deleted = true;
        s.tasks.values().removeIf(t -> t.houseId.equals(h.houseId) && !t.done);
        return null;
    }

    private Object roomDetail(Req r) {
        Room room = s.room(r.me(), r.p("roomId"));
        String state = s.roomState(room);
        return m("roomId", room.roomId, "roomNo", String.valueOf(room.roomNo), "roomName", room.roomName,
                "houseId", room.houseId, "isOriginal", room.original, "original", room.original, "roomState", state,
                "roomStateNm", Store.stateName(state), "aspect", room.aspect, "aspectNm", Store.aspectName(room.aspect),
                "square", room.square, "dateCreate", room.dateCreate, "userIdCreate", room.userIdCreate,
                "dateUpdate", room.dateUpdate, "userIdUpdate", room.userIdUpdate, "delFlag", false);
    }

    private Object addRoom(Req r) {
        User u = r.me();
        return newRoom(s.house(u, r.p("houseId")), u, false).roomId;
    }

    /** Saves roomState (not 已出租, which only a contract makes), aspect and square. */
    private Object updateRoom(Req r) {
        User u = r.me();
        Room room = s.room(u, r.p("roomId"));
        if (Store.STATES.containsKey(r.p("roomState")) && !Store.RENTED.equals(r.p("roomState"))) {
            room.state = r.p("roomState");
        }
        if (r.has("aspect")) {
            room.aspect = r.p("aspect");
        }
        if (r.has("square")) {
            room.square = r.p("square");
        }
        room.dateUpdate = System.currentTimeMillis();
        room.userIdUpdate = u.userId;
        return null;
    }

    private Object deleteRoom(Req r) {
        Room room = s.room(r.me(), r.p("roomId"));
        if (room.original) {
            throw new Fail("202", "原始房间不能删除");
        }
        if (!s.tenants(s.houses.get(room.houseId), room).isEmpty()) {
            throw new Fail("203", "该房间有生效/待生效的合同,不能删除");
        }
        room.deleted = true;
        return null;
    }

    /** The rooms of the house without a tenant contract in force, for a shared tenant contract. */
    private Object roomList(Req r) {
        House h = s.house(r.me(), r.p("houseId"));
        List<Object> list = new ArrayList<>();
        for (Room room : s.rooms(h)) {
            if (!s.rented(room)) {
                list.add(m("roomId", room.roomId, "roomName", room.roomName, "roomNo", String.valueOf(room.roomNo),
                        "roomStateNm", Store.stateName(s.roomState(room))));
            }
        }
        return list;
    }
}
