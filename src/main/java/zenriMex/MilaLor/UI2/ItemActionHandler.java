/*
 * Declares an interface with no methods and a nested empty class implementing it.
 */
package zenriMex.MilaLor.UI2;

public interface ItemActionHandler {

    public static class ItemActionHandlerImpl implements ItemActionHandler {
    }
}
