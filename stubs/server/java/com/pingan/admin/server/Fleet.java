// Stand-in for the fleet server: the fleet records (vehicles, drivers, customers and contacts, reminders, oil cards) and the small helpers the other areas share.
package com.pingan.admin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.server.FleetServer.Call;
import com.pingan.admin.server.FleetServer.Refused;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The fleet operations that need more than their verb: adding and updating vehicles, drivers,
 * customers' contacts, reminders and oil cards fills the names the app shows from the linked
 * records (country, driver, vehicle, customer); the contacts filter by a customer and its sub-units;
 * the customer tree; the phone-book import; reminders marked done; oil cards whose balance is kept
 * from their transactions (recharge adds, refuel subtracts). Lists, details and removals the verb
 * rules answer ({@link Verbs}); {@code contacts.removeContactss} too, under that name. Registering
 * also registers {@link Finance} and {@link Approvals}.
 */
final class Fleet {

    private Fleet() {
    }

    static void register(FleetServer server) {
        server.handle("vehicle.addVehicle", Fleet::saveVehicle);
        server.handle("vehicle.updateVehicle", Fleet::saveVehicle);
        server.handle("driver.addDriver", Fleet::saveDriver);
        server.handle("driver.updateDriver", Fleet::saveDriver);
        server.handle("customer.listCustomerTree", Fleet::customerTree);
        server.handle("customer.removeCustomers", Fleet::removeCustomers);
        server.handle("contacts.addContacts", Fleet::saveContacts);
        server.handle("contacts.updateContacts", Fleet::saveContacts);
        server.handle("contacts.listContacts", call -> page(call, contacts(call), -1));
        server.handle("contacts.countContacts", call -> FleetServer.JSON.getNodeFactory().numberNode(contacts(call).size()));
        server.handle("contacts.batchContacts", Fleet::batchContacts);
        server.handle("remind.addRemind", Fleet::saveRemind);
        server.handle("remind.updateRemind", Fleet::saveRemind);
        server.handle("remind.done", Fleet::remindDone);
        server.handle("oilCard.add", Fleet::saveOilCard);
        server.handle("oilCard.update", Fleet::saveOilCard);
        server.handle("oilCard.remove", Fleet::removeOilCards);
        server.handle("oilCard.addDetail", Fleet::addOilCardDetail);
        server.handle("oilCard.listOilCardDetail", Fleet::listOilCardDetail);
        server.handle("oilCard.removeDetail", Fleet::removeOilCardDetails);
        Finance.register(server);
        Approvals.register(server);
    }

    // ---- vehicles and drivers ----

    private static JsonNode saveVehicle(Call call) throws Refused {
        String plateNo = require(call, "plateNo", "请输入车牌号").toUpperCase(Locale.ROOT);
        for (ObjectNode other : coll(call, "vehicle")) {
            if (plateNo.equals(text(other, "plateNo")) && !other.path("id").asText().equals(call.text("id"))) {
                throw new Refused(2, "车牌号已存在");
            }
        }
        ObjectNode vehicle = save(call, "vehicle", fields(call).put("plateNo", plateNo));
        country(call, vehicle);
        if (!text(vehicle, "imei").isEmpty() && text(vehicle, "validity").isEmpty()) {
            // The tracker's service runs a year from binding.
            vehicle.put("validity", LocalDate.now().plusYears(1).toString());
        }
        ObjectNode driver = null;
        for (ObjectNode d : coll(call, "driver")) {
            if (!text(vehicle, "driverPhone").isEmpty() && text(vehicle, "driverPhone").equals(text(d, "phone"))) {
                driver = d;
            }
        }
        vehicle.put("driverId", driver == null ? "" : text(driver, "id"));
        if (driver != null) {
            driver.put("vehicleId", text(vehicle, "id")).put("plateNo", plateNo);
        }
        return vehicle;
    }

