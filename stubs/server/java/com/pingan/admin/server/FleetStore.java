// Stand-in for the fleet server: its data, plain JSON records kept in memory per company, seeded from fleet-seed.json.
package com.pingan.admin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the records under the field names of the app's models. Collections are named like the
 * operations name them ("vehicle", "driver", "leaveType"); the shared ones (countries, cities,
 * menus) serve every company. Ids are given here, as text.
 *
 * <p>The seed file {@value #SEED} (on the class path): {@code shared} collections,
 * {@code companyDefaults} (collections each new company starts with, e.g. its types) and
 * {@code companies}, each with its {@code company} record, {@code users} and {@code data}.
 */
public class FleetStore {

    public static final String SEED = "/fleet-seed.json";

    private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+)?((?: \\d{2}:\\d{2}(?::\\d{2})?)?)");

    private final Map<String, List<ObjectNode>> shared = new HashMap<>();
    private final Map<String, List<ObjectNode>> defaults = new HashMap<>();
    private final Map<String, ObjectNode> companies = new LinkedHashMap<>();
    private final Map<String, Map<String, List<ObjectNode>>> data = new HashMap<>();
    private final Map<String, ObjectNode> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, ObjectNode> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, String> wxAccounts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    /** Reads the seed file into a new store. */
    static FleetStore load() throws IOException {
        JsonNode seed;
        try (InputStream in = FleetStore.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IOException(SEED + " is not on the class path");
            }
            seed = FleetServer.JSON.readTree(in);
        }
        FleetStore store = new FleetStore();
        for (JsonNode id : seed.findValues("id")) {
            store.nextId = Math.max(store.nextId, id.asLong() + 1);
        }
        store.fill(store.shared, seed.path("shared"));
        for (Iterator<Map.Entry<String, JsonNode>> it = seed.path("companyDefaults").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            store.defaults.put(entry.getKey(), records(entry.getValue()));
        }
        for (JsonNode entry : seed.path("companies")) {
            ObjectNode company = store.addCompany(((ObjectNode) entry.get("company")).deepCopy());
            String companyId = company.get("id").asText();
            store.fill(store.data.get(companyId), entry.path("data"));
            for (JsonNode user : entry.path("users")) {
                store.addUser(companyId, ((ObjectNode) user).deepCopy());
            }
        }
        return store;
    }

    private void fill(Map<String, List<ObjectNode>> into, JsonNode collections) {
        for (Iterator<Map.Entry<String, JsonNode>> it = collections.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            List<ObjectNode> records = records(entry.getValue());
            records.forEach(this::giveIds);
            records.forEach(FleetStore::relativeDates);
            into.put(entry.getKey(), records);
        }
    }

    /** Seeded dates may count from the day the server starts: "today", "today-3", "today+30", optionally with a time. */
    private static void relativeDates(ObjectNode record) {
        record.fields().forEachRemaining(field -> {
            Matcher date = RELATIVE_DATE.matcher(field.getValue().asText());
            if (field.getValue().isTextual() && date.matches()) {
                long days = date.group(1) == null ? 0 : Long.parseLong(date.group(1));
                field.setValue(FleetServer.JSON.getNodeFactory().textNode(LocalDate.now().plusDays(days) + date.group(2)));
            }
            field.getValue().forEach(item -> {
                if (item.isObject()) {
                    relativeDates((ObjectNode) item);
                }
            });
        });
    }

    private static List<ObjectNode> records(JsonNode array) {
        List<ObjectNode> records = new ArrayList<>();
        for (JsonNode record : array) {
            records.add(((ObjectNode) record).deepCopy());
        }
        return records;
    }

    /** Gives an id to the record and to the records listed in its fields, where they have none. */
    private void giveIds(ObjectNode record) {
        if (!record.hasNonNull("id")) {
            record.put("id", nextId());
        }
        record.forEach(field -> field.forEach(item -> {
            if (item.isObject() && field.isArray()) {
                giveIds((ObjectNode) item);
            }
        }));
    }

    public String nextId() {
        return String.valueOf(nextId++);
    }

    /** The time as the app shows it: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The company's collection of that name; else the shared one; else a new empty one of the company. */
    public List<ObjectNode> collection(String companyId, String name) {
        Map<String, List<ObjectNode>> own = data.get(companyId);
        if (own != null && own.containsKey(name)) {
            return own.get(name);
        }
        if (shared.containsKey(name) || own == null) {
            return shared.computeIfAbsent(name, k -> new ArrayList<>());
        }
        return own.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a record with a new id and its creation time. */
    public ObjectNode add(List<ObjectNode> collection, ObjectNode record) {
        record.put("id", nextId());
        if (!record.has("gmtCreated")) {
            record.put("gmtCreated", now());
        }
        collection.add(record);
        return record;
    }

    /** The record with that id, or null. */
    public static ObjectNode find(List<ObjectNode> collection, String id) {
        for (ObjectNode record : collection) {
            if (record.path("id").asText().equals(id)) {
                return record;
            }
        }
        return null;
    }

    /** Adds a company (fields: company, smsBalance, wzBalance, wxcode, wxhome, useGrab) with the default collections. */
    public ObjectNode addCompany(ObjectNode company) {
        company.put("id", nextId());
        companies.put(company.get("id").asText(), company);
        Map<String, List<ObjectNode>> own = new HashMap<>();
        defaults.forEach((name, records) -> {
            List<ObjectNode> copy = records(FleetServer.JSON.valueToTree(records));
            copy.forEach(this::giveIds);
            own.put(name, copy);
        });
        data.put(company.get("id").asText(), own);
        return company;
    }

    public ObjectNode company(String id) {
        return companies.get(id);
    }

    /** Adds a user (phone, nickname, moduleRead, ...) to the company. */
    public ObjectNode addUser(String companyId, ObjectNode user) {
        user.put("id", nextId());
        user.put("companyId", companyId);
        users.put(user.get("phone").asText(), user);
        return user;
    }

    public ObjectNode userByPhone(String phone) {
        return phone == null ? null : users.get(phone);
    }

    /** The user signed in with that token, or null. */
    public ObjectNode userByToken(String token) {
        return token == null || !tokens.containsKey(token) ? null : users.get(tokens.get(token));
    }

    /** The user bound to the WeChat account (its sign-in code stands for the account here), or null. */
    public ObjectNode userByWxCode(String wxCode) {
        return userByPhone(wxAccounts.get(wxCode));
    }

    public void bindWx(String wxCode, ObjectNode user) {
        wxAccounts.put(wxCode, user.get("phone").asText());
    }

    /** Signs the user in and gives the new token. */
    public String signIn(ObjectNode user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), user.get("phone").asText());
        return token.toString();
    }

    public void signOut(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    /** The user as the app stores it: its own fields, its company's (company name, balances, wx*), and the token. */
    public ObjectNode userView(ObjectNode user, String token) {
        ObjectNode view = user.deepCopy();
        ObjectNode company = companies.get(user.get("companyId").asText());
        company.fields().forEachRemaining(field -> {
            if (!"id".equals(field.getKey())) {
                view.set(field.getKey(), field.getValue());
            }
        });
        view.put("token", token);
        return view;
    }

    /** The phone of the first seeded manager. */
    public String demoPhone() {
        return users.isEmpty() ? null : users.keySet().iterator().next();
    }

    /** Makes a new 6-digit SMS code for the phone and type. */
    public String newSmsCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        ObjectNode sms = FleetServer.JSON.createObjectNode().put("code", code).put("time", System.currentTimeMillis());
        smsCodes.put(phone + "/" + type, sms);
        lastSms.put(phone, code);
        return code;
    }

    /** The code sent to the phone for that type ({code, time}), or null. */
    public ObjectNode sms(String phone, String type) {
        return smsCodes.get(phone + "/" + type);
    }

    /** A code is used once. */
    public void useSms(String phone, String type) {
        smsCodes.remove(phone + "/" + type);
    }

    public String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }
}
