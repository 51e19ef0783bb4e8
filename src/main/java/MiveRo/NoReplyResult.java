package MiveRo;

/**
 * The result of a command that gets no reply.
 */
final class NoReplyResult extends ExecutionResult {
}
