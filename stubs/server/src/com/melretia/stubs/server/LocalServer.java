/*
 * Stand-in for the portal's REST server that the app talks to (the server list, login and every
 * call after it). It is not the real portal: it is a small HTTP server on 127.0.0.1 built on the
 * JDK's com.sun.net.httpserver that does the work of each endpoint the app calls:
 *   GET  /                                              probe the app sends before each base URL
 *   POST controllers/mobileV2/info/server               server list, pointing at this server
 *   POST Controllers/mobilev2/bd/login2                 user and password check, issues a bdToken
 *   POST Controllers/mobilev2/get/localization          localization version and file URL
 *   GET  Localization/<file>                            the localization file
 *   POST Controllers/SmartDeviceType.ashx               device types with their firmware files
 *   GET  Firmware/<file>                                firmware zip files (built at start)
 *   POST Controllers/mobilev2/info/unassignedDevice3    unassigned devices, paged
 *   POST Controllers/mobilev2/info/whiteListDevice      associated devices, paged
 *   POST Controllers/mobilev2/info/smartDeviceConfig    device types
 *   POST Controllers/mobilev2/association/add, addv5    stores an association
 *   POST Controllers/mobilev2/association/infoV2        QC answer from the stored associations
 *   POST Controllers/LoginController.ashx               action=recoverpassword
 *   POST Controllers/mobileV2/device/updateFirmware     records a firmware version report
 * Its data (users, coolers, devices, device types, localization, firmware manifest) is read from
 * stubs/server/data relative to the working directory; what it stores lives while it runs.
 * Every call after login must carry a bdToken this server issued, or it answers 401.
 */
