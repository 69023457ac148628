/*
 * Turns a JSON screen description into named tabs of statistics rows. parseTabs reads the
 * top-level "screen" object and passes it to walkTabs, which splits a LIST_TABBED node into one
 * tab per entry; walk then collects rows from each tab. walk pairs each TITLE block in a
 * LIST_SINGLE list with the following INNER_BLOCK_CONTAINER's cell texts. Every tab that has rows
 * finally gets a header row prepended. The object keeps no state; each call builds fresh lists.
 */
package ru.zendafen.cfu.staff

import org.json.JSONArray
import org.json.JSONObject

object StatsParser {

    fun parseTabs(rawJson: String): List<StatsTab> {
        // The JSONObject constructor throws JSONException on malformed input, while a missing
        // "screen" key yields an empty list.
        val screen = JSONObject(rawJson).optJSONObject("screen") ?: return emptyList()
        val tabs = mutableListOf<StatsTab>()
        walkTabs(screen, tabs)

        // Контейнер без LIST_TABBED — единственная вкладка
        if (tabs.isEmpty()) {
            val rows = mutableListOf<StatsDayRow>()
            walk(screen, rows)
            if (rows.isNotEmpty()) {
                tabs.add(StatsTab("Общая статистика", withHeader(rows)))
            }
        } else {
            // StatsTab is immutable, so each tab is replaced by a copy whose rows start with the
            // header.
            for (i in tabs.indices) {
                tabs[i] = tabs[i].copy(rows = withHeader(tabs[i].rows))
            }
        }
        return tabs
    }

    /** Заголовок из 6 столбиков: все | плат | бесп | гост | б.г | п.г */
    private fun withHeader(rows: List<StatsDayRow>): List<StatsDayRow> {
        // Empty tabs stay empty rather than showing a lone header.
        if (rows.isEmpty()) return rows
        val header = StatsDayRow(
            title = "дата",
            metrics = listOf("все", "плат", "бесп", "гост", "б.г", "п.г"),
            highlight = false,
            isHeader = true,
        )
        return listOf(header) + rows
    }

    private fun walkTabs(node: JSONObject, out: MutableList<StatsTab>) {
        val type = node.optString("type")
        // Both walkers look one level deeper, at the node's own nested "screen" object; a node
        // without one adds nothing.
        val data = node.optJSONObject("screen") ?: return

        if (type == "LIST_TABBED") {
            val tabs = data.optJSONArray("tabs") ?: JSONArray()
            for (i in 0 until tabs.length()) {
                val tab = tabs.optJSONObject(i) ?: continue
                // Names fall back to a one-based position, so index 0 becomes "Вкладка 1",
                // counting skipped entries too.
                val name = textOf(tab.optJSONObject("tabName"))
                    .ifBlank { "Вкладка ${i + 1}" }
                val screen = tab.optJSONObject("screen") ?: continue
                val rows = mutableListOf<StatsDayRow>()
                walk(screen, rows)
                out.add(StatsTab(name, rows))
            }
        } else {
            val rows = mutableListOf<StatsDayRow>()
            walk(node, rows)
            if (rows.isNotEmpty()) {
                out.add(StatsTab("Общая статистика", rows))
            }
        }
    }

    private fun walk(node: JSONObject, out: MutableList<StatsDayRow>) {
        val type = node.optString("type")
        val data = node.optJSONObject("screen") ?: return

        if (type == "LIST_SINGLE") {
            val blocks = data.optJSONArray("blocks") ?: JSONArray()
            // Holds the last TITLE text until a container consumes it; a second TITLE before any
            // container overwrites the first.
            var pendingTitle = ""
            for (i in 0 until blocks.length()) {
                val block = blocks.optJSONObject(i) ?: continue
                when (block.optString("type")) {
                    "TITLE" -> {
                        pendingTitle = textOf(block.optJSONObject("data")?.optJSONObject("text"))
                    }
                    "INNER_BLOCK_CONTAINER" -> {
                        val inner = block.optJSONObject("data")?.optJSONArray("innerBlocks")
                            ?: JSONArray()
                        val metrics = mutableListOf<String>()
                        for (j in 0 until inner.length()) {
                            val cell = inner.optJSONObject(j) ?: continue
                            val v = textOf(cell.optJSONObject("text"))
                            // Blank cells are dropped, so later values shift left against the six
                            // header columns.
                            if (v.isNotBlank()) metrics.add(v)
                        }
                        // A container with neither metrics nor a pending title produces no row.
                        if (metrics.isNotEmpty() || pendingTitle.isNotBlank()) {
                            val title = pendingTitle.ifBlank { "—" }
                            // A case-insensitive match on the title marks that row highlighted.
                            val highlight = pendingTitle.contains("весь период", true)
                            out.add(
                                StatsDayRow(
                                    title = title,
                                    metrics = metrics,
                                    highlight = highlight,
                                    isHeader = false,
                                ),
                            )
                            // Reset so each title labels only one row.
                            pendingTitle = ""
                        }
                    }
                }
            }
        } else if (type == "LIST_TABBED") {
            val tabs = data.optJSONArray("tabs") ?: JSONArray()
            for (i in 0 until tabs.length()) {
                val tab = tabs.optJSONObject(i) ?: continue
                val screen = tab.optJSONObject("screen") ?: continue
                // Nested tabs are flattened into the same row list, in tab order.
                walk(screen, out)
            }
        }
    }

    private fun textOf(obj: JSONObject?): String {
        if (obj == null) return ""
        // Prefers "text" and falls back to "value"; optString gives an empty string for missing
        // keys.
        return obj.optString("text").ifBlank { obj.optString("value") }
    }
}
