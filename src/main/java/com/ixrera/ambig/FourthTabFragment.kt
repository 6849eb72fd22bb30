/*
 * The fourth tab's page, which shows TabConfig's title at position 3.
 */
package com.ixrera.ambig

class FourthTabFragment : TabPageFragment(3)
