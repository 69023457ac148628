/*
 * Shows the signed-in staff member's procedure schedule for the configured period, optionally
 * filtered to one guest card obtained from a scan. load fetches the schedule JSON off the main
 * thread, caches it per card, keeps it in rawJson and calls render. render flattens that JSON with
 * FrontScreenMapper using selectedTabs, then rebuilds the date and lane tab rows, the list, the
 * day counters and the lane header. Tab clicks only update selectedTabs and re-render from rawJson
 * without a new request. When the network fails, the cached copy is shown and the scanned card is
 * remembered for later syncing.
 */
package ru.zendafen.cfu.staff.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ru.zendafen.cfu.staff.ApiClient
import ru.zendafen.cfu.staff.ApiException
import ru.zendafen.cfu.staff.FrontScreenMapper
import ru.zendafen.cfu.staff.MainActivity
import ru.zendafen.cfu.staff.OfflineGuestsCards
import ru.zendafen.cfu.staff.ProcedureDetailsActivity
import ru.zendafen.cfu.staff.R
import ru.zendafen.cfu.staff.ScanActivity
import ru.zendafen.cfu.staff.ScheduleCache
import ru.zendafen.cfu.staff.SchedulePrefs
import ru.zendafen.cfu.staff.Session
import ru.zendafen.cfu.staff.SyncScannedGuestsActivity
import ru.zendafen.cfu.staff.databinding.FragmentScheduleBinding

class ScheduleFragment : Fragment() {

    private var _binding: FragmentScheduleBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * which is why some paths check _binding directly.
     */
    private val binding get() = _binding!!

    private val api = ApiClient()
    private lateinit var adapter: ProcedureAdapter
    /**
     * Null means an unfiltered schedule; otherwise the id is sent to the API, used as the cache
     * key and passed on to the details screen.
     */
    private var guestCardId: String? = null

    /** Состояние кликов по табам: уровень -> выбранный индекс (по position). */
    private val selectedTabs = mutableMapOf<Int, Int>()

    /**
     * Last schedule JSON that render reads; blank means nothing has loaded, or the last load
     * failed with no cache, so render does nothing.
     */
    private var rawJson: String = ""
    private var fromCache = false

    /**
     * Raised while a tab row is rebuilt, because adding a tab as selected fires the listener,
     * which would overwrite selectedTabs and call render again from inside render.
     */
    private var suppressDateTabs = false
    private var suppressMwpTabs = false
    /**
     * Kept so a new load can cancel the one still running.
     */
    private var loadJob: Job? = null

    private val scanLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // A result without the card extra is ignored; otherwise the schedule reloads filtered to
        // that card, keeping the current tab selections.
        guestCardId = result.data?.getStringExtra(ScanActivity.EXTRA_CARD_ID) ?: return@registerForActivityResult
        load(showProgress = true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentScheduleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = ProcedureAdapter { item ->
            startActivity(ProcedureDetailsActivity.intent(requireContext(), item, guestCardId, false))
        }
        binding.recyclerProcedures.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerProcedures.adapter = adapter

        binding.buttonRetry.setOnClickListener { load(showProgress = true) }
        binding.buttonScan.setOnClickListener {
            scanLauncher.launch(Intent(requireContext(), ScanActivity::class.java))
        }
        binding.bannerOfflineCards.setOnClickListener {
            startActivity(Intent(requireContext(), SyncScannedGuestsActivity::class.java))
        }

        binding.tabsDates.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (suppressDateTabs) return
                // Key 0 is the date row and key 1 is the lane row, matching the level values that
                // render reads back from the mapper.
                selectedTabs[0] = tab.position
                // Without this, the lane index picked for the previous date would carry over to a
                // date whose lanes differ.
                selectedTabs.remove(1) // новая дата — сброс выбора дорожки
                render()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        binding.tabsMwps.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (suppressMwpTabs) return
                selectedTabs[1] = tab.position
                render()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        refreshMeTitle()
        load(showProgress = true)
    }

    override fun onResume() {
        super.onResume()
        if (_binding != null) {
            // The period and the offline card list can change while other screens are open, so
            // both are refreshed on every resume once the view exists.
            binding.textPeriod.text = getString(R.string.period_schedule, SchedulePrefs.periodLabel(requireContext()))
            updateOfflineBanner()
        }
    }

    /**
     * Clears both the card filter and the tab choices, so the next fetch starts from an unfiltered
     * schedule.
     */
    fun reload() {
        guestCardId = null
        selectedTabs.clear()
        load(showProgress = true)
    }