    private static JsonNode saveDriver(Call call) throws Refused {
        ObjectNode fields = fields(call);
        String phone = call.text("phone");
        for (ObjectNode other : coll(call, "driver")) {
            if (phone != null && phone.equals(text(other, "phone")) && !other.path("id").asText().equals(call.text("id"))) {
                throw new Refused(2, "该手机号已存在");
            }
        }
        ObjectNode driver = save(call, "driver", fields);
        country(call, driver);
        driver.put("driverName", text(driver, "userName")).put("driverPhone", text(driver, "phone"));
        ObjectNode vehicle = null;
        for (ObjectNode v : coll(call, "vehicle")) {
            if (!text(driver, "plateNo").isEmpty() && text(driver, "plateNo").equalsIgnoreCase(text(v, "plateNo"))) {
                vehicle = v;
            }
        }
        driver.put("vehicleId", vehicle == null ? "" : text(vehicle, "id"));
        if (vehicle != null) {
            driver.put("vehicleName", text(vehicle, "vehicleName")).put("vehicleModel", text(vehicle, "vehicleModel"));
            vehicle.put("driverId", text(driver, "id")).put("driverName", text(driver, "userName"))
                    .put("driverPhone", text(driver, "phone")).put("countryCode", text(driver, "countryCode"));
            country(call, vehicle);
        }
        return driver;
    }

    /** Fills countryName and countryNumber from the record's countryCode. */
    private static void country(Call call, ObjectNode record) {
        for (ObjectNode country : coll(call, "country")) {
            if (text(country, "code").equals(text(record, "countryCode"))) {
                record.put("countryName", text(country, "name")).put("countryNumber", text(country, "number"));
            }
        }
    }

    // ---- customers and contacts ----

    /** The customer units as a tree under one "all customers" node with id 0. */
    private static JsonNode customerTree(Call call) {
        ObjectNode all = FleetServer.JSON.createObjectNode().put("id", "0").put("customerName", "全部客户");
        all.set("children", children(call, "0"));
        return FleetServer.JSON.createArrayNode().add(all);
    }

    private static ArrayNode children(Call call, String parentId) {
        ArrayNode children = FleetServer.JSON.createArrayNode();
        for (ObjectNode customer : coll(call, "customer")) {
            if (parentId.equals(parentOf(call, customer))) {
                ObjectNode node = children.addObject().put("id", text(customer, "id"))
                        .put("customerName", text(customer, "customerName")).put("parentId", parentId);
                node.set("children", children(call, text(customer, "id")));
            }
        }
        return children;
    }

    /** The customer's parent id; "0" for a top unit (none given, or its parent is gone). */
    private static String parentOf(Call call, ObjectNode customer) {
        String parentId = text(customer, "parentId");
        return parentId.isEmpty() || find(call, "customer", parentId) == null ? "0" : parentId;
    }

    /** The customers with those ids and all their sub-units. */
    private static Set<ObjectNode> withSubUnits(Call call, Set<String> ids) {
        Set<ObjectNode> found = new LinkedHashSet<>();
        for (boolean grew = true; grew; ) {
            grew = false;
            for (ObjectNode customer : coll(call, "customer")) {
                if (ids.contains(text(customer, "id")) || ids.contains(parentOf(call, customer))) {
                    grew |= found.add(customer);
                    ids.add(text(customer, "id"));
                }
            }
        }
        return found;
    }

    /** Removes the units with their sub-units; the "all customers" node is no unit. */
    private static JsonNode removeCustomers(Call call) throws Refused {
        Set<String> ids = ids(call);
        ids.remove("0");
        coll(call, "customer").removeAll(withSubUnits(call, ids));
        return null;
    }

    private static JsonNode saveContacts(Call call) throws Refused {
        ObjectNode contacts = save(call, "contacts", fields(call));
        contacts.put("contactsName", text(contacts, "userName"));
        country(call, contacts);
        String customerName = text(contacts, "customerName");
        ObjectNode customer = null;
        for (ObjectNode c : coll(call, "customer")) {
            if (!customerName.isEmpty() && customerName.equals(text(c, "customerName"))) {
                customer = c;
            }
        }
        if (customer == null && !customerName.isEmpty()) {
            // A unit named for the first time joins the customer list.
            customer = call.store.add(coll(call, "customer"), FleetServer.JSON.createObjectNode()
                    .put("customerName", customerName).put("address", text(contacts, "customerAddress"))
                    .put("invoice", text(contacts, "invoice")).put("parentId", "0"));
        }
        contacts.put("customerId", customer == null ? "" : text(customer, "id"));
        return contacts;
    }

