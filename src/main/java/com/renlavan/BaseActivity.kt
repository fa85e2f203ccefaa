package com.renlavan

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.renlavan.blockade.BlockadeFragment

open class BaseActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Added without a container view, so this fragment shows no UI of its own. A recreated
    // activity gets the previous one back from the fragment manager.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .add(BlockadeFragment(), "BlockadeFragment")
          .commitAllowingStateLoss()
    }
  }

  fun replaceFragment(
      fragment: Fragment,
      tag: String
  ) {
    // Replace removes every fragment in the content area first, including any shown progress
    // indicator.
    supportFragmentManager.beginTransaction()
        .replace(android.R.id.content, fragment, tag)
        .commitAllowingStateLoss();
  }

  /**
   * Adds on top of current content. The back stack is not touched.
   */
  fun addFragment(fragment: Fragment, tag: String) {
    supportFragmentManager.beginTransaction()
        .add(android.R.id.content, fragment, tag)
        .commitAllowingStateLoss();
  }

  /**
   * A no-op when no fragment has this tag.
   */
  fun removeFragment(tag: String) {
    val fragment = supportFragmentManager.findFragmentByTag(tag)
    if (fragment != null) {
      supportFragmentManager.beginTransaction()
          .remove(fragment)
          .commitAllowingStateLoss()
    }
  }
}
