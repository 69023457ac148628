package ru.zendafen.cfu.staff

/**
 * Конвертация HEX UID NFC-метки в десятичный id.
 */
object NfcIdParser {
    /**
     * Переворачивает порядок байт в hex и переводит в десятичное число.
     */
    fun parseDecimalId(hex: String): String {
        val clean = hex.trim().uppercase().replace(" ", "").replace(":", "")
        require(clean.isNotEmpty()) { "Empty NFC id" }
        require(clean.length % 2 == 0) { "Odd-length NFC hex" }
        // Byte order is reversed, e.g. "04:A1:B2" becomes "B2A104", which is 11706628. Values over
        // Long.MAX_VALUE throw.
        val bytes = clean.chunked(2).reversed().joinToString("")
        return bytes.toLong(16).toString()
    }
}
