package ru.zendafen.cfu.staff

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StaffApiServer
import java.io.File

/**
 * The staff API replacement from stubs/, on one loopback port for the whole run; the app reaches
 * it through BuildConfig.API_BASE_URL, which the cfu.api.base.url property sets.
 */
object TestServer {
    private val data = File("stubs/staff-data.json")
    private var server: StaffApiServer? = StaffApiServer(data).start()
    private val port = server!!.baseUrl.also { System.setProperty("cfu.api.base.url", it) }.let { java.net.URI(it).port }

    /** The running server, started again on the same port after [stop]; its data as in the file. */
    fun fresh(): StaffApiServer = (server ?: StaffApiServer(data, port).start())
        .also { it.reset(); server = it }

    /** Makes every call fail as a network error, until the next [fresh]. */
    fun stop() {
        server?.stop()
        server = null
    }
}

val app get() = RuntimeEnvironment.getApplication()

/** A session as LoginActivity saves it, for the screens that open after the login. */
fun loginAs(login: String, password: String): Employee {
    val api = ApiClient()
    val token = api.login(login, password)
    return api.me(token).also { Session.save(app, token, it) }
}

/** Runs the main looper until [get] gives a value, while the app's calls go on in the background. */
fun <T> waitFor(what: String = "condition", get: () -> T?): T {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        get()?.let { return it }
        Thread.sleep(25)
    }
    fail("timed out waiting for $what")
    throw AssertionError()
}

/** Holds every request the server gets until [block] returns, so a screen can be left while its call runs. */
fun <T> StaffApiServer.holding(block: () -> T): T =
    synchronized(StaffApiServer::class.java.getDeclaredField("lock").apply { isAccessible = true }.get(this)) { block() }

/** Runs the main looper until the coroutines of [scope] have ended. */
fun waitForEnd(scope: CoroutineScope) =
    waitFor("coroutines to end") { scope.coroutineContext[Job]!!.children.none().takeIf { it } }

fun waitForText(activity: Activity, text: String) =
    waitFor(text) { text.takeIf { it in texts(activity.window.decorView) } }

fun <T : Activity> start(type: Class<T>, intent: android.content.Intent?): T =
    Robolectric.buildActivity(type, intent).setup().get()

/** The shown texts of a view tree, in order. */
fun texts(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString())
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** Lays the list out and returns its rows. */
fun rows(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    list.layout(0, 0, 1080, 20000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

fun Activity.view(id: Int): View = findViewById(id)
fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()
