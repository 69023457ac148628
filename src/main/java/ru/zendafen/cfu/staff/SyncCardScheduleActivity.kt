/*
 * Shows the procedures scheduled for one offline-queued guest card and lets staff drop that card
 * from the queue. onCreate reads the card id and an optional day from the intent, builds the
 * toolbar and list, then calls load. load fetches the schedule for the saved date range off the
 * main thread and parses it into the adapter. onResume closes the screen once the card has left
 * the offline queue.
 */
package ru.zendafen.cfu.staff

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zendafen.cfu.staff.databinding.ActivitySyncCardScheduleBinding
import ru.zendafen.cfu.staff.ui.ProcedureAdapter

class SyncCardScheduleActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySyncCardScheduleBinding
    private lateinit var cardId: String
    private var day: LocalDate? = null
    private lateinit var adapter: ProcedureAdapter

    val api = ApiClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Session.init(this)
        // Without a card id the activity finishes and returns before any binding or adapter is set
        // up, so no lateinit field is read afterwards.
        cardId = intent.getStringExtra(EXTRA_CARD_ID) ?: run {
            finish()
            return
        }
        // A missing or unparseable day leaves day null rather than failing, and that null is
        // passed on when the card is removed.
        day = intent.getStringExtra(EXTRA_DAY)?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        binding = ActivitySyncCardScheduleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // takeLast(6) returns the whole id when it is shorter than six characters.
        binding.toolbar.title = getString(R.string.sync_card_fmt, cardId.takeLast(6))
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.inflateMenu(R.menu.menu_sync_card)
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_drop_card) {
                // Removal is keyed by both card id and day, and the screen closes instead of
                // reloading.
                OfflineGuestsCards.remove(this, cardId, day)
                finish()
                true
            } else false
        }
        adapter = ProcedureAdapter { p ->
            startActivity(ProcedureDetailsActivity.intent(this, p, cardId, true))
        }
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        load()
    }

    // The support action bar refills the toolbar's menu from here, dropping what inflateMenu added.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_sync_card, menu)
        return true
    }

    override fun onResume() {
        super.onResume()
        // Close once the card is no longer in the offline queue
        if (OfflineGuestsCards.all(this).none { it.cardId == cardId }) {
            finish()
        }
    }

    private fun load() {
        // With no session token nothing is fetched and the progress bar is never shown.
        val token = Session.jwt ?: return
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val (from, to) = SchedulePrefs.rangeIso(this@SyncCardScheduleActivity)
                // Only the preference read and the network call run on the IO dispatcher; parsing
                // and view updates stay on the main thread.
                val raw = withContext(Dispatchers.IO) {
                    val split = SchedulePrefs.needToSplitMwps(this@SyncCardScheduleActivity)
                    api.scheduleDynamic(token, from, to, split, cardId)
                }
                val items = FrontScreenMapper.parseProcedureItems(raw)
                adapter.submit(items)
                binding.empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // Any failure, including a parse error, keeps the adapter's earlier items and
                // shows the exception message or a generic error.
                Snackbar.make(binding.root, e.message ?: getString(R.string.error_generic), Snackbar.LENGTH_LONG).show()
            } finally {
                binding.progress.visibility = View.GONE
            }
        }
    }

    companion object {
        const val EXTRA_CARD_ID = "card_id"
        const val EXTRA_DAY = "day"
    }
}
