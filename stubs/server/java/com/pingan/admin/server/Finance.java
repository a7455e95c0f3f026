// Stand-in for the fleet server: the expenses (list with filters, in/out totals, add/update, settlement) and the expense report summed from them.
package com.pingan.admin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.server.FleetServer.Call;
import com.pingan.admin.server.FleetServer.Refused;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.pingan.admin.server.Fleet.coll;
import static com.pingan.admin.server.Fleet.find;
import static com.pingan.admin.server.Fleet.money;
import static com.pingan.admin.server.Fleet.number;
import static com.pingan.admin.server.Fleet.text;

/**
 * An expense's inOut is a bit: 1 income and 2 expenditure of an order, 4 other income and 8 other
 * expenditure (an expense type's own inOut, 4 or 8); the list's inOut filter is a mask of them
 * (15: all). isSettled is 1 unsettled, 2 settled; its filter a mask too (3: all). New expenses wait
 * for approval (approvalStatus 1, see {@link Approvals}). Types, details and removal go by the verb
 * rules.
 */
final class Finance {

    /** The expense report's grouping per reportType 1-5 (6, the combined report, groups by vehicle). */
    private static final String[][] GROUPS = {
            {"date", "未填日期"}, {"driverName", "未指定司机"}, {"plateNo", "未指定车辆"},
            {"settlementName", "未指定客户"}, {"typeName", "未分类"}, {"plateNo", "未指定车辆"}};

    private Finance() {
    }

    static void register(FleetServer server) {
        server.handle("expense.listExpense", call -> Fleet.page(call, expenses(call), 20));
        server.handle("expense.expenseProfile", Finance::profile);
        server.handle("expense.addExpense", Finance::saveExpense);
        server.handle("expense.updateExpense", Finance::saveExpense);
        server.handle("expense.updateExpenseSettlement", Finance::settle);
        server.handle("report.getExpenseReport", Finance::report);
    }

    static boolean isIn(ObjectNode expense) {
        int inOut = expense.path("inOut").asInt();
        return inOut == 1 || inOut == 4;
    }

    /** The expenses the request filters (date range, in/out and settled masks, keyword), the latest first. */
    private static List<ObjectNode> expenses(Call call) throws Refused {
        List<ObjectNode> found = Fleet.query(call, "expense.listExpense", "inOut", "isSettled", "fromDate", "toDate");
        int inOut = (int) number(call.params.get("inOut"));
        int settled = (int) number(call.params.get("isSettled"));
        found.removeIf(expense -> !Fleet.inRange(call, text(expense, "date"))
                || inOut > 0 && (expense.path("inOut").asInt() & inOut) == 0
                || settled > 0 && (expense.path("isSettled").asInt() & settled) == 0);
        found.sort(Comparator.comparing((ObjectNode expense) -> Fleet.day(text(expense, "date")))
                .thenComparing(expense -> text(expense, "gmtCreated")).reversed());
        return found;
    }

    /** The in and out totals of the filtered expenses. */
    private static JsonNode profile(Call call) throws Refused {
        double in = 0;
        double out = 0;
        for (ObjectNode expense : expenses(call)) {
            if (isIn(expense)) {
                in += number(expense.get("amount"));
            } else {
                out += number(expense.get("amount"));
            }
        }
        return FleetServer.JSON.createObjectNode().put("in", Double.parseDouble(money(in))).put("out", Double.parseDouble(money(out)));
    }

    private static JsonNode saveExpense(Call call) throws Refused {
        ObjectNode type = find(call, "expenseType", call.text("typeId"));
        if (type == null) {
            throw new Refused(2, "请选择费用类型");
        }
        double amount = number(call.params.get("amount"));
        if (amount <= 0) {
            throw new Refused(2, "请输入金额");
        }
        Fleet.require(call, "date", "请选择日期");
        ObjectNode fields = Fleet.numbers(Fleet.fields(call), "payTo");
        int inOut = type.path("inOut").asInt();
        int was = find(call, "expense", call.text("id")) == null ? 0 : find(call, "expense", call.text("id")).path("inOut").asInt();
        if (!call.action.startsWith("add") && (was == 1 || was == 2)) {
            // An order's income or expenditure stays the order's, in the direction of its new type.
            inOut = inOut == 4 ? 1 : 2;
        }
        fields.put("amount", amount).put("typeName", text(type, "typeName")).put("inOut", inOut);
        if (call.action.startsWith("add")) {
            fields.put("isSettled", 1).put("approvalStatus", 1).put("createName", text(call.user, "nickname"));
        }
        ObjectNode expense = Fleet.save(call, "expense", fields);
        ObjectNode card = find(call, "oilCard", text(expense, "oilCardId"));
        expense.put("settlementName", text(find(call, "customer", text(expense, "settleId")), "customerName"))
                .put("contactsName", text(find(call, "contacts", text(expense, "contactsId")), "contactsName"))
                .put("driverName", text(find(call, "driver", text(expense, "driverId")), "userName"))
                .put("plateNo", text(find(call, "vehicle", text(expense, "vehicleId")), "plateNo"))
                .put("cardNumber", text(card, "cardNumber")).put("cardType", text(card, "cardType"));
        return expense;
    }

