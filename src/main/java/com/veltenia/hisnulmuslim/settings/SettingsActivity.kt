/*
 * Shows the settings screen with a toolbar and an up button, and also imports favourites from a
 * backup. When the activity is started with a data URI or an EXTRA_STREAM URI, it reads that
 * stream as a JSON list of Folder objects using Gson. It passes the list to the favourites import
 * and shows a success or error toast. The preference fragment is expected to call
 * onSettingsChanged so the session reloads its preferences.
 */
package com.veltenia.hisnulmuslim.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.widget.Toast
import com.veltenia.hisnulmuslim.activities.BaseActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltenia.hisnulmuslim.App
import com.veltenia.hisnulmuslim.R
import com.veltenia.hisnulmuslim.favourite.Folder
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Objects

class SettingsActivity : BaseActivity() {

    /**
     * A preference changed: the settings are read again.
     */
    fun onSettingsChanged() {
        App.session.preferences.load(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Clearing the menu removes any items that a parent class added. Returning true still lets
        // the empty menu be shown.
        menu.clear()
        return true
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow closes this activity rather than navigating to a parent activity.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setupToolbar()
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)
            title = getString(R.string.settings)
        }

        val intent = intent
        // A URI in the intent data, as with a view action, is used before EXTRA_STREAM, as with a
        // share action.
        var fileUri: Uri? = intent.data
        if (fileUri == null && intent.extras != null) {
            fileUri = intent.extras!!.get(Intent.EXTRA_STREAM) as? Uri
        }

        Objects.toString(fileUri)
        intent.toString()
        if(fileUri != null) {
            try {
                val `in` = contentResolver.openInputStream(fileUri)
                if(`in` != null) {
                    val isr = InputStreamReader(`in`)
                    val br = BufferedReader(isr)
                    val mProjectListType = object : TypeToken<ArrayList<Folder>>() {}.type
                    // The use block closes the reader even if parsing throws. If Gson returns
                    // null, for example on an empty stream, the size check below throws and the
                    // catch shows the error toast.
                    val mAllFoldersList = br.use { Gson().fromJson<ArrayList<Folder>>(it, mProjectListType) }
                    // An empty list, or a first folder whose first entry is null, is treated as an
                    // invalid backup, and nothing is imported.
                    if(mAllFoldersList.size == 0 || mAllFoldersList[0][0] == null) {
                        Toast.makeText(this,
                            R.string.backup_import_error, Toast.LENGTH_LONG).show()
                    } else {
                        App.get().favourites.importFolders(mAllFoldersList)
                        Toast.makeText(this,
                            R.string.backup_import_success, Toast.LENGTH_LONG).show()
                    }
                }
            } catch (ex: Exception) {
                // Any failure while opening, parsing or importing ends in the same error toast.
                ex.printStackTrace()
                Toast.makeText(this, R.string.backup_import_error,
                    Toast.LENGTH_LONG).show()
            }
        }
    }
}
