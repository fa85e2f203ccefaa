/*
 * Singleton Observable whose updateValue marks it changed, so notifyObservers actually delivers
 * the data.
 */
package com.renlavan.card

import java.util.Observable

object ShareObserver : Observable() {

    fun updateValue(data: Any?) {
        synchronized(this) {
            setChanged()
            notifyObservers(data)
        }
    }
}