    private static JsonNode settle(Call call) throws Refused {
        int settled = "2".equals(call.text("isSettled")) ? 2 : 1;
        for (String id : Fleet.ids(call)) {
            ObjectNode expense = find(call, "expense", id);
            if (expense != null) {
                expense.put("isSettled", settled).put("gmtModified", FleetStore.now());
            }
        }
        return null;
    }

    /**
     * The expenses from fromDate to toDate (vetoed ones left out) summed per date, driver,
     * vehicle, customer or type (reportType 1-5): receivable/received/uncollected of the income,
     * payable/paid/unpaid of the expenditure, profit; or (6) per vehicle, one amount per expense
     * type and their sum, expenditure negative. The last row holds the totals.
     */
    private static JsonNode report(Call call) {
        int reportType = Math.max(1, Math.min(6, (int) number(call.params.get("reportType"))));
        String[] group = GROUPS[reportType - 1];
        List<ObjectNode> expenses = new ArrayList<>();
        List<String> typeNames = new ArrayList<>();
        for (ObjectNode expense : coll(call, "expense")) {
            if (expense.path("approvalStatus").asInt() != 8 && Fleet.inRange(call, text(expense, "date"))) {
                expenses.add(expense);
                if (!typeNames.contains(text(expense, "typeName"))) {
                    typeNames.add(text(expense, "typeName"));
                }
            }
        }
        // The combined report's columns: the types that occur, in the order of the type list.
        List<String> order = new ArrayList<>();
        coll(call, "expenseType").forEach(type -> order.add(text(type, "typeName")));
        typeNames.sort(Comparator.comparingInt(name -> order.contains(name) ? order.indexOf(name) : order.size()));
        Map<String, List<ObjectNode>> rows = new TreeMap<>();
        for (ObjectNode expense : expenses) {
            String name = "date".equals(group[0]) ? Fleet.day(text(expense, "date")) : text(expense, group[0]);
            rows.computeIfAbsent(name.isEmpty() ? group[1] : name, k -> new ArrayList<>()).add(expense);
        }
        ArrayNode report = FleetServer.JSON.createArrayNode();
        rows.forEach((name, list) -> report.add(row(name, list, reportType, typeNames)));
        report.add(row("合计", expenses, reportType, typeNames));
        return report;
    }

    private static ObjectNode row(String name, List<ObjectNode> expenses, int reportType, List<String> typeNames) {
        ObjectNode row = FleetServer.JSON.createObjectNode().put("name", name);
        if (reportType == 6) {
            double[] amounts = new double[typeNames.size() + 1];
            for (ObjectNode expense : expenses) {
                double amount = (isIn(expense) ? 1 : -1) * number(expense.get("amount"));
                amounts[typeNames.indexOf(text(expense, "typeName"))] += amount;
                amounts[typeNames.size()] += amount;
            }
            ArrayNode types = row.putArray("expenseTypes");
            typeNames.forEach(types::add);
            types.add("合计");
            ArrayNode values = row.putArray("expenseAmounts");
            for (double amount : amounts) {
                values.add(money(amount));
            }
            return row;
        }
        double[] sums = new double[4];
        for (ObjectNode expense : expenses) {
            boolean settled = expense.path("isSettled").asInt() == 2;
            int at = isIn(expense) ? 0 : 2;
            sums[at] += number(expense.get("amount"));
            sums[at + 1] += settled ? number(expense.get("amount")) : 0;
        }
        return row.put("receivable", money(sums[0])).put("received", money(sums[1]))
                .put("uncollected", money(sums[0] - sums[1])).put("payable", money(sums[2]))
                .put("paid", money(sums[3])).put("unpaid", money(sums[2] - sums[3]))
                .put("profit", money(sums[0] - sums[2]));
    }
}
