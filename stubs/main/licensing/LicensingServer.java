package licensing;

/**
 * Stand-in for the licensing server, which can't be had here. It always refuses: no key is made
 * and nothing passes the check.
 */
public final class LicensingServer {
    public static boolean allows(String packageName, String publicKey, byte[] salt) {
        return false;
    }
}
