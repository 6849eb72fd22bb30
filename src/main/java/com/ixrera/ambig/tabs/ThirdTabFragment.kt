/*
 * The third tab's page (position 2, "Luck"). Unlike the other three, it lives in the tabs
 * subpackage.
 */
package com.ixrera.ambig.tabs

import com.ixrera.ambig.TabPageFragment

class ThirdTabFragment : TabPageFragment(2)
