/*
 * Shows one row per ProcedureItem with time, procedure name, place, guest name and a status icon,
 * and reports taps through onOpen. submit copies the entries into the adapter's own list and
 * redraws everything. bind sets every styled property in each branch, so a recycled row never
 * keeps the colour, background or icon of the item it showed before.
 */
package ru.zendafen.cfu.staff.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.zendafen.cfu.staff.ProcedureItem
import ru.zendafen.cfu.staff.R
import ru.zendafen.cfu.staff.StatusKind
import ru.zendafen.cfu.staff.databinding.ItemProcedureBinding

class ProcedureAdapter(
    private val onOpen: (ProcedureItem) -> Unit,
) : RecyclerView.Adapter<ProcedureAdapter.VH>() {

    private val items = ArrayList<ProcedureItem>()

    fun submit(list: List<ProcedureItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemProcedureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    inner class VH(private val binding: ItemProcedureBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ProcedureItem) {
            binding.textTime.text = item.timeLabel
            binding.textProcedure.text = item.procedureName
            // Joins room and mwpName with " · ", skipping blank parts: room "12" and blank mwpName
            // give "12", and both blank give an empty line.
            binding.textPlace.text = buildString {
                if (item.room.isNotBlank()) append(item.room)
                if (item.mwpName.isNotBlank()) {
                    if (isNotEmpty()) append(" · ")
                    append(item.mwpName)
                }
            }
            binding.textGuest.text = item.guestName
            // The guest name is drawn in the alert colour only when guestHighlight is set.
            binding.textGuest.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    if (item.guestHighlight) R.color.legacy_guest_alert else R.color.legacy_text,
                ),
            )
            binding.procedureRoot.setBackgroundResource(
                if (item.isDone) R.drawable.bg_procedure_done else R.drawable.bg_procedure_normal,
            )
            // isPaid or a PAID status gives the ruble icon; FREE and every other status both fall
            // back to the calendar icon.
            val iconRes = when {
                item.isPaid || item.statusKind == StatusKind.PAID -> R.drawable.ic_ruble
                item.statusKind == StatusKind.FREE -> R.drawable.ic_calendar
                else -> R.drawable.ic_calendar
            }
            binding.iconStatus.setImageResource(iconRes)
            binding.root.setOnClickListener { onOpen(item) }
        }
    }
}
