/*
 * Turns raw per-service byte buffers from the device into a flat string map. parseServiceData
 * walks the services and buffers together by index, skips empty buffers and picks a decoding per
 * service: UTF-8 text, key/value pairs via parseKeyValueJson, decimal byte lists, lower-case hex,
 * or a four-byte counter turned into a balance.
 */
package com.iot.remodule;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BleResponseParser {

    /**
     * receivedBuffer needs at least one entry per service, in the same order, because entry i is
     * decoded as services[i]. Keys are lower-cased enum names, except that CELL merges its parsed
     * keys directly, which can overwrite other entries.
     */
    public static HashMap<String, String> parseServiceData(REBleModule.BleService[] services, List<byte[]> receivedBuffer) {
        HashMap<String, String> result = new HashMap<>();
        for (int i = 0; i < services.length; i++) {
            if (receivedBuffer.get(i).length != 0) {
                REBleModule.BleService service = services[i];
                if (service == REBleModule.BleService.APN || service == REBleModule.BleService.PHOTON) {
                    byte[] data = receivedBuffer.get(i);
                    String jsonStringData = new String(data, StandardCharsets.UTF_8);
                    result.put(service.name().toLowerCase(), jsonStringData);
                } else if (service == REBleModule.BleService.CELL) {
                    byte[] data = receivedBuffer.get(i);
                    String jsonStringData = new String(data, StandardCharsets.UTF_8);
                    Map<String, String> parsedData = parseKeyValueJson(jsonStringData);
                    result.putAll(parsedData);
                } else if (service == REBleModule.BleService.ANGLE || service == REBleModule.BleService.WORKTIME || service == REBleModule.BleService.DOOR) {
                    byte[] byteArr = receivedBuffer.get(i);
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < byteArr.length; j++) {
                        if (j > 0) {
                            sb.append(" ");
                        }
                        // Bytes print unsigned here, e.g. {0x01, 0xFF} gives 1 255.
                        sb.append(byteArr[j] & 0xFF);
                    }
                    result.put(service.name().toLowerCase(), sb.toString());
                } else if (service == REBleModule.BleService.TIMEZONE) {
                    byte[] byteArr = receivedBuffer.get(i);
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < byteArr.length; j++) {
                        if (j > 0) {
                            sb.append(" ");
                        }
                        // Bytes stay signed in this branch, so 0xFF prints as -1.
                        sb.append(byteArr[j]);
                    }
                    result.put(service.name().toLowerCase(), sb.toString());
                } else if (service == REBleModule.BleService.POWER) {
                    byte[] data = receivedBuffer.get(i);

                    // A short POWER buffer throws, and every entry already decoded in this call is
                    // lost.
                    if (data.length < 4) {
                        throw new IllegalArgumentException("Byte array too short!");
                    }

                    // The four bytes are read as an unsigned little-endian value: {0x10, 0x27,
                    // 0x00, 0x00} gives 10000.
                    Long temp = data[3] & 0xFFL;
                    temp = temp << 24;

                    Long temp2 = data[2] & 0xFFL;
                    temp2 = temp2 << 16;

                    Long temp3 = data[1] & 0xFFL;
                    temp3 = temp3 << 8;

                    Long temp4 = data[0] & 0xFFL;

                    String stringData = String.valueOf(temp | temp2 | temp3 | temp4);

                    // The balance is this constant minus the counter, so a counter of 10000 yields
                    // 4890000, stored under the key powerBalance.
                    Long temp5 = 4900000L;
                    String balance = String.valueOf(temp5 - Long.valueOf(stringData));
                    result.put(service.name().toLowerCase() + "Balance", balance);
                } else {
                    byte[] byteArr = receivedBuffer.get(i);
                    StringBuilder sb = new StringBuilder();
                    for (byte b : byteArr) {
                        // Two hex digits per byte, with negative bytes shown unsigned, e.g. {0x0A,
                        // 0xFF} gives 0aff.
                        sb.append(String.format("%02x", b));
                    }
                    result.put(service.name().toLowerCase(), sb.toString());
                }
            }
        }
        return result;
    }

    /**
     * Handles only a flat object. The first and last characters are dropped as braces, and pairs
     * split on commas outside double quotes, since the lookahead needs an even count of quotes
     * after the comma. Each pair splits on colons and all quotes are removed, so
     * {"a":"1","b":"x,y"} yields a=1 and b=x,y. Text after a second colon is dropped, and a piece
     * without a colon throws.
     */
    public static Map<String, String> parseKeyValueJson(String json) {
        Map<String, String> map = new HashMap<>();
        String trimmed = json.trim();
        String[] lines = trimmed.substring(1, trimmed.length() - 1).split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
        for (String line : lines) {
            String[] parts = line.split(":");
            String key = parts[0].trim().replace("\"", "");
            String value = parts[1].trim().replace("\"", "");
            map.put(key, value);
        }
        return map;
    }
}
