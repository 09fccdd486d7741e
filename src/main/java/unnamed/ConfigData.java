package unnamed;

/** The device-register parameters in use. */
public final class ConfigData {
    public String appId;
}
