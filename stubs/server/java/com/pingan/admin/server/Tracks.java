// Stand-in for the fleet server: the trackers' GPS point histories, read into positions, tracks, drives and stops.
package com.pingan.admin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.server.FleetServer.Call;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Each tracker's reports are records of the "point" collection: vehicleId, time, lat, lng, speed
 * (km/h), direction and, at the ends of a drive, address. Points less than {@link #STOP_SECONDS}
 * apart belong to one drive; a longer gap is a stop at the last point.
 */
final class Tracks {

    /** Points this far apart or more are not one drive: the vehicle stood still between them. */
    static final long STOP_SECONDS = 600;
    /** A tracker silent this long is offline. */
    static final long OFFLINE_SECONDS = 24 * 3600;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Tracks() {
    }

    // ---- time ----

    static long millis(String time) {
        String text = time == null ? "" : time.trim();
        if (text.length() == 10) {
            text += " 00:00:00";
        } else if (text.length() == 16) {
            text += ":00";
        }
        return LocalDateTime.parse(text, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String time(long millis) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    // ---- points ----

    /** The vehicle's points from..to (inclusive, "yyyy-MM-dd[ HH:mm:ss]", null: open), oldest first. */
    static List<ObjectNode> points(Call call, String vehicleId, String from, String to) {
        long start = from == null ? Long.MIN_VALUE : millis(from);
        long end = to == null ? Long.MAX_VALUE : (to.trim().length() == 10 ? millis(to) + 86_399_000L : millis(to));
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode point : Fleet.coll(call, "point")) {
            if (vehicleId.equals(Fleet.text(point, "vehicleId"))) {
                long time = millis(Fleet.text(point, "time"));
                if (time >= start && time <= end) {
                    found.add(point);
                }
            }
        }
        found.sort(Comparator.comparingLong(p -> millis(Fleet.text(p, "time"))));
        return found;
    }

    static double lat(JsonNode point) {
        return Fleet.number(point.get("lat"));
    }

    static double lng(JsonNode point) {
        return Fleet.number(point.get("lng"));
    }

    /** Metres between two points (haversine). */
    static double distance(JsonNode a, JsonNode b) {
        return distance(lat(a), lng(a), lat(b), lng(b));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6_371_000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /** Compass bearing from a to b, 0 north, 90 east. */
    static int bearing(JsonNode a, JsonNode b) {
        double y = Math.sin(Math.toRadians(lng(b) - lng(a))) * Math.cos(Math.toRadians(lat(b)));
        double x = Math.cos(Math.toRadians(lat(a))) * Math.sin(Math.toRadians(lat(b)))
                - Math.sin(Math.toRadians(lat(a))) * Math.cos(Math.toRadians(lat(b))) * Math.cos(Math.toRadians(lng(b) - lng(a)));
        return (int) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    static String address(JsonNode point) {
        String address = Fleet.text(point, "address");
        return address.isEmpty() ? String.format(Locale.ROOT, "%.5f,%.5f", lat(point), lng(point)) : address;
    }

    private static long gap(JsonNode a, JsonNode b) {
        return (millis(Fleet.text(b, "time")) - millis(Fleet.text(a, "time"))) / 1000;
    }

    // ---- the track of a time range ----

    /**
     * The track as the app draws it (OpenRange): the points as lngLats, a stop point (stopType 1,
     * at the place stood, timed when the stop ended, timeInterval its seconds) before each drive
     * that follows a stop, the distance (m) and time (s) driven, the top and average speed.
     */
    static ObjectNode range(ObjectNode vehicle, List<ObjectNode> points) {
        ArrayNode lngLats = FleetServer.JSON.createArrayNode();
        double distance = 0;
        long driven = 0;
        int maxSpeed = 0;
        ObjectNode previous = null;
        for (ObjectNode point : points) {
            if (previous != null) {
                long gap = gap(previous, point);
                if (gap >= STOP_SECONDS) {
                    lngLats.add(lngLat(previous, Fleet.text(point, "time"), 0).put("stopType", 1).put("timeInterval", gap));
                } else {
                    distance += distance(previous, point);
                    driven += gap;
                }
            }
            maxSpeed = Math.max(maxSpeed, (int) Fleet.number(point.get("speed")));
            lngLats.add(lngLat(point, Fleet.text(point, "time"), (int) Fleet.number(point.get("speed"))));
            previous = point;
        }
        ObjectNode range = FleetServer.JSON.createObjectNode()
                .put("plateNo", Fleet.text(vehicle, "plateNo"))
                .put("driverName", Fleet.text(vehicle, "driverName"))
                .put("totalDistance", (int) Math.round(distance))
                .put("travelTime", (int) driven)
                .put("maxSpeed", String.valueOf(maxSpeed))
                .put("avgSpeed", speed(distance, driven));
        range.set("lngLats", lngLats);
        return range;
    }

    private static ObjectNode lngLat(ObjectNode point, String time, int speed) {
        ObjectNode lngLat = FleetServer.JSON.createObjectNode()
                .put("lat", lat(point)).put("lng", lng(point)).put("speed", speed).put("stopType", 0)
                .put("time", time).put("address", address(point));
        for (String field : new String[]{"addVolume1", "reduceVolume1"}) {
            if (!Fleet.text(point, field).isEmpty()) {
                lngLat.put(field, Fleet.text(point, field));
            }
        }
        return lngLat;
    }

    /** km/h of a distance (m) over seconds, one decimal. */
    static String speed(double metres, long seconds) {
        return seconds <= 0 ? "0" : String.format(Locale.ROOT, "%.1f", metres / seconds * 3.6);
    }

    // ---- drives and stops ----

    /**
     * The vehicle's drives (travelType "2") and the stops between them (travelType "4") as the
     * app's OpenTravelReport: date, start, end, startName, endName; a drive with its mileage (m),
     * travelTime (s), avgSpeed and maxSpeed; a stop with its stopTime (s).
     */
    static List<ObjectNode> travels(ObjectNode vehicle, List<ObjectNode> points) {
        List<ObjectNode> travels = new ArrayList<>();
        List<ObjectNode> drive = new ArrayList<>();
        for (ObjectNode point : points) {
            if (!drive.isEmpty() && gap(drive.get(drive.size() - 1), point) >= STOP_SECONDS) {
                addDrive(travels, vehicle, drive);
                ObjectNode last = drive.get(drive.size() - 1);
                long stopped = gap(last, point);
                travels.add(travel(vehicle, "4", last, point).put("endName", address(last)).put("stopTime", stopped).put("idleTime", 0));
                drive = new ArrayList<>();
            }
            drive.add(point);
        }
        addDrive(travels, vehicle, drive);
        return travels;
    }

    private static void addDrive(List<ObjectNode> travels, ObjectNode vehicle, List<ObjectNode> drive) {
        if (drive.size() < 2) {
            return;
        }
        double metres = 0;
        int maxSpeed = 0;
        for (int i = 0; i < drive.size(); i++) {
            if (i > 0) {
                metres += distance(drive.get(i - 1), drive.get(i));
            }
            maxSpeed = Math.max(maxSpeed, (int) Fleet.number(drive.get(i).get("speed")));
        }
        long seconds = gap(drive.get(0), drive.get(drive.size() - 1));
        travels.add(travel(vehicle, "2", drive.get(0), drive.get(drive.size() - 1))
                .put("mileage", (int) Math.round(metres)).put("travelTime", (int) seconds)
                .put("avgSpeed", speed(metres, seconds)).put("maxSpeed", String.valueOf(maxSpeed)));
    }

    private static ObjectNode travel(ObjectNode vehicle, String type, ObjectNode from, ObjectNode to) {
        String start = Fleet.text(from, "time");
        return FleetServer.JSON.createObjectNode()
                .put("travelType", type).put("date", start.substring(0, 10))
                .put("start", start).put("end", Fleet.text(to, "time"))
                .put("startName", address(from)).put("endName", address(to))
                .put("vehicleId", Fleet.text(vehicle, "id")).put("plateNo", Fleet.text(vehicle, "plateNo"))
                .put("driverName", Fleet.text(vehicle, "driverName")).put("imei", Fleet.text(vehicle, "imei"));
    }

    // ---- the live position ----

    /**
     * Puts the vehicle's position at the given time onto the view: the last point reported by
     * then, moved on towards the next one while the drive goes on. gpsStatus 2 driving, 3
     * standing (since statusTime), 4 offline (silent a day or more), 1 never located.
     */
    static void position(Call call, ObjectNode vehicle, ObjectNode view, long now) {
        List<ObjectNode> points = points(call, Fleet.text(vehicle, "id"), null, null);
        ObjectNode last = null;
        ObjectNode next = null;
        ObjectNode driveStart = null;
        for (ObjectNode point : points) {
            if (millis(Fleet.text(point, "time")) <= now) {
                if (last == null || gap(last, point) >= STOP_SECONDS) {
                    driveStart = point;
                }
                last = point;
            } else if (next == null) {
                next = point;
            }
        }
        if (last == null) {
            view.put("gpsStatus", 1).put("speed", "0").put("acc", "0")
                    .put("lat", Fleet.number(vehicle.get("lat"))).put("lng", Fleet.number(vehicle.get("lng")));
            return;
        }
        long lastTime = millis(Fleet.text(last, "time"));
        view.put("address", address(last)).put("direction", (int) Fleet.number(last.get("direction")));
        if (next != null && gap(last, next) < STOP_SECONDS) {
            double share = (now - lastTime) / (double) (millis(Fleet.text(next, "time")) - lastTime);
            int speed = (int) Math.max(Fleet.number(last.get("speed")), Fleet.number(next.get("speed")));
            view.put("lat", lat(last) + (lat(next) - lat(last)) * share)
                    .put("lng", lng(last) + (lng(next) - lng(last)) * share)
                    .put("direction", bearing(last, next)).put("speed", String.valueOf(speed))
                    .put("gpsStatus", 2).put("time", time(now)).put("statusTime", time(now))
                    .put("acc", "1").put("accTime", Fleet.text(driveStart, "time"));
            return;
        }
        boolean offline = (now - lastTime) / 1000 >= OFFLINE_SECONDS;
        view.put("lat", lat(last)).put("lng", lng(last)).put("speed", "0")
                .put("gpsStatus", offline ? 4 : 3).put("time", Fleet.text(last, "time"))
                .put("statusTime", Fleet.text(last, "time")).put("acc", "0").put("accTime", Fleet.text(last, "time"));
    }
}
