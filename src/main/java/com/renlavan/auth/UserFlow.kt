/*
 * Declares an empty class with no members.
 */
package com.renlavan.auth

class UserFlow
