// Stand-in for the fleet server: the home and user tabs' operations (counts, platform broadcasts, latest app, feedback, referral).
package com.pingan.admin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.server.FleetServer.Call;
import com.pingan.admin.server.FleetServer.Refused;

/**
 * approval.countForApproval: unread messages and the requests
 * waiting for approval (approvalStatus 1) per kind. menu.listUserMenu: the menus, each approval
 * sub-menu with that count. The deals of the home ticker (adminBroadCast.listDealBroadCast) and
 * the referred companies (company.listReferral) are answered by their verb.
 */
final class Home {

    /** The OpenCount fields, each also the collection of the requests of that kind (see Approvals). */
    private static final String[] KINDS = {"scheduling", "expense", "maintenance", "leave"};
    /** A company's referral code: this prefix and its id. */
    private static final String REFERRAL_PREFIX = "PA";

    private Home() {
    }

    static void register(FleetServer server) {
        server.handle("approval.countForApproval", Home::count);
        server.handle("menu.listUserMenu", Home::menus);
        server.handle("adminBroadCast.listBroadCast", call -> broadcasts(server, call));
        server.handle("appUpdate.getLatestApp", call -> latestApp(server, call));
        server.handle("feedback.addFeedback", Home::addFeedback);
        server.handle("company.getReferral", call -> FleetServer.JSON.getNodeFactory().textNode(REFERRAL_PREFIX + call.companyId()));
    }

    /** Unread messages, and the requests waiting for approval per kind. */
    private static JsonNode count(Call call) {
        ObjectNode count = FleetServer.JSON.createObjectNode();
        int unread = 0;
        for (ObjectNode message : call.store.collection(call.companyId(), "message")) {
            if (message.path("hasRead").asInt() == 1) {
                unread++;
            }
        }
        count.put("message", unread);
        for (String kind : KINDS) {
            int pending = 0;
            for (ObjectNode request : call.store.collection(call.companyId(), kind)) {
                if (request.path("approvalStatus").asInt() == 1) {
                    pending++;
                }
            }
            count.put(kind, pending);
        }
        return count;
    }

    /** The menus; a sub-menu whose url names an approval kind (as the app matches them) gets its pending count. */
    private static JsonNode menus(Call call) {
        JsonNode count = count(call);
        ArrayNode menus = FleetServer.JSON.valueToTree(call.store.collection(call.companyId(), "userMenu"));
        for (JsonNode menu : menus) {
            for (JsonNode sub : menu.path("subMenus")) {
                String url = sub.path("url").asText();
                String kind = url.contains("leave") ? "leave" : url.contains("maintenance") ? "maintenance"
                        : url.contains("cost") ? "expense" : url.contains("vehicle") ? "scheduling" : null;
                if (kind != null) {
                    ((ObjectNode) sub).put("count", count.path(kind).asInt());
                }
            }
        }
        return menus;
    }

    /** The platform broadcasts showing on the day (toDate): started by then and not yet ended; with the address of their page. */
    private static JsonNode broadcasts(FleetServer server, Call call) {
        String day = call.text("toDate") != null ? call.text("toDate") : FleetStore.now().substring(0, 10);
        ArrayNode list = FleetServer.JSON.createArrayNode();
        for (ObjectNode broadcast : call.store.collection(null, "broadCast")) {
            String start = broadcast.path("startDate").asText();
            String end = broadcast.path("endDate").asText();
            if (start.compareTo(day) <= 0 && (end.isEmpty() || end.compareTo(day) >= 0)) {
                list.add(broadcast.deepCopy().put("url", server.getBaseUrl() + "broadcast/" + broadcast.path("id").asText()));
            }
        }
        return list;
    }

    /** The release with the highest version code; a relative download address is made absolute. */
    private static JsonNode latestApp(FleetServer server, Call call) throws Refused {
        ObjectNode latest = null;
        for (ObjectNode app : call.store.collection(null, "latestApp")) {
            if (latest == null || app.path("code").asInt() > latest.path("code").asInt()) {
                latest = app;
            }
        }
        if (latest == null) {
            throw new Refused(2, "暂无版本信息");
        }
        ObjectNode answer = latest.deepCopy();
        String url = answer.path("url").asText();
        if (!url.isEmpty() && !url.startsWith("http")) {
            answer.put("url", server.getBaseUrl() + url);
        }
        return answer;
    }

    /** Keeps the feedback (type, content, pic1-pic3) with its sender. */
    private static JsonNode addFeedback(Call call) throws Refused {
        if (call.text("content") == null) {
            throw new Refused(2, "请输入反馈内容");
        }
        ObjectNode feedback = FleetServer.JSON.createObjectNode()
                .put("type", call.text("type") == null ? "2" : call.text("type"))
                .put("content", call.text("content"))
                .put("userId", call.user.path("id").asText())
                .put("nickname", call.user.path("nickname").asText())
                .put("phone", call.user.path("phone").asText());
        for (String pic : new String[]{"pic1", "pic2", "pic3"}) {
            feedback.put(pic, call.text(pic) == null ? "" : call.text(pic));
        }
        return call.store.add(call.store.collection(call.companyId(), "feedback"), feedback);
    }

    /**
     * Called by user.addManager: when the new manager gave another company's referral code, that
     * company's referral list (company.listReferral) gets the new company. Unknown codes are ignored.
     */
    static void referred(FleetStore store, String referral, ObjectNode company, ObjectNode user) {
        if (referral == null || !referral.toUpperCase().startsWith(REFERRAL_PREFIX)) {
            return;
        }
        String referrer = referral.substring(REFERRAL_PREFIX.length());
        if (store.company(referrer) == null || referrer.equals(company.path("id").asText())) {
            return;
        }
        store.add(store.collection(referrer, "referral"), FleetServer.JSON.createObjectNode()
                .put("nickname", user.path("nickname").asText())
                .put("phone", user.path("phone").asText())
                .put("referName", company.path("company").asText()));
    }
}
