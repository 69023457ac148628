/*
 * Robolectric tests of LoginActivity and logout against the test server: form validation and
 * credential errors, restoring a saved session or dropping an invalid one, and confirmed logout
 * from the main screen. Session.init reloads the stored session after each flow, so what is
 * checked is what was persisted rather than what is held in memory.
 */
package ru.zendafen.cfu.staff

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: stubs.StaffApiServer

    @Before
    fun server() {
        server = TestServer.fresh()
    }

    @Test
    fun logsInThroughTheFormAndSavesTheSession() {
        // Started with the launcher intent, as when the app is opened from the home screen.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val login = start(LoginActivity::class.java, launch)
        waitFor("health") { login.text(R.id.textApiStatus).takeIf { it == app.getString(R.string.api_online) } }

        login.view(R.id.buttonLogin).performClick()
        // Pressing login on the empty form shows the prompt for login and password.
        waitForText(login, "Введите логин и пароль")

        // The login keeps its surrounding spaces; with the right password below it still succeeds,
        // so the spaces do not stop a login.
        login.findViewById<EditText>(R.id.inputLogin).setText(" anna ")
        login.findViewById<EditText>(R.id.inputPassword).setText("wrong")
        login.view(R.id.buttonLogin).performClick()
        waitForText(login, "Неверный логин или пароль")
        assertNull(shadowOf(login).nextStartedActivity)

        login.findViewById<EditText>(R.id.inputPassword).setText("anna123")
        login.view(R.id.buttonLogin).performClick()
        val next = waitFor("main screen") { shadowOf(login).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(login.isFinishing)
        Session.init(app)
        assertEquals("Анна Смирнова", Session.employee!!.name)
        assertTrue(Session.isLoggedIn())
    }

    @Test
    fun restoresASavedSessionAndDropsABadOne() {
        val anna = loginAs("anna", "anna123")
        // The server holds every request while the screen is started and destroyed, so its session
        // check is still pending when it leaves; once the screen's coroutines end, the saved
        // session must survive.
        val left = server.holding {
            Robolectric.buildActivity(LoginActivity::class.java).setup().also { it.pause().stop().destroy() }.get().lifecycleScope
        }
        waitForEnd(left)
        assertTrue(Session.isLoggedIn())

        val restored = start(LoginActivity::class.java, null)
        assertEquals(MainActivity::class.java.name, waitFor { shadowOf(restored).nextStartedActivity }.component!!.className)

        // An unknown token makes the restore fail: the error text shows, no screen starts, the
        // stored token is cleared and the form stays usable.
        Session.save(app, "expired-token", anna)
        val login = start(LoginActivity::class.java, null)
        waitForText(login, app.getString(R.string.session_restore_fail))
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(Session.isLoggedIn())
        Session.init(app)
        assertNull(Session.jwt)
        assertTrue(login.view(R.id.buttonLogin).isEnabled)
    }

    @Test
    fun logsOutAfterConfirming() {
        loginAs("anna", "anna123")
        val main = start(MainActivity::class.java, null)
        shadowOf(main).clickMenuItem(R.id.menu_logout)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, waitFor { shadowOf(main).nextStartedActivity }.component!!.className)
        assertTrue(main.isFinishing)
        Session.init(app)
        assertFalse(Session.isLoggedIn())
    }
}
