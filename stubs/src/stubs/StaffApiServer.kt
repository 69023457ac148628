// Stand-in for the staff API server (what ApiClient talks to), used for local runs and tests.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.UUID
import java.util.concurrent.Executors

/** startColor of a procedure whose visit is marked. */
const val DONE_COLOR = "#C8E6C9"
/** startColor of a procedure not yet visited. */
const val NORMAL_COLOR = "#FFFFFF"
/** guest.tintColor of a guest flagged alert. */
const val ALERT_TINT = "#E53935"
/** guest.tintColor of any other guest. */
const val NORMAL_TINT = "#212121"

private const val ICONS = "/artifacts/icons/"
private const val JSON_TYPE = "application/json"
private const val TEXT_TYPE = "text/plain"
private val DAY_TAB = DateTimeFormatter.ofPattern("dd.MM")
private val DAY_TITLE = DateTimeFormatter.ofPattern("dd.MM.yyyy")
private val HOUR_MIN = DateTimeFormatter.ofPattern("HH:mm")
private val ISO = DateTimeFormatter.ISO_LOCAL_DATE_TIME

/**
 * In-memory staff API. All state comes from [dataFile] and lives until [reset].
 * The socket is bound to 127.0.0.1 on construction (port 0 = any free port), so [baseUrl] is known
 * before [start]. A stopped server cannot be started again; make a new one.
 */
class StaffApiServer(private val dataFile: File, port: Int = 0) {

    private class ApiError(val status: Int, message: String) : Exception(message)
    private class Reply(val status: Int, val body: String, val type: String = JSON_TYPE)

    private data class Employee(
        val id: Int, val name: String, val login: String, val password: String, val roles: List<String>,
        val mwpUUIDs: List<String>, val noCardMark: Boolean, val pastDates: Boolean,
    )
    private class Workplace(val uuid: String, val name: String)
    private class Guest(
        val uuid: String, val name: String, val room: String, val cardId: String, val alert: Boolean,
        val notes: MutableList<String>,
    )
    private class Procedure(
        val docUUID: String, val rowKey: Long, val time: LocalDateTime, val mwpUUID: String,
        val guestUUID: String, val name: String, val paid: Boolean, var done: Boolean,
    )

    private val lock = Any()
    private var workplaces = listOf<Workplace>()
    private val employees = mutableListOf<Employee>()
    private val guests = mutableListOf<Guest>()
    private val procedures = mutableListOf<Procedure>()
    private val tokens = mutableMapOf<String, Int>() // token -> employee id

    init { reset() }