    /** The contacts the request filters, limited to one customer unit and its sub-units when named. */
    private static List<ObjectNode> contacts(Call call) throws Refused {
        List<ObjectNode> found = query(call, "contacts.listContacts", "customerId", "customerName");
        String customerId = call.text("customerId");
        String customerName = call.text("customerName");
        if (customerId == null && customerName == null) {
            return found;
        }
        Set<String> ids = new HashSet<>();
        for (ObjectNode customer : coll(call, "customer")) {
            if (text(customer, "id").equals(customerId) || text(customer, "customerName").equals(customerName)) {
                ids.add(text(customer, "id"));
            }
        }
        Set<String> names = new HashSet<>();
        if (customerName != null) {
            names.add(customerName);
        }
        for (ObjectNode customer : withSubUnits(call, ids)) {
            names.add(text(customer, "customerName"));
        }
        found.removeIf(contacts -> !ids.contains(text(contacts, "customerId")) && !names.contains(text(contacts, "customerName")));
        return found;
    }

    /** Adds the phone book's "name,phone;name,phone"; a phone already among the contacts is skipped. */
    private static JsonNode batchContacts(Call call) throws Refused {
        String data = require(call, "data", "请选择联系人");
        List<ObjectNode> all = coll(call, "contacts");
        for (String entry : data.split(";")) {
            int comma = entry.lastIndexOf(',');
            String name = comma < 0 ? "" : entry.substring(0, comma).trim();
            String phone = entry.substring(comma + 1).replaceAll("[^0-9+]", "");
            boolean known = phone.isEmpty();
            for (ObjectNode contacts : all) {
                known |= phone.equals(text(contacts, "phone"));
            }
            if (!known) {
                name = name.isEmpty() || "null".equals(name) ? phone : name;
                call.store.add(all, FleetServer.JSON.createObjectNode().put("userName", name).put("contactsName", name)
                        .put("phone", phone).put("countryCode", "CHN").put("countryNumber", "86")
                        .put("canApprove", 2).put("isBooking", 2).put("isRegular", 2));
            }
        }
        return null;
    }

    // ---- reminders ----

    private static JsonNode saveRemind(Call call) throws Refused {
        ObjectNode remind = save(call, "remind", numbers(fields(call), "type", "obj", "dateConfig", "totalTravel",
                "mileage", "intervalMileage", "needSms"));
        ObjectNode vehicle = find(call, "vehicle", call.text("vehicleId"));
        ObjectNode driver = find(call, "driver", call.text("driverId"));
        if (remind.path("obj").asInt() == 2) {
            remind.put("vehicleId", "").put("plateNo", "");
        } else {
            remind.put("driverId", "").put("driverName", "");
        }
        if (vehicle != null) {
            remind.put("plateNo", text(vehicle, "plateNo"));
        }
        if (driver != null) {
            remind.put("driverName", text(driver, "userName"));
        }
        return remind;
    }

    /** Done: a date reminder moves on by its period (days), a mileage one by its interval past the travel. */
    private static JsonNode remindDone(Call call) throws Refused {
        for (String id : ids(call)) {
            ObjectNode remind = find(call, "remind", id);
            if (remind == null) {
                continue;
            }
            if (remind.path("type").asInt() == 1) {
                String next = day(text(remind, "nextDate"));
                LocalDate from = next.isEmpty() ? LocalDate.now() : LocalDate.parse(next);
                remind.put("nextDate", from.plusDays((long) number(remind.get("period"))).toString());
            } else {
                long travel = Math.max(remind.path("totalTravel").asLong(), remind.path("mileage").asLong());
                remind.put("mileage", travel + remind.path("intervalMileage").asLong());
            }
            remind.put("gmtModified", FleetStore.now());
        }
        return null;
    }

    // ---- oil cards ----

