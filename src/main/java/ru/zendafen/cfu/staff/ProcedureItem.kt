package ru.zendafen.cfu.staff

import java.io.Serializable

/**
 * One row in the schedule list.
 *
 * `statusLabel` is the human-readable status text; `statusKind` is its machine classification.
 */
data class ProcedureItem(
    val timeLabel: String,
    val dateLabel: String,
    val dateTab: String,
    val mwpName: String,
    val procedureName: String,
    val guestName: String,
    val room: String,
    val statusLabel: String,
    val statusKind: StatusKind,
    val payloadTime: String,
    val mwpUUID: String,
    val guestUUID: String,
    val docUUID: String,
    val rowKey: Long,
    val notes: List<String>,
    val guestHighlight: Boolean = false,
    val isDone: Boolean = false,
    val isPaid: Boolean = false,
    /** Empty when no icon is set. */
    val iconPath: String = "",
    /** Empty when no background colour is set. */
    val bgStartColor: String = "",
) : Serializable
