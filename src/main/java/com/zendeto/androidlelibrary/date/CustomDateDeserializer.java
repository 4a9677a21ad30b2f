/*
 * Gson calls deserialize once for each date value, and every call reuses the formatter built in
 * the constructor. SimpleDateFormat keeps mutable state, so one instance must not parse from
 * several threads at once.
 */
package com.zendeto.androidlelibrary.date;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Deserializes input in the yyyyMMddHHmmssSSS format to a {@link java.util.Date},
 * optionally interpreting it as UTC. Returns null when the input cannot be parsed.
 */
public final class CustomDateDeserializer implements JsonDeserializer<Date> {

    private static final String TAG = CustomDateDeserializer.class.getName();
    private SimpleDateFormat formatter;

    public CustomDateDeserializer() {
        this(false);
    }

    /**
     * The digits are read as year (4), month, day, hour, minute, second (2 each) and millisecond
     * (3). A null argument fails when it is unboxed.
     */
    public CustomDateDeserializer(Boolean isUtc) {
        if (isUtc) {
            formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else {
            formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        }
    }

    @Override
    public Date deserialize(JsonElement element, Type type,
                            JsonDeserializationContext context) throws JsonParseException {
        try {
            // Any failure, such as a JSON object that has no string form or text that does not
            // match the pattern, is logged and mapped to null, so Gson stores null instead of
            // aborting the whole parse.
            return formatter.parse(element.getAsString());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return null;
        }
    }
}
