/*
 * Delegates schedule JSON parsing and short date-tab formatting to FrontScreenMapper without
 * adding logic.
 */
package ru.zendafen.cfu.staff

object ScheduleParser {
    fun parse(rawJson: String): List<ProcedureItem> = FrontScreenMapper.parseProcedureItems(rawJson)
    fun toShortDateTab(dateLabel: String, payloadTime: String): String =
        FrontScreenMapper.toShortDateTab(dateLabel, payloadTime)
}
