/*
 * The second tab's page, which shows TabConfig's title at position 1.
 */
package com.ixrera.ambig

class SecondTabFragment : TabPageFragment(1)
