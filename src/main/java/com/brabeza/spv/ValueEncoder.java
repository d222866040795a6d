/*
 * Encodes only: a becomes YQ==, and an empty value gives an empty string.
 */
package com.brabeza.spv;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Encodes a value for the properties file: Base64 of its UTF-8 bytes (decoded by Base64 again). */
class ValueEncoder {

    static String encode(String value) {
        return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }
}
