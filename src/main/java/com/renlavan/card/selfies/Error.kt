/*
 * Outcomes of CustomizationModel.getError, with NONE meaning everything is present.
 */
package com.renlavan.card.selfies

enum class Error {
    NONE,
    MISSING_PHOTO,
    MISSING_MESSAGE,
    MISSING_VOICE
}
