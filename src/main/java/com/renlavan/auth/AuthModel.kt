/*
 * Publishes auth state as a LiveData stream of AuthEvent values that observers watch through
 * getUpdate. request posts SIGN_IN at once, then a coroutine on the main dispatcher calls AuthApi
 * and posts success, expired or failure. validateSubscription follows the same pattern, and any
 * exception in either becomes a failure event. getUpdate must run before dispatch or isSignedIn,
 * because it lazily creates the LiveData they use. onCleared cancels the shared job, which stops
 * pending requests.
 */
package com.renlavan.auth

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AuthModel : ViewModel() {

    private val job = Job()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)
    private lateinit var event : MutableLiveData<AuthEvent>

    companion object {
        const val TAG = "AuthModel"
    }

    fun isSignedIn() : Boolean {
        // postValue delivers on the main thread later, so an event just dispatched may not show
        // here yet; no event yet gives false.
        return event.value?.user?.isMember() ?: false
    }

    fun signOut() {
        dispatch(AuthEvent(Action.SIGN_OUT, User()))
    }

    fun updateUser(user : User) {
        dispatch(AuthEvent(Action.USER_LOADED, user))
    }

    fun getUpdate() : MutableLiveData<AuthEvent> {
        if (!::event.isInitialized) {
            event = MutableLiveData()
        }
        return event
    }

    private fun dispatch(value : AuthEvent) {
        event.postValue(value)
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun validateSubscription(user : User) {
        Log.i("renlavan auth model", "validating subscription...")
        coroutineScope.launch(Dispatchers.Main) {
            try {
                val validUser = AuthApi().validateSubscription(user)
                // Uses the same "active" test as User.isMember.
                if (validUser.status == "active")
                    dispatch(AuthEvent(Action.VALIDATION_SUCCESS, validUser))
                else
                    dispatch(AuthEvent(Action.VALIDATION_FAILED, validUser))
            } catch(t : Exception) {
                t.printStackTrace()
                // A failed call reports the user that was passed in, unchanged.
                dispatch(AuthEvent(Action.VALIDATION_FAILED, user))
            }
        }
    }

    fun request(credentials : Credentials) {
        Log.i(TAG, "Signing in...")
        // Observers see who is signing in before the network result, with only email and password
        // set.
        dispatch(AuthEvent(Action.SIGN_IN, User(credentials.email, credentials.password)))
        coroutineScope.launch(Dispatchers.Main) {
            try {
                val user = AuthApi().getCustomer(credentials)
                when {
                    user.isMember() -> dispatch(AuthEvent(Action.SIGN_IN_SUCCESS, user))
                    // A status of "null" marks an expired subscription, which is reported apart
                    // from a plain failure.
                    user.isExpired() -> dispatch(AuthEvent(Action.VALIDATION_FAILED_EXPIRED, user))
                    else -> dispatch(AuthEvent(Action.SIGN_IN_FAIL, user))
                }
            } catch (t : Exception) {
                t.printStackTrace()
                // An exception yields an empty User, not the entered credentials.
                dispatch(AuthEvent(Action.SIGN_IN_FAIL, User()))
            }
        }
    }
}
