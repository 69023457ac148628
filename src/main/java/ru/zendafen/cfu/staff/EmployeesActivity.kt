/*
 * Lists employees for a moderator and opens a detail screen to edit one or to create a new one.
 * onCreate wires the toolbar, the adapter and the add button, then calls load only when Session
 * reports a moderator; everyone else sees the denied state instead. load fetches the employees and
 * then the mwp list on the IO dispatcher, caching uuid-to-name pairs in mwpNames for later detail
 * launches. A detail screen that finishes with RESULT_OK, or a successful mwp refresh, triggers
 * load again.
 */
package ru.zendafen.cfu.staff

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zendafen.cfu.staff.databinding.ActivityEmployeesBinding
import ru.zendafen.cfu.staff.ui.EmployeeAdapter

class EmployeesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEmployeesBinding
    private lateinit var adapter: EmployeeAdapter
    val api = ApiClient()
    /**
     * Keys are mwp uuids and values their names; the map stays empty until the first successful
     * load, so a detail screen opened before then receives an empty map.
     */
    private var mwpNames: Map<String, String> = emptyMap()

    /**
     * A detail screen that finishes with any result other than RESULT_OK leaves the list as it is.
     */
    private val detailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) load()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before anything below reads Session.employee or Session.jwt.
        Session.init(this)

        binding = ActivityEmployeesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        adapter = EmployeeAdapter { emp ->
            detailLauncher.launch(
                EmployeeDetailActivity.intent(this, emp, HashMap(mwpNames)),
            )
        }
        binding.recyclerEmployees.layoutManager = LinearLayoutManager(this)
        binding.recyclerEmployees.adapter = adapter

        binding.fabAdd.setOnClickListener {
            openCreate()
        }

        // Only moderators may see and edit the employee list
        val isModerator = Session.employee?.isModerator() == true
        binding.deniedState.visibility = if (isModerator) View.GONE else View.VISIBLE
        binding.recyclerEmployees.visibility = if (isModerator) View.VISIBLE else View.GONE
        binding.fabAdd.visibility = if (isModerator) View.VISIBLE else View.GONE
        // For non-moderators no network request is made from this screen.
        if (isModerator) {
            load()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Add and refresh are moderator-only, like the list and the button.
        if (Session.employee?.isModerator() == true) menuInflater.inflate(R.menu.menu_employees, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add -> {
                openCreate()
                true
            }
            R.id.action_refresh_mwp -> {
                refreshMwps()
                true
            }
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun openCreate() {
        detailLauncher.launch(
            EmployeeDetailActivity.newEmployee(this, HashMap(mwpNames)),
        )
    }

    private fun refreshMwps() {
        val jwt = Session.jwt
        // Without a jwt no request is sent and the user only sees a toast.
        if (jwt.isNullOrBlank()) {
            Toast.makeText(this, R.string.session_restore_fail, Toast.LENGTH_LONG).show()
            return
        }
        lifecycleScope.launch {
            try {
                // The result is discarded, so success means the call completed without an
                // exception; load then pulls the updated mwp names along with the employees.
                withContext(Dispatchers.IO) { api.mwpRefresh(jwt) }
                Toast.makeText(this@EmployeesActivity, R.string.mwp_refreshed, Toast.LENGTH_SHORT).show()
                load()
            } catch (e: Exception) {
                // On failure the exception message is shown, or the generic error string when the
                // message is null, and no reload happens.
                Snackbar.make(
                    binding.adminRoot,
                    e.message ?: getString(R.string.error_generic),
                    Snackbar.LENGTH_LONG,
                ).show()
            }
        }
    }

    private fun load() {
        val jwt = Session.jwt
        if (jwt.isNullOrBlank()) {
            Toast.makeText(this, R.string.session_restore_fail, Toast.LENGTH_LONG).show()
            return
        }
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // The two requests run one after the other. If employees fails, mwpAll is never
                // called, and mwpNames and the adapter keep their previous contents. If mwpAll
                // fails after employees succeeds, the fetched employees are dropped as well.
                val employees = withContext(Dispatchers.IO) { api.employees(jwt) }
                val mwpList = withContext(Dispatchers.IO) { api.mwpAll(jwt) }
                mwpNames = mwpList.associate { it.uuid to it.name }
                adapter.submit(employees)
            } catch (e: Exception) {
                Snackbar.make(
                    binding.adminRoot,
                    e.message ?: getString(R.string.error_generic),
                    Snackbar.LENGTH_LONG,
                ).show()
            } finally {
                // Runs on both success and failure, so the spinner never stays visible after a
                // request ends.
                binding.progress.visibility = View.GONE
            }
        }
    }
}
