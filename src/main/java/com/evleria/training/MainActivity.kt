/*
 * Hosts the app's four main tabs as fragments in one container and switches between them from a
 * bottom navigation bar. initView creates or re-finds the fragments by tag and registers the bar's
 * listener. initData then selects the stored tab, which triggers onNavigationItemSelected to show
 * one fragment, hide the rest and cap their lifecycles. The selected tab id is kept in
 * defaultMenuId across recreation, and the back key is intercepted so that quitting needs two
 * presses.
 */
package com.evleria.training

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import com.evleria.training.common.BaseActivity
import com.evleria.training.main.home.HomeFragment
import com.evleria.training.main.library.LibraryFragment
import com.evleria.training.main.mine.MineFragment
import com.evleria.training.main.train.TrainFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener {
    override fun layoutView(): Int = R.layout.activity_main
    private var viewModel: MainViewModel? = null
    // Id of the currently selected tab; it starts at home, is updated on every selection and is
    // saved and restored with the instance state.
    private var defaultMenuId:Int = R.id.navigation_home
    private lateinit var homeFragment: HomeFragment
    private lateinit var trainFragment: TrainFragment
    private lateinit var libraryFragment: LibraryFragment
    private lateinit var mineFragment: MineFragment
    override fun initView(savedInstanceState: Bundle?) {
        // An empty fragment manager means a fresh start, so the fragments are created and added;
        // otherwise the system has already re-added them and new instances would stack duplicates
        // in the container.
        if (supportFragmentManager.fragments.isEmpty()) {
            homeFragment = HomeFragment.newInstance()
            trainFragment = TrainFragment.newInstance()
            libraryFragment = LibraryFragment.newInstance()
            mineFragment = MineFragment.newInstance()
            // All four fragments go into the same container at once and are afterwards only shown
            // or hidden, so each keeps its state while another tab is visible.
            supportFragmentManager.beginTransaction()
                .add(R.id.main_container, homeFragment, "home")
                .add(R.id.main_container, trainFragment, "train")
                .add(R.id.main_container, libraryFragment, "library")
                .add(R.id.main_container, mineFragment, "mine")
                .commit()
        } else {
            // Fragments were restored by the system; reattach to them by tag
            homeFragment = supportFragmentManager.findFragmentByTag("home") as HomeFragment
            trainFragment = supportFragmentManager.findFragmentByTag("train") as TrainFragment
            libraryFragment = supportFragmentManager.findFragmentByTag("library") as LibraryFragment
            mineFragment = supportFragmentManager.findFragmentByTag("mine") as MineFragment
        }
        // This must be registered before a tab is selected in code, because selecting is what runs
        // the show/hide transaction.
        bottom_navigation.setOnNavigationItemSelectedListener (this)
        Log.d("MainActivity", "initView:")
    }

    override fun initData() {
        // Setting selectedItemId invokes onNavigationItemSelected, so the fragment for
        // defaultMenuId is shown here rather than in initView.
        bottom_navigation.selectedItemId = defaultMenuId
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the selected tab so that onRestoreInstanceState can select it again after
        // recreation.
        outState.putInt("TabPosition", defaultMenuId)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            // If the key is missing, the fallback value 1 is used as the menu id.
            defaultMenuId = savedInstanceState.getInt("TabPosition", 1)
            bottom_navigation.selectedItemId = defaultMenuId
        }
    }

    override fun onResume() {
        super.onResume()
        // The ?. skips the call while viewModel is still null, before initData has run.
        viewModel?.getUserEventCount()
        Log.d("MainActivity", "onResume:")
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Each branch shows one fragment, hides the other three, and lets only the visible one
        // reach RESUMED while the hidden ones are held at STARTED, so they receive onPause when
        // they leave the screen.
        when (item.itemId) {
            R.id.navigation_home -> {
                defaultMenuId = R.id.navigation_home
                supportFragmentManager.beginTransaction()
                    .show(homeFragment)
                    .hide(trainFragment)
                    .hide(libraryFragment)
                    .hide(mineFragment)
                    .setMaxLifecycle(homeFragment, Lifecycle.State.RESUMED)
                    .setMaxLifecycle(trainFragment,Lifecycle.State.STARTED)
                    .setMaxLifecycle(libraryFragment,Lifecycle.State.STARTED)
                    .setMaxLifecycle(mineFragment,Lifecycle.State.STARTED)
                    .commit()
            }
            R.id.navigation_library -> {
                defaultMenuId = R.id.navigation_library
                supportFragmentManager.beginTransaction()
                    .show(libraryFragment)
                    .hide(homeFragment)
                    .hide(trainFragment)
                    .hide(mineFragment)
                    .setMaxLifecycle(libraryFragment, Lifecycle.State.RESUMED)
                    .setMaxLifecycle(homeFragment,Lifecycle.State.STARTED)
                    .setMaxLifecycle(trainFragment,Lifecycle.State.STARTED)
                    .setMaxLifecycle(mineFragment,Lifecycle.State.STARTED)
                    .commit()
            }
            R.id.navigation_train -> {
                defaultMenuId = R.id.navigation_train
                supportFragmentManager.beginTransaction()
                    .show(trainFragment)
                    .hide(homeFragment)
                    .hide(libraryFragment)
                    .hide(mineFragment)
                    .setMaxLifecycle(trainFragment,Lifecycle.State.RESUMED)
                    .setMaxLifecycle(homeFragment,Lifecycle.State.STARTED)
                    .setMaxLifecycle(libraryFragment,Lifecycle.State.STARTED)
                    .setMaxLifecycle(mineFragment,Lifecycle.State.STARTED)
                    .commit()
            }
            else -> {
                // Any id other than home, library or train falls through to the mine tab.
                defaultMenuId = R.id.navigation_mine
                supportFragmentManager.beginTransaction()
                    .show(mineFragment)
                    .hide(homeFragment)
                    .hide(trainFragment)
                    .hide(libraryFragment)
                    .setMaxLifecycle(mineFragment, Lifecycle.State.RESUMED)
                    .setMaxLifecycle(homeFragment,Lifecycle.State.STARTED)
                    .setMaxLifecycle(trainFragment,Lifecycle.State.STARTED)
                    .setMaxLifecycle(libraryFragment,Lifecycle.State.STARTED)
                    .commit()
            }
        }
        // Returning true marks the tapped item as selected in the bar.
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // For back, super.onKeyDown is not called, so the default back handling is skipped and
            // exit() decides whether to quit.
            KeyEvent.KEYCODE_BACK -> {
                exit()
                false
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    // Time of the last back press that showed the toast; starting at 0 makes the first press
    // always show the toast.
    private var exitTime:Long = 0
    // Requires a second back press within two seconds to quit
    private fun exit() {
        // For example, a press at t and another at t + 1500 ms gives 1500, which is not above
        // 2000, so the app quits. A second press at t + 2500 ms shows the toast again and restarts
        // the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this@MainActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            exitTime = System.currentTimeMillis()
        } else {
            finish()
            // finish() closes this activity, and System.exit(0) then ends the whole process.
            System.exit(0)
        }
    }

}
