package com.brabeza.spv;

/**
 * STAND-IN: the product key algorithm is not part of this project's files. This plain
 * stand-in refuses every key, so the licence check stays in force.
 */
class NamedKeyValidator {

    boolean validate(String key, String name) {
        return false;
    }
}
