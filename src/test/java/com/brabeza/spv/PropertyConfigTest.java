/*
 * Reads one property, which forces PropertyConfig's static initialisation, and expects that
 * initialisation to fail.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** PropertyConfig's decoding ends; with its hidden strings empty, its initialisation then fails. */
public class PropertyConfigTest {

    /**
     * The timeout turns a decoding loop that never ends into a failed test instead of a hung
     * build.
     */
    @Test(timeout = 20000)
    public void initialisationEndsAtTheEmptyPropertyName() {
        try {
            PropertyConfig.getValue("any");
            fail();
        } catch (ExceptionInInitializerError err) {
            // A failure thrown during static initialisation reaches the caller wrapped, so the
            // test checks the cause.
            assertEquals(IllegalArgumentException.class, err.getCause().getClass());
        }
    }
}
