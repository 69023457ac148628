/*
 * Tests how ApiClient turns failed responses from a MockWebServer into ApiException, and how its
 * health check reports reachability.
 */
package ru.zendafen.cfu.staff

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiClientTest {

    private val server = MockWebServer()
    private val api by lazy { ApiClient(server.url("/").toString()) }

    @After
    fun stop() = server.shutdown()

    /**
     * Queues one response and returns the exception meRaw throws for it.
     */
    private fun failure(code: Int, body: String): ApiException {
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        return assertThrows(ApiException::class.java) { api.meRaw("t") }
    }

    @Test
    fun errorResponsesBecomeReadableMessages() {
        val both = failure(401, """{"userMessage":"Неверный пароль","message":"bad credentials"}""")
        assertEquals(listOf<Any>(401, "Неверный пароль", false), listOf(both.code, both.message, both.isNetworkError))
        // A blank userMessage falls back to message; a non-JSON body becomes its first 300
        // characters; an empty body becomes HTTP followed by the code.
        assertEquals("bad credentials", failure(400, """{"userMessage":" ","message":"bad credentials"}""").message)
        val html = "<html>" + "x".repeat(400)
        assertEquals(html.take(300), failure(500, html).message)
        val empty = failure(502, "")
        assertEquals(502 to "HTTP 502", empty.code to empty.message)
    }

    @Test
    fun anUnreachableServerIsANetworkErrorAndNotHealthy() {
        // Nothing listens on loopback port 1, so the call fails with code -1 and isNetworkError
        // set, and health is false; a default MockResponse, status 200 with an empty body, makes
        // health true.
        val down = ApiClient("http://127.0.0.1:1/")
        val e = assertThrows(ApiException::class.java) { down.meRaw("t") }
        assertEquals(-1 to true, e.code to e.isNetworkError)
        assertFalse(down.health())
        server.enqueue(MockResponse())
        assertTrue(api.health())
    }
}
