// Stand-in for the app's host (Robolectric plays the device here): starts the launcher activity from
// the manifest against the staff API that -Dcfu.api.base.url names, logs in with -Dlogin and
// -Dpassword as a user would, and prints what the main screen then shows. Run by the README's
// start command; its name keeps it out of the plain test run.
package stubs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zendafen.cfu.staff.MainActivity
import ru.zendafen.cfu.staff.R
import ru.zendafen.cfu.staff.SchedulePrefs

@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // the demo data lies in August 2026: as if "debug August" had been switched on in Settings
        SchedulePrefs.save(app, System.getProperty("split") == "true", 3, useDebugAugust = true)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val login = Robolectric.buildActivity(type, launch).setup().get()
        login.findViewById<TextView>(R.id.inputLogin).text = System.getProperty("login").orEmpty()
        login.findViewById<TextView>(R.id.inputPassword).text = System.getProperty("password").orEmpty()
        login.findViewById<View>(R.id.buttonLogin).performClick()
        val next = waitFor { shadowOf(login).nextStartedActivity }
            ?: return println("Login failed: " + texts(login.window.decorView).joinToString(" | "))
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val recycler = main.findViewById<RecyclerView>(R.id.recyclerProcedures)
        waitFor { main.findViewById<View>(R.id.progress).takeIf { it.visibility != View.VISIBLE } }
        println("Title: " + main.findViewById<Toolbar>(R.id.toolbar).title)
        for ((name, id) in listOf("Dates" to R.id.tabsDates, "Workplaces" to R.id.tabsMwps)) {
            val tabs = main.findViewById<TabLayout>(id)
            println("$name: " + (0 until tabs.tabCount).joinToString { tabs.getTabAt(it)!!.text.toString() })
        }
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        recycler.layout(0, 0, 1080, 20000)
        for (i in 0 until recycler.childCount) println("Row: " + texts(recycler.getChildAt(i)).joinToString(" | "))
        println(texts(main.findViewById(R.id.countersRow)).joinToString(" ", "Counters: "))
    }

    private fun <T> waitFor(get: () -> T?): T? {
        repeat(500) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && v.visibility == View.VISIBLE }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
