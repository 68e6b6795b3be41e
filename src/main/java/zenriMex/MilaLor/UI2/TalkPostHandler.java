package zenriMex.MilaLor.UI2;

/**
 * Element type of TalkPostActivity's getlist. Nothing is stored in that list and nothing is read
 * from it, so the type carries no members.
 */
public class TalkPostHandler {
}
