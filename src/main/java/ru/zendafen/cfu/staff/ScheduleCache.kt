package ru.zendafen.cfu.staff

import android.content.Context
import java.io.File

/**
 * Raw-JSON disk cache for the `/me` and per-guest `/schedule` responses, stored as files under
 * [Context.getCacheDir]. Reads return `null` when the file is missing.
 */
object ScheduleCache {

    /**
     * mkdirs runs on every call, so writes still work after the system clears the cache directory.
     */
    fun cacheDir(context: Context): File =
        File(context.cacheDir, "schedule").apply { mkdirs() }

    /** Persist the raw `/me` response. */
    fun writeMe(context: Context, json: String) {
        File(cacheDir(context), "me.json").writeText(json)
    }

    /** The cached `/me` response, or `null` if missing. */
    fun readMe(context: Context): String? {
        val file = File(cacheDir(context), "me.json")
        return if (file.exists()) file.readText() else null
    }

    /** Persist the raw `/schedule` response for [guestCardId]; a blank id uses `no_guest.json`. */
    fun writeSchedule(context: Context, guestCardId: String?, json: String) {
        // The card id is used directly as the file name. Null and blank ids share one file, and
        // each write replaces that file.
        val name = if (guestCardId.isNullOrBlank()) "no_guest.json" else "$guestCardId.json"
        File(cacheDir(context), name).writeText(json)
    }

    /** The cached `/schedule` response for [guestCardId], or `null` if missing. */
    fun readSchedule(context: Context, guestCardId: String?): String? {
        // This naming must stay the same as in writeSchedule, or reads will miss the cached files.
        val name = if (guestCardId.isNullOrBlank()) "no_guest.json" else "$guestCardId.json"
        val file = File(cacheDir(context), name)
        return if (file.exists()) file.readText() else null
    }
}
