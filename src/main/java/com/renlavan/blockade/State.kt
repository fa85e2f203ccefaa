/*
 * Two enum constants, UPGRADE and SHIELDS, carrying no data or behavior.
 */
package com.renlavan.blockade

enum class State {
    UPGRADE,
    SHIELDS
}
