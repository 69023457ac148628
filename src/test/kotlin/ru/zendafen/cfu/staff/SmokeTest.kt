package ru.zendafen.cfu.staff

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun opens() {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("Войти", a.findViewById<android.widget.Button>(R.id.buttonLogin).text.toString())
    }
}
