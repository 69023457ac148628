/*
 * Turns a JSON screen description into a flat, ordered list of display items and into schedule
 * entries. The walk follows only the selected tab at each nesting level and passes date and
 * workplace labels down to the schedule blocks beneath it. The caller's selectedTabs map holds the
 * chosen tab index per level; it is read and written during flattening. parseProcedureItems reuses
 * the same walk with an empty map, so the first tab is taken at every level, and dayStats counts
 * the results.
 */
package ru.zendafen.cfu.staff

import org.json.JSONArray
import org.json.JSONObject

object FrontScreenMapper {

    /**
     * Kinds of item emitted by walk, in the order they appear in the screen.
     */
    sealed class DynamicItem {
        data class Title(val text: String) : DynamicItem()
        data class MetricRow(val cells: List<MetricCell>) : DynamicItem()
        data class Schedule(val item: ProcedureItem) : DynamicItem()
        data class Tabs(val level: Int, val names: List<String>, val selectedIndex: Int) : DynamicItem()
    }

    data class MetricCell(
        val text: String,
        val iconPath: String?
    )

    /**
     * The JSONObject constructor throws on malformed JSON. Input with no top-level "screen" object
     * yields an empty list.
     */
    fun flatten(rawJson: String, selectedTabs: MutableMap<Int, Int>): List<DynamicItem> {
        val root = JSONObject(rawJson).optJSONObject("screen") ?: return emptyList()
        val out = mutableListOf<DynamicItem>()
        walk(root, level = 0, dateLabel = "", mwpName = "", selectedTabs = selectedTabs, out = out)
        return out
    }

    /**
     * A fresh map means every tab level falls back to index 0, so only procedures under first tabs
     * are returned.
     */
    fun parseProcedureItems(rawJson: String): List<ProcedureItem> {
        return flatten(rawJson, mutableMapOf())
            .filterIsInstance<DynamicItem.Schedule>()
            .map { it.item }
    }

    private fun walk(
        node: JSONObject,
        level: Int,
        dateLabel: String,
        mwpName: String,
        selectedTabs: MutableMap<Int, Int>,
        out: MutableList<DynamicItem>
    ) {
        val type = node.optString("type")
        // Each node keeps its content under its own "screen" key. A node without it, or of an
        // unrecognized type, adds nothing.
        val data = node.optJSONObject("screen") ?: return

        when (type) {
            "LIST_TABBED" -> {
                val tabs = data.optJSONArray("tabs") ?: JSONArray()
                if (tabs.length() == 0) return
                val tabNames = mutableListOf<String>()
                for (i in 0 until tabs.length()) {
                    val t = tabs.optJSONObject(i) ?: continue
                    val name = textOf(t.optJSONObject("tabName"))
                    // Tabs with a blank name get a fallback name numbered from 1, so every tab has
                    // a label.
                    tabNames += if (name.isBlank()) "\u0412\u043a\u043b\u0430\u0434\u043a\u0430 ${i + 1}" else name
                }
                // getOrPut stores 0 for a level seen for the first time. Writing the clamped value
                // back fixes a stale index in the caller's map: a stored 5 with three tabs becomes
                // 2.
                val selected = selectedTabs.getOrPut(level) { 0 }.coerceIn(0, tabNames.lastIndex)
                selectedTabs[level] = selected
                out += DynamicItem.Tabs(level, tabNames, selected)
                val selectedTab = tabs.optJSONObject(selected) ?: return
                val selectedName = tabNames[selected]
                val next = selectedTab.optJSONObject("screen") ?: return
                // A date-like tab name sets the date; any other non-blank name sets the workplace
                val nextDate = if (looksLikeDateTab(selectedName)) {
                    selectedName
                } else {
                    dateLabel
                }
                val nextMwp = if (looksLikeDateTab(selectedName) || selectedName.isBlank()) {
                    mwpName
                } else {
                    selectedName
                }
                // Incrementing the level keeps nested tab groups' selections separate in
                // selectedTabs.
                walk(next, level + 1, nextDate, nextMwp, selectedTabs, out)
            }

            "LIST_SINGLE" -> {
                val blocks = data.optJSONArray("blocks") ?: JSONArray()
                for (i in 0 until blocks.length()) {
                    val block = blocks.optJSONObject(i) ?: continue
                    when (block.optString("type")) {
                        "TITLE" -> {
                            // Titles with blank text are dropped.
                            val text = textOf(block.optJSONObject("data")?.optJSONObject("text"))
                            if (text.isNotBlank()) out += DynamicItem.Title(text)
                        }
                        "INNER_BLOCK_CONTAINER" -> {
                            val inner = block.optJSONObject("data")?.optJSONArray("innerBlocks") ?: JSONArray()
                            val cells = mutableListOf<MetricCell>()
                            for (j in 0 until inner.length()) {
                                val cell = inner.optJSONObject(j) ?: continue
                                // Blank icon paths become null, so a cell with no icon and one
                                // with an empty path look the same.
                                val iconPath = cell.optJSONObject("icon")?.optJSONObject("icon")?.optString("path")
                                cells += MetricCell(
                                    text = textOf(cell.optJSONObject("text")),
                                    iconPath = iconPath?.ifBlank { null }
                                )
                            }
                            // A container with no object cells adds no row.
                            if (cells.isNotEmpty()) out += DynamicItem.MetricRow(cells)
                        }
                        "EMPLOYEE_SCHEDULE_BLOCK" -> {
                            // The date and workplace inherited from enclosing tabs are attached
                            // here. A block whose data or payload is missing is skipped.
                            val item = parseBlock(block.optJSONObject("data"), dateLabel, mwpName)
                            if (item != null) out += DynamicItem.Schedule(item)
                        }
                    }
                }
            }
        }
    }

