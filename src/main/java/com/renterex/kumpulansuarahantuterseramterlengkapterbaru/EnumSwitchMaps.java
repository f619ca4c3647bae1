package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Maps each enum constant's ordinal to a fixed case number (1, 2, 3…). Switch statements therefore
 * do not depend on the order of the enum constants. Example: if PlaylistMode.SHUFFLE has ordinal 0,
 * the PLAYLIST_MODE table holds 2 at index 0.
 */
final class EnumSwitchMaps
{

    /**
     * Array sizes come from values().length, so adding constants to an enum does not overflow the
     * tables. Constants that are not listed map to 0 and fall through to the default case.
     */
    static final int[] PLAYLIST_MODE = new int[PlaylistMode.values().length];
    static final int[] PLAYLIST_STATUS;
    static final int[] PLAYBACK_STATE;
    static final int[] REPEAT_MODE;

    static 
    {
        try
        {
            // Each entry is guarded on its own. If a listed constant no longer exists,
            // NoSuchFieldError skips just that entry, and class initialization still completes for
            // the rest.
            PLAYLIST_MODE[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            PLAYLIST_MODE[PlaylistMode.SHUFFLE.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        // Each table is allocated just before it is filled, because only the PLAYLIST_MODE table is
        // created at its declaration.
        PLAYLIST_STATUS = new int[PlaylistStatus.values().length];
        try
        {
            PLAYLIST_STATUS[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            PLAYLIST_STATUS[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            PLAYLIST_STATUS[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        PLAYBACK_STATE = new int[PlaybackState.values().length];
        try
        {
            PLAYBACK_STATE[PlaybackState.Preparing.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            PLAYBACK_STATE[PlaybackState.Stopped.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            PLAYBACK_STATE[PlaybackState.Playing.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            PLAYBACK_STATE[PlaybackState.Paused.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        REPEAT_MODE = new int[RepeatMode.values().length];
        try
        {
            REPEAT_MODE[RepeatMode.OFF.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            REPEAT_MODE[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            REPEAT_MODE[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
    }
}
