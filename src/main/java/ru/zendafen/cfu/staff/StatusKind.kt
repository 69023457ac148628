/*
 * Four status categories: paid, free, done and any other.
 */
package ru.zendafen.cfu.staff

enum class StatusKind { PAID, FREE, DONE, OTHER }
