/*
 * Shows a login screen that either resumes a stored session or takes credentials, then opens
 * MainActivity. onCreate initializes Session and branches: with a stored session it re-fetches the
 * employee using the saved token, otherwise it wires the login button and checks API health.
 * Network calls run on Dispatchers.IO inside lifecycleScope and update views afterwards on the
 * main thread. While a request is running, setBusy locks the form.
 */
package ru.zendafen.cfu.staff

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zendafen.cfu.staff.databinding.ActivityLoginBinding

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    internal val api = ApiClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Session must be initialized before isLoggedIn and jwt are read below.
        Session.init(this)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Session.isLoggedIn()) {
            // Returning here skips the health check; restoreSession runs it only if the stored
            // token is rejected.
            restoreSession()
            return
        }

        binding.buttonLogin.setOnClickListener { doLogin() }
        checkApiHealth()
    }

    private fun restoreSession() {
        setBusy(true)
        lifecycleScope.launch {
            try {
                // This relies on isLoggedIn having been true; a null here throws inside the try
                // and takes the clear-and-fallback path.
                val jwt = Session.jwt!!
                val emp = withContext(Dispatchers.IO) { api.me(jwt) }
                Session.updateEmployee(this@LoginActivity, emp)
                openMain()
            } catch (e: Exception) {
                // A cancelled request (screen destroyed) is no verdict on the stored session.
                if (e is CancellationException) throw e
                // Stored session is no longer valid: fall back to the login form
                Session.clear(this@LoginActivity)
                setBusy(false)
                checkApiHealth()
                Snackbar.make(binding.root, R.string.session_restore_fail, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    private fun checkApiHealth() {
        binding.textApiStatus.setText(R.string.api_checking)
        lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO) { api.health() }
            binding.textApiStatus.setText(if (ok) R.string.api_online else R.string.api_offline)
            val color = ContextCompat.getColor(this@LoginActivity, if (ok) R.color.legacy_green else R.color.legacy_guest_alert)
            val dot = binding.apiStatusDot
            // An existing GradientDrawable is recoloured in place, keeping the shape it already
            // has; any other background is replaced with a new oval.
            val bg = dot.background
            if (bg is GradientDrawable) {
                bg.setColor(color)
            } else {
                dot.background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(color)
                }
            }
        }
    }

    private fun doLogin() {
        // Only the login is trimmed, so spaces in the password are kept.
        val login = binding.inputLogin.text?.toString()?.trim().orEmpty()
        val pass = binding.inputPassword.text?.toString().orEmpty()
        if (login.isEmpty() || pass.isEmpty()) {
            Snackbar.make(binding.root, "Введите логин и пароль", Snackbar.LENGTH_SHORT).show()
            return
        }

        setBusy(true)
        lifecycleScope.launch {
            try {
                val jwt = withContext(Dispatchers.IO) { api.login(login, pass) }
                // The token is saved only after both calls succeed, so a failure in me leaves no
                // half-saved session.
                val emp = withContext(Dispatchers.IO) { api.me(jwt) }
                Session.save(this@LoginActivity, jwt, emp)
                openMain()
            } catch (e: Exception) {
                setBusy(false)
                // A null or blank exception message falls back to the generic error string.
                val msg = e.message?.takeIf { it.isNotBlank() } ?: getString(R.string.error_generic)
                Snackbar.make(binding.root, msg, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return to login.
        finish()
    }

    private fun setBusy(busy: Boolean) {
        binding.progressLogin.visibility = if (busy) View.VISIBLE else View.GONE
        binding.buttonLogin.isEnabled = !busy
        binding.inputLogin.isEnabled = !busy
        binding.inputPassword.isEnabled = !busy
    }
}
