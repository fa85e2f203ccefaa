/*
 * Pairs an auth action with the user it concerns; signed in means the user's status is "active".
 */
package com.renlavan.auth

data class AuthEvent(val action : Action, val user : User) {
    fun isSignedIn() = user.status == "active"
}
