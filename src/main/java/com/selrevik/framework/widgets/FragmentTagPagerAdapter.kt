package com.selrevik.framework.widgets

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A pager adapter of fragments kept by the fragment manager under the pager's tags; only the
 * current page is resumed.
 */
abstract class FragmentTagPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
