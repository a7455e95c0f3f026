// Stand-in for the fleet server: approvals (lists, approve/veto with their records, approver rows), leave and maintenance requests and their reports.
package com.pingan.admin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.server.FleetServer.Call;
import com.pingan.admin.server.FleetServer.Refused;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.pingan.admin.server.Fleet.coll;
import static com.pingan.admin.server.Fleet.day;
import static com.pingan.admin.server.Fleet.days;
import static com.pingan.admin.server.Fleet.find;
import static com.pingan.admin.server.Fleet.money;
import static com.pingan.admin.server.Fleet.number;
import static com.pingan.admin.server.Fleet.text;

/**
 * A request awaiting approval is a record holding approvalStatus: 1 pending, 4 agreed, 8 vetoed;
 * its type names its collection: 1 scheduling, 2 expense, 4 leave, 8 maintenance. Approving or
 * vetoing a pending request sets its status and keeps an approval record (type, typeId,
 * managerName, approvalStatus, remark, gmtCreated). New leave and maintenance requests are
 * pending (the home page counts them: Home). Their lists, counts, details and removal go by the
 * verb rules.
 */
final class Approvals {

    /** The fields an approval row takes over from its request as they are. */
    private static final String[] ROW_FIELDS = {"plateNo", "orderType", "date", "startDate", "startTime", "startName",
            "endDate", "endTime", "endName", "days", "inOut", "content", "maintenanceType", "reason", "remark",
            "typeName", "pic1", "pic2", "pic3", "pic4", "pic5"};

    private Approvals() {
    }

    static void register(FleetServer server) {
        server.handle("approval.listForScheduling", call -> list(call, 1));
        server.handle("approval.listForExpense", call -> list(call, 2));
        server.handle("approval.listForLeave", call -> list(call, 4));
        server.handle("approval.listForMaintenance", call -> list(call, 8));
        server.handle("approval.approve", call -> decide(call, 4));
        server.handle("approval.veto", call -> decide(call, 8));
        server.handle("approval.getApproval", Approvals::approvers);
        server.handle("leave.addLeave", Approvals::saveLeave);
        server.handle("leave.updateLeave", Approvals::saveLeave);
        server.handle("report.getLeaveReport", Approvals::leaveReport);
        server.handle("maintenance.addMaintenance", Approvals::saveMaintenance);
        server.handle("maintenance.updateMaintenance", Approvals::saveMaintenance);
        server.handle("maintenance.listRepairs", call -> rows(call, "repairs"));
        server.handle("maintenance.listWorks", call -> rows(call, "works"));
        server.handle("report.getMaintenanceReport", Approvals::maintenanceReport);
    }

    /** The collection of the requests of that approval type. */
    private static String kind(int type) throws Refused {
        switch (type) {
            case 1:
                return "scheduling";
            case 2:
                return "expense";
            case 4:
                return "leave";
            case 8:
                return "maintenance";
            default:
                throw new Refused(2, "未知的审批类型");
        }
    }

