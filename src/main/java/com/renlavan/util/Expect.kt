package com.renlavan.util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Each scope gets its own plain Job, not a supervisor, so one failing child cancels the scope and
 * its other children.
 */
fun createScope(dispatcher: CoroutineDispatcher): CoroutineScope {
    return object : CoroutineScope {
        private val job: CompletableJob = Job()

        override val coroutineContext: CoroutineContext
            get() = dispatcher + job
    }
}

/**
 * Shared scope on the main thread for work that outlives any one screen.
 */
val mainScope: CoroutineScope = createScope(Dispatchers.Main)
