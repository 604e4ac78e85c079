/*
 * Triggers card-list cache generation on the shared MPayManager instance from a suspending
 * context.
 */
package com.selrira.ui.utils.mpay

internal suspend fun cachingOfCardListJob() {
    MPayManager.generateCacheFor(MPayManager.instance)
}
