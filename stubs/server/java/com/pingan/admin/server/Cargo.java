// Stand-in for the fleet server: cargo scheduling (customers' orders of goods, drivers' tasks carrying them, the goods).
package com.pingan.admin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.server.FleetServer.Call;
import com.pingan.admin.server.FleetServer.Refused;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * "goodsTask" holds the orders (taskType 1: a customer's contact, dates and goods) and the
 * drivers' tasks (taskType 2: drivers, vehicles, dates and the goods they carry, goodsIds);
 * "goods" holds each goods item (contactsTaskId: its order, driverTaskId: its task).
 * goodsStatus: 1 waiting for a vehicle, 2 on a task, 4 driver notified, 8 under way, 16
 * delivered. A task's taskStatus: 1 new, 2 notified, 4 under way, 8 done; an order's follows
 * its goods: 1 waiting, 2 all on tasks, 4 under way, 8 all delivered. Lists page by 40.
 */
final class Cargo {

    private static final int PAGE = 40;
    private static final Pattern AMOUNT = Pattern.compile("^\\s*([0-9]+(?:\\.[0-9]+)?)(.*)$");

    private Cargo() {
    }

    static void register(FleetServer server) {
        FleetStore store = server.getStore();
        ObjectNode demo = store.userByPhone(store.demoPhone());
        if (demo != null) {
            Call seed = new Call("goodsTask.seed", FleetServer.JSON.createObjectNode(), store);
            seed.user = demo;
            refreshAll(seed);
        }
        server.handle("goodsTask.addGoodsTaskMulti", Cargo::saveOrder);
        server.handle("goodsTask.updateGoodsTaskMulti", Cargo::saveOrder);
        server.handle("goodsTask.addGoodsTask", Cargo::saveTask);
        server.handle("goodsTask.updateGoodsTask", Cargo::saveTask);
        server.handle("goodsTask.listGoodsTask", Cargo::listTasks);
        server.handle("goodsTask.getGoodsTaskFromId", call -> task(call, call.text("id")));
        server.handle("goodsTask.updateTaskStatus", Cargo::updateTaskStatus);
        server.handle("goodsTask.remove", Cargo::removeTasks);
        server.handle("goods.listGoods", Cargo::listGoods);
        server.handle("goods.getGoodsFromId", call -> goods(call, call.text("id")));
        server.handle("goods.remove", Cargo::removeGoods);
        server.handle("goods.updateGoods", Cargo::updateGoods);
        server.handle("goods.spliceGoods", Cargo::splice);
    }

    // ---- records ----

    private static ObjectNode task(Call call, String id) throws Refused {
        ObjectNode task = Fleet.find(call, "goodsTask", id);
        if (task == null) {
            throw new Refused(2, "任务不存在或已删除");
        }
        return task;
    }

    private static ObjectNode goods(Call call, String id) throws Refused {
        ObjectNode goods = Fleet.find(call, "goods", id);
        if (goods == null) {
            throw new Refused(2, "货物不存在或已删除");
        }
        return goods;
    }

    private static int type(JsonNode task) {
        return (int) Fleet.number(task.get("taskType"));
    }

    private static int status(JsonNode record, String field) {
        return (int) Fleet.number(record.get(field));
    }

    private static List<ObjectNode> goodsOf(Call call, String field, String taskId) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode goods : Fleet.coll(call, "goods")) {
            if (taskId.equals(Fleet.text(goods, field))) {
                found.add(goods);
            }
        }
        return found;
    }

    /** Fills every order, task and goods item with the names, rows and statuses the app shows. */
    private static void refreshAll(Call call) {
        for (ObjectNode task : Fleet.coll(call, "goodsTask")) {
            task.put("date", Fleet.day(Fleet.text(task, "startDate")));
            if (Fleet.text(task, "taskNumber").isEmpty()) {
                task.put("taskNumber", (type(task) == 1 ? "HY" : "PC") + Fleet.text(task, "date").replace("-", "") + Fleet.text(task, "id"));
            }
            if (type(task) == 2) {
                refreshTask(call, task);
            }
        }
        for (ObjectNode goods : Fleet.coll(call, "goods")) {
            refreshGoods(call, goods);
        }
        for (ObjectNode order : Fleet.coll(call, "goodsTask")) {
            if (type(order) == 1) {
                refreshOrder(call, order);
            }
        }
    }

    private static void refreshTask(Call call, ObjectNode task) {
        if (!task.has("taskStatus")) {
            task.put("taskStatus", 1);
        }
        task.put("noticeName", Fleet.text(Fleet.find(call, "notice", Fleet.text(task, "noticeId")), "noticeName"));
        task.set("sons", Scheduling.sons(call, Scheduling.split(Fleet.text(task, "driverId")),
                Scheduling.split(Fleet.text(task, "vehicleId")), status(task, "taskStatus")));
        task.set("extend", Scheduling.extend(task.get("extend")));
        ArrayNode goods = task.putArray("goods");
        for (ObjectNode item : goodsOf(call, "driverTaskId", Fleet.text(task, "id"))) {
            goods.add(item);
        }
    }

    private static void refreshGoods(Call call, ObjectNode goods) {
        ObjectNode type = Fleet.find(call, "orderType", Fleet.text(goods, "orderTypeId"));
        if (type == null) {
            type = Scheduling.byField(Fleet.coll(call, "orderType"), "typeName", Fleet.text(goods, "orderType"));
        }
        goods.put("orderTypeId", Fleet.text(type, "id")).put("orderType", Fleet.text(type, "typeName"));
        if (!goods.has("goodsStatus")) {
            goods.put("goodsStatus", 1);
        }
        goods.set("extend", Scheduling.extend(goods.get("extend")));
        ObjectNode order = Fleet.find(call, "goodsTask", Fleet.text(goods, "contactsTaskId"));
        if (order != null) {
            for (String field : new String[]{"customerName", "contactsId", "contactsName", "contactsPhone", "taskNumber",
                    "startDate", "startTime", "endDate", "endTime"}) {
                goods.put(field, Fleet.text(order, field));
            }
            goods.put("date", Fleet.day(Fleet.text(order, "startDate")));
            goods.set("taskExtend", Scheduling.extend(order.get("extend")));
        }
        ObjectNode task = Fleet.find(call, "goodsTask", Fleet.text(goods, "driverTaskId"));
        if (task == null) {
            goods.remove(List.of("sons", "driverName", "driverTaskId"));
        } else {
            ArrayNode sons = Scheduling.sons(call, Scheduling.split(Fleet.text(task, "driverId")),
                    Scheduling.split(Fleet.text(task, "vehicleId")), status(goods, "goodsStatus"));
            List<String> names = new ArrayList<>();
            sons.forEach(son -> names.add(Fleet.text(son, "driverName").isEmpty() ? Fleet.text(son, "plateNo") : Fleet.text(son, "driverName")));
            goods.set("sons", sons);
            goods.put("driverName", String.join("、", names));
        }
    }

    private static void refreshOrder(Call call, ObjectNode order) {
        order.set("extend", Scheduling.extend(order.get("extend")));
        List<ObjectNode> goods = goodsOf(call, "contactsTaskId", Fleet.text(order, "id"));
        boolean allDelivered = !goods.isEmpty();
        boolean allOnTasks = !goods.isEmpty();
        boolean underWay = false;
        ArrayNode list = order.putArray("goods");
        for (ObjectNode item : goods) {
            int status = status(item, "goodsStatus");
            allDelivered &= status == 16;
            allOnTasks &= status >= 2;
            underWay |= status >= 4;
            list.add(item);
        }
        order.put("taskStatus", allDelivered ? 8 : underWay ? 4 : allOnTasks ? 2 : 1);
        order.remove("sons");
    }

    // ---- orders ----

    /** An order with its goods (POST): the goods rows listed replace the order's waiting goods. */
    private static JsonNode saveOrder(Call call) throws Refused {
        ObjectNode contact = Fleet.find(call, "contacts", Fleet.require(call, "contactsId", "请选择联系人"));
        if (contact == null) {
            contact = Fleet.find(call, "customer", call.text("contactsId"));
        }
        if (contact == null) {
            throw new Refused(2, "联系人不存在");
        }
        List<JsonNode> rows = new ArrayList<>();
        call.params.path("goods").path("goods").forEach(rows::add);
        if (rows.isEmpty()) {
            throw new Refused(2, "请添加货物");
        }
        for (int i = 0; i < rows.size(); i++) {
            for (String field : new String[]{"goodsName", "spec", "quantity", "startName", "endName"}) {
                if (Fleet.text(rows.get(i), field).trim().isEmpty()) {
                    throw new Refused(2, "第" + (i + 1) + "个货物信息不完整");
                }
            }
        }
        boolean add = call.action.startsWith("add");
        ObjectNode order = add ? null : task(call, call.text("id"));
        List<ObjectNode> kept = new ArrayList<>();
        if (!add) {
            Set<String> listed = new LinkedHashSet<>();
            rows.forEach(row -> listed.add(Fleet.text(row, "id")));
            for (ObjectNode goods : goodsOf(call, "contactsTaskId", Fleet.text(order, "id"))) {
                if (listed.contains(Fleet.text(goods, "id"))) {
                    kept.add(goods);
                } else if (status(goods, "goodsStatus") != 1) {
                    throw new Refused(2, "货物“" + Fleet.text(goods, "goodsName") + "”已派车，不能删除");
                }
            }
        }
        ObjectNode fields = Fleet.fields(call, "goods", "taskType");
        fields.put("contactsName", Fleet.text(contact, "contactsName"))
                .put("customerName", Fleet.text(contact, "customerName"))
                .put("contactsPhone", Fleet.text(contact, "phone"));
        if (add) {
            order = call.store.add(Fleet.coll(call, "goodsTask"), fields.put("taskType", 1));
        } else {
            order.setAll(fields);
            order.put("gmtModified", FleetStore.now());
        }
        String orderId = Fleet.text(order, "id");
        Fleet.coll(call, "goods").removeIf(goods -> orderId.equals(Fleet.text(goods, "contactsTaskId")) && !kept.contains(goods));
        for (JsonNode row : rows) {
            ObjectNode item = ((ObjectNode) row).deepCopy();
            item.remove(FleetServer.SESSION_FIELDS);
            item.remove(List.of("goods", "id"));
            ObjectNode goods = Fleet.find(call, "goods", Fleet.text(row, "id"));
            if (goods == null || !kept.contains(goods)) {
                goods = call.store.add(Fleet.coll(call, "goods"), item.put("contactsTaskId", orderId).put("goodsStatus", 1));
            } else {
                goods.setAll(item);
            }
            refreshGoods(call, goods);
        }
        refreshAll(call);
        return order;
    }

    // ---- drivers' tasks ----

    /** A drivers' task carrying the goods listed (goodsId); goods left out go back to waiting. */
    private static JsonNode saveTask(Call call) throws Refused {
        String drivers = call.text("driverId") == null ? "" : call.text("driverId");
        String vehicles = call.text("vehicleId") == null ? "" : call.text("vehicleId");
        if (Scheduling.split(drivers).isEmpty()) {
            throw new Refused(2, "请选择司机");
        }
        List<String> goodsIds = Scheduling.split(Fleet.require(call, "goodsId", "请选择货物"));
        boolean add = call.action.startsWith("add");
        ObjectNode task = add ? null : task(call, call.text("id"));
        if (task != null && status(task, "taskStatus") >= 8) {
            throw new Refused(2, "任务已完成，不能修改");
        }
        String taskId = task == null ? "" : Fleet.text(task, "id");
        List<ObjectNode> goods = new ArrayList<>();
        for (String id : goodsIds) {
            ObjectNode item = goods(call, id);
            if (status(item, "goodsStatus") != 1 && !taskId.equals(Fleet.text(item, "driverTaskId"))) {
                throw new Refused(2, "货物“" + Fleet.text(item, "goodsName") + "”已派车");
            }
            goods.add(item);
        }
        ObjectNode fields = Fleet.fields(call, "goodsId", "taskType", "goods");
        fields.put("driverId", drivers).put("vehicleId", vehicles);
        if (add) {
            task = call.store.add(Fleet.coll(call, "goodsTask"), fields.put("taskType", 2).put("taskStatus", 1));
            taskId = Fleet.text(task, "id");
        } else {
            task.setAll(fields);
            task.put("gmtModified", FleetStore.now());
        }
        for (ObjectNode item : goodsOf(call, "driverTaskId", taskId)) {
            if (!goods.contains(item)) {
                item.remove("driverTaskId");
                item.put("goodsStatus", 1);
            }
        }
        int goodsStatus = goodsStatus(status(task, "taskStatus"));
        for (ObjectNode item : goods) {
            item.put("driverTaskId", taskId).put("goodsStatus", goodsStatus);
        }
        refreshAll(call);
        return task;
    }

    /** The goods' status on a task of that status. */
    private static int goodsStatus(int taskStatus) {
        return taskStatus >= 8 ? 16 : taskStatus >= 4 ? 8 : taskStatus >= 2 ? 4 : 2;
    }

    /** A drivers' task: 2 notifies the drivers, 4 sets off, 8 completes (its goods delivered). */
    private static JsonNode updateTaskStatus(Call call) throws Refused {
        int status = (int) Fleet.number(call.params.get("taskStatus"));
        if (status != 2 && status != 4 && status != 8) {
            throw new Refused(2, "不支持的任务状态");
        }
        List<ObjectNode> tasks = new ArrayList<>();
        for (String id : Fleet.ids(call)) {
            ObjectNode task = task(call, id);
            int now = status(task, "taskStatus");
            if (type(task) != 2) {
                throw new Refused(2, "请先为货物派车");
            } else if (now >= 8) {
                throw new Refused(2, "任务已完成");
            } else if (status == 2 && now != 1) {
                throw new Refused(2, "任务已通知过司机");
            }
            tasks.add(task);
        }
        for (ObjectNode task : tasks) {
            task.put("taskStatus", status).put("gmtModified", FleetStore.now());
            for (ObjectNode goods : goodsOf(call, "driverTaskId", Fleet.text(task, "id"))) {
                goods.put("goodsStatus", goodsStatus(status));
            }
        }
        refreshAll(call);
        return null;
    }

    /** taskType 1 removes orders with their goods (none may be on a task); 2 removes tasks, their goods wait again. */
    private static JsonNode removeTasks(Call call) throws Refused {
        Set<String> ids = Fleet.ids(call);
        for (String id : ids) {
            ObjectNode task = task(call, id);
            if (type(task) == 1) {
                for (ObjectNode goods : goodsOf(call, "contactsTaskId", id)) {
                    if (status(goods, "goodsStatus") != 1) {
                        throw new Refused(2, "订单中有已派车的货物，不能删除");
                    }
                }
            }
        }
        for (String id : ids) {
            ObjectNode task = task(call, id);
            if (type(task) == 1) {
                Fleet.coll(call, "goods").removeIf(goods -> id.equals(Fleet.text(goods, "contactsTaskId")));
            } else {
                for (ObjectNode goods : goodsOf(call, "driverTaskId", id)) {
                    goods.remove("driverTaskId");
                    if (status(goods, "goodsStatus") != 16) {
                        goods.put("goodsStatus", 1);
                    }
                }
            }
            Fleet.coll(call, "goodsTask").remove(task);
        }
        refreshAll(call);
        return null;
    }

    private static boolean matches(JsonNode record, String keyword, String... fields) {
        if (keyword == null) {
            return true;
        }
        String lower = keyword.toLowerCase(Locale.ROOT);
        for (String field : fields) {
            if (Fleet.text(record, field).toLowerCase(Locale.ROOT).contains(lower)) {
                return true;
            }
        }
        for (JsonNode son : record.path("sons")) {
            if (Fleet.text(son, "driverName").contains(keyword) || Fleet.text(son, "plateNo").contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Orders (taskType 1) or drivers' tasks (2) of the days fromDate..toDate by taskStatus and keyword. */
    private static JsonNode listTasks(Call call) {
        int type = (int) Fleet.number(call.params.get("taskType"));
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode task : Fleet.coll(call, "goodsTask")) {
            if (type(task) == (type == 0 ? 1 : type) && Fleet.inRange(call, Fleet.text(task, "date"))
                    && Scheduling.hasStatus(task, "taskStatus", call.text("taskStatus"))
                    && matches(task, call.text("keyword"), "taskNumber", "customerName", "contactsName", "contactsPhone", "remark")) {
                found.add(task);
            }
        }
        found.sort(Comparator.comparing((ObjectNode task) -> Fleet.text(task, "date") + " " + Fleet.text(task, "startTime")));
        return Fleet.page(call, found, PAGE);
    }

    private static JsonNode listGoods(Call call) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode goods : Fleet.coll(call, "goods")) {
            if (Fleet.inRange(call, Fleet.text(goods, "date"))
                    && Scheduling.hasStatus(goods, "goodsStatus", call.text("goodsStatus"))
                    && matches(goods, call.text("keyword"), "goodsName", "goodsCode", "customerName", "contactsName",
                    "startName", "endName", "taskNumber", "remark")) {
                found.add(goods);
            }
        }
        return Fleet.page(call, found, PAGE);
    }

    // ---- goods ----

    private static JsonNode removeGoods(Call call) throws Refused {
        Set<String> ids = Fleet.ids(call);
        for (String id : ids) {
            if (status(goods(call, id), "goodsStatus") != 1) {
                throw new Refused(2, "已派车的货物不能删除");
            }
        }
        Fleet.coll(call, "goods").removeIf(goods -> ids.contains(Fleet.text(goods, "id")));
        refreshAll(call);
        return null;
    }

    private static JsonNode updateGoods(Call call) throws Refused {
        ObjectNode goods = goods(call, call.text("id"));
        for (String field : new String[]{"goodsName", "spec", "quantity", "startName", "endName"}) {
            Fleet.require(call, field, "请填写完整的货物信息");
        }
        ObjectNode fields = Fleet.fields(call, "goods", "contactsTaskId", "goodsStatus", "driverTaskId");
        goods.setAll(fields);
        goods.put("gmtModified", FleetStore.now());
        refreshAll(call);
        return goods;
    }

    /** Splits a waiting goods item into parts of the quantities listed (index: "3,3,4"); the weight follows the quantity. */
    private static JsonNode splice(Call call) throws Refused {
        ObjectNode goods = goods(call, call.text("id"));
        if (status(goods, "goodsStatus") != 1) {
            throw new Refused(2, "已派车的货物不能拆分");
        }
        List<String> parts = Scheduling.split(Fleet.require(call, "index", "请输入拆分数量"));
        int quantity = (int) Fleet.number(goods.get("quantity"));
        int sum = 0;
        List<Integer> counts = new ArrayList<>();
        for (String part : parts) {
            int count = (int) Fleet.number(FleetServer.JSON.getNodeFactory().textNode(part));
            if (count < 1) {
                throw new Refused(2, "每份货物至少1件");
            }
            counts.add(count);
            sum += count;
        }
        if (counts.size() < 2 || sum != quantity) {
            throw new Refused(2, "拆分数量与货物件数不符");
        }
        Matcher weight = AMOUNT.matcher(Fleet.text(goods, "weight"));
        boolean weighed = weight.matches();
        double perPiece = weighed ? Double.parseDouble(weight.group(1)) / quantity : 0;
        ObjectNode whole = goods.deepCopy();
        for (int i = 0; i < counts.size(); i++) {
            ObjectNode part = i == 0 ? goods : whole.deepCopy();
            part.put("quantity", String.valueOf(counts.get(i)));
            if (weighed) {
                double share = perPiece * counts.get(i);
                part.put("weight", (share == Math.rint(share) ? String.valueOf((long) share)
                        : String.format(Locale.ROOT, "%.2f", share)) + weight.group(2));
            }
            if (i > 0) {
                part.remove("id");
                part.remove("gmtCreated");
                call.store.add(Fleet.coll(call, "goods"), part);
            }
        }
        refreshAll(call);
        return null;
    }
}
