// Stand-in for the fleet server: messages, broadcast SMS tasks and templates, and the SMS bills (message.*, broadcast.*, billing.*).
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
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lists come newest first and page by offset with the page size the app's screen uses. Seeded
 * records may carry {@code daysAgo}: their "HH:mm:ss" times and empty {@code date} are then put on
 * that day before days ago, so the current month always has data. A broadcast task sends one SMS
 * per receiver, of (filled template length / 70, rounded up) parts, paid from the company's
 * {@code smsBalance}. message.getMessageFromId, broadcast.removeTemplate and notice.listNotice are
 * answered by their verb.
 */
final class Messages {

    /** Characters per SMS part. */
    static final int SMS_LENGTH = 70;
    private static final Pattern FIELD = Pattern.compile("\\$\\{([^}]+)}");
    private static final Pattern TIME = Pattern.compile("\\d{2}:\\d{2}:\\d{2}");

    private Messages() {
    }

    static void register(FleetServer server) {
        server.handle("message.listMessage", Messages::listMessage);
        server.handle("message.readMessages", Messages::readMessages);
        server.handle("message.getMessageFromId", call -> {
            settled(call.store.collection(call.companyId(), "message"));
            return Verbs.handle(call);
        });
        server.handle("broadcast.listTask", Messages::listTask);
        server.handle("broadcast.listTemplate", Messages::listTemplate);
        server.handle("broadcast.addTemplate", Messages::addTemplate);
        server.handle("broadcast.countSms", call -> FleetServer.JSON.getNodeFactory().numberNode(parts(filled(call))));
        server.handle("broadcast.addTask", Messages::addTask);
        server.handle("billing.listBilling", call -> bills(call, "billing", "date"));
        server.handle("billing.listSendSms", call -> bills(call, "sendSms", "sendTime"));
        server.handle("billing.listSendTts", call -> bills(call, "sendTts", "startTime"));
        server.handle("billing.listSms", Messages::listSms);
    }

