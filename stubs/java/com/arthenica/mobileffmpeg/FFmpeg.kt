// Stand-in for mobile-ffmpeg, which no registry serves: it hands the command line on to the
// machine's ffmpeg (`ffmpeg` on PATH) and returns its exit code. Only the members that the app calls.
package com.arthenica.mobileffmpeg

import android.util.Log

object FFmpeg {
    /** Runs ffmpeg with the arguments as given and waits for it; its exit code is the answer. */
    @JvmStatic
    fun execute(arguments: Array<String>): Int = try {
        val process = ProcessBuilder(listOf("ffmpeg", "-nostdin") + arguments)
            .redirectErrorStream(true)
            .start()
        process.inputStream.bufferedReader().forEachLine { Log.v(Config.TAG, it) }
        process.waitFor()
    } catch (e: Exception) {
        Log.e(Config.TAG, "ffmpeg could not run: $e")
        Config.RETURN_CODE_CANCEL
    }

    /** Splits the command on spaces, keeping text in single or double quotes together. */
    @JvmStatic
    fun execute(command: String): Int = execute(parseArguments(command))

    @JvmStatic
    fun parseArguments(command: String): Array<String> {
        val arguments = mutableListOf<String>()
        val current = StringBuilder()
        var quote: Char? = null
        var inArgument = false
        for (c in command) {
            when {
                quote != null && c == quote -> quote = null
                quote != null -> current.append(c)
                c == '\'' || c == '"' -> { quote = c; inArgument = true }
                c == ' ' -> if (inArgument) { arguments.add(current.toString()); current.setLength(0); inArgument = false }
                else -> { current.append(c); inArgument = true }
            }
        }
        if (inArgument) arguments.add(current.toString())
        return arguments.toTypedArray()
    }
}
