/*
 * Holds one employee's identity, login, roles and permission flags as a serializable value with
 * moderator status derived from roles.
 */
package ru.zendafen.cfu.staff

import java.io.Serializable

data class Employee (
    val id: Int,
    val name: String,
    val login: String,
    val roles: List<String>,
    val mwpUUIDs: List<String> = emptyList(),
    val isNoCardMarkAvailable: Boolean = false,
    val isPastDatesAvailable: Boolean = false,
) : Serializable {
 /**
  * Any role matching MODERATOR in any letter case counts, so "moderator" qualifies; an empty roles
  * list gives false.
  */
 fun isModerator(): Boolean = roles.any { it.equals("MODERATOR", ignoreCase = true) }
}
