/*
 * UI steps recorded by CustomizationModel.setAction and posted inside a SelfiesEvent.
 */
package com.renlavan.card.selfies

enum class Action {
    NONE,
    CLOSE_VOICE_OPTIONS,
    CLOSE_EDIT_MESSAGE,
    PHOTO_ADDED,
    PREVIEW,
    SHOW_PHOTO_PICKER,
    SHOW_MESSAGE_OPTIONS,
    SHOW_PERSONALIZE_MESSAGE,
    SHOW_VOICE_OPTIONS,
    SHOW_EDIT_MESSAGE
}
