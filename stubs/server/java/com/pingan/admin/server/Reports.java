// Stand-in for the fleet server: violations, the violation query account, OBD and travel reports, the scheduling report and the scheduling orders.
package com.pingan.admin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.server.FleetServer.Call;
import com.pingan.admin.server.FleetServer.Refused;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Reports computed from the stored records: violations ("violation", per plateNo: time, area,
 * act, fen, money, handled 已处理/未处理, organ), whose queries are paid from the company's
 * wzBalance and written to "wzBill" (billingType 1 bought, 2 given, 3 used; num, balance);
 * drives and stops from the trackers' points ({@link Tracks}); OBD trips ("obdTravel": imei,
 * startTime, endTime and the engine's readings) measured on the points; tasks and goods; the
 * scheduling orders ("productOrder": orderStatus 1 unpaid, 2 payable, 8 withdrawing, 16 paid out).
 */
final class Reports {

    private static final String HANDLED = "已处理";

    private Reports() {
    }

    static void register(FleetServer server) {
        server.handle("violation.queryByVehicleId", Reports::queryByVehicle);
        server.handle("violation.queryByPlateNo", Reports::queryByPlate);
        server.handle("violation.groupByVehicle", Reports::groupByVehicle);
        server.handle("violation.listViolation", Reports::listViolation);
        server.handle("genericBill.listWz", Reports::listWz);
        server.handle("obd.getObdTravelReport", Reports::obdReport);
        server.handle("obd.getDetail", Reports::obdDetail);
        server.handle("report.getTravelReport", Reports::travelReport);
        server.handle("vehicle.listTravel", Reports::listTravel);
        server.handle("report.getSchedulingReport", Reports::schedulingReport);
        server.handle("productOrder.listSchOrder", Reports::listOrders);
        server.handle("productOrder.withDraw", Reports::withDraw);
    }

    private static String count(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : Fleet.money(value);
    }

    // ---- violations ----

    private static JsonNode queryByVehicle(Call call) throws Refused {
        ObjectNode vehicle = Fleet.find(call, "vehicle", call.text("vehicleId"));
        if (vehicle == null) {
            throw new Refused(2, "车辆不存在");
        }
        for (String field : new String[]{"vin", "engineNo", "vioType"}) {
            if (Fleet.text(vehicle, field).isEmpty()) {
                throw new Refused(2, "车辆信息不全（车架号、发动机号、车辆类型），无法查询违章");
            }
        }
        return query(call, Fleet.text(vehicle, "plateNo"));
    }

    /** The traffic service checks the VIN and engine number of the plates it knows (the fleet's). */
    private static JsonNode queryByPlate(Call call) throws Refused {
        String plateNo = Fleet.require(call, "plateNo", "请输入车牌号").toUpperCase(Locale.ROOT);
        String vin = Fleet.require(call, "vin", "请输入车架号");
        String engineNo = Fleet.require(call, "engineNo", "请输入发动机号");
        Fleet.require(call, "vioType", "请选择车辆类型");
        ObjectNode vehicle = Scheduling.byField(Fleet.coll(call, "vehicle"), "plateNo", plateNo);
        if (vehicle != null && !Fleet.text(vehicle, "vin").isEmpty()
                && (!vin.equalsIgnoreCase(Fleet.text(vehicle, "vin")) || !engineNo.equalsIgnoreCase(Fleet.text(vehicle, "engineNo")))) {
            throw new Refused(2, "车架号或发动机号与车牌不符");
        }
        return query(call, plateNo);
    }

