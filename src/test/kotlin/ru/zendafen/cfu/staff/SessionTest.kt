/*
 * Checks that Session keeps a token and an employee in shared preferences and restores them on
 * init. A stored token alone keeps the user logged in, even when the employee JSON cannot be read.
 * A blank token, or a session that was cleared, leaves nobody logged in.
 */
package ru.zendafen.cfu.staff

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {

    private val prefs get() = app.getSharedPreferences("cfu_staff_session", 0)

    @Test
    fun restoresASavedSessionAndClearsIt() {
        val anna = Employee(7, "Анна Смирнова", "anna", listOf("STAFF", "MODERATOR"), listOf("m1", "m2"), true, true)
        Session.save(app, "tok", anna)
        // Snapshot of what save wrote, taken before clear wipes both the preferences and memory.
        val stored = prefs.all
        Session.clear(app)
        // A fresh process: only what was stored is left.
        prefs.edit().putString("jwt", stored["jwt"] as String).putString("employee_json", stored["employee_json"] as String).commit()
        Session.init(app)
        assertEquals("tok", Session.jwt)
        // Equal employees show that every field, including the roles and workplace lists, survives
        // the JSON round trip.
        assertEquals(anna, Session.employee)
        assertTrue(Session.isLoggedIn())

        Session.clear(app)
        assertFalse(Session.isLoggedIn())
        // After clear, init finds nothing stored, so the session stays empty.
        Session.init(app)
        assertFalse(Session.isLoggedIn())
        assertNull(Session.employee)
    }

    @Test
    fun anUnreadableEmployeeKeepsTheLoginButABlankTokenDoesNot() {
        prefs.edit().putString("jwt", "tok").putString("employee_json", "{oops").commit()
        Session.init(app)
        assertNull(Session.employee)
        assertTrue(Session.isLoggedIn())

        // Only the token is replaced with whitespace; the unreadable employee JSON is left as it
        // was.
        prefs.edit().putString("jwt", " ").commit()
        Session.init(app)
        assertFalse(Session.isLoggedIn())
    }
}
