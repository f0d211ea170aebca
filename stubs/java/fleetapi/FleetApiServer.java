/*
 * Stand-in for the fleet REST server the app talks to (not reachable here): a small HTTP server on
 * a loopback port that answers every GET of ApiPoint from the JSON data file stubs/fleet-data.json,
 * with the models' field names. It filters by user, group, car list, plate and date range, checks
 * passwords and keeps password changes and device commands in memory while it runs.
 * Start: FleetApiServer [port] [data file]; the app reaches it through -Dfleet.api.url=http://127.0.0.1:PORT/Api/
 */
package fleetapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FleetApiServer {
    /** Sensor bit that each command type sets or clears (lock, buzz, auto-lock, emergency lock). */
    private static final Map<String, Integer> COMMAND_BITS = new HashMap<>();
    private static final Pattern APP_DATE = Pattern.compile("(\\d+)/(\\d+)/(\\d+)T(\\d+):(\\d+)(?::(\\d+))?");

    static {
        COMMAND_BITS.put("1", 32);
        COMMAND_BITS.put("2", 16);
        COMMAND_BITS.put("4", 64);
        COMMAND_BITS.put("5", 4);
    }

    private final JsonObject data;
    private HttpServer server;

    public FleetApiServer(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** Listens on the loopback port (0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Api/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/Api/".length()).toLowerCase();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0].toLowerCase(), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        JsonElement answer;
        synchronized (this) {
            answer = answer(path, query);
        }
        byte[] body = (answer == null ? "Not found" : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String path, Map<String, String> q) {
        switch (path) {
            case "users/login": {
                JsonObject user = find("users", "UserName", q.get("username"));
                if (user == null || !user.get("Password").getAsString().equals(q.get("password"))) {
                    return JsonNull.INSTANCE;
                }
                JsonObject answer = user.deepCopy();
                answer.remove("Password");
                answer.remove("Functions");
                return answer;
            }
            case "users/getfunctions": {
                JsonObject user = find("users", "UserID", q.get("userid"));
                return user == null ? new JsonArray() : user.get("Functions");
            }
            case "cars/listcarinfo":
            case "cars/listcarinfo01":
                return groupCars(q.get("userid"), q.get("groupid"));
            case "reports/getcarinfoservice": {
                JsonArray rows = groupCars(q.get("userid"), q.get("groupid"));
                for (JsonElement row : rows) {
                    row.getAsJsonObject().add("SimTel", row.getAsJsonObject().get("Simtel"));
                }
                return rows;
            }
            case "cars/carinfodetail": {
                JsonObject car = find("cars", "CarID", q.get("carid"));
                return car == null ? JsonNull.INSTANCE : publicCar(car);
            }
            case "reports/getcarstop":
                return carRows("stops", "StopTime", q, Integer.parseInt(q.get("time")));
            case "reports/getcarrunningtimereport":
                return carRows("runningTimes", "StartTime", q, 0);
            case "reports/getcarstoppointreport":
                return carRows("checkPoints", "StopTime", q, 0);
            case "cars/listcarsignalbyplate":
                return journey(q);
            case "cars/getdevicepassword": {
                JsonObject car = find("cars", "CarID", q.get("carid"));
                return car == null ? JsonNull.INSTANCE : car.get("DevicePassword");
            }
            case "users/changepassword": {
                JsonObject user = find("users", "UserName", q.get("username"));
                if (user == null) {
                    return new JsonPrimitive("false");
                }
                user.addProperty("Password", q.get("password"));
                return new JsonPrimitive("true");
            }
            case "cars/updatedeviceinfo":
                return new JsonPrimitive(String.valueOf(command(q)));
            default:
                return null;
        }
    }

    private boolean command(Map<String, String> q) {
        JsonObject car = find("cars", "CarID", q.get("carid"));
        String type = q.get("commandtype");
        if (car == null || (!"1".equals(type) && !car.get("DevicePassword").getAsString().equals(q.get("password")))) {
            return false;
        }
        if ("6".equals(type)) {
            car.addProperty("DevicePassword", q.get("newpassword"));
        } else if (COMMAND_BITS.containsKey(type)) {
            int bit = COMMAND_BITS.get(type);
            int sensor = car.get("Sensor").getAsInt();
            car.addProperty("Sensor", "1".equals(q.get("value")) ? sensor | bit : sensor & ~bit);
        }
        return true;
    }

    /** The cars of the group, when the user belongs to it. */
    private JsonArray groupCars(String userId, String groupId) {
        JsonArray rows = new JsonArray();
        JsonObject user = find("users", "UserID", userId);
        if (user == null || !user.get("GroupID").getAsString().equals(groupId)) {
            return rows;
        }
        for (JsonElement car : data.getAsJsonArray("cars")) {
            if (car.getAsJsonObject().get("GroupID").getAsString().equals(groupId)) {
                rows.add(publicCar(car.getAsJsonObject()));
            }
        }
        return rows;
    }

    /** Rows of the cars listed in Cars ("12;15;") whose date falls in StartDate..EndDate, with the car's plate and driver. */
    private JsonArray carRows(String table, String dateField, Map<String, String> q, int minSeconds) {
        List<String> cars = Arrays.asList(q.get("cars").split(";"));
        LocalDateTime from = appDate(q.get("startdate")), to = appDate(q.get("enddate"));
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(table)) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            LocalDateTime when = LocalDateTime.parse(row.get(dateField).getAsString());
            int seconds = row.has("SecondNumber") ? row.get("SecondNumber").getAsInt() : 0;
            if (cars.contains(row.get("CarID").getAsString()) && !when.isBefore(from) && !when.isAfter(to)
                    && seconds >= minSeconds) {
                JsonObject car = find("cars", "CarID", row.get("CarID").getAsString());
                for (String field : new String[]{"CarPlate", "DriverName", "DriverLicenseNo"}) {
                    row.add(field, car.get(field));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** Signals of the plate's car between the two times, in time order. */
    private JsonArray journey(Map<String, String> q) {
        JsonObject car = find("cars", "CarPlate", q.get("carplate"));
        LocalDateTime from = appDate(q.get("fromdate")), to = appDate(q.get("todate"));
        List<JsonObject> points = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("signals")) {
            JsonObject point = element.getAsJsonObject();
            LocalDateTime when = LocalDateTime.parse(point.get("RealTime").getAsString());
            if (car != null && point.get("CarID").equals(car.get("CarID")) && !when.isBefore(from) && !when.isAfter(to)) {
                points.add(point);
            }
        }
        points.sort((a, b) -> a.get("RealTime").getAsString().compareTo(b.get("RealTime").getAsString()));
        JsonArray rows = new JsonArray();
        points.forEach(rows::add);
        return rows;
    }

    private JsonObject publicCar(JsonObject car) {
        JsonObject copy = car.deepCopy();
        copy.remove("DevicePassword");
        return copy;
    }

    private JsonObject find(String table, String field, String value) {
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(field).getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** Dates as the app sends them: "2026/8/1T00:00:00", "2026/08/01T08:05". */
    private static LocalDateTime appDate(String text) {
        Matcher m = APP_DATE.matcher(text);
        if (!m.matches()) {
            throw new IllegalArgumentException("bad date " + text);
        }
        return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
    }

    public static void main(String[] args) throws IOException {
        int port = new FleetApiServer(args.length > 1 ? args[1] : "stubs/fleet-data.json")
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("Fleet API replacement on http://127.0.0.1:" + port + "/Api/");
    }
}
