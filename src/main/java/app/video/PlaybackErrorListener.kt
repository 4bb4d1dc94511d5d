/*
 * Implementers get no error details; each call only says which kind of failure happened.
 */
package app.video

/** Told by PlayerEventReporter when playback fails on the network or in a decoder. */
interface PlaybackErrorListener {
    fun onHttpError()

    fun onDecoderError()
}
