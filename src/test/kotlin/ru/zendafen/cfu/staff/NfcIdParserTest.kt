/*
 * Tests that parseDecimalId reads hex byte pairs in reverse order as one decimal, ignoring spaces
 * and colons, and rejects odd digit counts and empty input.
 */
package ru.zendafen.cfu.staff

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class NfcIdParserTest {

    @Test
    fun reversesTheByteOrderWhateverTheSeparators() {
        // B2, A1, 04 give 0xB2A104, which is 11706628.
        assertEquals("11706628", NfcIdParser.parseDecimalId("04:A1:B2"))
        assertEquals("11706628", NfcIdParser.parseDecimalId(" 04 a1:b2 "))
    }

    @Test
    fun rejectsOddLengthAndEmptyIds() {
        for (bad in listOf("04:A1:B", "", " : ")) {
            assertThrows(bad, IllegalArgumentException::class.java) { NfcIdParser.parseDecimalId(bad) }
        }
    }
}
