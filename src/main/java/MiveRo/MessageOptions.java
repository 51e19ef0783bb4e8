package MiveRo;

/**
 * Options a MessageClient is created with; none are read yet.
 */
class MessageOptions {
}
