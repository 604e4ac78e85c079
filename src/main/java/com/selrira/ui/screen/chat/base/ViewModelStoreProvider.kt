/*
 * Resolves a ViewModelStore lazily and calls the owner producer again on each invocation.
 */
package com.selrira.ui.screen.chat.base

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
