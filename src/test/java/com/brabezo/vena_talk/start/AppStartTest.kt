/*
 * Launches the app from its launcher with a new driver and checks the first screen it settles on:
 * Login on a fresh install, and Intro right after a first login. tearDown stops the driver after
 * each test.
 */
package com.brabezo.vena_talk.start

import com.brabezo.vena_talk.AppDriver
import com.brabezo.vena_talk.activity.LoginActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start command: the app from its launcher, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    @Test
    fun freshInstallEndsOnLogin() {
        driver.grantPermissions()
        val screen = driver.launch()
        // If the check fails, its message lists every screen the driver passed through.
        assertTrue(driver.screens.joinToString("\n"), screen is LoginActivity)
    }

    @Test
    fun loginGoesToIntroOnFirstUse() {
        driver.grantPermissions()
        driver.launch()
        val screen = driver.login("student1", "pass1234")
        assertTrue(driver.screens.joinToString("\n"), screen is com.brabezo.vena_talk.activity.IntroActivity)
    }
}
