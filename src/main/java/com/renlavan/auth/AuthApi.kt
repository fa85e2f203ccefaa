/*
 * Signs a user in against the auth host and then looks up that customer's subscription, returning
 * a User filled from the two JSON replies. getCustomer posts the credentials, takes the token and
 * customer ID, then posts a Token with both to read the status. validateSubscription runs only
 * that second step for a User that already has an ID and token. Both requests go through one
 * shared HTTP client.
 */
package com.renlavan.auth

import android.util.Log
import com.renlavan.MainApplication
import com.renlavan.R
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.http.Url
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AuthApi {

    companion object {
        const val TAG = "AuthApi"

        // One client for every AuthApi, which AuthModel makes a new one of for each call.
        private val client: HttpClient by lazy {
            HttpClient(Android) {
                // With this off, an error status does not throw in the client; the body still
                // reaches JSONObject, which throws if it is not JSON.
                expectSuccess = false
            }
        }
    }

    /**
     * Read once per instance; each request appends its path, so "/user/auth" is posted to host +
     * "/user/auth".
     */
    private val host: String = MainApplication.resources.getString(R.string.auth_host)

    @Throws(Exception::class)
    suspend fun getCustomer(credentials: Credentials): User {
        return withContext(Dispatchers.IO) {
            val user = User(credentials.email, credentials.password)

            val request = async { requestUser(credentials) }
            val response = request.await()

            // Missing keys become empty strings instead of throwing.
            user.token = response.optString("token", "")
            val customer = response.optJSONObject("customer")
            user.id = customer?.optString("customerID", "") ?: ""

            // For a reply with no "customer" object, the ID is empty, so the user returns with
            // only a token, and status and timestamp stay unset.
            if (user.id == "") return@withContext user

            val customerRequest = async { requestSubscriptionStatus(Token(user.id, user.token)) }
            val subscriptionResponse = customerRequest.await()
            val subscription = subscriptionResponse.optJSONObject("subscription")
            user.status = subscription?.optString("status", "") ?: ""
            // Stamped only once the subscription lookup has finished.
            user.timestamp = System.currentTimeMillis()

            user
        }
    }

    private suspend fun requestUser(credentials: Credentials): JSONObject {
        val body = client.post<String> {
            url(Url("$host/user/auth"))
            body = json.write(Credentials(credentials.email, credentials.password))
        }
        // The response carries the session token, so only its size is logged
        Log.i("Auth Response", "Received ${body.length} characters")
        return JSONObject(body)
    }

    @Throws(Exception::class)
    suspend fun validateSubscription(user: User) : User{
        return withContext(Dispatchers.IO) {
            val request = async { requestSubscriptionStatus(Token(user.id, user.token)) }
            val response = request.await()
            val subscription = response.optJSONObject("subscription")

            Log.i(TAG, "Validating subscription $subscription")

            // Replaced even when "subscription" is absent, so a stale status becomes empty.
            user.status = subscription?.optString("status", "") ?:""

            user
        }
    }

    private suspend fun requestSubscriptionStatus(token: Token): JSONObject {
        val body = client.post<String> {
            url(Url("$host/user/subscription"))
            body = json.write(token)
        }
        return JSONObject(body)
    }
}
