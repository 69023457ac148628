/*
 * Keeps scanned guest card ids in SharedPreferences as one JSON string. That string holds an
 * object keyed by ISO day, and each day maps to an array of {time, cardId}. Every operation reads
 * and parses the whole string, changes it, and writes it back. all flattens every day into one
 * list sorted by scan time. add appends under the scan's day, remove drops matching ids, and clear
 * deletes everything.
 */
package ru.zendafen.cfu.staff

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Локальная очередь отсканированных карт гостей, сгруппированных по календарному дню.
 */
object OfflineGuestsCards {

    private const val PREFS = "cfu_offline_cards"
    private const val KEY = "cards_json"

    /**
     * The same formatter writes and parses times, so stored values round-trip.
     */
    private val iso: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME

    data class QueuedCard(
        val scanTime: LocalDateTime,
        val cardId: String,
        val day: LocalDate,
    )

    fun isCardsExists(context: Context): Boolean = all(context).isNotEmpty()

    /**
     * A missing key reads as "{}" and gives an empty list. A day key that is not an ISO date, a
     * non-array value, an unparseable time or a blank cardId is skipped silently.
     */
    fun all(context: Context): List<QueuedCard> {
        val root = JSONObject(prefs(context).getString(KEY, "{}") ?: "{}")
        val out = mutableListOf<QueuedCard>()
        root.keys().forEach { dayKey ->
            val day = runCatching { LocalDate.parse(dayKey) }.getOrNull() ?: return@forEach
            val arr = root.optJSONArray(dayKey) ?: return@forEach
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val time = runCatching { LocalDateTime.parse(o.optString("time"), iso) }.getOrNull()
                    ?: continue
                val id = o.optString("cardId")
                if (id.isNotBlank()) out += QueuedCard(time, id, day)
            }
        }
        /**
         * Sorting by scan time gives chronological order across days, whatever order the JSON keys
         * come in.
         */
        return out.sortedBy { it.scanTime }
    }

    fun add(context: Context, cardId: String, scanTime: LocalDateTime = LocalDateTime.now()) {
        val root = JSONObject(prefs(context).getString(KEY, "{}") ?: "{}")
        // LocalDate.toString produces ISO yyyy-MM-dd, which matches the LocalDate.parse used in
        // all.
        val dayKey = scanTime.toLocalDate().toString()
        val arr = root.optJSONArray(dayKey) ?: JSONArray().also { root.put(dayKey, it) }
        arr.put(
            JSONObject()
                .put("time", scanTime.format(iso))
                .put("cardId", cardId),
        )
        prefs(context).edit().putString(KEY, root.toString()).apply()
    }

    /**
     * Removes every entry with this cardId, duplicates included. A null day searches all days.
     */
    fun remove(context: Context, cardId: String, day: LocalDate? = null) {
        val root = JSONObject(prefs(context).getString(KEY, "{}") ?: "{}")
        // Keys are copied first because the loop removes and replaces entries in root.
        root.keys().asSequence().toList().forEach { dayKey ->
            if (day != null && dayKey != day.toString()) return@forEach
            val arr = root.optJSONArray(dayKey) ?: return@forEach
            val next = JSONArray()
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                if (o.optString("cardId") != cardId) next.put(o)
            }
            // An emptied day is dropped entirely rather than stored as an empty array.
            if (next.length() == 0) root.remove(dayKey) else root.put(dayKey, next)
        }
        prefs(context).edit().putString(KEY, root.toString()).apply()
    }

    fun clear(context: Context) {
        prefs(context).edit().remove(KEY).apply()
    }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
