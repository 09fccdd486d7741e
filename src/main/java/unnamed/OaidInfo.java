package unnamed;

/** An OAID answer; supportFlag says whether this device offers OAID (-1 unknown, 0 no, 1 yes). */
public class OaidInfo {
    public static volatile int supportFlag = -1;
}
