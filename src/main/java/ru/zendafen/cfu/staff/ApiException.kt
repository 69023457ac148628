/*
 * Error carrying HTTP status or -1, a message, and a network-failure flag.
 */
package ru.zendafen.cfu.staff

class ApiException(
    val code: Int,
    override val message: String,
    val isNetworkError: Boolean = false,
    cause: Throwable? = null,
) : Exception(message, cause)
