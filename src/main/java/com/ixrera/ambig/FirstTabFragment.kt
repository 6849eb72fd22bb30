/*
 * The first tab's page, which shows TabConfig's title at position 0.
 */
package com.ixrera.ambig

class FirstTabFragment : TabPageFragment(0)
