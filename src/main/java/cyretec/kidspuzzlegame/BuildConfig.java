package cyretec.kidspuzzlegame;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