    /** One paid query: the plate's violations, newest first. */
    private static JsonNode query(Call call, String plateNo) throws Refused {
        ObjectNode company = call.store.company(call.companyId());
        int balance = (int) Fleet.number(company.get("wzBalance"));
        if (balance <= 0) {
            throw new Refused(2, "违章查询次数不足，请先购买");
        }
        company.put("wzBalance", String.valueOf(balance - 1));
        call.store.add(Fleet.coll(call, "wzBill"), FleetServer.JSON.createObjectNode().put("billingType", "3")
                .put("num", "1").put("balance", String.valueOf(balance - 1)).put("plateNo", plateNo));
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode violation : Fleet.coll(call, "violation")) {
            if (plateNo.equalsIgnoreCase(Fleet.text(violation, "plateNo"))) {
                found.add(violation);
            }
        }
        found.sort(Comparator.comparing((ObjectNode v) -> Fleet.text(v, "time")).reversed());
        return FleetServer.JSON.valueToTree(found);
    }

    /** The fleet's violations of fromDate..toDate; handled 2 the handled ones, 1 the others, 3 (or none) all. */
    private static List<ObjectNode> violations(Call call, String vehicleId) {
        String handled = call.text("handled");
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode vehicle : Fleet.coll(call, "vehicle")) {
            if (vehicleId != null && !vehicleId.equals(Fleet.text(vehicle, "id"))) {
                continue;
            }
            for (ObjectNode violation : Fleet.coll(call, "violation")) {
                boolean isHandled = HANDLED.equals(Fleet.text(violation, "handled"));
                if (Fleet.text(vehicle, "plateNo").equalsIgnoreCase(Fleet.text(violation, "plateNo"))
                        && Fleet.inRange(call, Fleet.text(violation, "time"))
                        && !("2".equals(handled) && !isHandled) && !("1".equals(handled) && isHandled)) {
                    found.add((ObjectNode) violation.deepCopy().put("vehicleId", Fleet.text(vehicle, "id")));
                }
            }
        }
        found.sort(Comparator.comparing((ObjectNode v) -> Fleet.text(v, "time")).reversed());
        return found;
    }

    private static JsonNode groupByVehicle(Call call) {
        Map<String, ObjectNode> rows = new LinkedHashMap<>();
        ObjectNode sum = FleetServer.JSON.createObjectNode().put("plateNo", "合计");
        for (ObjectNode violation : violations(call, null)) {
            ObjectNode row = rows.computeIfAbsent(Fleet.text(violation, "vehicleId"), id -> FleetServer.JSON.createObjectNode()
                    .put("vehicleId", id).put("plateNo", Fleet.text(violation, "plateNo")));
            for (ObjectNode target : new ObjectNode[]{row, sum}) {
                add(target, "total", 1);
                add(target, "sumFen", Fleet.number(violation.get("fen")));
                add(target, "sumMoney", Fleet.number(violation.get("money")));
                add(target, HANDLED.equals(Fleet.text(violation, "handled")) ? "handled" : "notHandled", 1);
            }
        }
        ArrayNode list = FleetServer.JSON.createArrayNode();
        for (ObjectNode row : rows.values()) {
            list.add(texts(row));
        }
        return list.add(texts(sum));
    }

    private static void add(ObjectNode row, String field, double value) {
        row.put(field, Fleet.number(row.get(field)) + value);
    }

    /** The counts as the app shows them: "3", "150". */
    private static ObjectNode texts(ObjectNode row) {
        for (String field : new String[]{"total", "sumFen", "sumMoney", "handled", "notHandled"}) {
            row.put(field, count(Fleet.number(row.get(field))));
        }
        return row;
    }

    private static JsonNode listViolation(Call call) throws Refused {
        if (Fleet.find(call, "vehicle", call.text("vehicleId")) == null) {
            throw new Refused(2, "车辆不存在");
        }
        return FleetServer.JSON.valueToTree(violations(call, call.text("vehicleId")));
    }

    /** The query account's entries of fromDate..toDate, newest first (40 a page), and the queries used then. */
    private static JsonNode listWz(Call call) {
        List<ObjectNode> found = new ArrayList<>();
        double used = 0;
        for (ObjectNode bill : Fleet.coll(call, "wzBill")) {
            if (Fleet.inRange(call, Fleet.text(bill, "gmtCreated"))) {
                found.add(bill);
                if ("3".equals(Fleet.text(bill, "billingType"))) {
                    used += Fleet.number(bill.get("num"));
                }
            }
        }
        found.sort(Comparator.comparing((ObjectNode b) -> Fleet.text(b, "gmtCreated")).reversed());
        ObjectNode wz = FleetServer.JSON.createObjectNode().put("total", count(used));
        wz.set("items", Fleet.page(call, found, 40));
        return wz;
    }

    // ---- drives, stops and OBD trips ----

    /** The drives and stops of the tracked vehicles (or the one given) starting in fromDate..toDate. */
    private static List<ObjectNode> travels(Call call, String vehicleId) {
        List<ObjectNode> travels = new ArrayList<>();
        String from = Fleet.day(call.text("fromDate"));
        String to = Fleet.day(call.text("toDate"));
        for (ObjectNode vehicle : Monitor.tracked(call)) {
            if (vehicleId == null || vehicleId.equals(Fleet.text(vehicle, "id"))) {
                for (ObjectNode travel : Tracks.travels(vehicle, Tracks.points(call, Fleet.text(vehicle, "id"),
                        from.isEmpty() ? null : from, to.isEmpty() ? null : to))) {
                    if (Fleet.inRange(call, Fleet.text(travel, "start"))) {
                        travels.add(travel);
                    }
                }
            }
        }
        travels.sort(Comparator.comparing((ObjectNode t) -> Fleet.text(t, "start")).reversed());
        return travels;
    }

    private static String driverName(JsonNode record) {
        return Fleet.text(record, "driverName").isEmpty() ? "未指定司机" : Fleet.text(record, "driverName");
    }

    /** The group's name of a report type: 1 the day, 2 the driver, 3 the vehicle. */
    private static Function<ObjectNode, String> groupBy(Call call, String dateField) {
        String type = call.text("reportType") == null ? "1" : call.text("reportType");
        if ("2".equals(type)) {
            return Reports::driverName;
        } else if ("3".equals(type)) {
            return record -> Fleet.text(record, "plateNo");
        }
        return record -> Fleet.day(Fleet.text(record, dateField));
    }

    /** Drives by day, driver or vehicle (mileage m, travelTime s, speeds); by vehicle the cost and fuel per 100 km from its expenses; a totals row last. */
    private static JsonNode travelReport(Call call) {
        Function<ObjectNode, String> group = groupBy(call, "start");
        Map<String, List<ObjectNode>> groups = new LinkedHashMap<>();
        List<ObjectNode> drives = new ArrayList<>();
        for (ObjectNode travel : travels(call, null)) {
            if ("2".equals(Fleet.text(travel, "travelType"))) {
                groups.computeIfAbsent(group.apply(travel), name -> new ArrayList<>()).add(travel);
                drives.add(travel);
            }
        }
        ArrayNode rows = FleetServer.JSON.createArrayNode();
        boolean byVehicle = "3".equals(call.text("reportType"));
        for (Map.Entry<String, List<ObjectNode>> entry : groups.entrySet()) {
            ObjectNode row = driveTotals(entry.getKey(), entry.getValue());
            if (byVehicle) {
                costs(call, row, Fleet.text(entry.getValue().get(0), "vehicleId"));
            }
            rows.add(row);
        }
        return rows.add(driveTotals("合计", drives));
    }

    private static ObjectNode driveTotals(String name, List<ObjectNode> drives) {
        long metres = 0;
        long seconds = 0;
        int maxSpeed = 0;
        for (ObjectNode drive : drives) {
            metres += (long) Fleet.number(drive.get("mileage"));
            seconds += (long) Fleet.number(drive.get("travelTime"));
            maxSpeed = Math.max(maxSpeed, (int) Fleet.number(drive.get("maxSpeed")));
        }
        return FleetServer.JSON.createObjectNode().put("name", name).put("mileage", metres).put("travelTime", seconds)
                .put("avgSpeed", Tracks.speed(metres, seconds)).put("maxSpeed", String.valueOf(maxSpeed));
    }

    /** The vehicle's expenditure and fuel of the period per 100 km driven. */
    private static void costs(Call call, ObjectNode row, String vehicleId) {
        double amount = 0;
        double fuel = 0;
        for (ObjectNode expense : Fleet.coll(call, "expense")) {
            int inOut = (int) Fleet.number(expense.get("inOut"));
            if (vehicleId.equals(Fleet.text(expense, "vehicleId")) && Fleet.inRange(call, Fleet.text(expense, "date"))
                    && (inOut == 2 || inOut == 8)) {
                amount += Fleet.number(expense.get("amount"));
                fuel += Fleet.number(expense.get("fuelAmount"));
            }
        }
        double km = Fleet.number(row.get("mileage")) / 1000;
        row.put("avgFee", km > 0 ? Fleet.money(amount / km * 100) : "0.00")
                .put("avgFuel", km > 0 ? Fleet.money(fuel / km * 100) : "0.00");
    }

    /** travelType 2 drives, 4 stops, 6 both; 20 a page, newest first. */
    private static JsonNode listTravel(Call call) {
        int type = call.text("travelType") == null ? 6 : (int) Fleet.number(call.params.get("travelType"));
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode travel : travels(call, call.text("vehicleId"))) {
            if ((type & (int) Fleet.number(travel.get("travelType"))) != 0) {
                found.add(travel);
            }
        }
        return Fleet.page(call, found, 20);
    }

    /** The OBD trip with what the points measured and its fuel per 100 km. */
    private static ObjectNode obdTrip(Call call, ObjectNode trip) {
        ObjectNode view = trip.deepCopy();
        ObjectNode vehicle = Scheduling.byField(Monitor.tracked(call), "imei", Fleet.text(trip, "imei"));
        List<ObjectNode> points = vehicle == null ? new ArrayList<>()
                : Tracks.points(call, Fleet.text(vehicle, "id"), Fleet.text(trip, "startTime"), Fleet.text(trip, "endTime"));
        ObjectNode range = Tracks.range(vehicle == null ? view : vehicle, points);
        double km = range.get("totalDistance").asDouble() / 1000;
        long seconds = (Tracks.millis(Fleet.text(trip, "endTime")) - Tracks.millis(Fleet.text(trip, "startTime"))) / 1000;
        double oil = Fleet.number(trip.get("totalTravelOilCost"));
        view.put("travelID", Fleet.text(trip, "id")).put("plateNo", Fleet.text(vehicle, "plateNo"))
                .put("driverName", Fleet.text(vehicle, "driverName")).put("vehicleId", Fleet.text(vehicle, "id"))
                .put("vin", Fleet.text(vehicle, "vin"))
                .put("totalTravelMiles", String.format(Locale.ROOT, "%.2f", km))
                .put("totalTime", seconds / 3600 > 0 ? seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟" : seconds / 60 + "分钟")
                .put("travelTime", seconds).put("mileage", km)
                .put("travelAvgSpeed", Tracks.speed(km * 1000, seconds)).put("travelMaxSpeed", range.get("maxSpeed").asText())
                .put("avgTravelOilCost", km > 0 ? Fleet.money(oil / km * 100) : "0.00")
                .put("totTravelOilCost", Fleet.money(oil));
        return view;
    }

    /** OBD trips by day, driver or vehicle (mileage km, travelTime s, fuel), each with its trips; a totals row last. */
    private static JsonNode obdReport(Call call) {
        Function<ObjectNode, String> group = groupBy(call, "startTime");
        Map<String, List<ObjectNode>> groups = new LinkedHashMap<>();
        List<ObjectNode> all = new ArrayList<>();
        for (ObjectNode trip : Fleet.coll(call, "obdTravel")) {
            if (Fleet.inRange(call, Fleet.text(trip, "startTime"))) {
                ObjectNode view = obdTrip(call, trip);
                groups.computeIfAbsent(group.apply(view), name -> new ArrayList<>()).add(view);
                all.add(view);
            }
        }
        ArrayNode rows = FleetServer.JSON.createArrayNode();
        for (Map.Entry<String, List<ObjectNode>> entry : groups.entrySet()) {
            rows.add(obdTotals(entry.getKey(), entry.getValue()));
        }
        ObjectNode sum = obdTotals("合计", all);
        sum.remove("detailList");
        return rows.add(sum);
    }

    private static ObjectNode obdTotals(String name, List<ObjectNode> trips) {
        double km = 0;
        long seconds = 0;
        double oil = 0;
        int maxSpeed = 0;
        trips.sort(Comparator.comparing((ObjectNode t) -> Fleet.text(t, "startTime")));
        for (ObjectNode trip : trips) {
            km += Fleet.number(trip.get("mileage"));
            seconds += (long) Fleet.number(trip.get("travelTime"));
            oil += Fleet.number(trip.get("totalTravelOilCost"));
            maxSpeed = Math.max(maxSpeed, (int) Fleet.number(trip.get("travelMaxSpeed")));
        }
        ObjectNode row = FleetServer.JSON.createObjectNode().put("name", name)
                .put("mileage", Math.round(km * 100) / 100.0).put("travelTime", seconds)
                .put("avgSpeed", Tracks.speed(km * 1000, seconds)).put("maxSpeed", String.valueOf(maxSpeed))
                .put("avgTravelOilCost", km > 0 ? Fleet.money(oil / km * 100) : "0.00").put("totTravelOilCost", Fleet.money(oil));
        row.set("detailList", FleetServer.JSON.valueToTree(trips));
        return row;
    }

    private static JsonNode obdDetail(Call call) throws Refused {
        String imei = Fleet.require(call, "imei", "缺少设备号");
        String end = Fleet.require(call, "time", "缺少行程时间");
        for (ObjectNode trip : Fleet.coll(call, "obdTravel")) {
            if (imei.equals(Fleet.text(trip, "imei")) && end.equals(Fleet.text(trip, "endTime"))) {
                return obdTrip(call, trip);
            }
        }
        throw new Refused(2, "行程不存在");
    }

    // ---- the scheduling report ----

    /**
     * Tasks of fromDate..toDate by day (1), driver (2), vehicle (3) or customer (4): total,
     * noDriver, noNotice, executed; task execution by day (5) and goods delivered by day (6):
     * executed, unExecuted. A totals row last.
     */
    private static JsonNode schedulingReport(Call call) {
        String type = call.text("reportType") == null ? "1" : call.text("reportType");
        Map<String, ObjectNode> rows = new LinkedHashMap<>();
        ObjectNode sum = FleetServer.JSON.createObjectNode().put("name", "合计");
        if ("6".equals(type)) {
            List<ObjectNode> goods = new ArrayList<>(Fleet.coll(call, "goods"));
            goods.sort(Comparator.comparing((ObjectNode g) -> Fleet.text(g, "date")));
            for (ObjectNode item : goods) {
                if (Fleet.inRange(call, Fleet.text(item, "date"))) {
                    String field = Fleet.number(item.get("goodsStatus")) == 16 ? "executed" : "unExecuted";
                    add(row(rows, Fleet.text(item, "date")), field, 1);
                    add(sum, field, 1);
                }
            }
        } else {
            List<ObjectNode> tasks = Scheduling.tasks(call);
            tasks.sort(Comparator.comparingLong(Scheduling::startMillis));
            for (ObjectNode task : tasks) {
                if (!Fleet.inRange(call, Fleet.text(task, "startDate"))) {
                    continue;
                }
                int status = (int) Fleet.number(task.get("schedulingStatus"));
                List<String> names = new ArrayList<>();
                if ("2".equals(type) || "3".equals(type)) {
                    for (JsonNode son : task.path("sons")) {
                        names.add("2".equals(type) ? driverName(son) : Fleet.text(son, "plateNo"));
                    }
                    if (names.isEmpty()) {
                        names.add("2".equals(type) ? "未指定司机" : "未指定车辆");
                    }
                } else if ("4".equals(type)) {
                    names.add(Fleet.text(task, "customerName").isEmpty() ? Fleet.text(task, "contactsName") : Fleet.text(task, "customerName"));
                } else {
                    names.add(Fleet.day(Fleet.text(task, "startDate")));
                }
                for (ObjectNode target : targets(rows, names, sum)) {
                    if ("5".equals(type)) {
                        add(target, status >= 8 ? "executed" : "unExecuted", 1);
                    } else {
                        add(target, "total", 1);
                        add(target, status == 1 ? "noDriver" : status == 2 ? "noNotice" : status >= 8 ? "executed" : "notified", 1);
                    }
                }
            }
        }
        ArrayNode list = FleetServer.JSON.createArrayNode();
        rows.values().forEach(row -> list.add(reportTexts(row)));
        return list.add(reportTexts(sum));
    }

    private static ObjectNode row(Map<String, ObjectNode> rows, String name) {
        return rows.computeIfAbsent(name, n -> FleetServer.JSON.createObjectNode().put("name", n));
    }

    private static List<ObjectNode> targets(Map<String, ObjectNode> rows, List<String> names, ObjectNode sum) {
        List<ObjectNode> targets = new ArrayList<>();
        for (String name : names) {
            targets.add(row(rows, name));
        }
        targets.add(sum);
        return targets;
    }

    private static ObjectNode reportTexts(ObjectNode row) {
        for (String field : new String[]{"total", "noDriver", "noNotice", "executed", "unExecuted"}) {
            row.put(field, count(Fleet.number(row.get(field))));
        }
        row.remove("notified");
        return row;
    }

    // ---- scheduling orders ----

    /** The orders whose status is in the mask (orderStatus; none: all), newest first. */
    private static JsonNode listOrders(Call call) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode order : Fleet.coll(call, "productOrder")) {
            if (Scheduling.hasStatus(order, "orderStatus", call.text("orderStatus"))) {
                found.add(order);
            }
        }
        found.sort(Comparator.comparing((ObjectNode o) -> Fleet.text(o, "gmtCreated")).reversed());
        return FleetServer.JSON.valueToTree(found);
    }

    /** Asks to pay out the payable orders listed: they become withdrawing (8). */
    private static JsonNode withDraw(Call call) throws Refused {
        Set<String> ids = Fleet.ids(call);
        List<ObjectNode> orders = new ArrayList<>();
        for (String id : ids) {
            ObjectNode order = Fleet.find(call, "productOrder", id);
            if (order == null) {
                throw new Refused(2, "订单不存在");
            }
            if (Fleet.number(order.get("orderStatus")) != 2) {
                throw new Refused(2, "订单" + Fleet.text(order, "orderNo") + "不可提现");
            }
            orders.add(order);
        }
        for (ObjectNode order : orders) {
            order.put("orderStatus", 8).put("gmtModified", FleetStore.now());
        }
        return null;
    }
}
