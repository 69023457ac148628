/*
 * Drives the staff app end to end under Robolectric against a local StaffApiServer. Before each
 * test the server comes from TestServer.fresh(), anna logs in, and a three-day schedule anchored
 * on debug August is saved. Activities are started, and their results are handed back, by hand
 * through Robolectric shadows; waitFor polls until an asynchronous load shows up on screen. Tests
 * that exercise the cache or the offline queue stop the server partway through. When a later step
 * must reach the API, those tests take a fresh server and log in again.
 */
package ru.zendafen.cfu.staff

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    /**
     * Reassigned when a test replaces a stopped server, so later checks such as isDone query the
     * server that received the calls.
     */
    private lateinit var server: stubs.StaffApiServer

    /**
     * Runs in this order: a server first, then the login that needs it, then the schedule settings
     * that every screen reads.
     */
    @Before
    fun anna() {
        server = TestServer.fresh()
        loginAs("anna", "anna123")
        // Positional arguments: workplaces not split, three future days.
        SchedulePrefs.save(app, false, 3, useDebugAugust = true)
    }

    /**
     * Returns only after the list shows at least one row, so callers can read rows at once.
     */
    private fun openSchedule(): Pair<MainActivity, RecyclerView> {
        val main = start(MainActivity::class.java, null)
        val list = main.findViewById<RecyclerView>(R.id.recyclerProcedures)
        waitFor("rows") { rows(list).takeIf { it.isNotEmpty() } }
        return main to list
    }

    /**
     * Tab titles in display order; the !! relies on every index below tabCount having a tab.
     */
    private fun tabs(main: MainActivity, id: Int) = main.findViewById<TabLayout>(id).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    @Test
    fun showsTheScheduleByDateAndWorkplace() {
        // Overrides the setup with split on, so the workplace tab row is filled.
        SchedulePrefs.save(app, true, 3, useDebugAugust = true)
        val (main, list) = openSchedule()
        assertEquals("Анна Смирнова", main.findViewById<Toolbar>(R.id.toolbar).title)
        // The range covers 16–19.08, but the server builds tabs only for days that have
        // procedures, so only three date tabs appear.
        assertEquals(listOf("16.08", "17.08", "18.08"), tabs(main, R.id.tabsDates))
        assertEquals(listOf("Массажный кабинет", "Бассейн"), tabs(main, R.id.tabsMwps))
        // The first two rows are a procedure already marked done and one still open.
        val (done, open) = rows(list)
        assertEquals(listOf("10:00", "Классический массаж спины", "Иванов Пётр", "214 · Массажный кабинет"), texts(done))
        assertEquals(R.drawable.bg_procedure_done, shadowOf(done.background).createdFromResId)
        assertEquals(R.drawable.bg_procedure_normal, shadowOf(open.background).createdFromResId)
        // The open row's guest is flagged alert and gets the alert colour; the done row's guest
        // keeps the normal text colour.
        assertEquals(app.getColor(R.color.legacy_guest_alert), open.findViewById<TextView>(R.id.textGuest).currentTextColor)
        assertEquals(app.getColor(R.color.legacy_text), done.findViewById<TextView>(R.id.textGuest).currentTextColor)
        // Counters read done/total for all, paid and free procedures of the tab; 0/0 means this
        // tab has no free procedure.
        assertEquals(listOf("1/2", "₽ 1/2", "0/0"), texts(main.view(R.id.countersRow)))

        // Selecting the second workplace tab swaps the list to that workplace's single procedure.
        main.findViewById<TabLayout>(R.id.tabsMwps).getTabAt(1)!!.select()
        assertEquals("Аквааэробика", rows(list).single().findViewById<TextView>(R.id.textProcedure).text)

        // Marks the open procedure through ApiClient directly, not through the screen, so only a
        // real refresh from the server can change the counters.
        ApiClient().markVisit(Session.jwt!!, "3b1d6c8e-2f4a-4c71-9e0b-5a7d1f2c3e01", "e1000000-0000-4000-8000-000000000003", "2026-08-16T12:00:00", 2)
        shadowOf(main).clickMenuItem(R.id.action_refresh)
        // The refresh is asynchronous; the wait ends once the done counter reads 2/2.
        waitFor("refresh") { texts(main.view(R.id.countersRow)).takeIf { it[0] == "2/2" } }
        // With every procedure of the day done, the day progress bar is full.
        assertEquals(100, main.findViewById<android.widget.ProgressBar>(R.id.progressDay).progress)
    }

    @Test
    fun leavingWhileTheScheduleLoadsEndsTheLoadQuietly() {
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        // The current handler is saved and restored in finally, so later tests run with the usual
        // one.
        val handler = thread.uncaughtExceptionHandler
        // Collects any exception that escapes onto this thread while the screen is torn down,
        // instead of letting it end the run.
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val left = server.holding {
                val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
                // Captures the fragment view's lifecycleScope before the pause, stop and destroy
                // calls, so waitForEnd can watch the load that was still running.
                screen.get().supportFragmentManager.fragments.single().viewLifecycleOwner.lifecycleScope.also { screen.pause().stop().destroy() }
            }
            waitForEnd(left)
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        // An empty list means tearing down mid-load threw nothing.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun showsTheCachedScheduleWithoutNetwork() {
        // The first opening, with the server up, is what fills the cache the offline opening
        // relies on.
        openSchedule()
        TestServer.stop()
        val (offline, list) = openSchedule()
        waitForText(offline, app.getString(R.string.cache_shown))
        // All three 16.08 procedures appear, because the unsplit day tab holds both workplaces
        // (two massage rows plus one pool row).
        assertEquals(3, rows(list).size)
        // The cached employee name can arrive after the rows, hence the separate wait.
        waitFor("cached name") { offline.findViewById<Toolbar>(R.id.toolbar).title.takeIf { it == "Анна Смирнова" } }
    }

    @Test
    fun scansAGuestCardAndFiltersTheSchedule() {
        val (main, list) = openSchedule()
        main.view(R.id.buttonScan).performClick()
        // The scan button starts ScanActivity for a result; building the scanner from that same
        // intent lets its result be routed back to this request.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val scanner = Robolectric.buildActivity(ScanActivity::class.java, request).setup()
        // A mock NFC tag with only an id and no technologies.
        val tag = Tag.createMockTag(byteArrayOf(0x04, 0xA1.toByte(), 0xB2.toByte()), intArrayOf(), arrayOf(), 0L)
        // Delivers the tag through newIntent, the way NFC dispatch reaches an activity that is
        // already running.
        scanner.newIntent(Intent().putExtra(NfcAdapter.EXTRA_TAG, tag))
        val result = shadowOf(scanner.get())
        assertEquals(RESULT_OK, result.resultCode)
        // Fixes the card id the scanner is expected to return for this tag id.
        assertEquals("11706628", result.resultIntent.getStringExtra(ScanActivity.EXTRA_CARD_ID))

        // Hands the scanner's result to the main screen as the system would, which starts the card
        // lookup.
        shadowOf(main).receiveResult(request, RESULT_OK, result.resultIntent)
        waitForText(main, "Гость по карте 11706628")
        // Filtering by the card leaves two rows, both belonging to the same guest.
        waitFor("filtered rows") { rows(list).takeIf { it.size == 2 } }
        assertEquals(listOf("Кузнецова Мария", "Кузнецова Мария"), rows(list).map { it.findViewById<TextView>(R.id.textGuest).text.toString() })
    }

    @Test
    fun givesTheTestCardOnLongPressWithoutNfc() {
        // Without NFC hardware, ScanActivity shows a toast; a long press on its root view then
        // returns a fixed test card id and finishes.
        ShadowNfcAdapter.setNfcHardwareExists(false)
        val scan = start(ScanActivity::class.java, null)
        assertEquals(app.getString(R.string.nfc_unavailable), ShadowToast.getTextOfLatestToast())
        scan.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performLongClick()
        assertEquals("9123456789012", shadowOf(scan).resultIntent.getStringExtra(ScanActivity.EXTRA_CARD_ID))
        assertTrue(scan.isFinishing)
    }

    @Test
    fun queuesACardScannedOfflineAndSyncsItsVisit() {
        val (main, _) = openSchedule()
        // With the server stopped, the scanned card cannot be looked up, so it goes into the
        // offline queue.
        TestServer.stop()
        main.view(R.id.buttonScan).performClick()
        val request = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(request, RESULT_OK, Intent().putExtra(ScanActivity.EXTRA_CARD_ID, "11706628"))
        waitFor("offline banner") { main.view(R.id.bannerOfflineCards).takeIf { it.visibility == View.VISIBLE } }
        // A stopped StaffApiServer cannot be started again and a new one knows no tokens, so the
        // test logs in afresh.
        server = TestServer.fresh()
        loginAs("anna", "anna123")

        main.view(R.id.bannerOfflineCards).performClick()
        // The banner opens the queue screen; it is started here from the intent the banner fired.
        val queue = start(SyncScannedGuestsActivity::class.java, shadowOf(main).nextStartedActivity)
        assertEquals("В очереди: 1", queue.text(R.id.textQueueInfo))
        rows(queue.findViewById(R.id.recyclerCards)).single().performClick()
        val card = start(SyncCardScheduleActivity::class.java, shadowOf(queue).nextStartedActivity)
        // Opens the first procedure of the queued card's schedule, which the restarted server
        // supplies.
        waitFor("card rows") { rows(card.findViewById(R.id.recycler)).firstOrNull() }.performClick()
        val details = start(ProcedureDetailsActivity::class.java, shadowOf(card).nextStartedActivity)
        details.view(R.id.buttonMarkVisit).performClick()
        waitFor("visit") { details.isFinishing.takeIf { it } }
        assertTrue(server.isDone("e1000000-0000-4000-8000-000000000002"))
        // Marking the visit for a queued card also clears that card from the queue.
        assertTrue(OfflineGuestsCards.all(app).isEmpty())
    }

    @Test
    fun dropsQueuedCardsByLongPressAndFromTheCardMenu() {
        // Queues two cards directly, without a scan, five minutes apart on 16 Aug.
        OfflineGuestsCards.add(app, "11706628", java.time.LocalDateTime.of(2026, 8, 16, 9, 0))
        OfflineGuestsCards.add(app, "9123456789012", java.time.LocalDateTime.of(2026, 8, 16, 9, 5))
        val queue = start(SyncScannedGuestsActivity::class.java, null)
        // A long press on the first row, the earlier card, removes it from the queue.
        rows(queue.findViewById(R.id.recyclerCards)).first().performLongClick()
        assertEquals("В очереди: 1", queue.text(R.id.textQueueInfo))
        rows(queue.findViewById(R.id.recyclerCards)).single().performClick()
        val card = start(SyncCardScheduleActivity::class.java, shadowOf(queue).nextStartedActivity)
        // The title shows only the tail of the remaining card id: "9123456789012" becomes
        // "…789012".
        assertEquals("Карта …789012", card.findViewById<Toolbar>(R.id.toolbar).title)
        // The drop action removes the card from the queue and closes the screen.
        card.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_drop_card, 0)
        assertTrue(card.isFinishing)
        assertTrue(OfflineGuestsCards.all(app).isEmpty())
    }

    @Test
    fun showsAProcedureAddsANoteAndMarksTheVisit() {
        val (main, list) = openSchedule()
        // The second row is the 11:30 aquarobics procedure for Кузнецова Мария.
        rows(list)[1].performClick()
        val details = start(ProcedureDetailsActivity::class.java, shadowOf(main).nextStartedActivity)
        assertEquals("Кузнецова Мария", details.text(R.id.inputGuest))
        assertEquals("11:30 16 августа 2026", details.text(R.id.inputTime))
        assertEquals("Аквааэробика", details.text(R.id.inputService))
        // The guest's stored note appears as a bullet line.
        assertEquals(listOf("• Повышенное давление: массаж шеи только щадящий"), texts(details.view(R.id.commentsContainer)))

        // The note text is typed only between the two clicks, and the success toast is awaited
        // after the second.
        details.view(R.id.buttonAddNote).performClick()
        details.findViewById<EditText>(R.id.inputNote).setText("Просит тёплое полотенце")
        details.view(R.id.buttonAddNote).performClick()
        waitFor("note") { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.note_ok) } }
        assertEquals("• Просит тёплое полотенце", texts(details.view(R.id.commentsContainer)).last())
        // The server keeps notes per guest, and the new note is appended after the existing one.
        assertEquals(listOf("Повышенное давление: массаж шеи только щадящий", "Просит тёплое полотенце"), server.notesOf("b1f2d3e4-5c6b-47a8-9b2c-3d4e5f6a7b22"))

        details.view(R.id.buttonMarkVisit).performClick()
        // Marking the visit finishes the details screen once the server has answered.
        waitFor("visit") { details.isFinishing.takeIf { it } }
        assertTrue(server.isDone("e1000000-0000-4000-8000-000000000002"))
    }

    @Test
    fun offersMarkingWithoutACardOnlyToThoseAllowed() {
        // Switches to oleg for the rest of this test.
        loginAs("oleg", "oleg123")
        // Takes the first 16 Aug procedure straight from the API through the app's own mapper,
        // without going through the main screen.
        val item = FrontScreenMapper.parseProcedureItems(ApiClient().scheduleDynamic(Session.jwt!!, "2026-08-16T00:00:00", "2026-08-16T23:59:59", false)).first()
        val withoutCard = start(ProcedureDetailsActivity::class.java, ProcedureDetailsActivity.intent(app, item))
        // For oleg, the mark button is hidden when no card id is passed and shown when one is.
        assertEquals(View.GONE, withoutCard.view(R.id.buttonMarkVisit).visibility)
        val withCard = start(ProcedureDetailsActivity::class.java, ProcedureDetailsActivity.intent(app, item, "11706628"))
        assertEquals(View.VISIBLE, withCard.view(R.id.buttonMarkVisit).visibility)
    }

    @Test
    fun savesTheSettingsAndReloadsTheSchedule() {
        // Debug August is saved off here, so that switching it on in Settings has a visible
        // effect.
        SchedulePrefs.save(app, false, 3, useDebugAugust = false)
        val main = start(MainActivity::class.java, null)
        shadowOf(main).clickMenuItem(R.id.menu_settings)
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val settings = start(SettingsActivity::class.java, request)
        assertEquals(View.GONE, settings.view(R.id.buttonExportCsv).visibility)
        settings.findViewById<SwitchMaterial>(R.id.switchSplitMwps).isChecked = true
        settings.findViewById<SwitchMaterial>(R.id.switchDebugAugust).isChecked = true
        settings.findViewById<EditText>(R.id.inputFutureDays).setText("9")
        // Worked example: 9 days is outside 1..7, so the preview already counts 7 days from 16.08,
        // ending at 23.08.26.
        assertEquals("Будет показано: 16.08.26 – 23.08.26", settings.text(R.id.textPreviewPeriod))
        settings.view(R.id.buttonSave).performClick()
        // Save refuses 9 and shows the invalid-settings text instead of finishing.
        waitForText(settings, app.getString(R.string.settings_invalid))

        settings.findViewById<EditText>(R.id.inputFutureDays).setText("2")
        settings.view(R.id.buttonSave).performClick()
        assertTrue(settings.isFinishing)
        assertEquals(2, SchedulePrefs.scheduleFutureDays(app))
        // Passing the settings screen's result code back is what makes the main screen reload.
        shadowOf(main).receiveResult(request, shadowOf(settings).resultCode, null)
        // The reload picks up the split setting and shows two workplace tabs.
        waitFor("split schedule") { tabs(main, R.id.tabsMwps).takeIf { it.size == 2 } }
        assertEquals(listOf("16.08", "17.08", "18.08"), tabs(main, R.id.tabsDates))
    }
}
