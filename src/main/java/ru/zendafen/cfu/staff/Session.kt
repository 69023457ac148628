/*
 * Holds the signed-in token and employee profile in memory and mirrors them to private
 * SharedPreferences. After process start, init must run before jwt or employee are read, because
 * it loads them back from storage. save, updateEmployee and clear set the memory fields first and
 * then write asynchronously with apply. The employee is stored as JSON from employeeToJson and
 * rebuilt through ApiClient.parseEmployee.
 */
package ru.zendafen.cfu.staff

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

object Session {
    private const val PREFS = "cfu_staff_session"
    private const val KEY_JWT = "jwt"
    private const val KEY_EMPLOYEE = "employee_json"

    /**
     * Volatile so a value set on one thread is seen on others; the private setters leave only this
     * object's methods able to change it.
     */
    @Volatile
    var jwt: String? = null
        private set

    @Volatile
    var employee: Employee? = null
        private set

    fun init(context: Context) {
        val p = prefs(context)
        jwt = p.getString(KEY_JWT, null)
        val json = p.getString(KEY_EMPLOYEE, null)
        // Stored JSON that cannot be parsed gives a null employee while jwt may still be set, so
        // isLoggedIn can be true with no employee.
        employee = json?.let { parseEmployeeJson(it) }
    }

    fun save(context: Context, token: String, me: Employee) {
        jwt = token
        employee = me
        prefs(context).edit()
            .putString(KEY_JWT, token)
            .putString(KEY_EMPLOYEE, employeeToJson(me))
            .apply()
    }

    fun clear(context: Context) {
        jwt = null
        employee = null
        // Removes every key in this preferences file, not only the token and the employee.
        prefs(context).edit().clear().apply()
    }

    /**
     * A blank token counts as logged out.
     */
    fun isLoggedIn(): Boolean = !jwt.isNullOrBlank()

    fun updateEmployee(context: Context, me: Employee) {
        employee = me
        // Leaves the stored token unchanged.
        prefs(context).edit().putString(KEY_EMPLOYEE, employeeToJson(me)).apply()
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun employeeToJson(me: Employee): String {
        val roles = JSONArray()
        me.roles.forEach { roles.put(it) }
        val mwps = JSONArray()
        me.mwpUUIDs.forEach { mwps.put(it) }
        // These keys are what parseEmployeeJson later passes to ApiClient.parseEmployee on
        // restore.
        return JSONObject()
            .put("id", me.id)
            .put("name", me.name)
            .put("login", me.login)
            .put("roles", roles)
            .put("mwpUUIDs", mwps)
            .put("isNoCardMarkAvailable", me.isNoCardMarkAvailable)
            .put("isPastDatesAvailable", me.isPastDatesAvailable)
            .toString()
    }

    /**
     * Any exception while parsing becomes null, so init does not throw on bad stored data.
     */
    private fun parseEmployeeJson(raw: String): Employee? = try {
        ApiClient.parseEmployee(JSONObject(raw))
    } catch (e: Exception) {
        null
    }
}
