package keys;

/**
 * Builds keys and ids from a name and a number.
 */
public final class KeyUtils {

    private KeyUtils () {
    }


    /**
     * The name followed by the number: makeKey(3, "rId") gives "rId3".
     */
    public static String makeKey (int number, String name) {

        return name + number;
    }

}
