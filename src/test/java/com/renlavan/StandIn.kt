package com.renlavan

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * What the tests share with the stand-in server that the build starts (stubs/start-server.sh).
 */
object StandIn {
    private val dir = File(System.getProperty("standin.dir") ?: "target/standin")

    /** Makes the server answer GET /api/status with this body while the block runs. */
    fun <T> withStatus(body: String, block: () -> T): T = withFile("status-override.json", body, block)

    /** Makes the sign-in server read its accounts from this body while the block runs. */
    fun <T> withAccounts(body: String, block: () -> T): T = withFile("accounts-override.json", body, block)

    private fun <T> withFile(name: String, body: String, block: () -> T): T {
        val file = File(dir, name)
        file.writeText(body)
        try {
            return block()
        } finally {
            file.delete()
        }
    }

    /** Runs the main looper until the condition holds, while network answers come in. */
    fun idleUntil(seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
