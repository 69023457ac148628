/*
 * Checks the offline card queue kept in shared preferences. Entries come back in scan-time order
 * whatever order they were added in. Removing a card with a day drops only that day's entry, and
 * removing it with a null day drops it from every day. When the stored JSON holds unreadable
 * entries, those entries are skipped and the rest of the queue is still returned.
 */
package ru.zendafen.cfu.staff

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class OfflineGuestsCardsTest {

    private val day16 = LocalDate.of(2026, 8, 16)
    /**
     * Each entry becomes "cardId@dayThh:mm", so one list comparison checks the card, its day and
     * its scan time together.
     */
    private fun queued() = OfflineGuestsCards.all(app).map { "${it.cardId}@${it.day}T${it.scanTime.toLocalTime()}" }

    @Test
    fun keepsCardsByDaySortedByScanTime() {
        OfflineGuestsCards.add(app, "A", LocalDateTime.of(2026, 8, 17, 9, 0))
        OfflineGuestsCards.add(app, "B", LocalDateTime.of(2026, 8, 16, 12, 0))
        // A second entry for card A, on a different day and added last, still sorts first because
        // its scan time is earliest.
        OfflineGuestsCards.add(app, "A", LocalDateTime.of(2026, 8, 16, 8, 0))
        assertEquals(listOf("A@2026-08-16T08:00", "B@2026-08-16T12:00", "A@2026-08-17T09:00"), queued())

        OfflineGuestsCards.remove(app, "A", day16)
        assertEquals(listOf("B@2026-08-16T12:00", "A@2026-08-17T09:00"), queued())
        OfflineGuestsCards.add(app, "A", LocalDateTime.of(2026, 8, 16, 8, 0))
        // A null day removes A from every day, so only B is left.
        OfflineGuestsCards.remove(app, "A", null)
        assertEquals(listOf("B@2026-08-16T12:00"), queued())
    }

    @Test
    fun skipsStoredEntriesItCannotRead() {
        // Only Z should survive: the first key is not an ISO date, Y's time has no date part, and
        // the other entry's card id is blank.
        val bad = """{"16.08.2026":[{"time":"2026-08-16T10:00:00","cardId":"X"}],
            "2026-08-16":[{"time":"10:00","cardId":"Y"},{"time":"2026-08-16T10:00:00","cardId":" "},
            {"time":"2026-08-16T11:00:00","cardId":"Z"}]}"""
        // Writes the raw JSON straight into the preference file and key the queue reads, without
        // going through add.
        app.getSharedPreferences("cfu_offline_cards", 0).edit().putString("cards_json", bad).commit()
        assertEquals(listOf("Z@2026-08-16T11:00"), queued())
    }
}