    private fun refreshMeTitle() {
        (activity as? MainActivity)?.setToolbarTitle(Session.employee?.name?.take(28) ?: getString(R.string.nav_schedule))

        // Without a token, only the cached name or the default title set above is shown.
        val token = Session.jwt ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val raw = withContext(Dispatchers.IO) { api.meRaw(token) }
                // The raw profile is cached before parsing, so a later network failure can rebuild
                // the title from it.
                ScheduleCache.writeMe(requireContext(), raw)
                val emp = ApiClient.parseEmployee(JSONObject(raw))
                Session.updateEmployee(requireContext(), emp)
                (activity as? MainActivity)?.setToolbarTitle(emp.name.take(28))
                (activity as? MainActivity)?.invalidateOptionsMenu()
            } catch (e: ApiException) {
                // Only network failures fall back to the cached profile, and a bad cached copy is
                // ignored by runCatching. Other API errors leave the title as it was.
                if (e.isNetworkError) {
                    ScheduleCache.readMe(requireContext())?.let { raw ->
                        runCatching {
                            val emp = ApiClient.parseEmployee(JSONObject(raw))
                            Session.updateEmployee(requireContext(), emp)
                            (activity as? MainActivity)?.setToolbarTitle(emp.name.take(28))
                        }
                    }
                }
            } catch (e: Exception) {}
        }
    }

    private fun load(showProgress: Boolean) {
        // With no token, nothing loads and the progress indicator is never shown.
        val token = Session.jwt ?: return
        // Taken before launch, so the coroutine reads preferences and the cache through this
        // context.
        val ctx = requireContext()
        binding.textPeriod.text = getString(R.string.period_schedule, SchedulePrefs.periodLabel(ctx))
        updateGuestBanner()
        updateOfflineBanner()

        if (showProgress) {
            binding.progress.visibility = View.VISIBLE
            binding.emptyState.visibility = View.GONE
        }

        // The view lifecycle scope is cancelled when the view is destroyed, and a new load cancels
        // the earlier one; a cancelled load leaves the list and the cache alone, and its finally
        // touches the binding only while the view exists.
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                val (fromIso, toIso) = SchedulePrefs.rangeIso(ctx)
                val split = SchedulePrefs.needToSplitMwps(ctx)
                val raw = withContext(Dispatchers.IO) {
                    api.scheduleDynamic(token, fromIso, toIso, split, guestCardId)
                }
                // The cache is keyed by guestCardId, so filtered and unfiltered schedules are
                // stored separately.
                ScheduleCache.writeSchedule(ctx, guestCardId, raw)
                rawJson = raw
                fromCache = false
                render()
                binding.buttonRetry.visibility = View.GONE
            } catch (e: Exception) {
                // Rethrown so a superseded or destroyed load skips the error and cache paths
                // entirely.
                if (e is CancellationException) throw e
                val isNet = e is ApiException && e.isNetworkError
                // Only network errors fall back to the cache; a server error shows its message
                // even if a cached copy exists.
                val cached = if (isNet) ScheduleCache.readSchedule(ctx, guestCardId) else null
                if (cached != null) {
                    rawJson = cached
                    fromCache = true
                    render()
                    Snackbar.make(binding.scheduleRoot, R.string.cache_shown, Snackbar.LENGTH_LONG).show()
                    // при оффлайне запоминаем карту
                    guestCardId?.let { OfflineGuestsCards.add(ctx, it); updateOfflineBanner() }
                } else {
                    // Even with nothing cached, a card scanned while offline is recorded so it can
                    // be synced later.
                    if (isNet) {
                        guestCardId?.let { OfflineGuestsCards.add(ctx, it); updateOfflineBanner() }
                    }
                    // Cleared so later tab clicks do not re-render a schedule that no longer
                    // matches the error on screen.
                    rawJson = ""
                    adapter.submit(emptyList())
                    binding.emptyState.visibility = View.VISIBLE
                    binding.textEmpty.text = e.message ?: getString(R.string.error_generic)
                    binding.buttonRetry.visibility = View.VISIBLE
                    binding.countersRow.visibility = View.GONE
                    binding.progressDay.visibility = View.GONE
                    Snackbar.make(binding.scheduleRoot, e.message ?: getString(R.string.error_generic), Snackbar.LENGTH_LONG).show()
                }
            } finally {
                // Goes through _binding, because this also runs when the load was cancelled by
                // view destruction.
                _binding?.progress?.visibility = View.GONE
            }
        }
    }

    /** Перерисовка всего из rawJson и текущего состояния табов. */
    private fun render() {
        if (rawJson.isBlank()) return
        // Which date and lane come back, and so which procedures, depends on the indices in
        // selectedTabs.
        val items = FrontScreenMapper.flatten(rawJson, selectedTabs)

        val tabsList = items.filterIsInstance<FrontScreenMapper.DynamicItem.Tabs>()
        // The first Tabs item at level 0 drives the date row and the one at level 1 drives the
        // lane row; a missing level hides its row.
        val dateTabs = tabsList.firstOrNull { it.level == 0 }
        val mwpTabs = tabsList.firstOrNull { it.level == 1 }
        val procedures = items.filterIsInstance<FrontScreenMapper.DynamicItem.Schedule>().map { it.item }

        rebuildOuterTabs(dateTabs)
        rebuildMwpTabs(mwpTabs)
        adapter.submit(procedures)

        if (procedures.isEmpty()) {
            binding.emptyState.visibility = View.VISIBLE
        } else {
            binding.emptyState.visibility = View.GONE
        }
        // Resets the text, because a failed load may have left an error message in the empty
        // state.
        binding.textEmpty.setText(R.string.empty_schedule)

        // статистика дня (выполнено/всего, оплаченные, бесплатные)
        val stats = FrontScreenMapper.dayStats(procedures)
        if (stats == null) {
            binding.countersRow.visibility = View.GONE
            binding.progressDay.visibility = View.GONE
        } else {
            binding.countersRow.visibility = View.VISIBLE
            binding.progressDay.visibility = View.VISIBLE
            binding.textCounterDone.text = getString(R.string.counter_fmt, stats.done, stats.total)
            binding.textCounterPaid.text =
                getString(R.string.counter_paid_fmt, stats.paidDone, stats.paidTotal)
            binding.textCounterPlan.text =
                getString(R.string.counter_fmt, stats.freeDone, stats.freeTotal)
            binding.progressDay.max = 100
            // Whole percent with integer division: 3 done out of 8 gives 300 / 8 = 37. A total of
            // zero shows 0 instead of dividing.
            binding.progressDay.progress = if (stats.total == 0) 0 else (stats.done * 100 / stats.total)
        }

        // заголовок дорожки — из табов или первой процедуры; показывается, когда строки табов дорожек нет
        val headerText = mwpTabs?.let { it.names.getOrNull(it.selectedIndex) }
            ?: procedures.firstOrNull()?.mwpName.orEmpty()
        // Shown only when the lane tab row is hidden, that is, when there are no lane tabs or only
        // one. It gives the single lane's name, or the first procedure's lane, in upper case.
        if (headerText.isNotBlank() && (mwpTabs == null || mwpTabs.names.size <= 1)) {
            binding.textMwpHeader.visibility = View.VISIBLE
            binding.textMwpHeader.text = headerText.uppercase()
        } else {
            binding.textMwpHeader.visibility = View.GONE
        }
    }

    /**
     * Rebuilt from scratch on every render; the tab at selectedIndex is added already selected,
     * with its listener muted.
     */
    private fun rebuildOuterTabs(tabs: FrontScreenMapper.DynamicItem.Tabs?) {
        suppressDateTabs = true
        binding.tabsDates.removeAllTabs()
        if (tabs == null) {
            binding.tabsDates.visibility = View.GONE
        } else {
            binding.tabsDates.visibility = View.VISIBLE
            tabs.names.forEachIndexed { i, name ->
                binding.tabsDates.addTab(binding.tabsDates.newTab().setText(name), i == tabs.selectedIndex)
            }
        }
        suppressDateTabs = false
    }

    private fun rebuildMwpTabs(tabs: FrontScreenMapper.DynamicItem.Tabs?) {
        suppressMwpTabs = true
        binding.tabsMwps.removeAllTabs()
        // One lane gives nothing to choose, so the row is hidden and render shows the lane header
        // instead.
        if (tabs == null || tabs.names.size <= 1) {
            binding.tabsMwps.visibility = View.GONE
        } else {
            binding.tabsMwps.visibility = View.VISIBLE
            tabs.names.forEachIndexed { i, name ->
                binding.tabsMwps.addTab(binding.tabsMwps.newTab().setText(name), i == tabs.selectedIndex)
            }
        }
        suppressMwpTabs = false
    }

    private fun updateGuestBanner() {
        // A blank id hides the banner just like null.
        if (guestCardId.isNullOrBlank()) {
            binding.bannerGuestFilter.visibility = View.GONE
        } else {
            binding.bannerGuestFilter.visibility = View.VISIBLE
            binding.bannerGuestFilter.text = getString(R.string.filter_card_fmt, guestCardId)
        }
    }

    /**
     * Visible while OfflineGuestsCards holds any cards; tapping it opens the sync screen.
     */
    private fun updateOfflineBanner() {
        binding.bannerOfflineCards.visibility =
            if (OfflineGuestsCards.isCardsExists(requireContext())) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view is not kept alive; the running load's finally and onResume
        // check it before touching views.
        _binding = null
    }
}
