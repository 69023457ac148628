package ru.zendafen.cfu.staff

/**
 * Рабочее место: имя и uuid.
 */
data class MwpItem(val name: String, val uuid: String)