    /** hasRead 1: unread, 2: read, 3 (or none): all; 20 a page. */
    private static JsonNode listMessage(Call call) {
        String hasRead = call.text("hasRead");
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode message : settled(call.store.collection(call.companyId(), "message"))) {
            if (hasRead == null || "3".equals(hasRead) || message.path("hasRead").asText().equals(hasRead)) {
                found.add(message);
            }
        }
        return page(call, newest(found, "gmtCreated"), 20);
    }

    /** Marks the messages of the ids as read. */
    private static JsonNode readMessages(Call call) throws Refused {
        String ids = call.text("ids");
        if (ids == null) {
            throw new Refused(2, "请选择消息");
        }
        for (String id : ids.split(",")) {
            ObjectNode message = FleetStore.find(call.store.collection(call.companyId(), "message"), id.trim());
            if (message != null) {
                message.put("hasRead", 2);
            }
        }
        return null;
    }

    /** The tasks whose name, template or text hold the keyword; 40 a page. */
    private static JsonNode listTask(Call call) {
        String keyword = call.text("keyword");
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode task : settled(call.store.collection(call.companyId(), "task"))) {
            if (keyword == null || (task.path("name").asText() + "\n" + task.path("templateName").asText()
                    + "\n" + task.path("content").asText()).contains(keyword)) {
                found.add(task);
            }
        }
        return page(call, newest(found, "gmtCreated"), 40);
    }

    /** isDefaultTemp 1: the platform's templates; else the company's own; with the ${...} fields of each; 40 a page. */
    private static JsonNode listTemplate(Call call) {
        List<ObjectNode> templates = "1".equals(call.text("isDefaultTemp"))
                ? call.store.collection(null, "systemTemplate")
                : newest(call.store.collection(call.companyId(), "template"), "gmtCreated");
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode template : templates) {
            ObjectNode copy = template.deepCopy();
            ArrayNode fields = copy.putArray("fields");
            fields(template.path("content").asText()).forEach(fields::add);
            list.add(copy);
        }
        return page(call, list, 40);
    }

    /** A new own template waits for the platform's check (checkStatus 1). */
    private static JsonNode addTemplate(Call call) throws Refused {
        String name = call.text("name");
        String content = call.text("content");
        if (name == null) {
            throw new Refused(2, "请输入模板名称");
        }
        if (content == null) {
            throw new Refused(2, "请输入模板内容");
        }
        return call.store.add(call.store.collection(call.companyId(), "template"), FleetServer.JSON.createObjectNode()
                .put("name", name).put("content", content).put("checkStatus", 1).put("isDefaultTemp", 0));
    }

    /** Sends the filled template to every receiver (phones split by ';'), paid from the SMS balance. */
    private static JsonNode addTask(Call call) throws Refused {
        String name = call.text("name");
        if (name == null) {
            throw new Refused(2, "请输入任务名称");
        }
        String text = filled(call);
        List<String> phones = new ArrayList<>();
        for (String phone : (call.text("phones") == null ? "" : call.text("phones")).split("[;,]")) {
            if (!phone.trim().isEmpty()) {
                phones.add(phone.trim());
            }
        }
        if (phones.isEmpty()) {
            throw new Refused(2, "请选择接收人");
        }
        if (phones.size() > 1000) {
            throw new Refused(2, "接收人数超出上限");
        }
        int parts = parts(text);
        ObjectNode company = call.store.company(call.companyId());
        int balance = company.path("smsBalance").asInt();
        if (balance < parts * phones.size()) {
            throw new Refused(2, "短信余额不足，本次需" + parts * phones.size() + "条，剩余" + balance + "条");
        }
        company.put("smsBalance", String.valueOf(balance - parts * phones.size()));
        ObjectNode template = template(call);
        ObjectNode task = call.store.add(call.store.collection(call.companyId(), "task"), FleetServer.JSON.createObjectNode()
                .put("name", name).put("templateId", template.path("id").asText())
                .put("templateName", template.path("name").asText()).put("content", text)
                .put("receiverCount", String.valueOf(phones.size())));
        String now = FleetStore.now();
        for (String phone : phones) {
            call.store.add(call.store.collection(call.companyId(), "sendSms"), FleetServer.JSON.createObjectNode()
                    .put("taskId", task.path("id").asText()).put("phone", phone.replaceAll("[\\s-]", ""))
                    .put("countryNumber", "86").put("status", "发送成功").put("sendTime", now).put("receiveTime", now)
                    .put("count", String.valueOf(parts)).put("fee", String.valueOf(parts)).put("content", text));
        }
        return task;
    }

    /** The template of templateId (own or the platform's); only a checked one (checkStatus 2) may be sent. */
    private static ObjectNode template(Call call) throws Refused {
        String id = call.text("templateId");
        ObjectNode template = id == null ? null : FleetStore.find(call.store.collection(call.companyId(), "template"), id);
        if (template == null && id != null) {
            template = FleetStore.find(call.store.collection(null, "systemTemplate"), id);
        }
        if (template == null) {
            throw new Refused(2, "请选择短信模板");
        }
        if (template.path("checkStatus").asInt() != 2) {
            throw new Refused(2, "该模板尚未审核通过");
        }
        return template;
    }

    /** The template's text with its ${field}s filled from params (a JSON object of field to value). */
    private static String filled(Call call) throws Refused {
        String text = template(call).path("content").asText();
        JsonNode params = call.params.path("params");
        if (params.isTextual()) {
            try {
                params = FleetServer.JSON.readTree(params.asText());
            } catch (IOException e) {
                throw new Refused(2, "模板参数格式错误");
            }
        }
        for (String field : fields(text)) {
            String value = params.path(field).asText();
            if (value.isEmpty()) {
                throw new Refused(2, "请填写模板参数：" + field);
            }
            text = text.replace("${" + field + "}", value);
        }
        return text;
    }

    /** The SMS parts a text takes. */
    private static int parts(String text) {
        return Math.max(1, (text.length() + SMS_LENGTH - 1) / SMS_LENGTH);
    }

    /** The ${...} fields of a template text, in order, once each. */
    static Set<String> fields(String content) {
        Set<String> fields = new LinkedHashSet<>();
        Matcher matcher = FIELD.matcher(content);
        while (matcher.find()) {
            fields.add(matcher.group(1));
        }
        return fields;
    }

    /** One kind of bill in the date range (fromDate/toDate against the given field), newest first, 40 a page. */
    private static JsonNode bills(Call call, String collection, String dateField) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode bill : settled(call.store.collection(call.companyId(), collection))) {
            if (inRange(call, bill.path(dateField).asText())) {
                found.add(bill);
            }
        }
        return page(call, newest(found, dateField), 40);
    }

    /** The use per day in the date range: SMS sent (parts) and calls made, with their successes and failures, and violation queries. */
    private static JsonNode listSms(Call call) {
        Map<String, int[]> days = new TreeMap<>(Comparator.reverseOrder());
        // Per day: SMS sent, succeeded, failed; calls, succeeded, failed; queries, succeeded, failed.
        tally(call, days, "sendSms", "sendTime", 0, true);
        tally(call, days, "sendTts", "startTime", 3, false);
        tally(call, days, "wz", "date", 6, false);
        List<ObjectNode> rows = new ArrayList<>();
        days.forEach((day, n) -> rows.add(FleetServer.JSON.createObjectNode().put("date", day)
                .put("sendSms", String.valueOf(n[0])).put("smsSuccess", String.valueOf(n[1])).put("smsFailed", String.valueOf(n[2]))
                .put("sendTtl", String.valueOf(n[3])).put("ttlSuccess", String.valueOf(n[4])).put("ttlFailed", String.valueOf(n[5]))
                .put("wzCheck", String.valueOf(n[6])).put("wzSuccess", String.valueOf(n[7])).put("wzFailed", String.valueOf(n[8]))));
        return page(call, rows, 40);
    }

    /** Adds a collection's records in the range to their day's counts at index at: all, succeeded ("成功" in status), failed. */
    private static void tally(Call call, Map<String, int[]> days, String collection, String dateField, int at, boolean byParts) {
        for (ObjectNode record : settled(call.store.collection(call.companyId(), collection))) {
            String date = record.path(dateField).asText(record.path("gmtCreated").asText());
            if (date.length() < 10 || !inRange(call, date)) {
                continue;
            }
            int n = byParts ? Math.max(1, record.path("count").asInt(1)) : 1;
            int[] counts = days.computeIfAbsent(date.substring(0, 10), k -> new int[9]);
            counts[at] += n;
            counts[record.path("status").asText().contains("成功") ? at + 1 : at + 2] += n;
        }
    }

    /** Whether the date (yyyy-MM-dd...) falls in the request's fromDate..toDate (days, both included). */
    private static boolean inRange(Call call, String date) {
        String from = call.text("fromDate");
        String to = call.text("toDate");
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        return (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
    }

    /** Puts the seeded records that tell their age in days (daysAgo) on their day. */
    static List<ObjectNode> settled(List<ObjectNode> records) {
        for (ObjectNode record : records) {
            JsonNode ago = record.remove("daysAgo");
            if (ago == null) {
                continue;
            }
            String day = LocalDate.now().minusDays(ago.asLong()).toString();
            for (Iterator<Map.Entry<String, JsonNode>> it = record.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> field = it.next();
                String value = field.getValue().asText();
                if (field.getValue().isTextual() && TIME.matcher(value).matches()) {
                    field.setValue(FleetServer.JSON.getNodeFactory().textNode(day + " " + value));
                } else if ("date".equals(field.getKey()) && value.isEmpty()) {
                    field.setValue(FleetServer.JSON.getNodeFactory().textNode(day));
                }
            }
        }
        return records;
    }

    /** The records sorted by the date field, newest first (a copy of the list). */
    static List<ObjectNode> newest(List<ObjectNode> records, String dateField) {
        List<ObjectNode> sorted = new ArrayList<>(records);
        sorted.sort(Comparator.comparing((ObjectNode r) -> r.path(dateField).asText(r.path("gmtCreated").asText())).reversed());
        return sorted;
    }

    /** One page from offset: length records when the request sets it (-1: all), else size. */
    static ArrayNode page(Call call, List<ObjectNode> records, int size) {
        int offset = Math.max(0, parse(call.text("offset"), 0));
        int length = parse(call.text("length"), size);
        ArrayNode page = FleetServer.JSON.createArrayNode();
        for (int i = offset; i < records.size() && (length <= 0 || i < offset + length); i++) {
            page.add(records.get(i));
        }
        return page;
    }

    private static int parse(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
