/*
 * A checked exception that carries a message and its cause.
 */
package com.brabeza;

/** Thrown when a document cannot be written. */
public class SaveException extends Exception {

    public SaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
