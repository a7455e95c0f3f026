// Stand-in for the fleet server: task scheduling (day lists by task, driver and vehicle, the task form, its status steps and history).
package com.pingan.admin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.server.FleetServer.Call;
import com.pingan.admin.server.FleetServer.Refused;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A task is a record of "scheduling" under the app's OpenScheduling names. Its drivers and
 * vehicles are kept as the form sends them (driverId, vehicleId: comma lists) and shown as sons.
 * schedulingStatus: 1 no vehicle yet, 2 to notify, 4 driver notified, 8 under way, 16 done,
 * 32 customer notified, 64 finished. isGrab: 1 may be offered for grabbing, 2 not, 4 offered,
 * 8 taken. Every step is written to "history" (typeId = the task's id).
 */
final class Scheduling {

    private Scheduling() {
    }

    static void register(FleetServer server) {
        FleetStore store = server.getStore();
        ObjectNode demo = store.userByPhone(store.demoPhone());
        if (demo != null) {
            Call seed = new Call("scheduling.seed", FleetServer.JSON.createObjectNode(), store);
            seed.user = demo;
            for (ObjectNode scheduling : Fleet.coll(seed, "scheduling")) {
                decorate(seed, scheduling);
            }
        }
        server.handle("scheduling.listScheduling", call -> list(call, 0));
        server.handle("scheduling.listSchedulingByDriver", call -> list(call, 1));
        server.handle("scheduling.listSchedulingByVehicle", call -> list(call, 2));
        server.handle("scheduling.countScheduling", Scheduling::count);
        server.handle("scheduling.getSchedulingFromId", call -> scheduling(call, call.text("id")));
        server.handle("scheduling.addScheduling", Scheduling::save);
        server.handle("scheduling.updateScheduling", Scheduling::save);
        server.handle("scheduling.updateStatus", Scheduling::updateStatus);
        server.handle("scheduling.setGrabing", Scheduling::setGrabing);
        server.handle("scheduling.removeSchedulings", Scheduling::remove);
        server.handle("scheduling.getSharePath", Scheduling::sharePath);
        server.handle("scheduling.assignDriver", Scheduling::assignDriver);
        server.handle("scheduling.closeScheduling", Scheduling::close);
        server.handle("scheduling.computeFee", Scheduling::computeFee);
        server.handle("scheduling.listSchAssignTypes", call -> FleetServer.JSON.valueToTree(Fleet.coll(call, "schAssignType")));
        server.handle("orderType.listOrderType", call -> byUseType(call, "orderType"));
        server.handle("customize.listCustomize", call -> byUseType(call, "customize"));
        server.handle("driver.listDriverByScheduling", call -> resources(call, "driver"));
        server.handle("vehicle.listVehicleByScheduling", call -> resources(call, "vehicle"));
    }

    // ---- reading a task ----

    static List<String> split(String list) {
        List<String> items = new ArrayList<>();
        for (String item : list.split(",")) {
            if (!item.trim().isEmpty() && !"null".equals(item.trim())) {
                items.add(item.trim());
            }
        }
        return items;
    }

    static List<String> vehicleIds(ObjectNode scheduling) {
        return split(Fleet.text(scheduling, "vehicleId"));
    }

    static List<String> driverIds(ObjectNode scheduling) {
        return split(Fleet.text(scheduling, "driverId"));
    }

    /** The task's last day: its end date, else its start date. */
    static String endDay(ObjectNode scheduling) {
        String end = Fleet.day(Fleet.text(scheduling, "endDate"));
        return end.isEmpty() ? Fleet.day(Fleet.text(scheduling, "startDate")) : end;
    }

    /** Whether the task runs on some day of from..to (yyyy-MM-dd; null: open). */
    static boolean overlaps(ObjectNode scheduling, String from, String to) {
        String start = Fleet.day(Fleet.text(scheduling, "startDate"));
        return (to == null || start.compareTo(to) <= 0) && (from == null || endDay(scheduling).compareTo(from) >= 0);
    }

    static long startMillis(ObjectNode scheduling) {
        return Tracks.millis(Fleet.day(Fleet.text(scheduling, "startDate")) + " " + clock(Fleet.text(scheduling, "startTime"), "00:00"));
    }

    static long endMillis(ObjectNode scheduling) {
        return Tracks.millis(endDay(scheduling) + " " + clock(Fleet.text(scheduling, "endTime"), "23:59"));
    }

    private static String clock(String time, String otherwise) {
        String clock = time.isEmpty() ? otherwise : time;
        return clock.length() == 5 ? clock + ":00" : clock;
    }

    /** Whether the status is among the statuses of the mask (none or 127: all). */
    static boolean hasStatus(JsonNode record, String field, String mask) {
        if (mask == null) {
            return true;
        }
        int bits = (int) Fleet.number(FleetServer.JSON.getNodeFactory().textNode(mask));
        int status = (int) Fleet.number(record.get(field));
        return bits == 0 || (status & bits) != 0;
    }

    /** The task records, without the customers' bookings the manager vetoed (approvalStatus 8). */
    static List<ObjectNode> tasks(Call call) {
        List<ObjectNode> tasks = new ArrayList<>();
        for (ObjectNode record : Fleet.coll(call, "scheduling")) {
            if (Fleet.number(record.get("approvalStatus")) != 8) {
                tasks.add(record);
            }
        }
        return tasks;
    }

    private static ObjectNode scheduling(Call call, String id) throws Refused {
        ObjectNode scheduling = Fleet.find(call, "scheduling", id);
        if (scheduling == null) {
            throw new Refused(2, "任务不存在或已删除");
        }
        return scheduling;
    }

    // ---- the day lists ----

    private static boolean matches(ObjectNode scheduling, String keyword) {
        if (keyword == null) {
            return true;
        }
        String lower = keyword.toLowerCase(Locale.ROOT);
        for (String field : new String[]{"taskNumber", "customerName", "contactsName", "contactsPhone", "startName", "endName", "orderType", "remark"}) {
            if (Fleet.text(scheduling, field).toLowerCase(Locale.ROOT).contains(lower)) {
                return true;
            }
        }
        for (JsonNode son : scheduling.path("sons")) {
            if (Fleet.text(son, "driverName").contains(keyword) || Fleet.text(son, "plateNo").toLowerCase(Locale.ROOT).contains(lower)) {
                return true;
            }
        }
        return false;
    }

    private static List<ObjectNode> query(Call call) {
        String from = Fleet.day(call.text("fromDate"));
        String to = Fleet.day(call.text("toDate"));
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode scheduling : tasks(call)) {
            if (overlaps(scheduling, from.isEmpty() ? null : from, to.isEmpty() ? null : to)
                    && hasStatus(scheduling, "schedulingStatus", call.text("schedulingStatus"))
                    && matches(scheduling, call.text("keyword"))) {
                found.add(scheduling);
            }
        }
        found.sort(Comparator.comparingLong(Scheduling::startMillis));
        return found;
    }

    /**
     * mode 0: the tasks; 1: a row per driver, 2: a row per vehicle, each with its tasks in
     * schedulings keyed by day; the tasks with no driver (vehicle) go in a row without an id.
     */
    private static JsonNode list(Call call, int mode) {
        List<ObjectNode> found = query(call);
        if (mode == 0) {
            return Fleet.page(call, found, -1);
        }
        String from = Fleet.day(call.text("fromDate"));
        String to = Fleet.day(call.text("toDate"));
        if (from.isEmpty()) {
            from = to.isEmpty() ? LocalDate.now().toString() : to;
        }
        if (to.isEmpty() || to.compareTo(from) < 0) {
            to = from;
        }
        ArrayNode rows = FleetServer.JSON.createArrayNode();
        List<ObjectNode> unassigned = new ArrayList<>(found);
        for (ObjectNode record : Fleet.coll(call, mode == 1 ? "driver" : "vehicle")) {
            String id = Fleet.text(record, "id");
            List<ObjectNode> own = new ArrayList<>();
            for (ObjectNode scheduling : found) {
                if ((mode == 1 ? driverIds(scheduling) : vehicleIds(scheduling)).contains(id)) {
                    own.add(scheduling);
                    unassigned.remove(scheduling);
                }
            }
            ObjectNode row = mode == 1 ? driverRow(call, record) : vehicleRow(call, record);
            row.set("schedulings", byDay(own, from, to));
            rows.add(row);
        }
        if (!unassigned.isEmpty()) {
            ObjectNode row = FleetServer.JSON.createObjectNode();
            row.set("schedulings", byDay(unassigned, from, to));
            rows.add(row);
        }
        return rows;
    }

    private static ObjectNode driverRow(Call call, ObjectNode driver) {
        ObjectNode vehicle = Fleet.find(call, "vehicle", Fleet.text(driver, "vehicleId"));
        return FleetServer.JSON.createObjectNode().put("id", Fleet.text(driver, "id")).put("driverId", Fleet.text(driver, "id"))
                .put("driverName", Fleet.text(driver, "userName")).put("driverPhone", Fleet.text(driver, "phone"))
                .put("vehicleId", Fleet.text(vehicle, "id")).put("plateNo", Fleet.text(vehicle, "plateNo"))
                .put("vehicleName", Fleet.text(vehicle, "vehicleName")).put("vehicleModel", Fleet.text(vehicle, "vehicleModel"));
    }

    private static ObjectNode vehicleRow(Call call, ObjectNode vehicle) {
        ObjectNode driver = Fleet.find(call, "driver", Fleet.text(vehicle, "driverId"));
        return FleetServer.JSON.createObjectNode().put("id", Fleet.text(vehicle, "id")).put("vehicleId", Fleet.text(vehicle, "id"))
                .put("plateNo", Fleet.text(vehicle, "plateNo")).put("vehicleName", Fleet.text(vehicle, "vehicleName"))
                .put("vehicleModel", Fleet.text(vehicle, "vehicleModel")).put("driverId", Fleet.text(driver, "id"))
                .put("driverName", driver == null ? Fleet.text(vehicle, "driverName") : Fleet.text(driver, "userName"))
                .put("driverPhone", driver == null ? Fleet.text(vehicle, "driverPhone") : Fleet.text(driver, "phone"));
    }

    /** The tasks under each day of from..to that they run on (at most a month of days). */
    private static ObjectNode byDay(List<ObjectNode> schedulings, String from, String to) {
        ObjectNode days = FleetServer.JSON.createObjectNode();
        LocalDate day = LocalDate.parse(from);
        for (int i = 0; i < 31 && day.toString().compareTo(to) <= 0; i++, day = day.plusDays(1)) {
            ArrayNode list = FleetServer.JSON.createArrayNode();
            for (ObjectNode scheduling : schedulings) {
                if (overlaps(scheduling, day.toString(), day.toString())) {
                    list.add(scheduling);
                }
            }
            days.set(day.toString(), list);
        }
        return days;
    }

    private static JsonNode count(Call call) {
        String date = Fleet.day(call.text("date"));
        int count = 0;
        for (ObjectNode scheduling : tasks(call)) {
            if ((date.isEmpty() || overlaps(scheduling, date, date))
                    && hasStatus(scheduling, "schedulingStatus", call.text("schedulingStatus"))) {
                count++;
            }
        }
        return FleetServer.JSON.getNodeFactory().numberNode(count);
    }

    // ---- the form ----

    private static JsonNode save(Call call) throws Refused {
        Fleet.require(call, "contactsName", "请输入联系人");
        Fleet.require(call, "contactsPhone", "请输入联系电话");
        Fleet.require(call, "startName", "请输入起点");
        Fleet.require(call, "endName", "请输入终点");
        if (Fleet.day(Fleet.require(call, "startDate", "请选择开始日期")).isEmpty()) {
            throw new Refused(2, "开始日期不正确");
        }
        ObjectNode fields = Fleet.fields(call);
        boolean add = call.action.startsWith("add");
        ObjectNode record = add ? FleetServer.JSON.createObjectNode().put("schedulingStatus", 1) : scheduling(call, call.text("id"));
        if (Fleet.number(record.get("schedulingStatus")) >= 64) {
            throw new Refused(2, "任务已结束，不能修改");
        }
        ObjectNode merged = record.deepCopy().setAll(fields);
        try {
            if (!Fleet.text(merged, "endDate").isEmpty() && endMillis(merged) < startMillis(merged)) {
                throw new Refused(2, "结束时间不能早于开始时间");
            }
        } catch (RuntimeException e) {
            throw new Refused(2, "日期或时间格式不正确");
        }
        if (add) {
            call.store.add(Fleet.coll(call, "scheduling"), record);
        } else {
            record.put("gmtModified", FleetStore.now());
        }
        if (fields.has("routeJson")) {
            record.remove("routeDetail");
        }
        takeFields(record, fields);
        int grab = (int) Fleet.number(record.get("isGrab"));
        if (grab != 4 && grab != 8) {
            record.remove("isGrab");
        }
        if (Fleet.number(record.get("schedulingStatus")) <= 2) {
            record.put("schedulingStatus", vehicleIds(record).isEmpty() && driverIds(record).isEmpty() ? 1 : 2);
        }
        decorate(call, record);
        history(call, Fleet.text(record, "id"), add ? "创建了任务" + Fleet.text(record, "taskNumber") : "修改了任务");
        return record;
    }

    /** Puts the form's fields on the record; the names of what the form links anew are named again from its ids. */
    private static void takeFields(ObjectNode record, ObjectNode fields) {
        String[][] derived = {{"cityId", "cityName"}, {"schAssignType", "schAssignTypeName"}, {"noticeId", "noticeName"},
                {"orderTypeId", "orderType"}, {"startName", "startStop"}, {"endName", "endStop"}};
        for (String[] pair : derived) {
            if (fields.has(pair[0])) {
                record.remove(pair[1]);
            }
        }
        record.setAll(fields);
    }

    /** Fills the names the app shows from what the record links to, the drivers' rows, the route and the extension fields. */
    static void decorate(Call call, ObjectNode record) {
        ObjectNode orderType = Fleet.find(call, "orderType", Fleet.text(record, "orderTypeId"));
        if (orderType == null && !Fleet.text(record, "orderType").isEmpty()) {
            orderType = byField(Fleet.coll(call, "orderType"), "typeName", Fleet.text(record, "orderType"));
        }
        if (orderType != null) {
            record.put("orderTypeId", Fleet.text(orderType, "id")).put("orderType", Fleet.text(orderType, "typeName"))
                    .put("driverVehicleType", Fleet.text(orderType, "driverVehicleType"));
        }
        ObjectNode city = Fleet.find(call, "city", Fleet.text(record, "cityId"));
        if (city != null) {
            record.put("cityName", Fleet.text(city, "cityName"));
        }
        ObjectNode assign = byField(Fleet.coll(call, "schAssignType"), "value", Fleet.text(record, "schAssignType"));
        if (assign != null) {
            record.put("schAssignTypeName", Fleet.text(assign, "name"));
        }
        ObjectNode country = byField(Fleet.coll(call, "country"), "code", Fleet.text(record, "countryCode"));
        if (country != null) {
            record.put("countryName", Fleet.text(country, "name")).put("countryNumber", Fleet.text(country, "number"));
        }
        ObjectNode notice = Fleet.find(call, "notice", Fleet.text(record, "noticeId"));
        if (notice != null) {
            record.put("noticeName", Fleet.text(notice, "noticeName"));
        }
        for (String end : new String[]{"start", "end"}) {
            if (Fleet.text(record, end + "Stop").isEmpty()) {
                record.put(end + "Stop", Fleet.text(record, end + "Name"));
            }
        }
        record.put("date", Fleet.day(Fleet.text(record, "startDate")));
        if (!record.has("schedulingType")) {
            record.put("schedulingType", Fleet.text(record, "customerName").isEmpty() ? 3 : 2);
        }
        if (Fleet.text(record, "taskNumber").isEmpty()) {
            record.put("taskNumber", "RW" + Fleet.text(record, "date").replace("-", "") + Fleet.text(record, "id"));
        }
        if (!record.has("isGrab")) {
            record.put("isGrab", "2".equals(Fleet.text(record, "schAssignType")) && vehicleIds(record).isEmpty() ? 1 : 2);
        }
        record.set("sons", sons(call, record));
        record.set("extend", extend(record.get("extend")));
        if (record.get("routeJson") != null) {
            JsonNode route = parse(record.remove("routeJson"));
            if (route.isObject() && (!Fleet.text(route, "pathLats").isEmpty() || !Fleet.text(route, "waysNames").isEmpty())) {
                record.set("routeDetail", route(record, route));
                record.put("mileage", String.format(Locale.ROOT, "%.2f", Fleet.number(route.get("estMile")) / 1000));
            } else {
                record.remove("routeDetail");
            }
        }
    }

    static ObjectNode byField(List<ObjectNode> records, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (ObjectNode record : records) {
            if (value.equals(Fleet.text(record, field))) {
                return record;
            }
        }
        return null;
    }

    static JsonNode parse(JsonNode value) {
        if (value == null || !value.isTextual()) {
            return value == null ? FleetServer.JSON.createObjectNode() : value;
        }
        try {
            return value.asText().trim().isEmpty() ? FleetServer.JSON.createObjectNode() : FleetServer.JSON.readTree(value.asText());
        } catch (IOException e) {
            return FleetServer.JSON.createObjectNode();
        }
    }

    /** The extension fields as the app reads them: {customize: [...]}, each with a position. */
    static ObjectNode extend(JsonNode value) {
        JsonNode parsed = parse(value);
        ObjectNode extend = FleetServer.JSON.createObjectNode();
        ArrayNode customize = extend.putArray("customize");
        for (JsonNode field : parsed.path("customize")) {
            if (field.isObject()) {
                ObjectNode item = ((ObjectNode) field).deepCopy();
                item.remove("obj");
                if (!item.hasNonNull("managerPos")) {
                    item.put("managerPos", "");
                }
                customize.add(item);
            }
        }
        return extend;
    }

    /** The rows of drivers and vehicles, their status following the task's. */
    private static ArrayNode sons(Call call, ObjectNode record) {
        return sons(call, driverIds(record), vehicleIds(record), (int) Fleet.number(record.get("schedulingStatus")));
    }

    /** The rows of drivers and vehicles: the i-th vehicle with the i-th driver, as the forms list them. */
    static ArrayNode sons(Call call, List<String> drivers, List<String> vehicles, int status) {
        ArrayNode sons = FleetServer.JSON.createArrayNode();
        for (int i = 0; i < Math.max(drivers.size(), vehicles.size()); i++) {
            ObjectNode driver = i < drivers.size() ? Fleet.find(call, "driver", drivers.get(i)) : null;
            ObjectNode vehicle = i < vehicles.size() ? Fleet.find(call, "vehicle", vehicles.get(i)) : null;
            ObjectNode son = FleetServer.JSON.createObjectNode();
            if (driver != null) {
                son.put("id", Fleet.text(driver, "id")).put("driverId", Fleet.text(driver, "id"))
                        .put("driverName", Fleet.text(driver, "userName")).put("driverPhone", Fleet.text(driver, "phone"));
            }
            if (vehicle != null) {
                son.put("vehicleId", Fleet.text(vehicle, "id")).put("plateNo", Fleet.text(vehicle, "plateNo"))
                        .put("vehicleName", Fleet.text(vehicle, "vehicleName")).put("vehicleModel", Fleet.text(vehicle, "vehicleModel"));
            }
            if (son.size() > 0) {
                sons.add(son.put("schedulingStatus", status).put("taskStatus", status));
            }
        }
        return sons;
    }

    /**
     * The route the form planned (routeJson: comma lists pathLats, pathLngs, waysLats, waysLngs,
     * waysNames; estMile m, estTime s, price) with each waypoint's arrival, its share of the
     * planned time after the start.
     */
    private static ObjectNode route(ObjectNode record, JsonNode json) {
        ObjectNode route = FleetServer.JSON.createObjectNode()
                .put("estMile", Fleet.number(json.get("estMile"))).put("estTime", Fleet.number(json.get("estTime")))
                .put("price", Fleet.text(json, "price"));
        route.set("pathPoints", points(Fleet.text(json, "pathLats"), Fleet.text(json, "pathLngs")));
        ArrayNode waysPoints = points(Fleet.text(json, "waysLats"), Fleet.text(json, "waysLngs"));
        ArrayNode names = route.putArray("waysNames");
        ArrayNode dates = route.putArray("arrDates");
        ArrayNode times = route.putArray("arrTimes");
        List<String> ways = split(Fleet.text(json, "waysNames"));
        long start = startMillis(record);
        for (int i = 0; i < ways.size(); i++) {
            names.add(ways.get(i));
            String arrival = Tracks.time(start + (long) (Fleet.number(json.get("estTime")) * 1000 * (i + 1) / (ways.size() + 1)));
            dates.add(arrival.substring(0, 10));
            times.add(arrival.substring(11, 16));
            if (waysPoints.size() <= i) {
                waysPoints.add(FleetServer.JSON.createObjectNode().put("lat", 0.0).put("lng", 0.0));
            }
        }
        route.set("waysPoints", waysPoints);
        return route;
    }

    private static ArrayNode points(String lats, String lngs) {
        List<String> latList = split(lats);
        List<String> lngList = split(lngs);
        ArrayNode points = FleetServer.JSON.createArrayNode();
        for (int i = 0; i < Math.min(latList.size(), lngList.size()); i++) {
            try {
                points.add(FleetServer.JSON.createObjectNode()
                        .put("lat", Double.parseDouble(latList.get(i))).put("lng", Double.parseDouble(lngList.get(i))));
            } catch (NumberFormatException e) {
                // a broken pair is left out
            }
        }
        return points;
    }

    // ---- status steps ----

    static void history(Call call, String id, String content) {
        ObjectNode entry = FleetServer.JSON.createObjectNode().put("typeId", id)
                .put("userType", "管理员").put("userName", Fleet.text(call.user, "nickname")).put("content", content);
        call.store.add(Fleet.coll(call, "history"), entry);
    }

    private static String names(ObjectNode record) {
        List<String> names = new ArrayList<>();
        for (JsonNode son : record.path("sons")) {
            String name = Fleet.text(son, "driverName").isEmpty() ? Fleet.text(son, "plateNo") : Fleet.text(son, "driverName");
            names.add(name);
        }
        return String.join("、", names);
    }

    /** 4 notifies the drivers, 32 the customer, 64 finishes the task. */
    private static JsonNode updateStatus(Call call) throws Refused {
        int status = (int) Fleet.number(call.params.get("schedulingStatus"));
        List<ObjectNode> records = new ArrayList<>();
        for (String id : Fleet.ids(call)) {
            ObjectNode record = scheduling(call, id);
            int now = (int) Fleet.number(record.get("schedulingStatus"));
            if (status == 4 && now != 2) {
                throw new Refused(2, now == 1 ? "请先为任务派车" : "任务已通知过司机");
            } else if (status == 32 && (now & (8 | 16)) == 0) {
                throw new Refused(2, "任务尚未执行，不能通知客户");
            } else if (status == 64 && (now == 1 || now >= 64)) {
                throw new Refused(2, now == 1 ? "任务尚未派车，不能完成" : "任务已结束");
            } else if (status != 4 && status != 32 && status != 64) {
                throw new Refused(2, "不支持的任务状态");
            }
            records.add(record);
        }
        for (ObjectNode record : records) {
            record.put("schedulingStatus", status).put("gmtModified", FleetStore.now());
            decorate(call, record);
            history(call, Fleet.text(record, "id"), status == 4 ? "通知司机：" + names(record)
                    : status == 32 ? "通知客户：" + Fleet.text(record, "contactsName") + " " + Fleet.text(record, "contactsPhone")
                    : "完成了任务");
        }
        return null;
    }

    private static JsonNode setGrabing(Call call) throws Refused {
        ObjectNode record = scheduling(call, call.text("schedulingId"));
        if (Fleet.number(record.get("isGrab")) != 1) {
            throw new Refused(2, "该任务不能发起抢单");
        }
        record.put("isGrab", 4);
        history(call, Fleet.text(record, "id"), "发起了抢单");
        return null;
    }

    private static JsonNode remove(Call call) throws Refused {
        Set<String> ids = Fleet.ids(call);
        Fleet.coll(call, "scheduling").removeIf(record -> ids.contains(Fleet.text(record, "id")));
        return null;
    }

    private static JsonNode sharePath(Call call) throws Refused {
        ObjectNode record = scheduling(call, call.text("schedulingId"));
        return FleetServer.JSON.createObjectNode()
                .put("path", "pages/scheduling/detail?id=" + Fleet.text(record, "id") + "&companyId=" + call.companyId())
                .put("title", "用车任务 " + Fleet.text(record, "startDate") + " " + Fleet.text(record, "startTime")
                        + " " + Fleet.text(record, "startName") + " → " + Fleet.text(record, "endName"));
    }

    private static JsonNode assignDriver(Call call) throws Refused {
        ObjectNode record = scheduling(call, call.text("id"));
        if (Fleet.number(record.get("schedulingStatus")) > 2) {
            throw new Refused(2, "任务已通知司机，不能再指派");
        }
        String drivers = call.text("driverId") == null ? "" : call.text("driverId");
        String vehicles = call.text("vehicleId") == null ? "" : call.text("vehicleId");
        if (split(drivers).isEmpty() && split(vehicles).isEmpty()) {
            throw new Refused(2, "请选择司机");
        }
        record.put("driverId", drivers).put("vehicleId", vehicles).put("schedulingStatus", 2);
        int grab = (int) Fleet.number(record.get("isGrab"));
        if (grab == 1 || grab == 4) {
            record.put("isGrab", 8);
        }
        decorate(call, record);
        history(call, Fleet.text(record, "id"), "指派司机：" + names(record));
        return null;
    }

    /** Knock-off: the finished task's actual times, route, mileage and fees are recorded. */
    private static JsonNode close(Call call) throws Refused {
        ObjectNode record = scheduling(call, call.text("id"));
        if (Fleet.number(record.get("schedulingStatus")) < 64) {
            throw new Refused(2, "任务尚未完成，不能收车");
        }
        Fleet.require(call, "startName", "请输入起点");
        Fleet.require(call, "endName", "请输入终点");
        takeFields(record, Fleet.fields(call));
        record.put("gmtModified", FleetStore.now());
        decorate(call, record);
        history(call, Fleet.text(record, "id"), "收车：里程" + Fleet.text(record, "mileage") + "公里，任务金额"
                + Fleet.text(record, "jobFee") + "元，司机金额" + Fleet.text(record, "driverFee") + "元");
        return null;
    }

    /** The order type's price: base + km × kmPrice + hours × hourPrice. */
    private static JsonNode computeFee(Call call) throws Refused {
        ObjectNode type = Fleet.find(call, "orderType", Fleet.require(call, "orderTypeId", "请选择订单类型"));
        if (type == null) {
            throw new Refused(2, "订单类型不存在");
        }
        double km = Fleet.number(call.params.get("mileage"));
        double hours = 0;
        try {
            if (call.text("startDate") != null && call.text("endDate") != null) {
                ObjectNode times = Fleet.fields(call);
                hours = Math.max(0, (endMillis(times) - startMillis(times)) / 3_600_000.0);
            }
        } catch (RuntimeException e) {
            hours = 0;
        }
        double fee = Fleet.number(type.get("basePrice")) + km * Fleet.number(type.get("kmPrice"))
                + Math.ceil(hours) * Fleet.number(type.get("hourPrice"));
        return FleetServer.JSON.createObjectNode().put("jobFee", Fleet.money(fee))
                .put("mileage", String.format(Locale.ROOT, "%.2f", km));
    }

    /** The records of one use (useType; 1, the tasks', when none is given). */
    private static JsonNode byUseType(Call call, String collection) {
        String useType = call.text("useType") == null ? "1" : call.text("useType");
        ArrayNode found = FleetServer.JSON.createArrayNode();
        for (ObjectNode record : Fleet.coll(call, collection)) {
            if (useType.equals(Fleet.text(record, "useType"))) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * The drivers (vehicles) to choose for a task of fromDate fromTime .. toDate toTime, each with
     * its tasks on those days: isConflict 1 when one overlaps the time, 4 when it is over, else 3.
     */
    private static JsonNode resources(Call call, String collection) {
        String fromDate = Fleet.day(call.text("fromDate"));
        String toDate = Fleet.day(call.text("toDate"));
        if (fromDate.isEmpty()) {
            fromDate = LocalDate.now().toString();
        }
        if (toDate.isEmpty()) {
            toDate = fromDate;
        }
        ObjectNode window = FleetServer.JSON.createObjectNode().put("startDate", fromDate).put("endDate", toDate)
                .put("startTime", call.text("fromTime") == null ? "" : call.text("fromTime"))
                .put("endTime", call.text("toTime") == null ? "" : call.text("toTime"));
        ArrayNode rows = FleetServer.JSON.createArrayNode();
        for (ObjectNode record : Fleet.coll(call, collection)) {
            boolean driver = "driver".equals(collection);
            ObjectNode row = driver ? driverRow(call, record) : vehicleRow(call, record);
            ArrayNode tasks = row.putArray("schedulings");
            for (ObjectNode scheduling : query(call, fromDate, toDate)) {
                if ((driver ? driverIds(scheduling) : vehicleIds(scheduling)).contains(Fleet.text(record, "id"))) {
                    ObjectNode task = scheduling.deepCopy();
                    int status = (int) Fleet.number(scheduling.get("schedulingStatus"));
                    boolean overlap = startMillis(scheduling) < endMillis(window) && endMillis(scheduling) > startMillis(window);
                    task.put("isConflict", status >= 64 ? 4 : overlap ? 1 : 3);
                    tasks.add(task);
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private static List<ObjectNode> query(Call call, String from, String to) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode scheduling : tasks(call)) {
            if (overlaps(scheduling, from, to)) {
                found.add(scheduling);
            }
        }
        found.sort(Comparator.comparingLong(Scheduling::startMillis));
        return found;
    }
}
