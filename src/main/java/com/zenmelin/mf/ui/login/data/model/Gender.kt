/*
 * Declares a marker annotation with source retention, so it is not available at runtime.
 */
package com.zenmelin.mf.ui.login.data.model

@Retention(AnnotationRetention.SOURCE)
annotation class Gender
