// Stand-in for the fleet server: the live vehicle map, map groups, oil cut-off, location sharing, tracks and fences.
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
import java.util.Set;
import java.util.UUID;

/**
 * The monitor operations. A vehicle is on the map when it has a tracker (imei); where it is and
 * how it goes comes from its stored points ({@link Tracks}). Map groups are records of
 * "vehicleGroup" (name, parentId, vehicleIds); a vehicle sits in one group at most. Fence
 * assignments are records of "fenceVehicle" (fenceId, vehicleId, plateNo). A company without
 * trackers gets code 104 and the app turns to the demo fleet of the shared "mockTrack".
 */
final class Monitor {

    /** The fields of a vehicle record the map shows as they are. */
    private static final String[] MAP_FIELDS = {"plateNo", "vehicleName", "vehicleModel", "vehicleCap", "vehicleType",
            "imei", "imeiDeviceType", "driverId", "driverName", "driverPhone", "validity", "oilStatus", "oilVolume",
            "voltage", "degree1"};

    private Monitor() {
    }

    static void register(FleetServer server) {
        server.handle("monitor.getAllLngLatsGroup", Monitor::allLngLatsGroup);
        server.handle("mockData.getAllLngLatsGroup", Monitor::mockLngLats);
        server.handle("mockData.getRangeLngLats", Monitor::mockRange);
        server.handle("vehicleGroup.add", Monitor::addGroup);
        server.handle("vehicleGroup.update", Monitor::updateGroup);
        server.handle("vehicleGroup.remove", Monitor::removeGroups);
        server.handle("vehicleGroup.vehicleBindGroup", Monitor::bindGroup);
        server.handle("monitor.setOilStatus", Monitor::setOilStatus);
        server.handle("monitor.getShareToken", Monitor::share);
        server.handle("monitor.getShareRangeToken", Monitor::share);
        server.handle("video.closeVideoByCompany", Monitor::closeVideo);
        server.handle("monitor.getRangeLngLats", Monitor::rangeLngLats);
        server.handle("scheduling.getTravelTrack", Monitor::travelTrack);
        server.handle("fence.removeFences", Monitor::removeFences);
        server.handle("fenceVehicle.updateVehicles", Monitor::updateFenceVehicles);
        server.handle("vehicle.listVehicleInFence", Monitor::vehiclesInFence);
        Scheduling.register(server);
        Cargo.register(server);
        Reports.register(server);
    }

    // ---- the live map ----

    /** The company's vehicles that carry a tracker. */
    static List<ObjectNode> tracked(Call call) {
        List<ObjectNode> tracked = new ArrayList<>();
        for (ObjectNode vehicle : Fleet.coll(call, "vehicle")) {
            if (!Fleet.text(vehicle, "imei").isEmpty()) {
                tracked.add(vehicle);
            }
        }
        return tracked;
    }

    /** The vehicle as the map shows it, placed where its points put it now. */
    static ObjectNode mapVehicle(Call call, ObjectNode vehicle, long now) {
        ObjectNode view = FleetServer.JSON.createObjectNode();
        view.put("id", Fleet.text(vehicle, "id")).put("vehicleId", Fleet.text(vehicle, "id"));
        for (String field : MAP_FIELDS) {
            if (vehicle.hasNonNull(field)) {
                view.set(field, vehicle.get(field));
            }
        }
        view.put("vehicleIcon", Fleet.text(vehicle, "vehicleIcon").isEmpty() ? "1" : Fleet.text(vehicle, "vehicleIcon"));
        Tracks.position(call, vehicle, view, now);
        // The task it is on (isDoing 1) or will go on today (isDoing 0).
        String today = LocalDate.now().toString();
        ObjectNode task = null;
        for (ObjectNode scheduling : Scheduling.tasks(call)) {
            int status = (int) Fleet.number(scheduling.get("schedulingStatus"));
            if (Scheduling.vehicleIds(scheduling).contains(Fleet.text(vehicle, "id")) && (status & (2 | 4 | 8)) != 0
                    && Fleet.text(scheduling, "startDate").compareTo(today) <= 0
                    && Scheduling.endDay(scheduling).compareTo(today) >= 0
                    && (task == null || status == 8)) {
                task = scheduling;
            }
        }
        view.put("isDoing", task != null && Fleet.number(task.get("schedulingStatus")) == 8 ? 1 : 0);
        if (task != null) {
            view.put("schedulingId", Fleet.text(task, "id"))
                    .put("schContent", Fleet.text(task, "startName") + " → " + Fleet.text(task, "endName"));
        }
        return view;
    }

