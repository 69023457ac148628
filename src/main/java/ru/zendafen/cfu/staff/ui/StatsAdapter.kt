/*
 * Renders statistics rows, each with a title and up to six metric cells, in one of three styles.
 * submit copies the entries into the adapter's own list and redraws all rows. bind fills the texts
 * first and then picks a style: header rows are checked first, then highlighted rows, then
 * everything else. Every style branch sets the background, typeface, colour and size of the title
 * and of all six metric cells, because a recycled holder would otherwise keep the look of the row
 * it showed last.
 */
package ru.zendafen.cfu.staff.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.zendafen.cfu.staff.R
import ru.zendafen.cfu.staff.StatsDayRow
import ru.zendafen.cfu.staff.databinding.ItemStatRowBinding

class StatsAdapter : RecyclerView.Adapter<StatsAdapter.VH>() {

    private val items = ArrayList<StatsDayRow>()

    fun submit(list: List<StatsDayRow>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemStatRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    class VH(private val binding: ItemStatRowBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Metric cells in fixed order, so index i in item.metrics always lands in metricN with N
         * equal to i.
         */
        private val metricViews = listOf(
            binding.metric0,
            binding.metric1,
            binding.metric2,
            binding.metric3,
            binding.metric4,
            binding.metric5,
        )

        fun bind(item: StatsDayRow) {
            val ctx = binding.root.context
            binding.textTitle.text = item.title
            // Fewer than six metrics leave the remaining cells blank, for example four metrics
            // leave metric4 and metric5 empty, and any metrics past the sixth are not shown.
            metricViews.forEachIndexed { i, view ->
                view.text = item.metrics.getOrNull(i).orEmpty()
            }

            when {
                // isHeader is tested first, so a row flagged both as header and highlight gets the
                // header style.
                item.isHeader -> {
                    binding.rowRoot.setBackgroundColor(
                        ContextCompat.getColor(ctx, R.color.legacy_white),
                    )
                    binding.textTitle.setTypeface(null, Typeface.BOLD)
                    binding.textTitle.setTextColor(
                        ContextCompat.getColor(ctx, R.color.legacy_muted),
                    )
                    // textSize here is in sp; header rows use 11 while the other two styles use
                    // 12.
                    binding.textTitle.textSize = 11f
                    metricViews.forEach { tv ->
                        tv.setTypeface(null, Typeface.BOLD)
                        tv.setTextColor(ContextCompat.getColor(ctx, R.color.legacy_muted))
                        tv.textSize = 11f
                    }
                }
                item.highlight -> {
                    // Highlighted rows use a drawable background instead of a flat colour, with
                    // bold dark-blue metric values.
                    binding.rowRoot.setBackgroundResource(R.drawable.bg_stat_period)
                    binding.textTitle.setTypeface(null, Typeface.BOLD)
                    binding.textTitle.setTextColor(
                        ContextCompat.getColor(ctx, R.color.legacy_text),
                    )
                    binding.textTitle.textSize = 12f
                    metricViews.forEach { tv ->
                        tv.setTypeface(null, Typeface.BOLD)
                        tv.setTextColor(ContextCompat.getColor(ctx, R.color.legacy_blue_dark))
                        tv.textSize = 12f
                    }
                }
                else -> {
                    // A transparent background is set explicitly so a reused holder drops any
                    // header or highlight background.
                    binding.rowRoot.setBackgroundColor(
                        ContextCompat.getColor(ctx, android.R.color.transparent),
                    )
                    binding.textTitle.setTypeface(null, Typeface.NORMAL)
                    binding.textTitle.setTextColor(
                        ContextCompat.getColor(ctx, R.color.legacy_text),
                    )
                    binding.textTitle.textSize = 12f
                    metricViews.forEach { tv ->
                        tv.setTypeface(null, Typeface.NORMAL)
                        tv.setTextColor(ContextCompat.getColor(ctx, R.color.legacy_text))
                        tv.textSize = 12f
                    }
                }
            }
        }
    }
}
