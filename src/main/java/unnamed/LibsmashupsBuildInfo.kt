/*
 * Holds libsmashups build metadata in a data class; each field defaults to a fixed string.
 */
package unnamed

data class LibsmashupsBuildInfo(
        val name: String = "libsmashups",
        val version: String = "1.1.0-SNAPSHOT",
        val revision: String = "ef2d462 +local changes",
        val buildDate: String = "Thu, 26 Mar 2020 16:21:57",
        val buildUser: String = "builduser01"
)
