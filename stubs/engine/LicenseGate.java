package engine;

/**
 * STAND-IN for the remote engine service that engine type 1 binds to. That service runs outside
 * this app and is never reachable here, so this gate always refuses: it is never available, and
 * service() and newProcess() throw.
 */
public final class LicenseGate {
    /** Cached result of a positive permission check; never set by this stand-in. */
    public static boolean permissionGranted;

    private LicenseGate() {
    }

    public static boolean isAvailable() {
        return false;
    }

    /** The binder of the remote service (a remote.RemoteCheck). */
    public static Object service() {
        throw new IllegalStateException("The remote engine service is not available");
    }

    /** Starts a process through the remote service. */
    public static Process newProcess(String[] command) {
        throw new IllegalStateException("The remote engine service is not available");
    }
}
