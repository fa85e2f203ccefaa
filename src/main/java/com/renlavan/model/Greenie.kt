package com.renlavan.model

/**
 * A SmashUp that also takes the user's own customizations.
 */
interface Greenie : SmashUp {
    val userCustomizations: LinkedHashMap<String, UserCustomization>
}
