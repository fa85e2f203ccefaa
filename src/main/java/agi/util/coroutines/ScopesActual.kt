/*
 * Every read builds a fresh scope and Job on the Main or IO dispatcher.
 */
package agi.util.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

val uiScope: CoroutineScope get() = createScope(Dispatchers.Main)

val ioScope: CoroutineScope get() = createScope(Dispatchers.IO)
