/*
 * Shared SimpleLog instance that logs with a null category tag.
 */
package agi.util

val Log = SimpleLog()
