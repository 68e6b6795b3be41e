package session;

/**
 * An entry of SessionStore.entries. No member is read.
 */
public class SessionEntry {
}