    /** The requests of the type whose status is in the request's mask (default pending), the latest first, 10 a page. */
    private static JsonNode list(Call call, int type) throws Refused {
        int mask = call.text("approvalStatus") == null ? 1 : (int) number(call.params.get("approvalStatus"));
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode request : coll(call, kind(type))) {
            if ((request.path("approvalStatus").asInt() & mask) != 0) {
                rows.add(0, row(request, type));
            }
        }
        rows.sort((a, b) -> text(b, "gmtCreated").compareTo(text(a, "gmtCreated")));
        return Fleet.page(call, rows, 10);
    }

    /** The request as an approval row. */
    private static ObjectNode row(ObjectNode request, int type) {
        ObjectNode row = FleetServer.JSON.createObjectNode().put("type", type).put("typeId", text(request, "id"))
                .put("approvalStatus", request.path("approvalStatus").asInt()).put("gmtCreated", text(request, "gmtCreated"));
        for (String field : ROW_FIELDS) {
            if (request.hasNonNull(field)) {
                row.set(field, request.get(field));
            }
        }
        if (!row.has("date")) {
            row.put("date", day(text(request, "gmtCreated")));
        }
        String applicant = text(request, "createName");
        if (type == 1) {
            applicant = text(request, "contactsName").isEmpty() ? applicant : text(request, "contactsName");
            row.put("startName", text(request, "startName").isEmpty() ? text(request, "startStop") : text(request, "startName"))
                    .put("endName", text(request, "endName").isEmpty() ? text(request, "endStop") : text(request, "endName"));
        } else if (type == 2) {
            applicant = text(request, "driverName").isEmpty() ? applicant : text(request, "driverName");
            row.put("amount", money(number(request.get("amount"))));
        } else if (type == 4) {
            applicant = text(request, "userName");
            row.put("typeName", text(request, "leaveTypeName"));
        } else {
            row.put("amount", text(request, "amount"));
        }
        return row.put("applicantName", applicant);
    }

    /** Approves (4) or vetoes (8) a pending request and keeps the decision. */
    private static JsonNode decide(Call call, int status) throws Refused {
        int type = (int) number(call.params.get("type"));
        ObjectNode request = find(call, kind(type), call.text("typeId"));
        if (request == null) {
            throw new Refused(2, "申请不存在");
        }
        if (request.path("approvalStatus").asInt() != 1) {
            throw new Refused(2, "该申请已处理");
        }
        request.put("approvalStatus", status).put("gmtModified", FleetStore.now());
        call.store.add(coll(call, "approval"), FleetServer.JSON.createObjectNode().put("type", type)
                .put("typeId", text(request, "id")).put("managerName", text(call.user, "nickname"))
                .put("approvalStatus", status).put("remark", call.text("remark") == null ? "" : call.text("remark")));
        return null;
    }

    /** The approver rows of a request: its decisions, then the signed-in manager while it is pending. */
    private static JsonNode approvers(Call call) throws Refused {
        int type = (int) number(call.params.get("type"));
        ArrayNode rows = FleetServer.JSON.createArrayNode();
        for (ObjectNode approval : coll(call, "approval")) {
            if (approval.path("type").asInt() == type && text(approval, "typeId").equals(call.text("typeId"))) {
                rows.add(approval);
            }
        }
        ObjectNode request = find(call, kind(type), call.text("typeId"));
        if (request != null && request.path("approvalStatus").asInt() == 1) {
            rows.addObject().put("type", type).put("typeId", text(request, "id"))
                    .put("managerName", text(call.user, "nickname")).put("approvalStatus", 1);
        }
        return rows;
    }

    // ---- leave ----

    private static JsonNode saveLeave(Call call) throws Refused {
        ObjectNode old = call.action.startsWith("add") ? null : find(call, "leave", call.text("id"));
        ObjectNode type = find(call, "leaveType", call.text("leaveTypeId") != null ? call.text("leaveTypeId") : text(old, "leaveTypeId"));
        if (type == null) {
            throw new Refused(2, "请选择请假类型");
        }
        ObjectNode driver = find(call, "driver", call.text("userId"));
        if (driver == null) {
            throw new Refused(2, "请选择司机");
        }
        double days = number(call.params.get("days"));
        if (days <= 0) {
            throw new Refused(2, "请输入请假天数");
        }
        ObjectNode fields = Fleet.fields(call).put("days", days(days)).put("userId", text(driver, "id"))
                .put("userName", text(driver, "userName")).put("leaveTypeName", text(type, "typeName"));
        if (old == null) {
            fields.put("approvalStatus", 1).put("createName", text(call.user, "nickname"));
        }
        return Fleet.save(call, "leave", fields);
    }

    /** Leave days per driver from fromDate to toDate (vetoed leave left out); the last row the total. */
    private static JsonNode leaveReport(Call call) {
        Map<String, double[]> days = new TreeMap<>();
        Map<String, String> ids = new TreeMap<>();
        double total = 0;
        for (ObjectNode leave : coll(call, "leave")) {
            if (leave.path("approvalStatus").asInt() != 8 && Fleet.inRange(call, text(leave, "startDate"))) {
                days.computeIfAbsent(text(leave, "userName"), k -> new double[1])[0] += number(leave.get("days"));
                ids.put(text(leave, "userName"), text(leave, "userId"));
                total += number(leave.get("days"));
            }
        }
        ArrayNode report = FleetServer.JSON.createArrayNode();
        days.forEach((name, sum) -> report.addObject().put("userId", ids.get(name)).put("userName", name).put("days", days(sum[0])));
        report.addObject().put("userName", "合计").put("days", days(total));
        return report;
    }

    // ---- maintenance ----

    private static JsonNode saveMaintenance(Call call) throws Refused {
        ObjectNode fields = Fleet.numbers(Fleet.fields(call, "maintenanceRepair", "maintenanceWork"), "maintenanceType");
        if (fields.path("maintenanceType").asInt() == 0) {
            throw new Refused(2, "请选择维保类型");
        }
        ObjectNode vehicle = find(call, "vehicle", call.text("vehicleId"));
        if (vehicle == null) {
            throw new Refused(2, "请选择车辆");
        }
        Fleet.require(call, "reason", "请输入维保原因");
        ArrayNode repairs = items(call, call.params.path("maintenanceRepair").path("repairs"));
        ArrayNode works = items(call, call.params.path("maintenanceWork").path("works"));
        double amount = number(fields.get("amount"));
        if (amount == 0) {
            // No total given: the rows' sum.
            for (JsonNode item : repairs) {
                amount += number(item.get("amount"));
            }
            for (JsonNode item : works) {
                amount += number(item.get("amount"));
            }
        }
        fields.put("amount", money(amount));
        fields.put("plateNo", text(vehicle, "plateNo"));
        fields.set("repairs", repairs);
        fields.set("works", works);
        String start = day(call.text("startDate"));
        String end = day(call.text("endDate"));
        if (!start.isEmpty()) {
            long span = end.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(start), LocalDate.parse(end));
            fields.put("days", String.valueOf(Math.max(0, span) + 1));
        }
        if (call.action.startsWith("add")) {
            fields.put("approvalStatus", 1).put("createName", text(call.user, "nickname"));
        }
        return Fleet.save(call, "maintenance", fields);
    }

    /** The repair or work rows as sent, without empty fields, each with an id. */
    private static ArrayNode items(Call call, JsonNode sent) {
        ArrayNode items = FleetServer.JSON.createArrayNode();
        for (JsonNode item : sent) {
            ObjectNode row = items.addObject();
            item.fields().forEachRemaining(field -> {
                JsonNode value = field.getValue();
                if (value.isValueNode() && !value.isNull() && !(value.isNumber() && value.asDouble() == 0)) {
                    row.set(field.getKey(), value);
                }
            });
            row.put("id", call.store.nextId());
        }
        return items;
    }

    /** The repair ("repairs") or work ("works") rows of the request's maintenanceId. */
    private static JsonNode rows(Call call, String field) {
        ObjectNode maintenance = find(call, "maintenance", call.text("maintenanceId"));
        ArrayNode rows = FleetServer.JSON.createArrayNode();
        if (maintenance != null) {
            maintenance.path(field).forEach(item -> rows.add(item.deepCopy()));
        }
        return rows;
    }

    /** Days and amount of maintenance per vehicle from fromDate to toDate (vetoed left out); the last row the totals. */
    private static JsonNode maintenanceReport(Call call) {
        Map<String, double[]> sums = new TreeMap<>();
        Map<String, String> ids = new TreeMap<>();
        double[] total = new double[2];
        for (ObjectNode maintenance : coll(call, "maintenance")) {
            if (maintenance.path("approvalStatus").asInt() != 8 && Fleet.inRange(call, text(maintenance, "startDate"))) {
                double[] sum = sums.computeIfAbsent(text(maintenance, "plateNo"), k -> new double[2]);
                ids.put(text(maintenance, "plateNo"), text(maintenance, "vehicleId"));
                for (double[] into : new double[][]{sum, total}) {
                    into[0] += number(maintenance.get("days"));
                    into[1] += number(maintenance.get("amount"));
                }
            }
        }
        ArrayNode report = FleetServer.JSON.createArrayNode();
        sums.forEach((plateNo, sum) -> report.addObject().put("vehicleId", ids.get(plateNo)).put("plateNo", plateNo)
                .put("days", days(sum[0])).put("amount", money(sum[1])));
        report.addObject().put("plateNo", "合计").put("days", days(total[0])).put("amount", money(total[1]));
        return report;
    }
}
