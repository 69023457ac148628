/*
 * Robolectric tests for the admin side of the staff app against the local test server:
 * per-workplace statistics with refresh and error retry, the employee list and its denial to
 * staff, creating, editing and deleting an employee, and the CSV export. Each test logs in through
 * loginAs, starts activities with start, follows what they launch through the shadow's next
 * started intent, and waits with waitFor for background calls to land. Server-side effects are
 * checked by calling ApiClient directly with the saved session token.
 */
package ru.zendafen.cfu.staff

import android.app.Activity.RESULT_OK
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdminTest {

    @Before
    fun server() {
        // Resetting the server before each test returns its data to the file's content, so counts
        // such as three employees hold in every test; the schedule preferences are saved before
        // any screen reads them.
        TestServer.fresh()
        SchedulePrefs.save(app, false, 3, useDebugAugust = true)
    }

    /**
     * Each laid-out stats row as the list of its visible texts, header and total row included.
     */
    private fun statRows(list: RecyclerView) = rows(list).map { texts(it) }

    @Test
    fun showsTheStatisticsOfEachWorkplace() {
        loginAs("anna", "anna123")
        val main = start(MainActivity::class.java, null)
        shadowOf(main).clickMenuItem(R.id.menu_stats)
        // The stats screen is started with the intent the main screen launched from its menu, so
        // any extras it passes are kept.
        val stats = start(StatsActivity::class.java, shadowOf(main).nextStartedActivity)
        val list = stats.findViewById<RecyclerView>(R.id.recyclerStats)
        waitFor("stats") { rows(list).takeIf { it.isNotEmpty() } }
        val tabs = stats.findViewById<TabLayout>(R.id.tabsStats)
        assertEquals(listOf("МАССАЖНЫЙ КАБИНЕТ", "БАССЕЙН"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("Статистика · Массажный кабин", stats.findViewById<Toolbar>(R.id.toolbar).title)
        // Expected table for the first tab: a header, one row per date from 16.08 to 18.08, and a
        // total row whose figures are the sums of the date rows.
        assertEquals(listOf(
            listOf("дата", "все", "плат", "бесп", "гост", "б.г", "п.г"),
            listOf("16.08.2026", "1", "1", "0", "1", "0", "1"),
            listOf("17.08.2026", "0", "0", "0", "0", "0", "0"),
            listOf("18.08.2026", "0", "0", "0", "0", "0", "0"),
            listOf("За весь период", "1", "1", "0", "1", "0", "1"),
        ), statRows(list))
        assertEquals(R.drawable.bg_stat_period, shadowOf(rows(list).last().background).createdFromResId)

        // Records one more visit straight through the API, then triggers the refresh by reading
        // SwipeRefreshLayout's private mListener through reflection and calling onRefresh, which
        // is what a pull gesture ends in.
        ApiClient().markVisit(Session.jwt!!, "", "e1000000-0000-4000-8000-000000000003", "", 2)
        val swipe = stats.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The wait ends once the total row's second column has risen from 1 to 2.
        waitFor("refreshed") { statRows(list).last().takeIf { it[1] == "2" } }
        tabs.getTabAt(1)!!.select()
        assertEquals(listOf("За весь период", "1", "0", "1", "1", "1", "0"), statRows(list).last())
    }

    @Test
    fun showsTheErrorAndRetries() {
        loginAs("anna", "anna123")
        // With the server stopped, every call fails as a network error, which the screen shows as
        // a retry button and an error text.
        TestServer.stop()
        val stats = start(StatsActivity::class.java, null)
        waitFor("error") { stats.view(R.id.buttonRetry).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Ошибка сети", stats.text(R.id.textEmpty))
        TestServer.fresh()
        // The session is saved again against the restarted server before the retry is pressed.
        loginAs("anna", "anna123")
        stats.view(R.id.buttonRetry).performClick()
        waitFor("stats") { rows(stats.findViewById(R.id.recyclerStats)).takeIf { it.isNotEmpty() } }
        assertEquals(View.GONE, stats.view(R.id.emptyState).visibility)
    }

    @Test
    fun listsTheEmployeesWithTheirWorkplaces() {
        loginAs("admin", "admin123")
        val main = start(MainActivity::class.java, null)
        // Only the admin account sees the employees menu item; deniesTheEmployeesToStaff checks
        // the opposite.
        assertTrue(main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_employees).isVisible)
        shadowOf(main).clickMenuItem(R.id.menu_employees)
        val employees = start(EmployeesActivity::class.java, shadowOf(main).nextStartedActivity)
        val list = employees.findViewById<RecyclerView>(R.id.recyclerEmployees)
        waitFor("employees") { rows(list).takeIf { it.size == 3 } }
        assertEquals(listOf("Анна Смирнова", "Администратор", "Олег Петров"), rows(list).map { (it as TextView).text.toString() })

        rows(list)[0].performClick()
        // The row click starts the detail for a result; its workplace field joins the names with a
        // comma and a space.
        val detail = start(EmployeeDetailActivity::class.java, shadowOf(employees).nextStartedActivityForResult.intent)
        assertEquals("Массажный кабинет, Бассейн", detail.text(R.id.inputMwps))

        assertEquals(2, employees.findViewById<Toolbar>(R.id.toolbar).menu.size())
        shadowOf(employees).clickMenuItem(R.id.action_refresh_mwp)
        // The refresh is confirmed only by the toast text, which appears after the background
        // call.
        waitFor("refreshed") { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.mwp_refreshed) } }
    }

    @Test
    fun deniesTheEmployeesToStaff() {
        loginAs("anna", "anna123")
        val main = start(MainActivity::class.java, null)
        assertFalse(main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_employees).isVisible)
        val employees = start(EmployeesActivity::class.java, null)
        assertEquals(View.VISIBLE, employees.view(R.id.deniedState).visibility)
        assertEquals(View.GONE, employees.view(R.id.recyclerEmployees).visibility)
        assertEquals(View.GONE, employees.view(R.id.fabAdd).visibility)
        assertEquals(0, employees.findViewById<Toolbar>(R.id.toolbar).menu.size())
    }

    /**
     * Drives the picker dialog: clicks the field to open it, types the search text when given,
     * clicks the one option whose text equals option (single fails on zero or several matches) and
     * presses apply.
     */
    private fun pick(field: View, search: String, option: String) {
        field.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        if (search.isNotEmpty()) sheet.findViewById<EditText>(R.id.inputSearch).setText(search)
        rows(sheet.findViewById(R.id.recyclerOptions)).single { (it as TextView).text == option }.performClick()
        sheet.findViewById<View>(R.id.buttonApply).performClick()
    }

    @Test
    fun createsAnEmployee() {
        loginAs("admin", "admin123")
        val employees = start(EmployeesActivity::class.java, null)
        val list = employees.findViewById<RecyclerView>(R.id.recyclerEmployees)
        waitFor("employees") { rows(list).takeIf { it.size == 3 } }
        employees.view(R.id.fabAdd).performClick()
        val request = shadowOf(employees).nextStartedActivityForResult.intent
        val detail = start(EmployeeDetailActivity::class.java, request)
        assertEquals("Новый сотрудник", detail.findViewById<Toolbar>(R.id.toolbar).title)
        // Saving checks in order: an empty form gives employee_validation, then a new employee
        // with name and login but no password gives employee_password_required.
        detail.view(R.id.buttonSave).performClick()
        assertEquals(app.getString(R.string.employee_validation), ShadowToast.getTextOfLatestToast())
        detail.findViewById<EditText>(R.id.inputName).setText("Ирина Соколова")
        detail.findViewById<EditText>(R.id.inputLogin).setText("irina")
        detail.view(R.id.buttonSave).performClick()
        assertEquals(app.getString(R.string.employee_password_required), ShadowToast.getTextOfLatestToast())
        detail.findViewById<EditText>(R.id.inputPassword).setText("irina1")
        pick(detail.view(R.id.inputRoles), "", "MODERATOR")
        // Picking MODERATOR adds to the already chosen EMPLOYEE role instead of replacing it; the
        // search text then narrows the workplace options.
        assertEquals("EMPLOYEE, MODERATOR", detail.text(R.id.inputRoles))
        pick(detail.view(R.id.inputMwps), "басс", "Бассейн")
        assertEquals("Бассейн", detail.text(R.id.inputMwps))
        detail.view(R.id.buttonSave).performClick()
        waitFor("saved") { detail.isFinishing.takeIf { it } }

        // The detail's result code is handed to the list screen by hand through the shadow, after
        // which the list reloads to four rows.
        shadowOf(employees).receiveResult(request, shadowOf(detail).resultCode, null)
        waitFor("new row") { rows(list).takeIf { it.size == 4 } }
        val irina = ApiClient().employees(Session.jwt!!).single { it.login == "irina" }
        // The server stored the chosen roles and the single workplace UUID, and the new password
        // logs in.
        assertEquals(listOf("Ирина Соколова", listOf("EMPLOYEE", "MODERATOR"), listOf("7c2e9a14-8b3d-4f60-a1c5-6e8f9d0b4a02")), listOf(irina.name, irina.roles, irina.mwpUUIDs))
        assertEquals("Ирина Соколова", ApiClient().me(ApiClient().login("irina", "irina1")).name)
    }

    @Test
    fun editsAndDeletesAnEmployee() {
        loginAs("admin", "admin123")
        val oleg = ApiClient().employees(Session.jwt!!).single { it.login == "oleg" }
        // Opened through the intent helper for an existing employee and an empty map, the screen
        // shows the edit title and hides the password field.
        val edit = start(EmployeeDetailActivity::class.java, EmployeeDetailActivity.intent(app, oleg, HashMap()))
        assertEquals("Сотрудник", edit.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(View.GONE, edit.view(R.id.layoutPassword).visibility)
        edit.findViewById<EditText>(R.id.inputName).setText("Олег Петров-Водкин")
        edit.view(R.id.buttonSave).performClick()
        waitFor("saved") { edit.isFinishing.takeIf { it } }
        assertEquals(RESULT_OK, shadowOf(edit).resultCode)
        assertEquals("Олег Петров-Водкин", ApiClient().employees(Session.jwt!!).single { it.id == oleg.id }.name)

        val delete = start(EmployeeDetailActivity::class.java, EmployeeDetailActivity.intent(app, oleg, HashMap()))
        shadowOf(delete).clickMenuItem(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("deleted") { delete.isFinishing.takeIf { it } }
        assertTrue(ApiClient().employees(Session.jwt!!).none { it.id == oleg.id })
    }

    @Test
    fun exportsTheEmployeesAsCsv() {
        loginAs("admin", "admin123")
        val settings = start(SettingsActivity::class.java, null)
        // Export writes the file under filesDir and offers it through a chooser wrapping a send
        // intent whose stream is a content URI under the app's provider authority.
        settings.view(R.id.buttonExportCsv).performClick()
        val chooser = waitFor("share") { shadowOf(settings).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/csv", send.type)
        assertEquals("content://ru.zendafen.cfu.staff.provider/export/employees.csv", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        val csv = File(app.filesDir, "export/employees.csv").readLines()
        // Four lines against three employees on the server; fields are split by semicolons, while
        // workplaces inside one field are joined by a comma and a space.
        assertEquals(4, csv.size)
        assertEquals("Анна Смирнова;anna;EMPLOYEE;true;false;Массажный кабинет, Бассейн", csv[1])
    }
}
