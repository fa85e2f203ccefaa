/*
 * Pairs a user id with its token string.
 */
package com.renlavan.auth

data class Token(val userid : String, val token : String)
