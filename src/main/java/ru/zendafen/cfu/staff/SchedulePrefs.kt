/*
 * Stores three schedule settings in private SharedPreferences and turns them into the date window
 * that schedule requests use. range starts from anchorDate, which is either today or the fixed
 * debug date, and runs through that date plus the configured number of future days. rangeIso and
 * periodLabel format that same window for requests and for display. The future-day count is
 * clamped to 1..7 both when it is saved and when it is read.
 */
package ru.zendafen.cfu.staff

import android.content.Context
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

object SchedulePrefs {
    private const val PREFS = "cfu_schedule_prefs"
    private const val KEY_SPLIT = "need_to_split_mwps"
    private const val KEY_FUTURE_DAYS = "schedule_future_days"
    private const val KEY_DEBUG_AUGUST = "debug_demo_august_2026"

    val DEBUG_AUGUST_ANCHOR: LocalDate = LocalDate.of(2026, 8, 16)
    @Deprecated("Use DEBUG_AUGUST_ANCHOR", ReplaceWith("DEBUG_AUGUST_ANCHOR"))
    val TEST_ANCHOR: LocalDate = DEBUG_AUGUST_ANCHOR

    private val isoLocal: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
    private val shortDay: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yy")

    fun needToSplitMwps(ctx: Context): Boolean =
        prefs(ctx).getBoolean(KEY_SPLIT, false)

    fun scheduleFutureDays(ctx: Context): Int =
        prefs(ctx).getInt(KEY_FUTURE_DAYS, 3).coerceIn(1, 7)

    fun useDebugAugust(ctx: Context): Boolean =
        prefs(ctx).getBoolean(KEY_DEBUG_AUGUST, false)

    fun save(
        ctx: Context,
        needToSplitMwps: Boolean,
        scheduleFutureDays: Int,
        useDebugAugust: Boolean = false,
    ) {
        prefs(ctx).edit()
            .putBoolean(KEY_SPLIT, needToSplitMwps)
            .putInt(KEY_FUTURE_DAYS, scheduleFutureDays.coerceIn(1, 7))
            .putBoolean(KEY_DEBUG_AUGUST, useDebugAugust)
            .apply()
    }

    fun anchorDate(ctx: Context): LocalDate =
        if (useDebugAugust(ctx)) DEBUG_AUGUST_ANCHOR else LocalDate.now()

    /**
     * With 3 future days and anchor day D, the window runs from D 00:00:00 to D+3 23:59:59, so it
     * covers four calendar days.
     */
    fun range(ctx: Context): Pair<LocalDateTime, LocalDateTime> {
        val today = anchorDate(ctx)
        val from = today.atStartOfDay()
        val to = LocalDateTime.of(
            today.plusDays(scheduleFutureDays(ctx).toLong()),
            LocalTime.of(23, 59, 59),
        )
        return from to to
    }

    fun rangeIso(ctx: Context): Pair<String, String> {
        val (from, to) = range(ctx)
        // Both strings are local date-times with no zone offset.
        return from.format(isoLocal) to to.format(isoLocal)
    }

    fun periodLabel(ctx: Context): String {
        val (from, to) = range(ctx)
        val base = "${from.toLocalDate().format(shortDay)} – ${to.toLocalDate().format(shortDay)}"
        // The suffix is added only while the debug anchor is on, so the label shows that the
        // window is not based on today.
        return if (useDebugAugust(ctx)) "$base (debug авг. 2026)" else base
    }

    private fun prefs(ctx: Context) =
        ctx.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
