package com.renlavan.auth

import org.json.JSONObject

/**
 * Writes the bodies that AuthApi posts as JSON objects: Credentials (email, password) and Token
 * (userid, token).
 */
object json {

    fun write(value: Any): String = when (value) {
        is Credentials -> JSONObject()
            .put("email", value.email)
            .put("password", value.password)
        is Token -> JSONObject()
            .put("userid", value.userid)
            .put("token", value.token)
        else -> throw IllegalArgumentException("No JSON form for ${value.javaClass.name}")
    }.toString()
}
