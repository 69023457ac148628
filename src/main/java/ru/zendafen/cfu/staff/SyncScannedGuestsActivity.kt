/*
 * Shows the locally stored queue of scanned guest cards and lets staff open or drop each entry.
 * onCreate builds the layout and a list adapter whose two callbacks send a tap to
 * SyncCardScheduleActivity and a long press to OfflineGuestsCards.remove. refresh reads the queue
 * again through OfflineGuestsCards.all and updates the adapter, the counter text and which of the
 * empty message and the list is visible. refresh runs on every onResume, so changes made on the
 * opened screen show up on return. Session.init is called before the layout is inflated.
 */
package ru.zendafen.cfu.staff

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.zendafen.cfu.staff.databinding.ActivitySyncGuestsBinding

class SyncScannedGuestsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySyncGuestsBinding
    private lateinit var adapter: CardsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Session.init(this)
        binding = ActivitySyncGuestsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow just finishes this activity and goes back to whatever launched it.
        binding.toolbar.setNavigationOnClickListener { finish() }

        // A tap passes the card id and the day to the schedule screen, with the day sent as text
        // via toString.
        adapter = CardsAdapter(
            onOpen = { card ->
                startActivity(
                    Intent(this, SyncCardScheduleActivity::class.java)
                        .putExtra(SyncCardScheduleActivity.EXTRA_CARD_ID, card.cardId)
                        .putExtra(SyncCardScheduleActivity.EXTRA_DAY, card.day.toString()),
                )
            },
            onDelete = { card ->
                OfflineGuestsCards.remove(this, card.cardId, card.day)
                refresh()
            },
        )
        binding.recyclerCards.layoutManager = LinearLayoutManager(this)
        binding.recyclerCards.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * With an empty queue the counter shows 0, textEmpty is shown and the list is hidden; with any
     * cards the opposite.
     */
    private fun refresh() {
        val cards = OfflineGuestsCards.all(this)
        binding.textQueueInfo.text = getString(R.string.sync_queue_fmt, cards.size)
        adapter.submit(cards)
        binding.textEmpty.visibility = if (cards.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerCards.visibility = if (cards.isEmpty()) View.GONE else View.VISIBLE
    }

    private class CardsAdapter(
        private val onOpen: (OfflineGuestsCards.QueuedCard) -> Unit,
        private val onDelete: (OfflineGuestsCards.QueuedCard) -> Unit,
    ) : RecyclerView.Adapter<CardsAdapter.VH>() {

        private var items: List<OfflineGuestsCards.QueuedCard> = emptyList()

        /**
         * Replaces the list reference and redraws every row; no per-item diffing is done.
         */
        fun submit(list: List<OfflineGuestsCards.QueuedCard>) {
            items = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_2, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.title.text = item.cardId
            // The subtitle is the day, a middle dot, then only the time-of-day part of scanTime.
            holder.subtitle.text = "${item.day} · ${item.scanTime.toLocalTime()}"
            holder.itemView.setOnClickListener { onOpen(item) }
            // Returning true marks the long press as handled, so the tap listener does not also
            // fire.
            holder.itemView.setOnLongClickListener {
                onDelete(item)
                true
            }
        }

        override fun getItemCount(): Int = items.size

        class VH(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(android.R.id.text1)
            val subtitle: TextView = view.findViewById(android.R.id.text2)
        }
    }
}
