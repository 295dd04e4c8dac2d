/*
 * Converts JSON date values into java.util.Date for Jackson: integer tokens are taken directly as
 * milliseconds, and string values are parsed against a pattern.
 */
package com.ralveren.shsdata.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the server's dates: epoch milliseconds, as a number or as "/Date(ms)/". An empty string
 * is null; any other text fails.
 */
public class CustomJsonDateDeserializer extends JsonDeserializer<Date> {

    /**
     * Group 1 holds the milliseconds. The optional offset in group 2 is matched but never read, so
     * "/Date(1500000000000+0800)/" gives the instant 1500000000000 ms.
     */
    private static final Pattern DOTNET_DATE = Pattern.compile("^/Date\\((-?\\d+)([+-]\\d{4})?\\)/$");

    @Override
    public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        if (parser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
            return new Date(parser.getLongValue());
        }
        String text = parser.getValueAsString();
        if (text == null || text.isEmpty()) {
            return null;
        }
        Matcher matcher = DOTNET_DATE.matcher(text);
        if (!matcher.matches()) {
            // Hands the text to Jackson's context, which by default throws an
            // InvalidFormatException unless a registered problem handler supplies a value.
            return (Date) context.handleWeirdStringValue(Date.class, text, "not a /Date(ms)/ value");
        }
        return new Date(Long.parseLong(matcher.group(1)));
    }
}
