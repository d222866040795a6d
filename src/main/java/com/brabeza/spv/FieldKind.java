/*
 * One constant, DATE, naming the kind of value a prompt asks for.
 */
package com.brabeza.spv;

/** What a date prompt asks for. */
enum FieldKind {
    DATE
}
