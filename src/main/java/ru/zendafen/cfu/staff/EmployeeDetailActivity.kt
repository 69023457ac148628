/*
 * Shows a form for one employee, used both to create a new employee and to edit an existing one,
 * with the mode taken from whether the passed Employee has a negative id. onCreate reads the
 * Employee and a map of workplace ids to display names from the intent, fills the fields, and
 * wires the role and workplace fields to a searchable multi-select bottom sheet that writes back
 * into selectedRoles and selectedMwps. Save validates the form and calls ApiClient's register or
 * update method on the IO dispatcher, while delete calls deleteEmployee after a confirmation
 * dialog. Either successful call sets RESULT_OK and finishes, so the caller can reload its list.
 */
package ru.zendafen.cfu.staff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zendafen.cfu.staff.databinding.ActivityEmployeeDetailBinding
import ru.zendafen.cfu.staff.databinding.BottomSheetPickerBinding

/**
 * Экран сотрудника.
 * Режим создания: `id < 0`; иначе редактирование.
 */
class EmployeeDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEmployeeDetailBinding

    /**
     * Assigned only in onCreate from the intent extra; isCreate and every later step read it, so
     * none of them may run before that assignment.
     */
    private lateinit var employee: Employee

    private val isCreate: Boolean get() = employee.id < 0

    /**
     * Guards save against a second request while one is in flight; it is set before the launch and
     * cleared only on failure, because success finishes the activity.
     */
    private var saving = false

    /**
     * Maps a workplace id to its display name; ids missing from the map are shown by their first 8
     * characters instead.
     */
    private var mwpMap: Map<String, String> = emptyMap()

    private val api = ApiClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before Session.jwt is read in save or delete.
        Session.init(this)
        val e = intent.getSerializableExtra(EXTRA_EMPLOYEE) as? Employee
        // Without an Employee extra the screen has nothing to show, so it finishes and returns
        // before binding or the lateinit field is touched.
        if (e == null) {
            finish()
            return
        }
        employee = e
        // A missing or differently typed extra falls back to an empty map, which makes every
        // workplace label the shortened id.
        mwpMap = (intent.getSerializableExtra(EXTRA_MWP_MAP) as? HashMap<String, String>) ?: emptyMap()

        binding = ActivityEmployeeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.title = getString(
            if (isCreate) R.string.employee_create_title else R.string.employee_edit_title,
        )

        // A password is asked for only when creating; the update call takes no password argument,
        // so editing never changes it.
        if (isCreate) {
            binding.layoutPassword.visibility = View.VISIBLE
            binding.inputPassword.setText("")
        } else {
            binding.layoutPassword.visibility = View.GONE
        }

        // Prefill.
        binding.inputName.setText(employee.name)
        binding.inputLogin.setText(employee.login)
        binding.switchNoCard.isChecked = employee.isNoCardMarkAvailable
        binding.switchPastDates.isChecked = employee.isPastDatesAvailable

        // Current selections; an employee without roles defaults to EMPLOYEE.
        selectedRoles = employee.roles.toMutableSet().ifEmpty { mutableSetOf("EMPLOYEE") }
        selectedMwps = employee.mwpUUIDs.toMutableSet()

        binding.inputRoles.setOnClickListener {
            showPicker(
                options = listOf("EMPLOYEE", "MODERATOR"),
                selected = selectedRoles,
                labelOf = { it },
                onApplied = { refreshRoleField() },
            )
        }
        binding.inputMwps.setOnClickListener {
            // When no name map was passed, the options are the employee's own workplace ids, so
            // existing assignments can still be unchecked.
            val options = mwpMap.keys.toList().ifEmpty { employee.mwpUUIDs }
            showPicker(
                options = options,
                selected = selectedMwps,
                labelOf = { mwpMap[it] ?: it.take(8) },
                onApplied = { refreshMwpField() },
            )
        }
        // Sets the initial field texts from the selections built above, because the picker
        // callbacks only run after an Apply.
        refreshRoleField()
        refreshMwpField()

        binding.buttonSave.setOnClickListener { save() }
    }

    /**
     * The picker clears and refills these same set instances in place, so they must not be
     * replaced while a picker is open.
     */
    private var selectedRoles: MutableSet<String> = mutableSetOf()
    private var selectedMwps: MutableSet<String> = mutableSetOf()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Menu — for delete only in EDIT mode.
        if (!isCreate) menuInflater.inflate(R.menu.menu_employee_detail, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The delete item is inflated only in edit mode, and confirmDelete also returns early
            // in create mode.
            R.id.action_delete -> confirmDelete()
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun refreshRoleField() {
        // An empty selection shows an em dash; for example, {"EMPLOYEE", "MODERATOR"} shows
        // "EMPLOYEE, MODERATOR".
        binding.inputRoles.setText(selectedRoles.joinToString().ifBlank { "\u2014" })
    }

    private fun refreshMwpField() {
        binding.inputMwps.setText(
            selectedMwps.map { mwpMap[it] ?: it.take(8) }.joinToString().ifBlank { "\u2014" },
        )
    }

    // --- Save -----------------------------------------------------------------------

    private fun save() {
        // A repeated tap while a request is running is ignored.
        if (saving) return
        val token = Session.jwt.orEmpty()
        if (token.isBlank()) {
            Toast.makeText(this, R.string.session_restore_fail, Toast.LENGTH_LONG).show()
            return
        }
        // Name and login are trimmed before the blank check, so whitespace-only input fails
        // validation; the password is taken untrimmed.
        val name = binding.inputName.text?.toString()?.trim().orEmpty()
        val login = binding.inputLogin.text?.toString()?.trim().orEmpty()
        val password = binding.inputPassword.text?.toString().orEmpty()

        if (name.isBlank() || login.isBlank()) {
            Toast.makeText(this, R.string.employee_validation, Toast.LENGTH_SHORT).show()
            return
        }
        if (isCreate && password.isBlank()) {
            Toast.makeText(this, R.string.employee_password_required, Toast.LENGTH_SHORT).show()
            return
        }

        // The flag and the disabled button both block another submit until the coroutine ends.
        saving = true
        binding.buttonSave.isEnabled = false
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val mwp = selectedMwps.toList()
                    // If the picker left no role checked, the request still sends ["EMPLOYEE"],
                    // although the field showed an em dash.
                    val roles = selectedRoles.toList().ifEmpty { listOf("EMPLOYEE") }
                    val noCard = binding.switchNoCard.isChecked
                    val pastDates = binding.switchPastDates.isChecked
                    if (isCreate) {
                        api.registerEmployee(
                            token = token,
                            name = name,
                            login = login,
                            password = password,
                            mwpUUIDs = mwp,
                            roles = roles,
                            isNoCardMarkAvailable = noCard,
                            isPastDatesAvailable = pastDates,
                        )
                    } else {
                        api.updateEmployee(
                            token = token,
                            id = employee.id,
                            name = name,
                            login = login,
                            mwpUUIDs = mwp,
                            roles = roles,
                            isNoCardMarkAvailable = noCard,
                            isPastDatesAvailable = pastDates,
                        )
                    }
                }
                // Reached only if the IO block returned without throwing; the toast, result and
                // finish run back on the main dispatcher.
                Toast.makeText(this@EmployeeDetailActivity, R.string.employee_saved, Toast.LENGTH_SHORT).show()
                setResult(RESULT_OK)
                finish()
            } catch (e: Exception) {
                // Re-enables saving so the user can retry, and shows the exception message or a
                // generic text when the message is null.
                saving = false
                binding.buttonSave.isEnabled = true
                Toast.makeText(
                    this@EmployeeDetailActivity,
                    e.message ?: getString(R.string.error_generic),
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    private fun confirmDelete() {
        if (isCreate) return
        AlertDialog.Builder(this)
            .setMessage(R.string.employee_delete_confirm)
            .setPositiveButton(R.string.employee_delete) { _, _ -> delete() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun delete() {
        // Same session check as save; delete has no in-flight flag, so the dialog is the only
        // barrier against repeats.
        val token = Session.jwt.orEmpty()
        if (token.isBlank()) {
            Toast.makeText(this, R.string.session_restore_fail, Toast.LENGTH_LONG).show()
            return
        }
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) { api.deleteEmployee(token, employee.id) }
                Toast.makeText(this@EmployeeDetailActivity, R.string.employee_deleted, Toast.LENGTH_SHORT).show()
                setResult(RESULT_OK)
                finish()
            } catch (e: Exception) {
                Toast.makeText(
                    this@EmployeeDetailActivity,
                    e.message ?: getString(R.string.error_generic),
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    /**
     * BottomSheet with search + multiple checkboxes. On "Apply" the values are committed into the given
     * [selected] set and [onApplied] is invoked.
     */
    private fun showPicker(
        options: List<String>,
        selected: MutableSet<String>,
        labelOf: (String) -> String,
        onApplied: () -> Unit,
    ) {
        val dialog = BottomSheetDialog(this)
        val sheet = BottomSheetPickerBinding.inflate(layoutInflater)
        dialog.setContentView(sheet.root)

        // We mutate a working copy; "Apply" commits to the selected set.
        val working = selected.toMutableSet()
        // The adapter toggles keys directly in this working copy, so selections survive search
        // filtering, and closing the sheet without Apply discards them.
        val adapter = PickerAdapter(options, working, labelOf)
        sheet.recyclerOptions.layoutManager = LinearLayoutManager(this)
        sheet.recyclerOptions.adapter = adapter

        sheet.inputSearch.doAfterTextChanged {
            // The query is trimmed and lowercased and matched against both label and key; typing "
            // Mod " keeps "MODERATOR".
            val q = it?.toString().orEmpty().trim().lowercase()
            adapter.submit(
                if (q.isBlank()) options
                else options.filter { o -> labelOf(o).lowercase().contains(q) || o.lowercase().contains(q) },
            )
        }
        sheet.buttonApply.setOnClickListener {
            // The caller's set is cleared and refilled rather than reassigned, which is how the
            // result reaches selectedRoles or selectedMwps.
            selected.clear()
            selected.addAll(working)
            onApplied()
            dialog.dismiss()
        }
        dialog.show()
    }

    /** Multi-select adapter over CheckedTextView rows. */
    private class PickerAdapter(
        private var options: List<String>,
        private val selected: MutableSet<String>,
        private val labelOf: (String) -> String,
    ) : RecyclerView.Adapter<PickerAdapter.VH>() {

        class VH(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

        /**
         * Replaces the visible list and rebinds every row, so the positions captured in click
         * listeners match the new list.
         */
        fun submit(list: List<String>) { options = list; notifyDataSetChanged() }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_picker_option, parent, false) as CheckedTextView
            return VH(v)
        }

        override fun getItemCount(): Int = options.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val key = options[position]
            holder.view.text = labelOf(key)
            // The checked state comes from the shared set rather than from the view, so recycled
            // rows show the right state.
            holder.view.isChecked = key in selected
            holder.view.setOnClickListener {
                // Toggles membership, then rebinds only this row so its check mark reflects the
                // set.
                if (key in selected) selected.remove(key) else selected.add(key)
                notifyItemChanged(position)
            }
        }
    }

    companion object {
        private const val EXTRA_EMPLOYEE = "employee"
        private const val EXTRA_MWP_MAP = "mwp_map"

        /** Опен-интент для редактирования существующего сотрудника. */
        fun intent(context: Context, employee: Employee, mwpMap: HashMap<String, String>): Intent =
            Intent(context, EmployeeDetailActivity::class.java)
                .putExtra(EXTRA_EMPLOYEE, employee)
                .putExtra(EXTRA_MWP_MAP, mwpMap)

        /** Интент нового сотрудника (id < 0 → режим регистрации). */
        fun newEmployee(context: Context, mwpMap: HashMap<String, String>): Intent {
            // An id of -1 puts the screen into create mode, and the EMPLOYEE role is preselected.
            val blank = Employee(id = -1, name = "", login = "", roles = listOf("EMPLOYEE"))
            return intent(context, blank, mwpMap)
        }
    }
}
