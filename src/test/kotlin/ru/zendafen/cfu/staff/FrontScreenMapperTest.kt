/*
 * Tests FrontScreenMapper on JSON built by string helpers, where tab screens nest down to lists of
 * schedule blocks. flatten walks the tabs along a map of selected index per depth, writes back the
 * index it used, and emits one Tabs entry per depth, then the chosen list's items. Status,
 * highlight, day statistics and short dates are derived from each block.
 */
package ru.zendafen.cfu.staff

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.zendafen.cfu.staff.FrontScreenMapper.DayStatisticsInfo
import ru.zendafen.cfu.staff.FrontScreenMapper.DynamicItem.Schedule
import ru.zendafen.cfu.staff.FrontScreenMapper.DynamicItem.Tabs

class FrontScreenMapperTest {

    private val paid = "/artifacts/icons/ic_service_paid.png"

    private fun tabs(vararg t: Pair<String, String>) = """{"type":"LIST_TABBED","screen":{"tabs":[${
        t.joinToString(",") { (name, screen) -> """{"tabName":{"text":"$name"},"screen":$screen}""" }}]}}"""

    private fun list(vararg blocks: String) = """{"type":"LIST_SINGLE","screen":{"blocks":[${blocks.joinToString(",")}]}}"""

    private fun block(proc: String, bg: String = "#FFFFFF", icon: String = "", tint: String = "#212121", time: String = "2026-08-16T10:00:00") =
        """{"type":"EMPLOYEE_SCHEDULE_BLOCK","data":{"time":{"text":"10:00"},"procedure":{"text":"$proc"},
        "guest":{"text":"Иван","tintColor":"$tint"},"guestRoom":{"text":"101"},"icon":{"icon":{"path":"$icon"}},
        "backgroundGradient":{"startColor":"$bg"},"payload":{"time":"$time","workPlaceUUID":"w1","guestUUID":"g1",
        "docUUID":"d1","rowKey":1,"personalNotes":[{"note":"аллергия"}]}}}"""

    /**
     * Four blocks: A has a green background and the paid icon, B the same green in lower case with
     * an ff alpha prefix, C the paid icon and a red guest tint, D only defaults.
     */
    private val items = FrontScreenMapper.parseProcedureItems("""{"screen":${list(
        block("A", bg = "#C8E6C9", icon = paid),
        block("B", bg = "#ffc8e6c9"),
        block("C", icon = paid, tint = "#E53935"),
        block("D"),
    )}}""")

    @Test
    fun selectedTabsChooseTheDateAndTheWorkplace() {
        val json = """{"screen":${tabs(
            "16.08" to tabs("Бассейн" to list(block("Массаж")), "Сауна" to list(block("Душ"))),
            "17 августа" to tabs("Бассейн" to list(block("Ванна", time = "2026-08-17T09:00:00"))),
        )}}"""
        val selected = mutableMapOf(1 to 1)
        val out = FrontScreenMapper.flatten(json, selected)
        // Depth 0 had no entry and got 0; depth 1 kept 1, so the single item comes from the second
        // workplace of the first date.
        assertEquals(listOf(Tabs(0, listOf("16.08", "17 августа"), 0), Tabs(1, listOf("Бассейн", "Сауна"), 1)), out.take(2))
        assertEquals(3, out.size)
        assertEquals(listOf("Душ", "16.08", "Сауна"), (out[2] as Schedule).item.let { listOf(it.procedureName, it.dateTab, it.mwpName) })
        assertEquals(mapOf(0 to 0, 1 to 1), selected)

        val coerced = mutableMapOf(0 to 9, 1 to -2)
        val item = (FrontScreenMapper.flatten(json, coerced).last() as Schedule).item
        // Out-of-range indexes are clamped: 9 to the last date index 1, and -2 to 0.
        assertEquals(mapOf(0 to 1, 1 to 0), coerced)
        // dateTab keeps the tab text, while dateLabel is taken from the payload time.
        assertEquals(listOf("Ванна", "17 августа", "17.08", "Бассейн"), listOf(item.procedureName, item.dateTab, item.dateLabel, item.mwpName))
    }

    @Test
    fun blocksBecomeItemsWithStatusAndGuestHighlight() {
        // The green background marks a block done with or without the paid icon, so B matches A;
        // otherwise the paid icon gives PAID; only C's differing tint highlights the guest.
        assertEquals(listOf(StatusKind.DONE, StatusKind.DONE, StatusKind.PAID, StatusKind.FREE), items.map { it.statusKind })
        assertEquals(listOf(false, false, true, false), items.map { it.guestHighlight })
        // No date tab: the date comes from the payload time; the payload keys the visit and the note.
        assertEquals(
            listOf("16.08", "16.08", "Иван", "101", "2026-08-16T10:00:00", "w1", "g1", "d1", 1L, listOf("аллергия")),
            items[3].run { listOf(dateTab, dateLabel, guestName, room, payloadTime, mwpUUID, guestUUID, docUUID, rowKey, notes) },
        )
    }

    @Test
    fun dayStatsCountsDoneAndPaid() {
        // Done are A and B; paid are A and C with A done; free are B and D with B done; an empty
        // list gives null.
        assertEquals(DayStatisticsInfo(done = 2, total = 4, paidDone = 1, paidTotal = 2, freeDone = 1, freeTotal = 2), FrontScreenMapper.dayStats(items))
        assertNull(FrontScreenMapper.dayStats(emptyList()))
    }

    @Test
    fun shortDatesComeFromThePayloadTimeElseFromTheLabel() {
        assertEquals("16.08", FrontScreenMapper.toShortDateTab("17 августа", "2026-08-16T10:00:00"))
        // With an empty time, day and month are read from the label and zero-padded.
        assertEquals("05.08", FrontScreenMapper.toShortDateTab("пн 5.8", ""))
    }
}
