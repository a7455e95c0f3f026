// Stand-in for the fleet server: the operations answered by their verb (list, get...FromId, add, update, remove, count).
package com.pingan.admin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.server.FleetServer.Call;
import com.pingan.admin.server.FleetServer.Refused;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers "module.verbNoun" over the collection the noun names ("vehicle.listVehicle" ->
 * "vehicle", "leave.listLeaveType" -> "leaveType"; no noun: the module's; "removeVehicles" drops
 * the plural). list and count filter by the request's fields: keyword (any field contains it),
 * ids (comma list), a date range (fromDate/toDate, startDate/endDate, startTime/endTime,
 * fromTime/toTime, against the record's date, startDate, startTime, fromDate or gmtCreated) and
 * any other non-empty field the records hold (equal text). list pages by offset/length
 * (length -1 or none: all).
 */
final class Verbs {

    private static final String[][] RANGES = {
            {"fromDate", "toDate"}, {"startDate", "endDate"}, {"startTime", "endTime"}, {"fromTime", "toTime"}};
    private static final String[] DATE_FIELDS = {"date", "startDate", "startTime", "fromDate", "gmtCreated"};
    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList("offset", "length", "keyword", "ids", "id"));

    static {
        NOT_FILTERS.addAll(FleetServer.SESSION_FIELDS);
        for (String[] range : RANGES) {
            NOT_FILTERS.addAll(Arrays.asList(range));
        }
    }

    private Verbs() {
    }

    static JsonNode handle(Call call) throws Refused {
        String action = call.action;
        if (action.startsWith("get") && action.endsWith("FromId")) {
            ObjectNode record = FleetStore.find(collection(call, action.substring(3, action.length() - 6)), call.text("id"));
            if (record == null) {
                throw new Refused(2, "记录不存在");
            }
            return record;
        } else if (action.startsWith("list")) {
            List<ObjectNode> found = filter(call, collection(call, action.substring(4)));
            int offset = Math.max(0, (int) number(call, "offset", 0));
            long length = number(call, "length", -1);
            ArrayNode page = FleetServer.JSON.createArrayNode();
            for (int i = offset; i < found.size() && (length <= 0 || i < offset + length); i++) {
                page.add(found.get(i));
            }
            return page;
        } else if (action.startsWith("count")) {
            return FleetServer.JSON.getNodeFactory().numberNode(filter(call, collection(call, action.substring(5))).size());
        } else if (action.startsWith("add")) {
            return call.store.add(collection(call, action.substring(3)), fields(call));
        } else if (action.startsWith("update")) {
            ObjectNode record = FleetStore.find(collection(call, action.substring(6)), call.text("id"));
            if (record == null) {
                throw new Refused(2, "记录不存在");
            }
            record.setAll(fields(call));
            record.put("gmtModified", FleetStore.now());
            return record;
        } else if (action.startsWith("remove")) {
            String noun = action.substring(6);
            if (noun.endsWith("s") && !noun.equalsIgnoreCase(call.module)) {
                noun = noun.substring(0, noun.length() - 1);
            }
            String ids = call.text("ids") != null ? call.text("ids") : call.text("id");
            if (ids == null) {
                throw new Refused(2, "请选择要删除的记录");
            }
            Set<String> remove = new HashSet<>(Arrays.asList(ids.split(",")));
            collection(call, noun).removeIf(record -> remove.contains(record.path("id").asText()));
            return null;
        }
        throw new Refused(404, "不支持的操作: " + call.operation);
    }

    /** The collection the noun names, or the module's when there is none. */
    private static List<ObjectNode> collection(Call call, String noun) {
        String name = noun.isEmpty() ? call.module : Character.toLowerCase(noun.charAt(0)) + noun.substring(1);
        return call.store.collection(call.companyId(), name);
    }

    /** The request's fields without the session's and the id: the record's data. */
    private static ObjectNode fields(Call call) {
        ObjectNode fields = call.params.deepCopy();
        fields.remove(FleetServer.SESSION_FIELDS);
        fields.remove("id");
        return fields;
    }

    private static long number(Call call, String field, long otherwise) {
        String value = call.text(field);
        try {
            return value == null ? otherwise : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static List<ObjectNode> filter(Call call, List<ObjectNode> records) {
        String keyword = call.text("keyword");
        String ids = call.text("ids");
        Set<String> idSet = ids == null ? null : new HashSet<>(Arrays.asList(ids.split(",")));
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode record : records) {
            if ((idSet == null || idSet.contains(record.path("id").asText()))
                    && (keyword == null || contains(record, keyword.toLowerCase()))
                    && inRanges(call, record) && matches(call, record)) {
                found.add(record);
            }
        }
        return found;
    }

    private static boolean contains(ObjectNode record, String keyword) {
        for (JsonNode value : record) {
            if (value.isValueNode() && value.asText().toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRanges(Call call, ObjectNode record) {
        String date = null;
        for (String field : DATE_FIELDS) {
            if (date == null && record.hasNonNull(field) && !record.get(field).asText().isEmpty()) {
                date = record.get(field).asText();
            }
        }
        if (date == null) {
            return true;
        }
        for (String[] range : RANGES) {
            String from = call.text(range[0]);
            String to = call.text(range[1]);
            if (from != null && date.compareTo(from) < 0) {
                return false;
            }
            if (to != null && date.substring(0, Math.min(date.length(), to.length())).compareTo(to) > 0) {
                return false;
            }
        }
        return true;
    }

    /** Every other non-empty request field the record holds must equal the record's. */
    private static boolean matches(Call call, ObjectNode record) {
        for (Iterator<Map.Entry<String, JsonNode>> it = call.params.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> field = it.next();
            JsonNode value = field.getValue();
            if (NOT_FILTERS.contains(field.getKey()) || !value.isValueNode() || value.asText().isEmpty()) {
                continue;
            }
            JsonNode own = record.get(field.getKey());
            if (own != null && own.isValueNode() && !own.asText().equals(value.asText())) {
                return false;
            }
        }
        return true;
    }
}
