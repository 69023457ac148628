/*
 * Pins down how SchedulePrefs turns saved settings into a date range and a period label. With the
 * debug August flag the range starts at 16 Aug 2026; without it, the range starts today. In both
 * cases it runs to 23:59:59 of the day scheduleFutureDays later. The day count is kept within 1..7
 * both when it is saved and when it is read back.
 */
package ru.zendafen.cfu.staff

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class SchedulePrefsTest {

    @Test
    fun rangeRunsFromTheAnchorToTheEndOfTheLastDay() {
        SchedulePrefs.save(app, needToSplitMwps = false, scheduleFutureDays = 3, useDebugAugust = true)
        // Worked example: three future days from 16 Aug gives 16 Aug 00:00 to 19 Aug 23:59:59,
        // which is four calendar days.
        assertEquals(LocalDateTime.of(2026, 8, 16, 0, 0) to LocalDateTime.of(2026, 8, 19, 23, 59, 59), SchedulePrefs.range(app))
        assertEquals("16.08.26 – 19.08.26 (debug авг. 2026)", SchedulePrefs.periodLabel(app))

        // Saving without useDebugAugust moves the anchor to today, as the assertions below expect.
        SchedulePrefs.save(app, needToSplitMwps = false, scheduleFutureDays = 2)
        val today = LocalDate.now()
        assertEquals(today.atStartOfDay() to today.plusDays(2).atTime(23, 59, 59), SchedulePrefs.range(app))
        val f = DateTimeFormatter.ofPattern("dd.MM.yy")
        assertEquals("${today.format(f)} – ${today.plusDays(2).format(f)}", SchedulePrefs.periodLabel(app))
    }

    @Test
    fun futureDaysStayWithinOneToSeven() {
        val prefs = app.getSharedPreferences("cfu_schedule_prefs", 0)
        // A value of 0 is stored as 1, and 30 is stored as 7.
        SchedulePrefs.save(app, needToSplitMwps = true, scheduleFutureDays = 0)
        assertEquals(1, prefs.getInt("schedule_future_days", -1))
        SchedulePrefs.save(app, needToSplitMwps = true, scheduleFutureDays = 30)
        assertEquals(7, prefs.getInt("schedule_future_days", -1))
        // Puts an out-of-range value straight into preferences to show that reading clamps it as
        // well.
        prefs.edit().putInt("schedule_future_days", 12).commit()
        assertEquals(7, SchedulePrefs.scheduleFutureDays(app))
    }
}