    private static JsonNode allLngLatsGroup(Call call) throws Refused {
        List<ObjectNode> tracked = tracked(call);
        if (tracked.isEmpty()) {
            throw new Refused(104, "暂无车辆定位数据");
        }
        String status = call.text("status");
        long now = System.currentTimeMillis();
        List<ObjectNode> shown = new ArrayList<>();
        for (ObjectNode vehicle : tracked) {
            ObjectNode view = mapVehicle(call, vehicle, now);
            if (status == null || status.equals(view.path("gpsStatus").asText())) {
                shown.add(view);
            }
        }
        List<ObjectNode> groups = Fleet.coll(call, "vehicleGroup");
        Set<String> grouped = new HashSet<>();
        groups.forEach(group -> group.path("vehicleIds").forEach(id -> grouped.add(id.asText())));
        Set<String> groupIds = new HashSet<>();
        groups.forEach(group -> groupIds.add(Fleet.text(group, "id")));
        ObjectNode company = call.store.company(call.companyId());
        ObjectNode root = groupNode("0", Fleet.text(company, "company"));
        for (ObjectNode group : groups) {
            if (!groupIds.contains(Fleet.text(group, "parentId"))) {
                ((ArrayNode) root.get("children")).add(tree(group, groups, shown));
            }
        }
        for (ObjectNode view : shown) {
            if (!grouped.contains(Fleet.text(view, "id"))) {
                ((ArrayNode) root.get("lngLat")).add(view);
            }
        }
        total(root);
        return FleetServer.JSON.createArrayNode().add(root);
    }

    private static ObjectNode groupNode(String id, String name) {
        ObjectNode node = FleetServer.JSON.createObjectNode().put("id", id).put("name", name);
        node.putArray("children");
        node.putArray("lngLat");
        return node;
    }

    private static ObjectNode tree(ObjectNode group, List<ObjectNode> groups, List<ObjectNode> shown) {
        ObjectNode node = groupNode(Fleet.text(group, "id"), Fleet.text(group, "name"));
        for (ObjectNode child : groups) {
            if (Fleet.text(group, "id").equals(Fleet.text(child, "parentId"))) {
                ((ArrayNode) node.get("children")).add(tree(child, groups, shown));
            }
        }
        Set<String> ids = new HashSet<>();
        group.path("vehicleIds").forEach(id -> ids.add(id.asText()));
        for (ObjectNode view : shown) {
            if (ids.contains(Fleet.text(view, "id"))) {
                ((ArrayNode) node.get("lngLat")).add(view);
            }
        }
        return node;
    }

    private static int total(ObjectNode node) {
        int total = node.get("lngLat").size();
        for (JsonNode child : node.get("children")) {
            total += total((ObjectNode) child);
        }
        node.put("total", total);
        return total;
    }

    // ---- the demo fleet for companies without trackers ----

    private static List<ObjectNode> mockTracks(Call call) {
        return call.store.collection(null, "mockTrack");
    }

