package event;

/**
 * Posted when the to-do records were pulled to refresh: the home page loads its to-do count again.
 */
public class ToDoRefreshEvent {
}
