/*
 * Pairs a name with a byte array, and both fields start null.
 */
package app.sheet;

public final class EmbeddedBlob {

    public String name;
    public byte[] data;

}
