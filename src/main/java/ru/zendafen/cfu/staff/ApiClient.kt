/*
 * Wraps a JSON-over-HTTP backend with blocking OkHttp calls. Each public method builds a request
 * for a path joined to the base URL by url, adds a Bearer header when given a token, and sends it
 * through executeText. executeText returns the trimmed body text, or turns a status of 400 or
 * higher and any I/O failure into ApiException. login sends credentials without a token and
 * returns the body as text. Other methods either return raw JSON text or map it into Employee or
 * MwpItem, with parseEmployee doing the Employee mapping.
 */
package ru.zendafen.cfu.staff

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

class ApiClient(
    private val baseUrl: String = BuildConfig.API_BASE_URL,
) {
    private val jsonMedia = "application/json; charset=utf-8".toMediaType()

    /**
     * The client is created once per ApiClient and reused by every call. callTimeout limits the
     * whole call, not just one phase, so connecting, writing and reading together end within two
     * minutes.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(2, TimeUnit.MINUTES)
        .readTimeout(2, TimeUnit.MINUTES)
        .callTimeout(2, TimeUnit.MINUTES)
        .writeTimeout(2, TimeUnit.MINUTES)
        .build()

    /**
     * Only a 2xx response gives true. Any exception, network failures included, gives false
     * instead of propagating, because this bypasses executeText and never raises ApiException.
     */
    fun health(): Boolean {
        return try {
            val req = Request.Builder().url(url("health")).get().build()
            client.newCall(req).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            false
        }
    }

    fun login(login: String, password: String): String {
        val body = JSONObject()
            .put("login", login)
            .put("password", password)
            .toString()
            .toRequestBody(jsonMedia)
        val req = Request.Builder().url(url("login")).post(body).build()
        return executeText(req)
    }

    fun me(token: String): Employee {
        val req = Request.Builder()
            .url(url("me"))
            .get()
            .header("Authorization", "Bearer $token")
            .build()
        // A body that is not a JSON object makes the JSONObject constructor throw JSONException,
        // which executeText does not wrap in ApiException.
        return parseEmployee(JSONObject(executeText(req)))
    }

    /**
     * Sends the same request as me but returns the body unparsed.
     */
    fun meRaw(token: String): String {
        val req = Request.Builder()
            .url(url("me"))
            .get()
            .header("Authorization", "Bearer $token")
            .build()
        return executeText(req)
    }

    /**
     * POST /schedule/dynamic.
     * Возвращает сырой JSON.
     */
    fun scheduleDynamic(
        token: String,
        fromDate: String,
        toDate: String,
        needToSplitMwps: Boolean,
        guestCardId: String? = null,
    ): String {
        val body = JSONObject()
            .put("fromDate", fromDate)
            .put("toDate", toDate)
            .put("needToSplitMwps", needToSplitMwps)
            .apply {
                // The key is always sent. For example, a null or "" card id goes out as an
                // explicit JSON null rather than being left out.
                if (guestCardId.isNullOrBlank()) put("guestCardId", JSONObject.NULL) else put("guestCardId", guestCardId)
            }
            .toString()
            .toRequestBody(jsonMedia)
        val req = Request.Builder()
            .url(url("schedule/dynamic"))
            .post(body)
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .build()
        return executeText(req)
    }

    /**
     * POST /statistics/me.
     * Возвращает сырой JSON.
     */
    fun statisticsMe(
        token: String,
        fromDate: String,
        toDate: String,
    ): String {
        val body = JSONObject()
            .put("fromDate", fromDate)
            .put("toDate", toDate)
            .toString()
            .toRequestBody(jsonMedia)
        val req = Request.Builder()
            .url(url("statistics/me"))
            .post(body)
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .build()
        return executeText(req)
    }

    /**
     * POST /visit — отметить посещение.
     */
    fun markVisit(
        token: String,
        mwpUUID: String,
        docUUID: String,
        time: String,
        rowKey: Long,
        isCardScannedMark: Boolean = false,
        isOfflineSync: Boolean = false,
    ) {
        val body = JSONObject()
            .put("mwpUUID", mwpUUID)
            .put("docUUID", docUUID)
            .put("time", time)
            .put("rowKey", rowKey)
            .put("isOfflineSync", isOfflineSync)
            .put("isCardScannedMark", isCardScannedMark)
            .toString()
            .toRequestBody(jsonMedia)
        val req = Request.Builder()
            .url(url("visit"))
            .post(body)
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .build()
        // The response body is discarded, so failure shows only as an ApiException from
        // executeText.
        executeText(req)
    }

    fun addNote(
        token: String,
        mwpUUID: String,
        guestUUID: String,
        note: String,
        date: String,
    ) {
        val body = JSONObject()
            .put("mwpUUID", mwpUUID)
            .put("guestUUID", guestUUID)
            .put("note", note)
            .put("date", date)
            .toString()
            .toRequestBody(jsonMedia)
        val req = Request.Builder()
            .url(url("note/add"))
            .post(body)
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .build()
        executeText(req)
    }

    fun employees(token: String): List<Employee> {
        val req = Request.Builder()
            .url(url("common/employees/mwps"))
            .get()
            .header("Authorization", "Bearer $token")
            .build()
        // A missing or non-array "results" is treated as an empty list rather than an error.
        val arr = JSONObject(executeText(req)).optJSONArray("results") ?: JSONArray()
        return buildList {
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                // Each entry may wrap the employee under "employee" or be the employee itself.
                // Non-object entries were already skipped above.
                val employeeJson = item.optJSONObject("employee") ?: item
                add(parseEmployee(employeeJson))
            }
        }
    }

    fun registerEmployee(
        token: String,
        name: String,
        login: String,
        password: String,
        mwpUUIDs: List<String>,
        roles: List<String>,
        isNoCardMarkAvailable: Boolean,
        isPastDatesAvailable: Boolean,
    ): String {
        val body = JSONObject()
            .put("name", name)
            .put("login", login)
            .put("password", password)
            .put("mwpUUIDs", JSONArray(mwpUUIDs))
            .put("roles", JSONArray(roles))
            .put("isNoCardMarkAvailable", isNoCardMarkAvailable)
            .put("isPastDatesAvailable", isPastDatesAvailable)
            .toString()
            .toRequestBody(jsonMedia)
        val req = Request.Builder()
            .url(url("common/employees/register"))
            .post(body)
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .build()
        return executeText(req)
    }

    fun updateEmployee(
        token: String,
        id: Int,
        name: String,
        login: String,
        mwpUUIDs: List<String>,
        roles: List<String>,
        isNoCardMarkAvailable: Boolean,
        isPastDatesAvailable: Boolean,
    ): Employee {
        val body = JSONObject()
            .put("id", id)
            .put("name", name)
            .put("login", login)
            .put("mwpUUIDs", JSONArray(mwpUUIDs))
            .put("roles", JSONArray(roles))
            .put("isNoCardMarkAvailable", isNoCardMarkAvailable)
            .put("isPastDatesAvailable", isPastDatesAvailable)
            .toString()
            .toRequestBody(jsonMedia)
        val req = Request.Builder()
            .url(url("common/employees/update"))
            .post(body)
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .build()
        return parseEmployee(JSONObject(executeText(req)))
    }

    fun deleteEmployee(
        token: String,
        id: Int,
    ): Employee {
        val req = Request.Builder()
            .url(url("common/employees/$id"))
            .delete()
            .header("Authorization", "Bearer $token")
            .build()
        return parseEmployee(JSONObject(executeText(req)))
    }

    fun mwpAll(token: String): List<MwpItem> {
        val req = Request.Builder()
            .url(url("common/mwp/all"))
            .get()
            .header("Authorization", "Bearer $token")
            .build()
        // Unlike employees, this endpoint's body must be a top-level JSON array; an object body
        // makes JSONArray throw.
        val arr = JSONArray(executeText(req))
        val list = buildList {
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                // optString yields "" for a missing name or uuid, so incomplete items are kept
                // with empty fields.
                add(MwpItem(name = item.optString("name"), uuid = item.optString("uuid")))
            }
        }
        // Sorting uses natural String order, which is case-sensitive, so "Zeta" sorts before
        // "alpha".
        return list.sortedBy { it.name }
    }

    fun mwpRefresh(token: String) {
        val req = Request.Builder()
            .url(url("common/mwp/refresh"))
            .get()
            .header("Authorization", "Bearer $token")
            .build()
        executeText(req)
    }

    private fun url(path: String): String {
        // Exactly one slash joins base and path. For example, base "host/api" with path "/me" and
        // base "host/api/" with path "me" both give "host/api/me".
        val base = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        return base + path.removePrefix("/")
    }
    /**
     * Gives the base with the same trailing-slash normalisation that url applies.
     */
    fun publicBaseUrl(): String = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"

    /**
     * The shared path for all calls except health. It returns the trimmed body text for any status
     * below 400 and otherwise throws ApiException.
     */
    private fun executeText(request: Request): String {
        return try {
            client.newCall(request).execute().use { resp ->
                val bodyText = resp.body?.string().orEmpty()
                if (resp.code >= 400) {
                    // The message comes from "userMessage", then from "message" if that is blank.
                    // If the body is not a JSON object, the first 300 characters of raw text are
                    // used instead. For example, a 404 whose JSON has neither key yields "" and
                    // becomes "HTTP 404".
                    val msg = try {
                        val js = JSONObject(bodyText)
                        val um = js.optString("userMessage")
                        if (um.isNotBlank()) um else js.optString("message")
                    } catch (e: Exception) {
                        bodyText.take(300)
                    }
                    // ApiException is not an IOException, so the handlers below let it through
                    // unchanged.
                    throw ApiException(resp.code, msg.ifBlank { "HTTP ${resp.code}" })
                }
                // Leading and trailing whitespace is stripped before the text is returned or
                // parsed.
                bodyText.trim()
            }
        } catch (e: UnknownHostException) {
            // UnknownHostException and SocketTimeoutException are subclasses of IOException, so
            // they must be caught before it to get their own messages. A code of -1 means no HTTP
            // status was received.
            throw ApiException(-1, "Нет сети", isNetworkError = true, cause = e)
        } catch (e: SocketTimeoutException) {
            throw ApiException(-1, "Таймаут сети", isNetworkError = true, cause = e)
        } catch (e: IOException) {
            throw ApiException(-1, "Ошибка сети", isNetworkError = true, cause = e)
        }
    }

    companion object {
        /**
         * Missing fields fall back to defaults: id 0, "" for strings, false for flags, and empty
         * lists for a missing "roles" or "mwpUUIDs" array.
         */
        fun parseEmployee(json: JSONObject): Employee {
            val rolesArr = json.optJSONArray("roles")
            val roles = mutableListOf<String>()
            if (rolesArr != null) {
                for (i in 0 until rolesArr.length()) {
                    roles.add(rolesArr.getString(i))
                }
            }
            val uuids = json.optJSONArray("mwpUUIDs")
            val mwp = mutableListOf<String>()
            if (uuids != null) {
                for (i in 0 until uuids.length()) {
                    mwp.add(uuids.getString(i))
                }
            }

            return Employee(
                id = json.optInt("id"),
                name = json.optString("name"),
                login = json.optString("login"),
                roles = roles,
                mwpUUIDs = mwp,
                isNoCardMarkAvailable = json.optBoolean("isNoCardMarkAvailable"),
                isPastDatesAvailable = json.optBoolean("isPastDatesAvailable"),
            )
        }
    }
}
