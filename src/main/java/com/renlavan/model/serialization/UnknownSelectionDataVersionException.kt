/*
 * Error raised when selection data carries an unsupported version number.
 */
package com.renlavan.model.serialization

import kotlinx.serialization.SerializationException

class UnknownSelectionDataVersionException(version: Int) : SerializationException("Unknown selection-data version: $version")
