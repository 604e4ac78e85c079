/*
 * A field marker kept at runtime so that EntityExclusionStrategy can find it and skip the field.
 */
package com.selrira.ui.wrappers.models.base

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Exclude
