/*
 * Builds a scope from a dispatcher plus its own new Job, so cancelling that Job cancels the
 * coroutines it launched.
 */
package agi.util.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal fun createScope(dispatcher: CoroutineDispatcher) = object : CoroutineScope {
    private val job = Job()
    override val coroutineContext: CoroutineContext get() = dispatcher + job
}
