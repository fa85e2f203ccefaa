/*
 * An email and password pair, valid only if neither is blank.
 */
package com.renlavan.auth

data class Credentials(val email : String, val password : String) {
    fun isValid() : Boolean = !email.isBlank() && !password.isBlank()
}
