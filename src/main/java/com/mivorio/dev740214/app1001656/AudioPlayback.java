/*
 * Holds only the playback State enum, and the private constructor blocks any instance.
 */
package com.mivorio.dev740214.app1001656;

public final class AudioPlayback {

    public enum State {
        Playing, Stopped, Preparing, Paused
    }

    private AudioPlayback() {
    }
}
