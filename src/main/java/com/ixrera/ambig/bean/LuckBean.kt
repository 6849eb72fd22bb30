/*
 * Wraps one read-only string; as a plain class, equality compares instances, not the string.
 */
package com.ixrera.ambig.bean

class LuckBean(val luck: String)
