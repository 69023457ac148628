/*
 * Shows statistics for the period stored in SchedulePrefs, split into named tabs whose rows fill a
 * RecyclerView. Every refresh control routes to load, which fetches data with the session token,
 * parses it into the shared tabs list, rebuilds the TabLayout and shows the first tab, or shows an
 * error state. User tab picks go to showTab, which reads that same list, while a flag makes the
 * listener ignore selections made during rebuilds.
 */
package ru.zendafen.cfu.staff

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zendafen.cfu.staff.databinding.ActivityStatsBinding
import ru.zendafen.cfu.staff.ui.StatsAdapter

class StatsActivity : AppCompatActivity() {

  private lateinit var binding: ActivityStatsBinding
  private lateinit var adapter: StatsAdapter
  private val api = ApiClient()
  /**
   * Last parsed result; rebuildTabs and showTab both read it, so load replaces it before calling
   * either.
   */
  private var tabs: List<StatsTab> = emptyList()
  // Set while tabs are rebuilt so that programmatic selection is ignored
  private var suppressTabCallback = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Session.init(this)
    binding = ActivityStatsBinding.inflate(layoutInflater)
    setContentView(binding.root)

    setSupportActionBar(binding.toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    binding.toolbar.setNavigationOnClickListener { finish() }

    adapter = StatsAdapter()
    binding.recyclerStats.layoutManager = LinearLayoutManager(this)
    binding.recyclerStats.adapter = adapter

    binding.textPeriod.text = SchedulePrefs.periodLabel(this)
    binding.buttonApply.setOnClickListener { load(showProgress = true) }
    binding.buttonRetry.setOnClickListener { load(showProgress = true) }
    binding.swipeRefresh.setOnRefreshListener { load(showProgress = false) }

    binding.tabsStats.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab) {
        // Adding the first tab as selected during a rebuild fires this callback; it is dropped
        // here because load calls showTab(0) itself afterwards.
        if (suppressTabCallback) return
        showTab(tab.position)
      }

      override fun onTabUnselected(tab: TabLayout.Tab) = Unit
      override fun onTabReselected(tab: TabLayout.Tab) = Unit
    })

    load(showProgress = true)
  }

  private fun load(showProgress: Boolean) {
    val token = Session.jwt ?: return
    binding.textPeriod.text = SchedulePrefs.periodLabel(this)
    // Swipe refresh passes false since it draws its own spinner; the finally block clears both
    // indicators either way.
    if (showProgress) {
      binding.progress.visibility = View.VISIBLE
      binding.emptyState.visibility = View.GONE
    }
    lifecycleScope.launch {
      try {
        val (from, to) = SchedulePrefs.rangeIso(this@StatsActivity)
        // Only the request runs on the IO dispatcher; the coroutine resumes on the main thread
        // before touching views.
        val raw = withContext(Dispatchers.IO) {
          api.statisticsMe(token, from, to)
        }
        tabs = StatsParser.parseTabs(raw)
        rebuildTabs()
        if (tabs.isEmpty()) {
          adapter.submit(emptyList())
          binding.emptyState.visibility = View.VISIBLE
          binding.textEmpty.setText(R.string.empty_stats)
        } else {
          binding.emptyState.visibility = View.GONE
          showTab(0)
        }
        binding.buttonRetry.visibility = View.GONE
        // For a first tab named "Лекции" this gives "Статистика · Лекции"; the prefix is 13
        // characters, so tab names longer than 15 are cut by take(28).
        binding.toolbar.title = (tabs.firstOrNull()?.let { "Статистика · ${it.name}" }
          ?: getString(R.string.nav_stats)).take(28)
      } catch (e: Exception) {
        // Tab views from an earlier load stay on screen, but with the list cleared showTab finds
        // no entry and returns.
        tabs = emptyList()
        adapter.submit(emptyList())
        binding.emptyState.visibility = View.VISIBLE
        binding.textEmpty.text = e.message ?: getString(R.string.error_generic)
        binding.buttonRetry.visibility = View.VISIBLE
        Snackbar.make(binding.statsRoot, e.message ?: getString(R.string.error_generic), Snackbar.LENGTH_LONG)
          .show()
      } finally {
        binding.progress.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false
      }
    }
  }

  private fun rebuildTabs() {
    // removeAllTabs and addTab can both trigger selection callbacks, so the flag covers the whole
    // rebuild.
    suppressTabCallback = true
    binding.tabsStats.removeAllTabs()
    tabs.forEachIndexed { i, tab ->
      binding.tabsStats.addTab(
        binding.tabsStats.newTab().setText(tab.name.uppercase()),
        i == 0,
      )
    }
    binding.tabsStats.visibility = if (tabs.isEmpty()) View.GONE else View.VISIBLE
    suppressTabCallback = false
  }

  private fun showTab(index: Int) {
    // An index with no matching tab leaves the list and empty state unchanged.
    val tab = tabs.getOrNull(index) ?: return
    adapter.submit(tab.rows)
    binding.emptyState.visibility = if (tab.rows.isEmpty()) View.VISIBLE else View.GONE
    if (tab.rows.isEmpty()) binding.textEmpty.setText(R.string.empty_stats)
  }
}
