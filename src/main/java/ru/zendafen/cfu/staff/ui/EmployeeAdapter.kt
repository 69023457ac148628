/*
 * Lists employees by name and reports a tapped row through the onClick callback supplied by the
 * owner. submit copies the given entries into the adapter's own ArrayList and redraws all rows, so
 * later edits to the caller's list are not shown until submit runs again.
 */
package ru.zendafen.cfu.staff.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zendafen.cfu.staff.Employee
import ru.zendafen.cfu.staff.databinding.ItemEmployeeBinding

class EmployeeAdapter(
    private val onClick: (Employee) -> Unit,
) : RecyclerView.Adapter<EmployeeAdapter.VH>() {

    private val items = ArrayList<Employee>()

    fun submit(list: List<Employee>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemEmployeeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    /**
     * Declared inner so bind can reach the adapter's onClick callback.
     */
    inner class VH(private val binding: ItemEmployeeBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Employee) {
            binding.textTitle.text = item.name
            binding.root.setOnClickListener { onClick(item) }
        }
    }
}
