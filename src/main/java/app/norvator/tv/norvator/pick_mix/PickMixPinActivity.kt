package app.norvator.tv.norvator.pick_mix

import android.app.Activity
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.databinding.PickMixPinActivityBinding
import app.norvator.tv.norvator.ds.engagement.AnalyticsConstants
import app.norvator.tv.norvator.ds.engagement.StatsActivity
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity

/**
 * Last step of Pick & Mix: the PIN is sent with the picks (PickMixEndPresenter.savePicks), and
 * the server checks it. It finishes with RESULT_OK once the picks are saved, and with
 * RESULT_CANCELED when the user leaves; PickMixOverviewActivity passes the result on.
 */
class PickMixPinActivity : LifecycleObservableActivity(), PickMixEndContract.PinView, StatsActivity {

    private companion object {
        const val TAG = "PickMixPinActivity"
    }

    private val presenter: PickMixEndContract.Presenter = PickMixEndPresenter()
    private lateinit var binding: PickMixPinActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.pick_mix_pin_activity)
        setResult(Activity.RESULT_CANCELED)
        // The view is handed over before the extras are read; readBundle then calls initView.
        presenter.setUpPinView(this, ExApplication.getDataProvider())
        presenter.readBundle(intent.extras)
    }

    override fun initView() {
        binding.message.setText(R.string.pick_mix_pin_prompt)
        binding.progressBar.visibility = View.GONE
        binding.confirmBtn.setOnClickListener { onConfirmClicked() }
        binding.cancelBtn.setOnClickListener { finish() }
        binding.pin.setOnEditorActionListener { _, actionId, keyEvent ->
            val isDone = actionId == EditorInfo.IME_ACTION_DONE
                    || (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN)
            if (isDone && binding.confirmBtn.isEnabled) onConfirmClicked()
            isDone
        }
    }

    private fun onConfirmClicked() {
        val pin = binding.pin.text.toString()
        if (pin.isEmpty()) return
        showProgress(true)
        presenter.savePicks(pin)
    }

    private fun showProgress(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        binding.confirmBtn.isEnabled = !show
    }

    override fun onPinIncorrect() {
        showProgress(false)
        binding.pin.setText("")
        binding.message.setText(R.string.entered_pin_doesn_t_match_n_enter_pin_again)
    }

    /**
     * The server's reply is logged; the user sees a plain message and can only leave.
     */
    override fun onCannotPickReason(message: String) {
        Log.w(TAG, "cannot pick: $message")
        showProgress(false)
        binding.confirmBtn.isEnabled = false
        binding.message.setText(R.string.pick_mix_cannot_pick)
    }

    override fun onPinCorrect() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getStatsName(): String = AnalyticsConstants.PICK_MIX_PIN_PAGE
}
