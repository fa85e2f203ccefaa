// Stand-in for mobile-ffmpeg's Config (see FFmpeg.kt): its return codes and log tag.
package com.arthenica.mobileffmpeg

object Config {
    const val TAG = "mobile-ffmpeg"
    const val RETURN_CODE_SUCCESS = 0
    const val RETURN_CODE_CANCEL = 255
}
