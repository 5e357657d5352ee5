/*
 * Shows a help screen about the scanner, with a toolbar whose up button is enabled and a
 * description formatted with the app name. getStatsName supplies the fixed page name that
 * StatsActivity requires.
 */
package app.norvator.tv.norvator.login.qr

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.TextView

import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.engagement.StatsActivity

class ScannerInformationActivity : AppCompatActivity(), StatsActivity {

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.scanner_information_layout)
        initActionBar()
        // The scanner_information string takes the app name as its format argument.
        findViewById<TextView>(R.id.description).text = getString(R.string.scanner_information, getString(R.string.app_name))
        super.onCreate(savedInstanceState)
    }


    private fun initActionBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setTitle(R.string.scanner_information_title)
        }
    }

    override fun getStatsName(): String {
        return "scanner_information_page"
    }
}
