/*
 * Holds credentials plus mutable id, token, status and timestamp; "active" means member and "null"
 * means expired.
 */
package com.renlavan.auth

data class User(val email : String = "", val password : String = "") {
    var id : String = ""
    var token : String = ""
    var status : String = ""
    var timestamp : Long = 0
    fun isMember() = status == "active"
    fun isExpired() = status == "null"
}