    private fun parseBlock(data: JSONObject?, dateLabel: String, mwpName: String): ProcedureItem? {
        if (data == null) return null
        val payload = data.optJSONObject("payload") ?: return null
        // optString returns an empty string for a missing key, and orEmpty covers a missing icon
        // object, so iconPath is never null.
        val iconPath = data.optJSONObject("icon")?.optJSONObject("icon")?.optString("path").orEmpty()
        val bgStart = data.optJSONObject("backgroundGradient")?.optString("startColor").orEmpty().uppercase()
        // The substring check also accepts the color with an extra prefix, such as an alpha
        // channel written before it.
        val isDone = bgStart == "#C8E6C9" || bgStart.contains("C8E6C9")
        val isPaid = iconPath.contains("ic_service_paid")

        val guestColor = data.optJSONObject("guest")?.optString("tintColor").orEmpty().uppercase()
        // Any of several tint colors marks the guest, matched by substring after uppercasing.
        val guestHighlight = guestColor.contains("E53935") || guestColor == "#FF0000" || guestColor.contains("D32F2F") || guestColor.contains("F44336")

        val notesArray = payload.optJSONArray("personalNotes") ?: JSONArray()
        val notes = mutableListOf<String>()
        for (i in 0 until notesArray.length()) {
            val note = notesArray.optJSONObject(i) ?: continue
            // A note's "note" field wins, with "text" as fallback. Entries blank in both are
            // dropped.
            val text = note.optString("note").ifBlank { note.optString("text") }
            if (text.isNotBlank()) notes += text
        }

        val payloadTime = payload.optString("time")
        // A date taken from the tab wins. Only when none was inherited is the day and month
        // rebuilt from the payload time.
        val fallbackTab = if (dateLabel.isBlank()) formatDateFromPayload(payloadTime) else dateLabel
        return ProcedureItem(
            timeLabel = textOf(data.optJSONObject("time")),
            dateTab = fallbackTab,
            dateLabel = toShortDateTab(fallbackTab, payloadTime),
            mwpName = mwpName.ifBlank { textOf(data.optJSONObject("guestRoom")).ifBlank { "" } },
            procedureName = textOf(data.optJSONObject("procedure")),
            guestName = textOf(data.optJSONObject("guest")).ifBlank { payload.optString("guest") },
            room = textOf(data.optJSONObject("guestRoom")),
            statusLabel = if (isDone) "Выполнено" else if (isPaid) "Платная" else "Бесплатная",
            statusKind = when {
                isDone -> StatusKind.DONE
                isPaid -> StatusKind.PAID
                else -> StatusKind.FREE
            },
            payloadTime = payloadTime,
            mwpUUID = payload.optString("workPlaceUUID"),
            guestUUID = payload.optString("guestUUID"),
            docUUID = payload.optString("docUUID"),
            rowKey = payload.optLong("rowKey"),
            notes = notes,
            guestHighlight = guestHighlight,
            isDone = isDone,
            isPaid = isPaid,
            iconPath = iconPath,
            bgStartColor = bgStart
        )
    }

