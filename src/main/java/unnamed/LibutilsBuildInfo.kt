/*
 * Holds libutils build metadata; constructing it without arguments yields preset string values.
 */
package unnamed

data class LibutilsBuildInfo(
        val name: String = "libutils",
        val version: String = "1.0.0",
        val revision: String = "605a814",
        val buildDate: String = "Wed, 25 Mar 2020 13:53:14",
        val buildUser: String = "builduser01"
)
