/*
 * One statistics row: a title, its metric cells and display flags.
 */
package ru.zendafen.cfu.staff

data class StatsDayRow(
    val title: String,
    val metrics: List<String>,
    val highlight: Boolean = false,
    val isHeader: Boolean = false,
)