package com.melretia.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LocalServer {

    /** Rows per page of unassignedDevice3 and whiteListDevice. */
    public static final int PAGE_SIZE = 5;
    public static final Path DATA_DIR = Paths.get("stubs", "server", "data");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] DEVICE_COLUMNS = {"SmartDeviceId", "SmartDeviceTypeId", "SerialNumber",
            "MacAddress", "IBeaconUuid", "IBeaconMajor", "IBeaconMinor", "EddystoneUid", "EddystoneNameSpace",
            "EddystoneURL", "PrimarySASToken", "SecondarySASToken", "DefaultPassword", "PasswordGroup1",
            "PasswordGroup2", "PasswordGroup3", "PasswordGroup4", "PasswordGroup5"};
    private static final String[] TYPE_FIELDS = {"SmartDeviceTypeId", "Name", "HasCabinetHealth", "HasPowerSensor",
            "HasGPS", "HasVision", "Reference", "SerialNumberPrefix", "HwMajor", "HwMinor", "LatestFirmware",
            "CreatedOn", "ModifiedOn", "FileName", "LatestSTMFirmware", "STMFileName", "MacAddressFrom",
            "MacAddressTo", "ZIPFileName", "BootCodeZipFileName"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final long loadedAt = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();

    private final JsonArray servers;
    private final JsonArray users;
    private final List<String> coolers = new ArrayList<>();
    private final JsonArray devices;
    private final JsonObject defaultConfig;
    private final JsonArray types;
    private final JsonObject localizations;
    private final Map<String, byte[]> firmwareFiles = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private final Map<String, JsonObject> tokens = new LinkedHashMap<>();
    private final List<Map<String, String>> associations = new ArrayList<>();
    private final List<Map<String, String>> firmwareReports = new ArrayList<>();
    private final List<String> passwordRecoveries = new ArrayList<>();

    private LocalServer(int port) throws IOException {
        servers = read("servers.json").getAsJsonArray("server");
        users = read("users.json").getAsJsonArray("users");
        for (JsonElement cooler : read("coolers.json").getAsJsonArray("coolers")) {
            coolers.add(cooler.getAsString());
        }
        devices = read("devices.json").getAsJsonArray("devices");
        JsonObject deviceTypes = read("devicetypes.json");
        defaultConfig = deviceTypes.getAsJsonObject("defaultConfig");
        types = deviceTypes.getAsJsonArray("types");
        localizations = read("localization/index.json");
        for (JsonElement file : read("firmware.json").getAsJsonArray("files")) {
            JsonObject f = file.getAsJsonObject();
            firmwareFiles.put(f.get("name").getAsString(), firmwareZip(f));
        }
        // Devices that the data file already places on a cooler start out associated.
        for (JsonElement element : devices) {
            JsonObject device = element.getAsJsonObject();
            if (!text(device, "CoolerId").isEmpty()) {
                storeAssociation(device, text(device, "CoolerId"), "", "", "data");
            }
        }

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "LocalServer");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static LocalServer start(int port) throws IOException {
        return new LocalServer(port);
    }

    /** "http://127.0.0.1:PORT/", the url to put in the app's server list. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The server list as the info/server endpoint answers it, pointing at this server: the JSON
     * that the app caches in SPreferences (InfoServerResponse).
     */
    public String serverListJson() {
        JsonArray list = new JsonArray();
        for (JsonElement element : servers) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            entry.addProperty("url", baseUrl);
            list.add(entry);
        }
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        response.add("server", list);
        return GSON.toJson(response);
    }

    /**
     * The stored associations, oldest first: CoolerId, MacAddress, associatedOn, userName as sent,
     * plus SmartDeviceId, SmartDeviceTypeId, SerialNumber of the device and endpoint ("add",
     * "addv5", or "data" for those the data file starts with).
     */
    public synchronized List<Map<String, String>> associations() {
        return new ArrayList<>(associations);
    }

    /** The firmware reports received: Serial, MACAddress, Firmware, EpochDateTime, userName. */
    public synchronized List<Map<String, String>> firmwareReports() {
        return new ArrayList<>(firmwareReports);
    }

    /** The user names for which a password recovery was sent. */
    public synchronized List<String> passwordRecoveries() {
        return new ArrayList<>(passwordRecoveries);
    }

    public static void main(String[] args) throws Exception {
        LocalServer localServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in at " + localServer.baseUrl());
        System.out.println("Server list: " + localServer.serverListJson());
        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            localServer.stop();
            stopped.countDown();
        }));
        stopped.await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            String route = path.toLowerCase(Locale.ROOT);
            Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            for (Map.Entry<String, String> entry : parseForm(exchange.getRequestURI().getRawQuery()).entrySet()) {
                params.putIfAbsent(entry.getKey(), entry.getValue());
            }

            if (route.isEmpty()) {
                send(exchange, 200, "text/plain", "Server stand-in".getBytes(StandardCharsets.UTF_8));
            } else if (route.equals("controllers/mobilev2/info/server")) {
                send(exchange, 200, "application/json", serverListJson().getBytes(StandardCharsets.UTF_8));
            } else if (route.equals("controllers/mobilev2/bd/login2")) {
                login(exchange, params);
            } else if (route.equals("controllers/logincontroller.ashx")) {
                json(exchange, 200, recoverPassword(params));
            } else if (route.startsWith("localization/")) {
                localizationFile(exchange, path.substring("localization/".length()));
            } else if (route.startsWith("firmware/")) {
                byte[] zip = firmwareFiles.get(path.substring("firmware/".length()));
                if (zip == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/zip", zip);
                }
            } else {
                JsonObject user = user(params, exchange);
                if (user == null) {
                    JsonObject response = result(false, "Invalid or expired token");
                    json(exchange, 401, response);
                } else if (route.equals("controllers/mobilev2/get/localization")) {
                    json(exchange, 200, localization(params));
                } else if (route.equals("controllers/smartdevicetype.ashx")
                        || route.equals("controllers/mobilev2/info/smartdeviceconfig")) {
                    json(exchange, 200, deviceTypes(params));
                } else if (route.equals("controllers/mobilev2/info/unassigneddevice3")) {
                    json(exchange, 200, unassignedDevices(params));
                } else if (route.equals("controllers/mobilev2/info/whitelistdevice")) {
                    json(exchange, 200, whiteList(params));
                } else if (route.equals("controllers/mobilev2/association/add")) {
                    json(exchange, 200, associate(params, "add"));
                } else if (route.equals("controllers/mobilev2/association/addv5")) {
                    json(exchange, 200, associate(params, "addv5"));
                } else if (route.equals("controllers/mobilev2/association/infov2")) {
                    json(exchange, 200, qcInfo(params));
                } else if (route.equals("controllers/mobilev2/device/updatefirmware")) {
                    json(exchange, 200, firmwareReport(params));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // Login: 401 for an unknown user or a wrong password, success=false for an inactive user.
    private void login(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject user = null;
        for (JsonElement element : users) {
            if (text(element.getAsJsonObject(), "userName").equalsIgnoreCase(params.getOrDefault("bdId", ""))) {
                user = element.getAsJsonObject();
            }
        }
        if (user == null || !text(user, "password").equals(params.get("password"))) {
            json(exchange, 401, result(false, "Username and password does not exist"));
            return;
        }
        if (!user.get("active").getAsBoolean()) {
            json(exchange, 200, result(false, "User " + text(user, "userName") + " is inactive"));
            return;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        synchronized (this) {
            tokens.put(token.toString(), user);
        }
        JsonArray configs = new JsonArray();
        for (JsonElement element : types) {
            JsonObject type = element.getAsJsonObject();
            JsonObject config = new JsonObject();
            config.addProperty("SmartDeviceTypeId", type.get("SmartDeviceTypeId").getAsInt());
            config.addProperty("ClientId", user.get("clientId").getAsInt());
            config.addProperty("HwMajor", type.get("HwMajor").getAsInt());
            config.addProperty("HwMinor", type.get("HwMinor").getAsInt());
            config.addProperty("LatestFirmware", type.get("LatestFirmware").getAsString());
            config.add("SmartDeviceTypeConfig", type.has("Config") ? type.get("Config") : defaultConfig);
            config.addProperty("Client", text(user, "client"));
            config.addProperty("Reference", text(type, "Reference"));
            config.addProperty("SerialNumberPrefix", text(type, "SerialNumberPrefix"));
            config.addProperty("SmartDeviceType", text(type, "Name"));
            configs.add(config);
        }
        JsonObject response = result(true, "");
        response.addProperty("bdToken", token.toString());
        response.addProperty("userId", user.get("userId").getAsInt());
        response.addProperty("HasConfigurationModule", user.get("hasConfigurationModule").getAsBoolean());
        response.addProperty("isLimitLocation", user.get("isLimitLocation").getAsBoolean());
        response.add("smartDeviceTypeConfig", configs);
        json(exchange, 200, response);
    }

    private synchronized JsonObject recoverPassword(Map<String, String> params) {
        if (!"recoverpassword".equalsIgnoreCase(params.get("action"))) {
            return result(false, "Unknown action");
        }
        String name = params.getOrDefault("Username", "").trim();
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (text(user, "userName").equalsIgnoreCase(name) || text(user, "email").equalsIgnoreCase(name)) {
                passwordRecoveries.add(text(user, "userName"));
                JsonObject response = new JsonObject();
                response.addProperty("success", true);
                response.addProperty("info", "Password recovery instructions were sent to " + text(user, "email"));
                return response;
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("success", false);
        response.addProperty("info", "User " + name + " was not found");
        return response;
    }

    private JsonObject localization(Map<String, String> params) {
        JsonObject entry = localizations.getAsJsonObject(params.getOrDefault("appId", ""));
        if (entry == null) {
            return result(false, "No localization for application " + params.get("appId"));
        }
        JsonObject response = result(true, "");
        response.addProperty("version", entry.get("version").getAsInt());
        response.addProperty("fileUrl", baseUrl + "Localization/" + text(entry, "file"));
        return response;
    }

    private void localizationFile(HttpExchange exchange, String name) throws IOException {
        for (Map.Entry<String, JsonElement> entry : localizations.entrySet()) {
            if (text(entry.getValue().getAsJsonObject(), "file").equals(name)) {
                send(exchange, 200, "application/json", Files.readAllBytes(DATA_DIR.resolve("localization").resolve(name)));
                return;
            }
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    // action=list; isFirmwareAvailable=true keeps only the types that have a firmware file.
    private JsonObject deviceTypes(Map<String, String> params) {
        if (!"list".equalsIgnoreCase(params.getOrDefault("action", "list"))) {
            return result(false, "Unknown action");
        }
        boolean firmwareOnly = "true".equalsIgnoreCase(params.get("isFirmwareAvailable"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : types) {
            JsonObject type = element.getAsJsonObject();
            if (firmwareOnly && text(type, "ZIPFileName").isEmpty()) {
                continue;
            }
            JsonObject record = new JsonObject();
            for (String field : TYPE_FIELDS) {
                if (type.has(field)) {
                    record.add(field, type.get(field));
                } else if (field.startsWith("Has")) {
                    record.addProperty(field, false);
                } else if (field.startsWith("Hw") || field.startsWith("Latest")) {
                    record.addProperty(field, 0);
                } else {
                    record.addProperty(field, "");
                }
            }
            list.add(record);
        }
        int start = number(params.get("start"), 0);
        int limit = number(params.get("limit"), list.size());
        JsonArray records = new JsonArray();
        for (int i = Math.max(start, 0); i < list.size() && i < start + limit; i++) {
            records.add(list.get(i));
        }
        JsonObject response = result(true, "");
        response.addProperty("recordCount", list.size());
        response.add("records", records);
        return response;
    }

    // Devices with no association, changed since lastSentOn when it is given, plus the ids of
    // the devices associated since then (linkedDevices).
    private synchronized JsonObject unassignedDevices(Map<String, String> params) {
        long since = time(params.get("lastSentOn"));
        List<JsonArray> rows = new ArrayList<>();
        JsonArray linked = new JsonArray();
        for (JsonElement element : devices) {
            JsonObject device = element.getAsJsonObject();
            Map<String, String> association = associationOfDevice(device);
            if (association == null) {
                if (loadedAt >= since) {
                    rows.add(deviceRow(device, "ShippingId", "StaticMac"));
                }
            } else if (Long.parseLong(association.get("storedAt")) >= since) {
                linked.add(String.valueOf(device.get("SmartDeviceId").getAsInt()));
            }
        }
        JsonObject response = page(rows, params, "devices", "ShippingId", "StaticMac");
        response.addProperty("sentOn", format(System.currentTimeMillis()));
        response.add("linkedDevices", linked);
        return response;
    }

    private synchronized JsonObject whiteList(Map<String, String> params) {
        List<JsonArray> rows = new ArrayList<>();
        for (Map<String, String> association : associations) {
            JsonObject device = deviceBy("SmartDeviceId", association.get("SmartDeviceId"));
            JsonArray row = deviceRow(device);
            row.add(association.get("CoolerId"));
            row.add("");
            row.add("");
            rows.add(row);
        }
        return page(rows, params, "whitelist", "CoolerId", "LastRecordEventTime", "AccessToken");
    }

    // Refuses an unknown device, a device on another cooler and a cooler with another device;
    // the same pair sent again is accepted once more without a second record.
    private synchronized JsonObject associate(Map<String, String> params, String endpoint) {
        String coolerId = params.getOrDefault("CoolerId", "").trim();
        String mac = params.getOrDefault("MacAddress", "").trim();
        if (coolerId.isEmpty() || mac.isEmpty()) {
            return result(false, "CoolerId and MacAddress are required");
        }
        JsonObject device = deviceBy("MacAddress", mac);
        if (device == null) {
            return result(false, "Smart Device " + mac + " is not in the Portal");
        }
        Map<String, String> deviceAssociation = associationOfDevice(device);
        if (deviceAssociation != null) {
            if (deviceAssociation.get("CoolerId").equalsIgnoreCase(coolerId)) {
                return result(true, "Smart Device is already associated to Cooler " + coolerId);
            }
            return result(false, "Smart Device is associated to another Cooler " + deviceAssociation.get("CoolerId"));
        }
        if (associationOfCooler(coolerId) != null) {
            return result(false, "Cooler " + coolerId + " is associated to another Smart Device");
        }
        storeAssociation(device, coolerId, params.getOrDefault("associatedOn", ""), params.getOrDefault("userName", ""), endpoint);
        if (!containsIgnoreCase(coolers, coolerId)) {
            coolers.add(coolerId);
        }
        return result(true, "Smart Device " + text(device, "SerialNumber") + " is associated to Cooler " + coolerId);
    }

    private void storeAssociation(JsonObject device, String coolerId, String associatedOn, String userName, String endpoint) {
        Map<String, String> association = new LinkedHashMap<>();
        association.put("CoolerId", coolerId);
        association.put("MacAddress", text(device, "MacAddress"));
        association.put("associatedOn", associatedOn);
        association.put("userName", userName);
        association.put("SmartDeviceId", text(device, "SmartDeviceId"));
        association.put("SmartDeviceTypeId", text(device, "SmartDeviceTypeId"));
        association.put("SerialNumber", text(device, "SerialNumber"));
        association.put("endpoint", endpoint);
        association.put("storedAt", String.valueOf(System.currentTimeMillis()));
        associations.add(Collections.unmodifiableMap(association));
    }

    // ErrorType: cooler only 0/14/15, device only 0/12/13, both 0 or 3..11 (device associated
    // elsewhere, not associated, not in the Portal; each against cooler associated, not
    // associated, not in the Portal).
    private synchronized JsonObject qcInfo(Map<String, String> params) {
        JsonArray items;
        try {
            items = JsonParser.parseString(params.getOrDefault("data", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return result(false, "data must be a JSON array");
        }
        JsonArray data = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String coolerId = text(item, "AssetSerialNumber").trim();
            String serial = text(item, "DeviceSerialNumber").trim();
            JsonObject device = null;
            for (JsonElement d : devices) {
                if (!serial.isEmpty() && sameSerial(text(d.getAsJsonObject(), "SerialNumber"), serial)) {
                    device = d.getAsJsonObject();
                }
            }
            Map<String, String> deviceAssociation = device == null ? null : associationOfDevice(device);
            Map<String, String> coolerAssociation = coolerId.isEmpty() ? null : associationOfCooler(coolerId);
            int coolerState = coolerAssociation != null ? 0 : containsIgnoreCase(coolers, coolerId) ? 1 : 2;
            int deviceState = deviceAssociation != null ? 0 : device != null ? 1 : 2;
            int errorType;
            if (serial.isEmpty()) {
                errorType = new int[]{0, 14, 15}[coolerState];
            } else if (coolerId.isEmpty()) {
                errorType = new int[]{0, 12, 13}[deviceState];
            } else if (deviceAssociation != null && deviceAssociation.get("CoolerId").equalsIgnoreCase(coolerId)) {
                errorType = 0;
            } else {
                errorType = 3 + deviceState * 3 + coolerState;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("AssetSerialNumber", coolerId);
            answer.addProperty("DeviceSerialNumber", serial);
            answer.addProperty("AssociatedCoolerSerialNumber", deviceAssociation == null ? "" : deviceAssociation.get("CoolerId"));
            answer.addProperty("AssociatedSmartDeviceSerialNumber", coolerAssociation == null ? "" : coolerAssociation.get("SerialNumber"));
            answer.addProperty("ErrorType", errorType);
            answer.addProperty("ColorCode", errorType == 0 ? "00FF00" : "FF0000");
            data.add(answer);
        }
        JsonObject response = result(true, "");
        response.add("data", data);
        return response;
    }

    private synchronized JsonObject firmwareReport(Map<String, String> params) {
        JsonObject device = deviceBy("MacAddress", params.getOrDefault("MACAddress", "").trim());
        if (device == null || params.getOrDefault("Firmware", "").isEmpty()) {
            return result(false, "Smart Device " + params.get("MACAddress") + " is not in the Portal");
        }
        Map<String, String> report = new LinkedHashMap<>();
        for (String key : new String[]{"Serial", "MACAddress", "Firmware", "EpochDateTime", "userName"}) {
            report.put(key, params.getOrDefault(key, ""));
        }
        firmwareReports.add(Collections.unmodifiableMap(report));
        device.addProperty("Firmware", params.get("Firmware"));
        return result(true, "Firmware version recorded");
    }

    private synchronized JsonObject user(Map<String, String> params, HttpExchange exchange) {
        String token = params.get("bdToken");
        if (token == null) {
            token = exchange.getRequestHeaders().getFirst("bdToken");
        }
        return token == null ? null : tokens.get(token);
    }

    private JsonObject page(List<JsonArray> rows, Map<String, String> params, String key, String... extraColumns) {
        int pageCount = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int pageNumber = number(params.get("PageNumber"), 1);
        JsonArray header = new JsonArray();
        for (String column : DEVICE_COLUMNS) {
            header.add(column);
        }
        for (String column : extraColumns) {
            header.add(column);
        }
        JsonArray list = new JsonArray();
        list.add(header);
        for (int i = (pageNumber - 1) * PAGE_SIZE; i >= 0 && i < rows.size() && i < pageNumber * PAGE_SIZE; i++) {
            list.add(rows.get(i));
        }
        JsonObject response = new JsonObject();
        response.addProperty("pageCount", pageCount);
        response.addProperty("recordCount", rows.size());
        response.add(key, list);
        return response;
    }

    private static JsonArray deviceRow(JsonObject device, String... extraColumns) {
        JsonArray row = new JsonArray();
        for (String column : DEVICE_COLUMNS) {
            row.add(device.has(column) ? device.get(column) : GSON.toJsonTree(""));
        }
        for (String column : extraColumns) {
            row.add(text(device, column));
        }
        return row;
    }

    private JsonObject deviceBy(String field, String value) {
        for (JsonElement element : devices) {
            if (text(element.getAsJsonObject(), field).equalsIgnoreCase(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Map<String, String> associationOfDevice(JsonObject device) {
        for (Map<String, String> association : associations) {
            if (association.get("SmartDeviceId").equals(text(device, "SmartDeviceId"))) {
                return association;
            }
        }
        return null;
    }

    private Map<String, String> associationOfCooler(String coolerId) {
        for (Map<String, String> association : associations) {
            if (association.get("CoolerId").equalsIgnoreCase(coolerId)) {
                return association;
            }
        }
        return null;
    }

    // Serial numbers compare as numbers, so "12001" matches "00012001".
    private static boolean sameSerial(String a, String b) {
        try {
            return Long.parseLong(a) == Long.parseLong(b);
        } catch (NumberFormatException e) {
            return a.equalsIgnoreCase(b);
        }
    }

    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String item : list) {
            if (item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A DFU zip as the Nordic library reads it: manifest.json naming a .bin image and its legacy
     * init packet (.dat: device type, revision, application version, softdevice list, CRC16).
     */
    private static byte[] firmwareZip(JsonObject file) throws IOException {
        String part = text(file, "part");
        // The .bin is a byte pattern seeded from the file name, not a built firmware image. The
        // init packet's CRC16 is still computed over these bytes.
        byte[] image = new byte[file.get("size").getAsInt()];
        int seed = text(file, "name").hashCode();
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (seed * 31 + i * 7);
        }
        int crc = 0xFFFF;
        for (byte b : image) {
            crc = ((crc >>> 8) | (crc << 8)) & 0xFFFF;
            crc ^= b & 0xFF;
            crc ^= (crc & 0xFF) >> 4;
            crc ^= (crc << 12) & 0xFFFF;
            crc ^= ((crc & 0xFF) << 5) & 0xFFFF;
        }
        String[] version = text(file, "version").split("\\.");
        int appVersion = Integer.parseInt(version[0]) << 8 | Integer.parseInt(version.length > 1 ? version[1] : "0");
        byte[] init = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) appVersion, (byte) (appVersion >> 8),
                0, 0, 1, 0, (byte) 0xFE, (byte) 0xFF, (byte) crc, (byte) (crc >> 8)};
        String manifest = "{\"manifest\":{\"" + part + "\":{\"bin_file\":\"" + part + ".bin\",\"dat_file\":\"" + part + ".dat\"}}}";

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(manifest.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(part + ".bin"));
            zip.write(image);
            zip.putNextEntry(new ZipEntry(part + ".dat"));
            zip.write(init);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(DATA_DIR.resolve(name)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("success", success);
        response.addProperty("message", message);
        return response;
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String format(long time) {
        return dateFormat().format(time);
    }

    // A missing or unreadable lastSentOn means "everything".
    private static long time(String value) {
        try {
            return value == null || value.trim().isEmpty() ? 0 : dateFormat().parse(value.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void json(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