    private static JsonNode mockLngLats(Call call) {
        int step = (int) Math.max(0, Fleet.number(call.params.get("step")));
        ArrayNode lngLats = FleetServer.JSON.createArrayNode();
        String now = Tracks.now();
        for (ObjectNode track : mockTracks(call)) {
            JsonNode points = track.path("points");
            if (points.size() == 0) {
                continue;
            }
            JsonNode point = points.get(step % points.size());
            JsonNode next = points.get((step + 1) % points.size());
            int speed = (int) Fleet.number(point.get("speed"));
            ObjectNode view = FleetServer.JSON.createObjectNode()
                    .put("id", Fleet.text(track, "id")).put("vehicleId", Fleet.text(track, "id"))
                    .put("imei", Fleet.text(track, "imei")).put("plateNo", Fleet.text(track, "plateNo"))
                    .put("vehicleName", Fleet.text(track, "vehicleName")).put("vehicleIcon", Fleet.text(track, "vehicleIcon"))
                    .put("driverName", Fleet.text(track, "driverName")).put("driverPhone", Fleet.text(track, "driverPhone"))
                    .put("lat", Tracks.lat(point)).put("lng", Tracks.lng(point)).put("direction", Tracks.bearing(point, next))
                    .put("speed", String.valueOf(speed)).put("gpsStatus", speed > 0 ? 2 : 3)
                    .put("time", now).put("statusTime", now).put("acc", speed > 0 ? "1" : "0").put("accTime", now)
                    .put("address", Tracks.address(point));
            lngLats.add(view);
        }
        ObjectNode data = FleetServer.JSON.createObjectNode();
        data.set("lngLats", lngLats);
        return data;
    }

    /** The first demo vehicle's points, reported one a minute up to now. */
    private static JsonNode mockRange(Call call) throws Refused {
        List<ObjectNode> tracks = mockTracks(call);
        if (tracks.isEmpty()) {
            throw new Refused(2, "暂无轨迹数据");
        }
        ObjectNode track = tracks.get(0);
        List<ObjectNode> points = new ArrayList<>();
        long now = System.currentTimeMillis();
        int count = track.path("points").size();
        for (int i = 0; i < count; i++) {
            points.add(((ObjectNode) track.path("points").get(i)).deepCopy().put("time", Tracks.time(now - (count - 1 - i) * 60_000L)));
        }
        return Tracks.range(track, points);
    }

    // ---- map groups ----

    private static JsonNode addGroup(Call call) throws Refused {
        String name = Fleet.require(call, "name", "请输入分组名称");
        String parentId = call.text("parentId") == null ? "" : call.text("parentId");
        if (!parentId.isEmpty() && Fleet.find(call, "vehicleGroup", parentId) == null) {
            throw new Refused(2, "上级分组不存在");
        }
        uniqueName(call, name, parentId, null);
        ObjectNode group = FleetServer.JSON.createObjectNode().put("name", name).put("parentId", parentId);
        group.putArray("vehicleIds");
        return call.store.add(Fleet.coll(call, "vehicleGroup"), group);
    }

    private static JsonNode updateGroup(Call call) throws Refused {
        ObjectNode group = group(call, call.text("id"));
        String name = Fleet.require(call, "name", "请输入分组名称");
        uniqueName(call, name, Fleet.text(group, "parentId"), Fleet.text(group, "id"));
        return group.put("name", name).put("gmtModified", FleetStore.now());
    }

    private static void uniqueName(Call call, String name, String parentId, String self) throws Refused {
        for (ObjectNode other : Fleet.coll(call, "vehicleGroup")) {
            if (name.equals(Fleet.text(other, "name")) && parentId.equals(Fleet.text(other, "parentId"))
                    && !Fleet.text(other, "id").equals(self)) {
                throw new Refused(2, "分组名称已存在");
            }
        }
    }

    private static ObjectNode group(Call call, String id) throws Refused {
        ObjectNode group = Fleet.find(call, "vehicleGroup", id);
        if (group == null) {
            throw new Refused(2, "分组不存在");
        }
        return group;
    }

    /** Removes the groups with their subgroups; their vehicles go back to the top level. */
    private static JsonNode removeGroups(Call call) throws Refused {
        Set<String> remove = new HashSet<>(Fleet.ids(call));
        List<ObjectNode> groups = Fleet.coll(call, "vehicleGroup");
        boolean more = true;
        while (more) {
            more = false;
            for (ObjectNode group : groups) {
                if (remove.contains(Fleet.text(group, "parentId")) && remove.add(Fleet.text(group, "id"))) {
                    more = true;
                }
            }
        }
        groups.removeIf(group -> remove.contains(Fleet.text(group, "id")));
        return null;
    }