    private static JsonNode saveOilCard(Call call) throws Refused {
        String cardNumber = require(call, "cardNumber", "请输入卡号");
        for (ObjectNode other : coll(call, "oilCard")) {
            if (cardNumber.equals(text(other, "cardNumber")) && !other.path("id").asText().equals(call.text("id"))) {
                throw new Refused(2, "该油卡已存在");
            }
        }
        ObjectNode fields = fields(call, "ids");
        fields.put("cardMoney", money(number(fields.get("cardMoney"))));
        ObjectNode card = save(call, "oilCard", fields);
        ObjectNode bound = "1".equals(text(card, "bindingType"))
                ? find(call, "driver", text(card, "bindingId")) : find(call, "vehicle", text(card, "bindingId"));
        card.put("bindingObject", bound == null ? "" : text(bound, "1".equals(text(card, "bindingType")) ? "userName" : "plateNo"));
        balance(call, card);
        return card;
    }

    private static JsonNode removeOilCards(Call call) throws Refused {
        Set<String> ids = ids(call);
        coll(call, "oilCard").removeIf(card -> ids.contains(text(card, "id")));
        coll(call, "oilCardDetail").removeIf(detail -> ids.contains(text(detail, "oilCardId")));
        return null;
    }

    /** Records a recharge (type 1) or a refuel (type 2); a refuel can't spend more than the balance. */
    private static JsonNode addOilCardDetail(Call call) throws Refused {
        ObjectNode card = find(call, "oilCard", call.text("oilCardId"));
        if (card == null) {
            throw new Refused(2, "油卡不存在");
        }
        double amount = number(call.params.get("amount"));
        if (amount <= 0) {
            throw new Refused(2, "请输入金额");
        }
        if ("2".equals(call.text("type")) && amount > number(card.get("curMoney")) + 0.001) {
            throw new Refused(2, "油卡余额不足");
        }
        ObjectNode detail = fields(call, "ids");
        detail.put("amount", money(amount)).put("volume", call.text("volume") == null ? "" : money(number(detail.get("volume"))))
                .put("type", "2".equals(call.text("type")) ? 2 : 1).put("updateName", text(call.user, "nickname"));
        // The list shows this date: the deal's own when given, else the time of recording.
        detail.put("gmtModified", call.text("dealDate") != null ? call.text("dealDate") : FleetStore.now());
        call.store.add(coll(call, "oilCardDetail"), detail);
        balance(call, card);
        return detail;
    }

    /** The card's transactions, the latest first. */
    private static JsonNode listOilCardDetail(Call call) {
        List<ObjectNode> details = new ArrayList<>();
        for (ObjectNode detail : coll(call, "oilCardDetail")) {
            if (text(detail, "oilCardId").equals(call.text("id"))) {
                details.add(0, detail);
            }
        }
        details.sort((a, b) -> text(b, "gmtModified").compareTo(text(a, "gmtModified")));
        return FleetServer.JSON.valueToTree(details);
    }

    private static JsonNode removeOilCardDetails(Call call) throws Refused {
        Set<String> ids = ids(call);
        Set<String> cards = new HashSet<>();
        for (ObjectNode detail : coll(call, "oilCardDetail")) {
            if (ids.contains(text(detail, "id"))) {
                cards.add(text(detail, "oilCardId"));
            }
        }
        coll(call, "oilCardDetail").removeIf(detail -> ids.contains(text(detail, "id")));
        for (String id : cards) {
            ObjectNode card = find(call, "oilCard", id);
            if (card != null) {
                balance(call, card);
            }
        }
        return null;
    }

    /** The card's balance: its opening money, plus its recharges, less its refuels. */
    private static void balance(Call call, ObjectNode card) {
        double balance = number(card.get("cardMoney"));
        for (ObjectNode detail : coll(call, "oilCardDetail")) {
            if (text(detail, "oilCardId").equals(text(card, "id"))) {
                balance += (detail.path("type").asInt() == 2 ? -1 : 1) * number(detail.get("amount"));
            }
        }
        card.put("curMoney", money(balance));
    }

    // ---- shared helpers ----

    static List<ObjectNode> coll(Call call, String name) {
        return call.store.collection(call.companyId(), name);
    }

    /** The record of that collection with that id, or null. */
    static ObjectNode find(Call call, String name, String id) {
        return id == null || id.isEmpty() ? null : FleetStore.find(coll(call, name), id);
    }

