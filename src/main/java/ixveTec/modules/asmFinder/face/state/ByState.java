/*
 * Holds a single global string naming the current lookup kind, starting as ALL_STATE. The setter
 * accepts any string without checking it against the six constants, and readers compare with
 * equals, so an unknown value matches no branch.
 */
package ixveTec.modules.asmFinder.face.state;

public final class ByState {

    private ByState() {

    }

    public static final String ALL_STATE = "all_state";
    public static final String STARTS_WITH_STATE = "starts_with_state";
    public static final String GENERICS_STATE = "generics_state";
    public static final String CATEGORIES_STATE = "categories_state";
    public static final String BRANDS_STATE = "brands_state";
    public static final String STOCK_CARD_STATE = "stock_card_state";

    private static String currentState = ALL_STATE;

    public static String getCurrentState() {
        return currentState;
    }

    public static void setCurrentState(String aCurrentState) {
        currentState = aCurrentState;
    }

}