    data class DayStatisticsInfo(
        val done: Int,
        val total: Int,
        val paidDone: Int,
        val paidTotal: Int,
        val freeDone: Int,
        val freeTotal: Int
    )

    /**
     * Returns null for an empty list rather than all-zero counts.
     */
    fun dayStats(items: List<ProcedureItem>): DayStatisticsInfo? {
        if (items.isEmpty()) return null
        var total = 0
        var done = 0
        var paidTotal = 0
        var paidDone = 0
        var freeTotal = 0
        var freeDone = 0
        items.forEach {
            total++
            val isDone = it.bgStartColor.equals("#C8E6C9", ignoreCase = true) || it.isDone
            // Paid here also requires the "/artifacts/icons/" segment. An item flagged paid by
            // parseBlock whose path lacks it is counted as free.
            val isPaid = it.iconPath.contains("/artifacts/icons/") && it.iconPath.contains("ic_service_paid")
            if (isDone) done++
            if (isPaid) {
                paidTotal++
                if (isDone) paidDone++
            } else {
                freeTotal++
                if (isDone) freeDone++
            }
        }
        return DayStatisticsInfo(done, total, paidDone, paidTotal, freeDone, freeTotal)
    }

    // A tab counts as a date when it matches the date pattern or mentions a month name
    private fun looksLikeDateTab(name: String): Boolean {
        // Matches one or two digits, a dot, then two digits anywhere in the name.
        if (Regex("\\d{1,2}\\.\\d{2}").containsMatchIn(name)) return true
        val lower = name.lowercase()
        val months = listOf("января", "февраля", "марта", "апреля", "мая", "июня", "июля", "августа", "сентября", "октября", "ноября", "декабря")
        return months.any { lower.contains(it) }
    }

    private fun formatDateFromPayload(time: String): String {
        val datePart = time.substringBefore('T')
        val chunks = datePart.split('-')
        // Input of the form YYYY-MM-DD[T...] becomes DD.MM. Anything else, including an empty
        // string, is returned unchanged.
        return if (chunks.size == 3) "${chunks[2]}.${chunks[1]}" else time
    }

    /**
     * The payload time wins when it has three dash-separated date parts. Otherwise the first
     * day.month pair in the label is used, and single digits are zero-padded. Failing both, the
     * label is cut to eight characters.
     */
    fun toShortDateTab(dateLabel: String, payloadTime: String): String {
        val datePart = payloadTime.substringBefore('T').split('-')
        if (datePart.size == 3) return "${datePart[2]}.${datePart[1]}"

        val regex = Regex("(\\d{1,2})\\.(\\d{1,2})")
        val m = regex.find(dateLabel)
        if (m != null) return "${m.groupValues[1].padStart(2, '0')}.${m.groupValues[2].padStart(2, '0')}"
        return dateLabel.take(8)
    }

    private fun textOf(obj: JSONObject?): String {
        if (obj == null) return ""
        // Prefers "text" and falls back to "value". A null object or two missing keys give an
        // empty string.
        return obj.optString("text").ifBlank { obj.optString("value") }
    }
}
