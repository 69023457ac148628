/*
 * Waits for an NFC tag while the screen is in the foreground and hands its card id back to the
 * calling screen. onResume turns on foreground dispatch, onPause turns it off, and onNewIntent
 * receives each tag. A tag with an id is turned into hex, parsed by NfcIdParser and returned
 * through finishWithCard.
 */
package ru.zendafen.cfu.staff

import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ru.zendafen.cfu.staff.databinding.ActivityScanBinding

/**
 * Waits for a guest's NFC card. The tag UID is read as hex, converted to the decimal card id
 * and returned to the caller under [EXTRA_CARD_ID].
 */
class ScanActivity : AppCompatActivity() {

    private lateinit var binding: ActivityScanBinding
    private var nfcAdapter: NfcAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        if (nfcAdapter == null) {
            Toast.makeText(this, R.string.nfc_unavailable, Toast.LENGTH_LONG).show()
            // No NFC hardware — a long press returns a fixed test card id.
            binding.root.setOnLongClickListener {
                finishWithCard("9123456789012"); true
            }
        } else if (!nfcAdapter!!.isEnabled) {
            Toast.makeText(this, R.string.nfc_disabled, Toast.LENGTH_LONG).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Without an NFC adapter there is nothing to dispatch; the long-press handler from
        // onCreate is then the only way to return a card id.
        val adapter = nfcAdapter ?: return
        // SINGLE_TOP sends the tag intent to onNewIntent of this running instance instead of
        // starting a new one.
        val intent = Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val pi = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Null filters and tech lists mean any tag is delivered; the mutable PendingIntent lets
        // the system add the tag extras.
        adapter.enableForegroundDispatch(this, pi, null, null)
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch is only allowed while the activity is resumed, so it is paired with
        // onResume.
        nfcAdapter?.disableForegroundDispatch(this)
    }

    // Foreground dispatch delivers the scanned tag here.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
        val id = tag?.id
        if (id == null || id.isEmpty()) {
            Toast.makeText(this, R.string.nfc_read_fail, Toast.LENGTH_SHORT).show()
            return
        }
        // Each byte becomes two uppercase hex digits, in the order read; bytes 0x04 and 0xA1 give
        // "04A1".
        val hex = id.joinToString(separator = "") { "%02X".format(it) }
        try {
            finishWithCard(NfcIdParser.parseDecimalId(hex))
        } catch (e: Exception) {
            Toast.makeText(
                this, e.message ?: getString(R.string.nfc_read_fail), Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun finishWithCard(cardId: String) {
        // Leaving through the toolbar sets no result, so the caller gets RESULT_CANCELED.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_CARD_ID, cardId))
        finish()
    }

    companion object {
        const val EXTRA_CARD_ID: String = "guest_card_id"
    }
}
