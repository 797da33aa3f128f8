/*
 * Stand-in for the app's backend, which can't be had here: house subscriptions. subscribeList loads the user's
 * saved settings for the city (or the empty defaults), subscribeSettings saves them (the app's doc comments name
 * the two the other way round; this follows the app's code), housingList lists the city's houses that match the
 * saved districts / business areas and price range; a house's price is the rent of its latest contract.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Store.Contract;
import stubserver.Store.House;
import stubserver.Store.User;
import stubserver.YouyouServer.Api;
import stubserver.YouyouServer.Fail;
import stubserver.YouyouServer.Reply;
import stubserver.YouyouServer.Req;

import static stubserver.Store.str;

final class SubscribeApi {

    static final String AREA = "区域商圈", PRICE = "价格";

    private final Store s;

    SubscribeApi(Store s) {
        this.s = s;
    }

    void routes(Map<String, Api> m) {
        m.put("subscribeCfg/subscribeList", r -> saved(r.user(), r.city(r.user())).deepCopy());
        m.put("subscribeCfg/subscribeSettings", this::save);
        m.put("subscribeCfg/housingList", this::housingList);
    }

    private static JsonObject category(String name, String typeId) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("typeId", typeId);
        o.add("value", new JsonArray());
        return o;
    }

    /** The saved categories [{name, typeId, value: [{typeId, name}]}], or 区域商圈 and 价格 with no values. */
    private JsonArray saved(User u, String cityNo) {
        JsonArray saved = u == null ? null : s.subscriptions.get(u.userId + "|" + cityNo);
        if (saved == null) {
            saved = new JsonArray();
            saved.add(category(AREA, "167"));
            saved.add(category(PRICE, "168"));
        }
        return saved;
    }

    /** Saves {subscribeCfg: [...]} for the user's city. */
    private Object save(Req r) {
        User u = r.me();
        JsonElement cfg = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("subscribeCfg") : r.json;
        if (cfg == null || !cfg.isJsonArray()) {
            throw new Fail("201", "订阅设置为空");
        }
        s.subscriptions.put(u.userId + "|" + u.cityNo, cfg.getAsJsonArray().deepCopy());
        return null;
    }

    /** The rent of the house's latest tenant contract, else of its latest landlord contract; null without one. */
    private BigDecimal price(House h) {
        BigDecimal tenant = null, landlord = null;
        for (Contract c : s.contracts.values()) {
            if (c.houseId.equals(h.houseId)) {
                if (Store.TENANT.equals(c.contractType)) {
                    tenant = Store.num(c.rental);
                } else {
                    landlord = Store.num(c.rental);
                }
            }
        }
        return tenant != null ? tenant : landlord;
    }

    private Object housingList(Req r) {
        User u = r.me();
        String city = r.city(u);
        Set<String> areas = new HashSet<>();
        List<BigDecimal> prices = new ArrayList<>();
        for (JsonElement e : saved(u, city)) {
            JsonObject cat = e.getAsJsonObject();
            for (JsonElement v : cat.has("value") && cat.get("value").isJsonArray() ? cat.getAsJsonArray("value") : new JsonArray()) {
                if (AREA.equals(str(cat, "name"))) {
                    areas.add(str(v.getAsJsonObject(), "typeId"));
                } else if (PRICE.equals(str(cat, "name")) && str(v.getAsJsonObject(), "name").matches("\\d+(\\.\\d+)?")) {
                    prices.add(new BigDecimal(str(v.getAsJsonObject(), "name")));
                }
            }
        }
        List<Object> list = new ArrayList<>();
        s.houses.values().stream().filter(h -> !h.deleted && city.equals(h.cityNo))
                .sorted(Comparator.comparingLong((House h) -> -h.created)).forEach(h -> {
            BigDecimal price = price(h);
            boolean inArea = areas.isEmpty() || areas.contains(h.districtNo) || areas.contains(h.areaNo);
            boolean inRange = prices.isEmpty() || (price != null && price.compareTo(prices.stream().min(BigDecimal::compareTo).get()) >= 0
                    && price.compareTo(prices.stream().max(BigDecimal::compareTo).get()) <= 0);
            if (inArea && inRange) {
                Map<String, Object> item = s.houseItem(h);
                item.put("rental", price == null ? "" : Store.money(price));
                list.add(item);
            }
        });
        return Reply.page(list, r);
    }
}
