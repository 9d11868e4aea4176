/*
 * The player presenter a live fragment may hold (its presenter field); the LC live fragment
 * drives its windows itself and holds none.
 */
package dialog;

public class PlayerPresenter {
}
