package app.lab.finger.gesture.launchaer.shortcut;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
