package MiveRo;

/**
 * The position of the segments read from an EDI input.
 */
class EdiInput {
	private int position;

	/**
	 * @return the 1-based position of the next segment
	 */
	int nextPosition() {
		return ++position;
	}
}
