/*
 * Feeds StatsParser hand-built statistics JSON. The helpers build LIST_SINGLE screens out of TITLE
 * and INNER_BLOCK_CONTAINER blocks. In the parsed result, each tab opens with one header row, and
 * each title followed by its container of cells becomes one day row. A screen that is not tabbed
 * becomes one common tab, and JSON without a top-level screen yields no tabs at all.
 */
package ru.zendafen.cfu.staff

import org.junit.Assert.assertEquals
import org.junit.Test

class StatsParserTest {

    /**
     * Wraps the given blocks in the LIST_SINGLE shape, nested under "screen".
     */
    private fun list(vararg blocks: String) = """{"type":"LIST_SINGLE","screen":{"blocks":[${blocks.joinToString(",")}]}}"""
    private fun title(text: String) = """{"type":"TITLE","data":{"text":{"text":"$text"}}}"""
    /**
     * Each cell is a text object; the cells together form one INNER_BLOCK_CONTAINER.
     */
    private fun cells(vararg c: String) =
        """{"type":"INNER_BLOCK_CONTAINER","data":{"innerBlocks":[${c.joinToString(",") { """{"text":{"text":"$it"}}""" }}]}}"""

    @Test
    fun eachWorkplaceTabGetsAHeaderAndItsRows() {
        // The blank cell " " is dropped, so the values 5, " ", 3 become the row values 5 and 3.
        val tabs = StatsParser.parseTabs("""{"screen":{"type":"LIST_TABBED","screen":{"tabs":[
            {"tabName":{"text":"Бассейн"},"screen":${list(title("16.08"), cells("5", " ", "3"), title("За Весь период"), cells("9"))}},
            {"tabName":{"text":"Сауна"},"screen":${list(title("17.08"), cells("1"))}}]}}}""")
        assertEquals(listOf("Бассейн", "Сауна"), tabs.map { it.name })
        assertEquals(listOf(true, false, false), tabs[0].rows.map { it.isHeader })
        assertEquals(StatsDayRow("16.08", listOf("5", "3")), tabs[0].rows[1])
        // The whole-period title gives a row marked highlight.
        assertEquals(StatsDayRow("За Весь период", listOf("9"), highlight = true), tabs[0].rows[2])
        assertEquals(listOf(true, false), tabs[1].rows.map { it.isHeader })
    }

    @Test
    fun aScreenWithoutTabsGivesOneCommonTab() {
        // A LIST_SINGLE screen with no tabs becomes one tab named Общая статистика.
        val tabs = StatsParser.parseTabs("""{"screen":${list(title("16.08"), cells("4"))}}""")
        assertEquals(listOf("Общая статистика"), tabs.map { it.name })
        assertEquals(listOf(true, false), tabs[0].rows.map { it.isHeader })
        // Without a top-level "screen" key, parseTabs returns an empty list.
        assertEquals(emptyList<StatsTab>(), StatsParser.parseTabs(list(title("16.08"), cells("4"))))
    }
}
