package app.sheet;

public final class NumberFormat {

    public int id;
    public String formatCode;


    public NumberFormat () {
    }


    /**
     * For example, index 0 becomes id 164. The single-int constructor keeps the id unchanged.
     */
    public NumberFormat (int tempNumberId, String tempCode) {

        formatCode = tempCode;
        // custom format ids are placed after the built-in ones
        id = tempNumberId + 164;
    }


    public NumberFormat (int tempId) {

        id = tempId;
    }

}
