/*
 * Maps the four integer location error codes to the string code and the readable message sent
 * together with an error; any other value falls back to an unknown-error pair.
 */
package unnamed;

/**
 * Error codes of the location plugin and the text sent with each to the Dart side.
 */
public final class LocationErrorCodes {
    public static final int ACTIVITY_MISSING = 0;
    public static final int PERMISSION_DENIED = 1;
    public static final int POSITION_FAILED = 2;
    public static final int SERVICES_DISABLED = 3;

    private LocationErrorCodes() {
    }

    /**
     * The identifier the receiving side can switch on; POSITION_FAILED is sent under a longer name
     * than its constant.
     */
    public static String code(int error) {
        switch (error) {
            case ACTIVITY_MISSING:
                return "ACTIVITY_MISSING";
            case PERMISSION_DENIED:
                return "PERMISSION_DENIED";
            case POSITION_FAILED:
                return "ERROR_WHILE_ACQUIRING_POSITION";
            case SERVICES_DISABLED:
                return "LOCATION_SERVICES_DISABLED";
            default:
                return "UNKNOWN_ERROR";
        }
    }

    /**
     * Readable text for the same codes; both switches must list the same cases, or a code and its
     * text stop matching.
     */
    public static String description(int error) {
        switch (error) {
            case ACTIVITY_MISSING:
                return "No activity is attached to the plugin.";
            case PERMISSION_DENIED:
                return "The user denied access to the device's location.";
            case POSITION_FAILED:
                return "The position of the device could not be determined.";
            case SERVICES_DISABLED:
                return "Location services are turned off on the device.";
            default:
                return "An unknown error occurred.";
        }
    }
}