    /** The group holds exactly the vehicles listed (none when empty); they leave any other group. */
    private static JsonNode bindGroup(Call call) throws Refused {
        ObjectNode group = group(call, call.text("id"));
        Set<String> ids = new LinkedHashSet<>();
        if (call.text("ids") != null) {
            ids.addAll(Arrays.asList(call.text("ids").split(",")));
        }
        for (String id : ids) {
            if (Fleet.find(call, "vehicle", id) == null) {
                throw new Refused(2, "车辆不存在");
            }
        }
        for (ObjectNode other : Fleet.coll(call, "vehicleGroup")) {
            ArrayNode kept = FleetServer.JSON.createArrayNode();
            other.path("vehicleIds").forEach(id -> {
                if (!ids.contains(id.asText())) {
                    kept.add(id);
                }
            });
            other.set("vehicleIds", kept);
        }
        ArrayNode bound = group.putArray("vehicleIds");
        ids.forEach(bound::add);
        return group;
    }

    // ---- the vehicle sheet ----

    private static ObjectNode trackedVehicle(Call call, String id) throws Refused {
        ObjectNode vehicle = Fleet.find(call, "vehicle", id);
        if (vehicle == null) {
            throw new Refused(2, "车辆不存在");
        }
        if (Fleet.text(vehicle, "imei").isEmpty()) {
            throw new Refused(2, "该车辆未安装定位设备");
        }
        return vehicle;
    }

    /** Status 2 cuts the oil and power, 1 restores them; only a vehicle with the relay (oilStatus 1 or 2). */
    private static JsonNode setOilStatus(Call call) throws Refused {
        ObjectNode vehicle = trackedVehicle(call, call.text("vehicleId"));
        int status = (int) Fleet.number(call.params.get("status"));
        int now = (int) Fleet.number(vehicle.get("oilStatus"));
        if (now != 1 && now != 2) {
            throw new Refused(2, "该车辆的设备不支持断油电");
        }
        if (status != 1 && status != 2) {
            throw new Refused(2, "断油电状态不正确");
        }
        vehicle.put("oilStatus", status).put("gmtModified", FleetStore.now());
        return null;
    }

