/*
 * Settings screen that loads three schedule preferences into a switch, a day-count field and a
 * debug switch, and writes them back through SchedulePrefs.save when the user saves. A preview of
 * the resulting date range is recomputed on every edit of the day field and every toggle of the
 * debug switch. Saving validates the day count, returns RESULT_OK and closes the screen.
 * Moderators also get a CSV export that fetches employees and MWPs from ApiClient, joins them by
 * UUID, writes a file under filesDir and hands it to a share chooser.
 */
package ru.zendafen.cfu.staff

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zendafen.cfu.staff.databinding.ActivitySettingsBinding

class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding
    private val api = ApiClient()
    private val shortDay = DateTimeFormatter.ofPattern("dd.MM.yy")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Session.init(this)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // Fields are filled before the listeners below are attached, so this setText fires no
        // preview update; the explicit updatePreview call afterwards covers the initial state.
        binding.switchSplitMwps.isChecked = SchedulePrefs.needToSplitMwps(this)
        binding.inputFutureDays.setText(SchedulePrefs.scheduleFutureDays(this).toString())
        binding.switchDebugAugust.isChecked = SchedulePrefs.useDebugAugust(this)

        binding.inputFutureDays.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updatePreview()
        })
        binding.switchDebugAugust.setOnCheckedChangeListener { _, _ -> updatePreview() }

        updatePreview()

        // A null employee hides the button just like a non-moderator does.
        val showExport = Session.employee?.isModerator() == true
        binding.buttonExportCsv.visibility = if (showExport) View.VISIBLE else View.GONE
        binding.buttonExportCsv.setOnClickListener { exportCsv() }

        binding.buttonSave.setOnClickListener { save() }
    }

    private fun updatePreview() {
        // Empty or unparsable input previews 3 days, and out-of-range values are clamped rather
        // than rejected, so "12" previews 7 days and "0" previews 1.
        val days = binding.inputFutureDays.text?.toString()?.toIntOrNull()?.coerceIn(1, 7) ?: 3
        val today = if (binding.switchDebugAugust.isChecked) SchedulePrefs.DEBUG_AUGUST_ANCHOR else LocalDate.now()
        // Both ends are shown, so with 3 days the range ends three days after the start.
        val end = today.plusDays(days.toLong())
        binding.textPreviewPeriod.text = getString(
            R.string.settings_preview_fmt,
            "${today.format(shortDay)} – ${end.format(shortDay)}"
        )
    }

    private fun save() {
        val days = binding.inputFutureDays.text?.toString()?.toIntOrNull()
        // Unlike the preview, nothing is clamped here: "0" or "8" shows the snackbar and no
        // preferences are saved.
        if (days == null || days !in 1..7) {
            Snackbar.make(binding.root, R.string.settings_invalid, Snackbar.LENGTH_LONG).show()
            return
        }
        SchedulePrefs.save(
            this,
            binding.switchSplitMwps.isChecked,
            days,
            binding.switchDebugAugust.isChecked
        )
        // Only this path sets a result; leaving through the toolbar's up button closes the screen
        // without one.
        setResult(RESULT_OK)
        finish()
    }

    private fun exportCsv() {
        // Without a JWT the export silently does nothing.
        val token = Session.jwt ?: return
        lifecycleScope.launch {
            try {
                // The two requests run one after the other, and a failure in either ends in the
                // catch below.
                val employees = withContext(Dispatchers.IO) { api.employees(token) }
                val mwps = withContext(Dispatchers.IO) { api.mwpAll(token) }
                // If two MWPs share a UUID, the later one's name wins.
                val mwpNameByUuid = mwps.associate { it.uuid to it.name }
                val csv = buildString {
                    appendLine("Имя;Логин;Роли;Можно без карточки;Разрешены прошлые даты;МРМ")
                    employees.forEach { e ->
                        val mwp = e.mwpUUIDs.mapNotNull { mwpNameByUuid[it] }.joinToString(", ")
                        appendLine(
                            listOf(
                                e.name,
                                e.login,
                                e.roles.joinToString(", "),
                                e.isNoCardMarkAvailable.toString(),
                                e.isPastDatesAvailable.toString(),
                                mwp
                            ).joinToString(";")
                        )
                    }
                }
                val dir = File(filesDir, "export")
                dir.mkdirs()
                // The fixed name means each export overwrites the previous file.
                val file = File(dir, "employees.csv")
                file.writeText(csv)
                // The authority is the package name plus ".provider"; getUriForFile throws if no
                // such provider covers this path, and the catch turns that into a snackbar.
                val uri = FileProvider.getUriForFile(this@SettingsActivity, "$packageName.provider", file)
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/csv"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // The receiving app can open the content URI only with this read grant.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(intent, getString(R.string.settings_export_csv)))
            } catch (e: Exception) {
                // Falls back to the generic error text when the exception has no message.
                Snackbar.make(binding.root, e.message ?: getString(R.string.error_generic), Snackbar.LENGTH_LONG).show()
            }
        }
    }
}