    private val executor = Executors.newFixedThreadPool(4)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).apply {
        createContext("/") { handle(it) }
        executor = this@StaffApiServer.executor
    }

    val baseUrl: String = "http://127.0.0.1:${server.address.port}/"

    fun start(): StaffApiServer = apply { server.start() }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    /** Reloads everything from the data file and forgets all tokens. */
    fun reset() {
        val data = readData()
        synchronized(lock) {
            workplaces = loadWorkplaces(data)
            employees.clear(); guests.clear(); procedures.clear(); tokens.clear()
            data.optJSONArray("employees").objects().forEach { e ->
                employees += Employee(
                    e.getInt("id"), e.getString("name"), e.getString("login"), e.getString("password"),
                    e.optJSONArray("roles").strings(), e.optJSONArray("mwpUUIDs").strings(),
                    e.optBoolean("isNoCardMarkAvailable"), e.optBoolean("isPastDatesAvailable"),
                )
            }
            data.optJSONArray("guests").objects().forEach { g ->
                guests += Guest(
                    g.getString("uuid"), g.getString("name"), g.optString("room"), g.optString("cardId"),
                    g.optBoolean("alert"), g.optJSONArray("notes").strings().toMutableList(),
                )
            }
            data.optJSONArray("procedures").objects().forEach { p ->
                procedures += Procedure(
                    p.getString("docUUID"), p.getLong("rowKey"), LocalDateTime.parse(p.getString("time")),
                    p.getString("mwpUUID"), p.getString("guestUUID"), p.getString("name"),
                    p.optBoolean("paid"), p.optBoolean("done"),
                )
            }
        }
    }

    fun isDone(docUUID: String): Boolean = synchronized(lock) { procedures.any { it.docUUID == docUUID && it.done } }

    fun notesOf(guestUUID: String): List<String> = synchronized(lock) { guests.find { it.uuid == guestUUID }?.notes?.toList().orEmpty() }

    fun employeeLogins(): List<String> = synchronized(lock) { employees.map { it.login } }

    // ---- data file ----

    private fun readData() = JSONObject(dataFile.readText(Charsets.UTF_8))

    private fun loadWorkplaces(data: JSONObject) =
        data.optJSONArray("workplaces").objects().map { Workplace(it.getString("uuid"), it.getString("name")) }

    private fun JSONArray?.objects(): List<JSONObject> = if (this == null) emptyList() else (0 until length()).map { getJSONObject(it) }
    private fun JSONArray?.strings(): List<String> = if (this == null) emptyList() else (0 until length()).map { getString(it) }

    /** String value or null; Android's org.json would turn a JSON null into "null" with optString. */
    private fun JSONObject.str(key: String): String? = if (isNull(key)) null else optString(key)

    // ---- HTTP plumbing ----

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val path = ex.requestURI.path.removePrefix("/")
            synchronized(lock) { route(ex.requestMethod.uppercase(), path, ex, body) }
        } catch (e: ApiError) {
            error(e.status, e.message.orEmpty())
        } catch (e: JSONException) {
            error(400, "Некорректный запрос")
        } catch (e: DateTimeParseException) {
            error(400, "Неверный формат даты")
        } catch (e: Exception) {
            error(500, "Внутренняя ошибка сервера")
        }
        val bytes = reply.body.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "${reply.type}; charset=utf-8")
        ex.sendResponseHeaders(reply.status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun error(status: Int, message: String) = Reply(status, JSONObject().put("userMessage", message).toString())
    private fun ok(json: Any) = Reply(200, json.toString())
    private fun okTrue() = ok(JSONObject().put("ok", true))
    private fun json(body: String) = JSONObject(body.ifBlank { "{}" })

    private fun route(method: String, path: String, ex: HttpExchange, body: String): Reply = when {
        method == "GET" && path == "health" -> Reply(200, "OK", TEXT_TYPE)
        method == "POST" && path == "login" -> login(json(body))
        method == "GET" && path == "me" -> ok(employeeJson(auth(ex)))
        method == "POST" && path == "schedule/dynamic" -> schedule(auth(ex), json(body))
        method == "POST" && path == "statistics/me" -> statistics(auth(ex), json(body))
        method == "POST" && path == "visit" -> { auth(ex); visit(json(body)) }
        method == "POST" && path == "note/add" -> { auth(ex); addNote(json(body)) }
        method == "GET" && path == "common/employees/mwps" -> {
            moderator(ex)
            ok(JSONObject().put("results", JSONArray(employees.sortedBy { it.id }.map { JSONObject().put("employee", employeeJson(it)) })))
        }
        method == "POST" && path == "common/employees/register" -> { moderator(ex); register(json(body)) }
        method == "POST" && path == "common/employees/update" -> { moderator(ex); update(json(body)) }
        method == "DELETE" && path.startsWith("common/employees/") && path.count { it == '/' } == 2 -> {
            moderator(ex); delete(path.substringAfterLast('/'))
        }
        method == "GET" && path == "common/mwp/all" -> {
            auth(ex)
            ok(JSONArray(workplaces.map { JSONObject().put("name", it.name).put("uuid", it.uuid) }))
        }
        method == "GET" && path == "common/mwp/refresh" -> { auth(ex); workplaces = loadWorkplaces(readData()); okTrue() }
        else -> throw ApiError(404, "Not found")
    }

    private fun auth(ex: HttpExchange): Employee {
        val header = ex.requestHeaders.getFirst("Authorization").orEmpty().trim()
        if (!header.startsWith("Bearer ", ignoreCase = true)) throw ApiError(401, "Требуется авторизация")
        val id = tokens[header.substring(7).trim()] ?: throw ApiError(401, "Сессия истекла, войдите снова")
        return employees.find { it.id == id } ?: throw ApiError(401, "Сотрудник не найден, войдите снова")
    }

    private fun moderator(ex: HttpExchange): Employee =
        auth(ex).also { me -> if (me.roles.none { it.equals("MODERATOR", true) }) throw ApiError(403, "Недостаточно прав") }

    private fun employeeJson(e: Employee) = JSONObject()
        .put("id", e.id).put("name", e.name).put("login", e.login)
        .put("roles", JSONArray(e.roles)).put("mwpUUIDs", JSONArray(e.mwpUUIDs))
        .put("isNoCardMarkAvailable", e.noCardMark).put("isPastDatesAvailable", e.pastDates)

    // ---- endpoints ----

    private fun login(body: JSONObject): Reply {
        val e = employees.find { it.login == body.str("login") && it.password == body.str("password") }
            ?: throw ApiError(401, "Неверный логин или пароль")
        val token = UUID.randomUUID().toString()
        tokens[token] = e.id
        return Reply(200, token, TEXT_TYPE)
    }

    private fun range(body: JSONObject): ClosedRange<LocalDateTime> {
        val from = body.str("fromDate") ?: throw ApiError(400, "Не указан период")
        val to = body.str("toDate") ?: throw ApiError(400, "Не указан период")
        return LocalDateTime.parse(from)..LocalDateTime.parse(to)
    }

    private fun wpName(uuid: String) = workplaces.find { it.uuid == uuid }?.name ?: uuid
    private fun wpOrder(uuid: String) = workplaces.indexOfFirst { it.uuid == uuid }.let { if (it < 0) Int.MAX_VALUE else it }

    private fun schedule(me: Employee, body: JSONObject): Reply {
        val period = range(body)
        val split = body.optBoolean("needToSplitMwps")
        val card = body.str("guestCardId")?.trim().orEmpty()
        val guest = if (card.isEmpty()) null else guests.find { it.cardId == card } ?: throw ApiError(404, "Карта гостя не найдена")
        val byDay = procedures
            .filter { it.mwpUUID in me.mwpUUIDs && it.time in period && (guest == null || it.guestUUID == guest.uuid) }
            .sortedBy { it.time }
            .groupBy { it.time.toLocalDate() }.toSortedMap()
        val dayTabs = byDay.map { (day, list) ->
            val content = if (split) {
                tabbed(list.groupBy { it.mwpUUID }.entries.sortedBy { wpOrder(it.key) }
                    .map { (uuid, procs) -> tab(wpName(uuid), single(wpName(uuid), procs)) })
            } else {
                single("Расписание на ${day.format(DAY_TITLE)}", list)
            }
            tab(day.format(DAY_TAB), content)
        }
        return ok(JSONObject().put("screen", tabbed(dayTabs)))
    }

    private fun statistics(me: Employee, body: JSONObject): Reply {
        val period = range(body)
        val tabs = me.mwpUUIDs.distinct().sortedBy { wpOrder(it) }.map { uuid ->
            val procs = procedures.filter { it.mwpUUID == uuid && it.time in period }
            val blocks = JSONArray()
            procs.groupBy { it.time.toLocalDate() }.toSortedMap().forEach { (day, list) -> statPair(blocks, day.format(DAY_TITLE), list) }
            statPair(blocks, "За весь период", procs)
            tab(wpName(uuid), node("LIST_SINGLE", JSONObject().put("blocks", blocks)))
        }
        return ok(JSONObject().put("screen", tabbed(tabs)))
    }

    /** TITLE + six counters of marked visits: all, paid, free, guests, guests with free, guests with paid. */
    private fun statPair(blocks: JSONArray, title: String, list: List<Procedure>) {
        val done = list.filter { it.done }
        fun guestsOf(ps: List<Procedure>) = ps.map { it.guestUUID }.distinct().size
        val values = listOf(
            done.size, done.count { it.paid }, done.count { !it.paid },
            guestsOf(done), guestsOf(done.filter { !it.paid }), guestsOf(done.filter { it.paid }),
        )
        blocks.put(block("TITLE", JSONObject().put("text", text(title))))
        blocks.put(block("INNER_BLOCK_CONTAINER", JSONObject().put("innerBlocks", JSONArray(values.map { JSONObject().put("text", text("$it")) }))))
    }

    private fun visit(body: JSONObject): Reply {
        val doc = body.str("docUUID")
        val row = body.optLong("rowKey", Long.MIN_VALUE)
        val p = procedures.find { it.docUUID == doc && it.rowKey == row } ?: throw ApiError(404, "Процедура не найдена")
        p.done = true
        return okTrue()
    }

    private fun addNote(body: JSONObject): Reply {
        val note = body.str("note")?.trim().orEmpty()
        if (note.isEmpty()) throw ApiError(400, "Заметка не может быть пустой")
        val guest = guests.find { it.uuid == body.str("guestUUID") } ?: throw ApiError(404, "Гость не найден")
        guest.notes += note
        return okTrue()
    }

    private fun register(body: JSONObject): Reply {
        val name = body.str("name")?.trim().orEmpty()
        val login = body.str("login")?.trim().orEmpty()
        val password = body.str("password").orEmpty()
        if (name.isEmpty() || login.isEmpty() || password.isBlank()) throw ApiError(400, "Заполните имя, логин и пароль")
        if (employees.any { it.login == login }) throw ApiError(409, "Логин уже занят")
        val e = Employee(
            (employees.maxOfOrNull { it.id } ?: 0) + 1, name, login, password,
            body.optJSONArray("roles").strings().ifEmpty { listOf("EMPLOYEE") }, body.optJSONArray("mwpUUIDs").strings(),
            body.optBoolean("isNoCardMarkAvailable"), body.optBoolean("isPastDatesAvailable"),
        )
        employees += e
        return ok(employeeJson(e))
    }

    /** Keys left out of the body keep their old values; the password never changes here. */
    private fun update(body: JSONObject): Reply {
        val index = employees.indexOfFirst { it.id == body.optInt("id", Int.MIN_VALUE) }
        if (index < 0) throw ApiError(404, "Сотрудник не найден")
        val old = employees[index]
        val name = if (body.has("name")) body.str("name")?.trim().orEmpty() else old.name
        val login = if (body.has("login")) body.str("login")?.trim().orEmpty() else old.login
        if (name.isEmpty() || login.isEmpty()) throw ApiError(400, "Имя и логин не могут быть пустыми")
        if (employees.any { it.login == login && it.id != old.id }) throw ApiError(409, "Логин уже занят")
        val updated = old.copy(
            name = name, login = login,
            roles = if (body.has("roles")) body.optJSONArray("roles").strings() else old.roles,
            mwpUUIDs = if (body.has("mwpUUIDs")) body.optJSONArray("mwpUUIDs").strings() else old.mwpUUIDs,
            noCardMark = body.optBoolean("isNoCardMarkAvailable", old.noCardMark),
            pastDates = body.optBoolean("isPastDatesAvailable", old.pastDates),
        )
        employees[index] = updated
        return ok(employeeJson(updated))
    }

    private fun delete(idText: String): Reply {
        val e = employees.find { it.id == idText.toIntOrNull() } ?: throw ApiError(404, "Сотрудник не найден")
        employees.remove(e)
        tokens.values.removeAll { it == e.id }
        return ok(employeeJson(e))
    }

    // ---- screen JSON builders (shapes read by FrontScreenMapper and StatsParser) ----

    private fun text(s: String) = JSONObject().put("text", s)
    private fun icon(file: String) = JSONObject().put("icon", JSONObject().put("path", ICONS + file))
    private fun node(type: String, data: JSONObject) = JSONObject().put("type", type).put("screen", data)
    private fun block(type: String, data: JSONObject) = JSONObject().put("type", type).put("data", data)
    private fun tab(name: String, screen: JSONObject) = JSONObject().put("tabName", text(name)).put("screen", screen)
    private fun tabbed(tabs: List<JSONObject>) = node("LIST_TABBED", JSONObject().put("tabs", JSONArray(tabs)))

    /** TITLE, the day counters (done/total overall, paid, free), then one block per procedure. */
    private fun single(title: String, list: List<Procedure>): JSONObject {
        fun counter(ps: List<Procedure>, file: String) = JSONObject().put("text", text("${ps.count { it.done }}/${ps.size}")).put("icon", icon(file))
        val blocks = JSONArray()
            .put(block("TITLE", JSONObject().put("text", text(title))))
            .put(block("INNER_BLOCK_CONTAINER", JSONObject().put("innerBlocks", JSONArray(listOf(
                counter(list, "ic_done.png"),
                counter(list.filter { it.paid }, "ic_service_paid.png"),
                counter(list.filter { !it.paid }, "ic_service_free.png"),
            )))))
        list.forEach { blocks.put(block("EMPLOYEE_SCHEDULE_BLOCK", scheduleBlock(it))) }
        return node("LIST_SINGLE", JSONObject().put("blocks", blocks))
    }

    private fun scheduleBlock(p: Procedure): JSONObject {
        val g = guests.find { it.uuid == p.guestUUID }
        val payload = JSONObject()
            .put("time", p.time.format(ISO)).put("workPlaceUUID", p.mwpUUID).put("guestUUID", p.guestUUID)
            .put("docUUID", p.docUUID).put("rowKey", p.rowKey)
            .put("personalNotes", JSONArray(g?.notes.orEmpty().map { JSONObject().put("note", it) }))
        return JSONObject()
            .put("time", text(p.time.format(HOUR_MIN)))
            .put("procedure", text(p.name))
            .put("guest", text(g?.name.orEmpty()).put("tintColor", if (g?.alert == true) ALERT_TINT else NORMAL_TINT))
            .put("guestRoom", text(g?.room.orEmpty()))
            .put("icon", icon(if (p.paid) "ic_service_paid.png" else "ic_service_free.png"))
            .put("backgroundGradient", JSONObject().put("startColor", if (p.done) DONE_COLOR else NORMAL_COLOR))
            .put("payload", payload)
    }
}

/** Usage: [--port N] [--data PATH]; runs until the process is killed. */
fun main(args: Array<String>) {
    var port = 8080
    var data = "stubs/staff-data.json"
    var i = 0
    while (i < args.size) {
        val value = args.getOrNull(i + 1) ?: error("Missing value for ${args[i]}")
        when (args[i]) {
            "--port" -> port = value.toInt()
            "--data" -> data = value
            else -> error("Unknown option ${args[i]}; usage: [--port N] [--data PATH]")
        }
        i += 2
    }
    val server = StaffApiServer(File(data), port).start()
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println(server.baseUrl)
}
