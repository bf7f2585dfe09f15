/*
 * Global switch between LOOKUP (the default) and DESC. It guards a description that can be read or
 * written through its accessors only in DESC state.
 */
package ixveTec.modules.asmFinder.face.state;

public final class LookupCodeState {

    private LookupCodeState() {

    }

    public static final String DESC = "desc";
    public static final String LOOKUP = "lookup";

    private static String currentState = LOOKUP;

    public static String getCurrentState() {
        return currentState;
    }

    public static void setCurrentState(String aCurrentState) {
        currentState = aCurrentState;
    }


    public static String description;

    public static String getDescription() {
        throwErrorOnDesc();
        return description;
    }

    public static void setDescription(String aDescription) {
        throwErrorOnDesc();
        description = aDescription;
    }


    /**
     * Any state other than DESC throws. Example: setCurrentState(DESC) then setDescription("x")
     * succeeds, but after switching back to LOOKUP, getDescription throws even though "x" is kept.
     */
    private static void throwErrorOnDesc() {
        if(!getCurrentState().equals(DESC)) {
            throw new RuntimeException("Set to " +
                    "DESC state first");
        }
    }

}
