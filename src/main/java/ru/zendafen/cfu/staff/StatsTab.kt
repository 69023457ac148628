/*
 * A named list of statistics rows that forms one tab.
 */
package ru.zendafen.cfu.staff

data class StatsTab(
    val name: String,
    val rows: List<StatsDayRow>,
)