    /**
     * A link that shows the vehicle until endTime: where it is now (getShareToken) or its track
     * fromTime..toTime (getShareRangeToken). The share is kept; the link is for whoever it is sent
     * to, and this stand-in does not serve it.
     */
    private static JsonNode share(Call call) throws Refused {
        ObjectNode vehicle = trackedVehicle(call, call.text("vehicleId"));
        String endTime = Fleet.require(call, "endTime", "请输入分享时长");
        boolean range = call.action.equals("getShareRangeToken");
        try {
            if (Tracks.millis(endTime) <= System.currentTimeMillis()) {
                throw new Refused(2, "分享的有效时间已过");
            }
            if (range && Tracks.millis(Fleet.require(call, "toTime", "请选择轨迹时间"))
                    < Tracks.millis(Fleet.require(call, "fromTime", "请选择轨迹时间"))) {
                throw new Refused(2, "结束时间不能早于开始时间");
            }
        } catch (RuntimeException e) {
            throw new Refused(2, "时间格式不正确");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        ObjectNode share = FleetServer.JSON.createObjectNode().put("token", token)
                .put("companyId", call.companyId()).put("vehicleId", Fleet.text(vehicle, "id"))
                .put("endTime", endTime).put("range", range);
        if (range) {
            share.put("fromTime", call.text("fromTime")).put("toTime", call.text("toTime"));
        }
        call.store.add(call.store.collection(null, "share"), share);
        FleetServer server = FleetServer.get();
        String base = server == null ? "http://127.0.0.1:" + FleetServer.DEFAULT_PORT + "/" : server.getBaseUrl();
        return FleetServer.JSON.createObjectNode()
                .put("path", base + "monitor.viewShare?shareToken=" + token)
                .put("title", Fleet.text(vehicle, "plateNo") + (range ? "的行驶轨迹" : "的实时位置"));
    }

    /** The company's live video is closed (the app leaves the player): the company keeps when. */
    private static JsonNode closeVideo(Call call) {
        call.store.company(call.companyId()).put("videoClosed", FleetStore.now());
        return null;
    }

    // ---- tracks ----

    private static JsonNode rangeLngLats(Call call) throws Refused {
        ObjectNode vehicle = trackedVehicle(call, call.text("vehicleId"));
        String start = Fleet.require(call, "startTime", "请选择开始时间");
        String end = Fleet.require(call, "endTime", "请选择结束时间");
        try {
            if (Tracks.millis(end) < Tracks.millis(start)) {
                throw new Refused(2, "结束时间不能早于开始时间");
            }
        } catch (RuntimeException e) {
            throw new Refused(2, "时间格式不正确");
        }
        return Tracks.range(vehicle, Tracks.points(call, Fleet.text(vehicle, "id"), start, end));
    }

    /** The track of a task: its first vehicle's points from the task's start to its end (or now). */
    private static JsonNode travelTrack(Call call) throws Refused {
        ObjectNode scheduling = Fleet.find(call, "scheduling", call.text("id"));
        if (scheduling == null) {
            throw new Refused(2, "任务不存在");
        }
        List<String> vehicleIds = Scheduling.vehicleIds(scheduling);
        ObjectNode vehicle = vehicleIds.isEmpty() ? null : Fleet.find(call, "vehicle", vehicleIds.get(0));
        if (vehicle == null) {
            throw new Refused(2, "该任务尚未派车，没有轨迹");
        }
        String start = Fleet.text(scheduling, "startDate") + " " + clock(Fleet.text(scheduling, "startTime"), "00:00");
        String end = Scheduling.endDay(scheduling) + " " + clock(Fleet.text(scheduling, "endTime"), "23:59");
        String now = Tracks.now();
        return Tracks.range(vehicle, Tracks.points(call, Fleet.text(vehicle, "id"), start, end.compareTo(now) > 0 ? now : end));
    }

    private static String clock(String time, String otherwise) {
        return time.isEmpty() ? otherwise + ":00" : time.length() == 5 ? time + ":00" : time;
    }

    // ---- fences ----

    private static JsonNode removeFences(Call call) throws Refused {
        Set<String> ids = Fleet.ids(call);
        Fleet.coll(call, "fence").removeIf(fence -> ids.contains(Fleet.text(fence, "id")));
        Fleet.coll(call, "fenceVehicle").removeIf(row -> ids.contains(Fleet.text(row, "fenceId")));
        return null;
    }

    private static ObjectNode fence(Call call) throws Refused {
        ObjectNode fence = Fleet.find(call, "fence", call.text("fenceId"));
        if (fence == null) {
            throw new Refused(2, "围栏不存在");
        }
        return fence;
    }

    /** The fence watches exactly the vehicles listed. */
    private static JsonNode updateFenceVehicles(Call call) throws Refused {
        ObjectNode fence = fence(call);
        List<ObjectNode> rows = Fleet.coll(call, "fenceVehicle");
        List<ObjectNode> added = new ArrayList<>();
        if (call.text("vehicleIds") != null) {
            for (String id : new LinkedHashSet<>(Arrays.asList(call.text("vehicleIds").split(",")))) {
                ObjectNode vehicle = Fleet.find(call, "vehicle", id);
                if (vehicle == null) {
                    throw new Refused(2, "车辆不存在");
                }
                added.add(FleetServer.JSON.createObjectNode().put("fenceId", Fleet.text(fence, "id"))
                        .put("vehicleId", id).put("plateNo", Fleet.text(vehicle, "plateNo")));
            }
        }
        rows.removeIf(row -> Fleet.text(fence, "id").equals(Fleet.text(row, "fenceId")));
        for (ObjectNode row : added) {
            call.store.add(rows, row);
        }
        return null;
    }

    /**
     * The vehicles a fence can watch: every tracked vehicle (a fence alarms on entering as well as
     * leaving, so those outside it now count too), as the map shows them.
     */
    private static JsonNode vehiclesInFence(Call call) throws Refused {
        fence(call);
        long now = System.currentTimeMillis();
        ArrayNode vehicles = FleetServer.JSON.createArrayNode();
        for (ObjectNode vehicle : tracked(call)) {
            vehicles.add(mapVehicle(call, vehicle, now));
        }
        return vehicles;
    }
}