    /** The field as text; "" when absent or null. */
    static String text(JsonNode record, String field) {
        JsonNode value = record == null ? null : record.get(field);
        return value == null || value.isNull() ? "" : value.asText();
    }

    static String require(Call call, String field, String message) throws Refused {
        String value = call.text(field);
        if (value == null) {
            throw new Refused(2, message);
        }
        return value;
    }

    /** The request's fields without the session's, the id and the named ones. */
    static ObjectNode fields(Call call, String... without) {
        ObjectNode fields = call.params.deepCopy();
        fields.remove(FleetServer.SESSION_FIELDS);
        fields.remove("id");
        fields.remove(Arrays.asList(without));
        return fields;
    }

    /** Adds the record (an add* operation) or updates the one the request's id names. */
    static ObjectNode save(Call call, String name, ObjectNode fields) throws Refused {
        if (call.action.startsWith("add")) {
            return call.store.add(coll(call, name), fields);
        }
        ObjectNode record = find(call, name, call.text("id"));
        if (record == null) {
            throw new Refused(2, "记录不存在");
        }
        record.setAll(fields);
        record.put("gmtModified", FleetStore.now());
        return record;
    }

    /** The ids of the request (the comma list "ids", else "id"). */
    static Set<String> ids(Call call) throws Refused {
        String ids = call.text("ids") != null ? call.text("ids") : call.text("id");
        if (ids == null) {
            throw new Refused(2, "请选择记录");
        }
        return new HashSet<>(Arrays.asList(ids.split(",")));
    }

    /** Every record the verb rules list for the operation, filtered by the request without the named fields and paging. */
    static List<ObjectNode> query(Call call, String operation, String... without) throws Refused {
        ObjectNode params = call.params.deepCopy();
        params.remove(Arrays.asList(without));
        params.remove(Arrays.asList("offset", "length"));
        Call all = new Call(operation, params, call.store);
        all.user = call.user;
        List<ObjectNode> found = new ArrayList<>();
        Verbs.handle(all).forEach(record -> found.add((ObjectNode) record));
        return found;
    }

    /** One page of the records by the request's offset and length (none or -1: all). */
    static ArrayNode page(Call call, List<ObjectNode> records, int length) {
        int offset = Math.max(0, (int) number(call.params.get("offset")));
        if (call.text("length") != null) {
            length = (int) number(call.params.get("length"));
        }
        ArrayNode page = FleetServer.JSON.createArrayNode();
        for (int i = offset; i < records.size() && (length <= 0 || i < offset + length); i++) {
            page.add(records.get(i));
        }
        return page;
    }

    /** The value as a number; 0 when absent or not one. */
    static double number(JsonNode value) {
        if (value == null || value.isNull()) {
            return 0;
        }
        try {
            return value.isNumber() ? value.asDouble() : Double.parseDouble(value.asText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Turns the named text fields into numbers (dropping empty ones), as the models hold them. */
    static ObjectNode numbers(ObjectNode record, String... names) {
        for (String name : names) {
            JsonNode value = record.get(name);
            if (value == null || value.isNumber()) {
                continue;
            }
            if (value.isNull() || value.asText().trim().isEmpty()) {
                record.remove(name);
            } else {
                double number = number(value);
                if (number == Math.rint(number)) {
                    record.put(name, (long) number);
                } else {
                    record.put(name, number);
                }
            }
        }
        return record;
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** A day count as the app shows it: 2, 1.5. */
    static String days(double days) {
        return days == Math.rint(days) ? String.valueOf((long) days) : String.valueOf(days);
    }

    /** The date part of a "y-M-d[ ...]" text as yyyy-MM-dd; "" when it has none. */
    static String day(String date) {
        String[] parts = date == null ? new String[0] : date.trim().split("[ T]")[0].split("-");
        if (parts.length != 3) {
            return "";
        }
        try {
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])).toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Whether the record's date lies in the request's fromDate..toDate (either may be absent). */
    static boolean inRange(Call call, String date) {
        String day = day(date);
        String from = day(call.text("fromDate"));
        String to = day(call.text("toDate"));
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || (!day.isEmpty() && day.compareTo(to) <= 0));
    }
}
