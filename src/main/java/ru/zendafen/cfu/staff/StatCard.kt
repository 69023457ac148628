/*
 * Immutable record of three strings plus a flag that is false unless given.
 */
package ru.zendafen.cfu.staff

data class StatCard(
    val title: String,
    val value: String,
    val section: String,
    val highlight: Boolean = false,
)
