package MiveRo;

/**
 * What an executed command answers.
 */
public abstract class ExecutionResult {
}
