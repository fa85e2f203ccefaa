package com.renlavan.auth

/**
 * What an AuthEvent reports: a sign-in step, a sign-out, a stored user loaded, or the outcome of
 * revalidating a user's subscription.
 */
enum class Action {
    SIGN_IN,
    SIGN_IN_SUCCESS,
    SIGN_IN_FAIL,
    SIGN_OUT,
    USER_LOADED,
    VALIDATION_SUCCESS,
    VALIDATION_FAILED,
    VALIDATION_FAILED_EXPIRED
}
