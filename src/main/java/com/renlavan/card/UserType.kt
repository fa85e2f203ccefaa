/*
 * Share user categories, each with a display label; only FREE counts as free.
 */
package com.renlavan.card

enum class UserType(val label: String) {
    SUBSCRIBER("renlavan subscriber"),
    AG("cards.example subscriber"),
    FREE("free user");

    fun isFree() = this == FREE
}
