/*
 * Shows the schedule screen for a logged-in employee and handles the main menu. onCreate first
 * sets up Session and sends a logged-out user to LoginActivity before any layout is built. It then
 * attaches a ScheduleFragment tagged "schedule", or finds the restored one after recreation. The
 * refresh item and a RESULT_OK return from settings both call reload on that fragment. The
 * employees item is shown only to moderators, and logout needs confirmation before the session is
 * cleared.
 */
package ru.zendafen.cfu.staff

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import ru.zendafen.cfu.staff.databinding.ActivityMainBinding
import ru.zendafen.cfu.staff.ui.ScheduleFragment

/**
 * Главная оболочка: расписание и меню [R.menu.menu_main].
 */
class MainActivity : AppCompatActivity() {

    /**
     * Set only after the login check passes, so setToolbarTitle must not run before onCreate
     * reaches that point.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Nullable because after recreation it comes from a tag lookup with a safe cast; if it is
     * absent, reload calls do nothing.
     */
    private var scheduleFragment: ScheduleFragment? = null

    /**
     * Registered during field initialization, before the activity starts, as the Activity Result
     * API requires. Cancel or back leaves the schedule unchanged.
     */
    private val settingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            scheduleFragment?.reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Session.init(this)
        if (!Session.isLoggedIn()) {
            startActivity(Intent(this, LoginActivity::class.java))
            // Finishing and returning here means the main layout is never inflated without a
            // login.
            finish()
            return
        }
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)

        // Keeps only the first 28 characters, so a 40-character name is cut to 28. With no
        // employee or no name, the toolbar keeps its default title.
        Session.employee?.name?.let { setToolbarTitle(it.take(28)) }

        // After recreation the fragment manager restores the fragment itself, so adding a new one
        // would duplicate it. The restored fragment is fetched by tag instead.
        if (savedInstanceState == null) {
            scheduleFragment = ScheduleFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, scheduleFragment!!, "schedule")
                .commit()
        } else {
            scheduleFragment = supportFragmentManager.findFragmentByTag("schedule") as? ScheduleFragment
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // Both a null employee and a non-moderator hide the item.
        menu.findItem(R.id.menu_employees)?.isVisible = Session.employee?.isModerator() == true
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Checked again on each prepare, so visibility follows the current Session whenever the
        // menu is invalidated.
        menu.findItem(R.id.menu_employees)?.isVisible = Session.employee?.isModerator() == true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_refresh -> {
            scheduleFragment?.reload()
            true
        }
        R.id.menu_stats -> {
            startActivity(Intent(this, StatsActivity::class.java))
            true
        }
        R.id.menu_employees -> {
            startActivity(Intent(this, EmployeesActivity::class.java))
            true
        }
        R.id.menu_settings -> {
            settingsLauncher.launch(Intent(this, SettingsActivity::class.java))
            true
        }
        R.id.menu_logout -> {
            // Logout runs only from the positive button; cancel just dismisses the dialog.
            AlertDialog.Builder(this)
                .setMessage(R.string.logout_confirm)
                .setPositiveButton(R.string.menu_logout) { _, _ ->
                    logoutToLogin()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    fun setToolbarTitle(title: String) {
        binding.toolbar.title = title
    }

    fun logoutToLogin() {
        Session.clear(this)
        startActivity(Intent(this, LoginActivity::class.java))
        // Finishing removes this screen, so back from the login screen cannot return to it.
        finish()
    }
}
