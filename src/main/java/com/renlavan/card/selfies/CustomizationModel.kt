/*
 * ViewModel holding one card's customization (photo, message, voice and capabilities) and checking
 * it for completeness. Preset messages come from the content's verse split on "||", and setting
 * message keeps at most one custom entry at the front of messages. setAction records the action
 * and posts a SelfiesEvent to the LiveData from onStateChange. onStateChange must be called first,
 * since dispatch uses that lateinit field.
 */
package com.renlavan.card.selfies

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renlavan.Content
import com.renlavan.talkies.TalkieCapabilities
import com.renlavan.talkies.TalkieVoice

const val EXTRA_VOICES = "voices"
/**
 * Argument key under which fragments read the Content parcelable.
 */
const val EXTRA_CONTENT = "content"

class CustomizationModel(content: Content) : ViewModel() {
    private var talkieVoice: TalkieVoice? = null
    var photo: String = ""
    private var voiceLabel = ""
    var capabilities: TalkieCapabilities? = null
    var selectedVoice = ObservableField("")
    var selectedMessage = ObservableField("")
    var content: Content = content
        private set
    var message: String
        get() = selectedMessage.get().toString()
        set(value) {
            addCustomMessageToPresetList(value)
            selectedMessage.set(value)
        }

    // A custom message goes first in the list, replacing an earlier custom one.
    private fun addCustomMessageToPresetList(value: String) {
        // Example with presets [A, B]: setting X inserts it to give [X, A, B]; setting Y then
        // replaces it to give [Y, A, B]; setting A changes nothing.
        if (value != messages[0] &&
            presetMessages.indexOf(value) == -1
        ) {
            if (messages.size > presetMessages.size) {
                messages.set(0, value)
            } else {
                messages.add(0, value)
            }
        }
    }

    private val voice: String
        get() = selectedVoice.get().toString()

    /**
     * getError treats a voice equal to this label as no voice chosen.
     */
    fun setVoiceLabel(value: String) {
        voiceLabel = value
        setVoice(value)
    }

    fun setVoice(value: String) {
        selectedVoice.set(value)
    }

    public fun setTalkieVoice(talkieVoice: TalkieVoice?) {
        this.talkieVoice = talkieVoice
    }

    public fun getTalkieVoice(): TalkieVoice? {
        var fVoice: TalkieVoice? = null
        // There is no break, so the last voice with a matching label wins; the result is null when
        // capabilities is null or no label matches.
        for (voice in capabilities?.voices ?: ArrayList<TalkieVoice>()) {
            if (voice.label == selectedVoice.get()) {
                fVoice = voice
            }
        }
        return fVoice
    }


    var currentAction: Action = Action.NONE

    /**
     * The cover verse is used when present. For example, "Hi||Hello" gives [Hi, Hello].
     */
    private val presetMessages: List<String> = if (content.coverVerse != null) content.coverVerse.split(
        "||"
    ) else content.insideVerse.split("||")
    var messages: MutableList<String> = presetMessages.toMutableList()

    private lateinit var event: MutableLiveData<SelfiesEvent>
    fun onStateChange(): MutableLiveData<SelfiesEvent> {
        if (!::event.isInitialized) {
            event = MutableLiveData()
        }
        return event
    }

    fun setAction(action: Action) {
        currentAction = action
        dispatch(SelfiesEvent(action))
    }

    private fun dispatch(value: SelfiesEvent) {
        // postValue may be called from any thread. If several values are posted before delivery,
        // observers see only the last one.
        event.postValue(value)
    }

    /**
     * This block must stay below presetMessages and messages, because Kotlin runs initializers in
     * order and the setter reads both. split always returns at least one element, so index 0
     * exists.
     */
    init {
        message = presetMessages[0]
    }

    fun hasVoices(): Boolean {
        return capabilities?.voices?.isNotEmpty() ?: false
    }

    /**
     * The checks run in priority order: photo, then message, then voice. A photo is required only
     * when capabilities says so.
     */
    fun getError(): Error {
        if (capabilities?.photo == true && photo.isEmpty()) {
            return Error.MISSING_PHOTO
        }
        if (message.isEmpty()) {
            return Error.MISSING_MESSAGE
        }
        if (hasVoices() && (voice.isEmpty() || voice == voiceLabel)) {
            return Error.MISSING_VOICE
        }
        return Error.NONE
    }
}
