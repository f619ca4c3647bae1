package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * Maps each enum constant's ordinal to a fixed case number (1, 2, 3…). Switch statements therefore
 * do not depend on the order of the enum constants. Example: if PlaylistMode.SHUFFLE has ordinal 0,
 * the PlayOrder table holds 2 at index 0.
 */
final class EnumSwitchMaps
{

    /**
     * Array sizes come from values().length, so adding constants to an enum does not overflow the
     * tables. Constants that are not listed map to 0 and fall through to the default case.
     */
    static final int[] $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlayOrder = new int[PlaylistMode.values().length];
    static final int[] $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaylistError;
    static final int[] $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState;
    static final int[] $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode;

    static 
    {
        try
        {
            // Each entry is guarded on its own. If a listed constant no longer exists,
            // NoSuchFieldError skips just that entry, and class initialization still completes for
            // the rest.
            $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlayOrder[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlayOrder[PlaylistMode.SHUFFLE.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        // Each table is allocated just before it is filled, because only the PlayOrder table is
        // created at its declaration.
        $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaylistError = new int[PlaylistStatus.values().length];
        try
        {
            $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState = new int[PlaybackState.values().length];
        try
        {
            $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode = new int[RepeatMode.values().length];
        try
        {
            $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$renterex$kumpulansuarahantuterseramterlengkapterbaru$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
    }
}
