// Stand-in for mobile-ffmpeg, which no registry serves: it hands the command line on to the
// machine's ffmpeg (`ffmpeg` on PATH) and returns its exit code. Only the members that the app calls.
// The library runs inside the app's process and finds hosts as the app does; the machine's ffmpeg
// is another process, so an input URL's host is looked up here and handed on as its address, with
// the name in the Host header.
package com.arthenica.mobileffmpeg

import android.util.Log
import java.net.InetAddress
import java.net.URI

object FFmpeg {
    /** Runs ffmpeg with the arguments as given and waits for it; its exit code is the answer. */
    @JvmStatic
    fun execute(arguments: Array<String>): Int = try {
        val command = mutableListOf("ffmpeg", "-nostdin")
        var i = 0
        while (i < arguments.size) {
            if (arguments[i] == "-i" && i + 1 < arguments.size) command += input(arguments[++i]) else command += arguments[i]
            i++
        }
        val process = ProcessBuilder(command)
            .redirectErrorStream(true)
            .start()
        process.inputStream.bufferedReader().forEachLine { Log.v(Config.TAG, it) }
        process.waitFor()
    } catch (e: Exception) {
        Log.e(Config.TAG, "ffmpeg could not run: $e")
        Config.RETURN_CODE_CANCEL
    }

    /** `-i` and the input; an http(s) input's host is looked up in this process. */
    private fun input(argument: String): List<String> {
        val url = runCatching { URI(argument) }.getOrNull()
        if (url?.host == null || url.scheme !in listOf("http", "https")) return listOf("-i", argument)
        val address = InetAddress.getByName(url.host).hostAddress.let { if (':' in it) "[$it]" else it }
        val port = if (url.port == -1) "" else ":${url.port}"
        return listOf("-headers", "Host: ${url.rawAuthority}\r\n", "-i",
            "${url.scheme}://$address$port${url.rawPath}${url.rawQuery?.let { "?$it" } ?: ""}")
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
