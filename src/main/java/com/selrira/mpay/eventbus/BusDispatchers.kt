package com.selrira.mpay.eventbus

import kotlinx.coroutines.CoroutineDispatcher

/* The Kotlin names of the bus dispatchers in [CoroutineDispatchers]. */

fun eventDispatcher(): CoroutineDispatcher = CoroutineDispatchers.eventDispatcher()

fun defaultBusScope(): CoroutineDispatcher = CoroutineDispatchers.busDispatcher()

val eventBusDispatcher: CoroutineDispatcher get() = CoroutineDispatchers.busDispatcher()

val ioDispatcher: CoroutineDispatcher get() = CoroutineDispatchers.getIoDispatcher()
