/*
 * Checks that the Robolectric application, once created, is stored as the same instance in
 * AppHolder.application.
 */
package com.zenmelin.mf

import org.robolectric.RuntimeEnvironment
import app.core.AppHolder
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startSetsUpAppHolder() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, AppHolder.application)
    }
}
