/*
 * Shows one procedure booking passed in through the launching Intent and lets staff add a note to
 * it or mark the guest's visit. onCreate reads the serialized item, an optional guest card id and
 * an offline-sync flag, then fills the fields, draws the notes and decides whether the mark-visit
 * button shows. Each network action runs its ApiClient call on the IO dispatcher inside
 * lifecycleScope, with setBusy disabling both buttons until the call ends. A saved note updates
 * the local item and redraws the list, while a marked visit returns RESULT_OK and closes the
 * screen.
 */
package ru.zendafen.cfu.staff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ru.zendafen.cfu.staff.databinding.ActivityProcedureDetailsBinding
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProcedureDetailsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityProcedureDetailsBinding
    /**
     * Set in onCreate before anything else reads it, and replaced by a copy after each note is
     * saved.
     */
    private lateinit var item: ProcedureItem
    /**
     * A non-null id allows marking even without the employee permission and is sent to markVisit
     * as a flag; with offline sync it is also removed from OfflineGuestsCards once the mark
     * succeeds.
     */
    private var guestCardId: String? = null
    private var isOfflineSync = false
    private val api = ApiClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Session must be initialised before its jwt and employee are read below.
        Session.init(this)

        // A missing or wrongly typed extra closes the activity, and the return keeps the code from
        // reaching the lateinit binding.
        item = intent.getSerializableExtra(EXTRA_ITEM) as? ProcedureItem ?: run {
            finish()
            return
        }
        guestCardId = intent.getStringExtra(EXTRA_GUEST_CARD)
        isOfflineSync = intent.getBooleanExtra(EXTRA_OFFLINE_SYNC, false)

        binding = ActivityProcedureDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        bindFields()
        refreshNotes()
        applyVisitGate()

        binding.buttonAddNote.setOnClickListener { addNote() }
        binding.buttonMarkVisit.setOnClickListener { markVisit() }
    }

    private fun bindFields() {
        binding.inputGuest.setText(item.guestName)
        binding.inputTime.setText(
            formatProcedureTime(item.payloadTime, item.timeLabel, item.dateLabel)
        )
        // The place and service rows are hidden, but their inputs are still filled below.
        binding.layoutPlace.visibility = View.GONE
        binding.layoutService.visibility = View.GONE

        // A blank mwpName falls back to room, so "" with room "12" shows "12".
        val place = item.mwpName.ifBlank { item.room }
        binding.inputPlace.setText(place)
        binding.inputService.setText(item.procedureName)
    }

    private fun formatProcedureTime(payloadTime: String, timeLabel: String, dateLabel: String): String =
        try {
            // Keeping 19 characters cuts the ISO text after the seconds field, dropping any offset
            // that LocalDateTime.parse would reject.
            val dt = LocalDateTime.parse(payloadTime.take(19))
            val fmt = DateTimeFormatter.ofPattern("HH:mm dd MMMM yyyy", Locale("ru"))
            dt.format(fmt)
        } catch (_: Exception) {
            // Blank labels are dropped, so time "10:00" with a blank date gives "10:00", and two
            // blank labels give an empty string.
            listOf(timeLabel, dateLabel).filter { it.isNotBlank() }.joinToString(" · ")
        }

    private fun applyVisitGate() {
        val employee = Session.employee
        // A guest card always allows marking; without one, the employee's no-card permission
        // decides, and a null employee means no.
        val canMark = guestCardId != null || (employee?.isNoCardMarkAvailable == true)
        // Outside debug builds and offline sync, a visit can only be marked on the procedure's day;
        // an unparseable time does not block it.
        val okDate = BuildConfig.DEBUG || isOfflineSync || runCatching {
            val date = LocalDateTime.parse(item.payloadTime.take(19)).toLocalDate()
            date == LocalDate.now()
        }.getOrDefault(true)
        binding.buttonMarkVisit.visibility = if (canMark && okDate) View.VISIBLE else View.GONE
    }

    private fun refreshNotes() {
        // Views are cleared first so that redrawing after a new note does not show the same notes
        // twice.
        binding.commentsContainer.removeAllViews()
        if (item.notes.isEmpty()) {
            val empty = TextView(this).apply {
                text = getString(R.string.no_comments)
                setTextColor(getColor(R.color.legacy_muted))
                textSize = 15f
                setPadding(0, 8, 0, 8)
            }
            binding.commentsContainer.addView(empty)
            return
        }
        for (note in item.notes) {
            binding.commentsContainer.addView(
                TextView(this).apply {
                    text = "• $note"
                    setTextColor(getColor(R.color.legacy_text))
                    textSize = 16f
                    setPadding(0, 6, 0, 6)
                },
            )
        }
    }

    private fun addNote() {
        // With no jwt in Session, the method returns and no request is sent.
        val jwt = Session.jwt ?: return
        val text = binding.inputNote.text?.toString()?.trim().orEmpty()
        // Input that is empty after trimming is ignored.
        if (text.isBlank()) return

        setBusy(true)
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    api.addNote(jwt, item.mwpUUID, item.guestUUID, text, item.payloadTime)
                }
                // The note is added to the local copy only after the server call succeeds.
                item = item.copy(notes = item.notes + text)
                binding.inputNote.setText("")
                refreshNotes()
                Toast.makeText(this@ProcedureDetailsActivity, R.string.note_ok, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(
                    this@ProcedureDetailsActivity,
                    e.message ?: getString(R.string.error_generic),
                    Toast.LENGTH_LONG,
                ).show()
            } finally {
                // Runs on failure too, so the buttons are enabled again after an error.
                setBusy(false)
            }
        }
    }

    private fun markVisit() {
        val jwt = Session.jwt ?: return
        setBusy(true)
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // The boolean after rowKey says whether a guest card id is present.
                    api.markVisit(
                        jwt,
                        item.mwpUUID,
                        item.docUUID,
                        item.payloadTime,
                        item.rowKey,
                        guestCardId != null,
                        isOfflineSync,
                    )
                }
                // The stored card is removed only after the server accepts the mark, so a failed
                // call leaves it in place.
                if (isOfflineSync && guestCardId != null) {
                    OfflineGuestsCards.remove(this@ProcedureDetailsActivity, guestCardId!!)
                }
                Toast.makeText(this@ProcedureDetailsActivity, R.string.visit_ok, Toast.LENGTH_SHORT).show()
                // RESULT_OK tells the caller that the visit was marked.
                setResult(RESULT_OK)
                finish()
            } catch (e: Exception) {
                Toast.makeText(
                    this@ProcedureDetailsActivity,
                    e.message ?: getString(R.string.error_generic),
                    Toast.LENGTH_LONG,
                ).show()
            } finally {
                setBusy(false)
            }
        }
    }

    /**
     * Both buttons are disabled while a request runs, so a second request cannot start until the
     * first ends.
     */
    private fun setBusy(busy: Boolean) {
        binding.progress.visibility = if (busy) View.VISIBLE else View.GONE
        binding.buttonAddNote.isEnabled = !busy
        binding.buttonMarkVisit.isEnabled = !busy
    }

    companion object {
        private const val EXTRA_ITEM = "item"
        private const val EXTRA_GUEST_CARD = "guest_card"
        private const val EXTRA_OFFLINE_SYNC = "offline_sync"

        /**
         * The extra keys are private, so callers build the Intent here; item goes in as a
         * Serializable, matching getSerializableExtra in onCreate.
         */
        fun intent(context: Context, item: ProcedureItem, guestCardId: String? = null, isOfflineSync: Boolean = false) =
            Intent(context, ProcedureDetailsActivity::class.java)
                .putExtra(EXTRA_ITEM, item)
                .putExtra(EXTRA_GUEST_CARD, guestCardId)
                .putExtra(EXTRA_OFFLINE_SYNC, isOfflineSync)
    }
}
