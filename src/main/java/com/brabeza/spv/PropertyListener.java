package com.brabeza.spv;

/** Is told of a change of a property of PropertyConfig. */
interface PropertyListener {
}
