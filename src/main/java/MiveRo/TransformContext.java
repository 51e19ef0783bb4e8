package MiveRo;

/**
 * The state a TextWriter reads from the writer attached to it.
 */
interface TransformContext {
	boolean getReadFromProgressEvent();

	boolean getWriteToProgressEvent();

	boolean getSuppressErrors();

	void setSuppressErrors(boolean value);

	boolean getEmptyOnSkip();

	void setEmptyOnSkip(boolean value);

	int getLogLevel();

	void logAtLevel(String item, int level);

	void writeSegment(int position, int length, boolean[] flags);

	void writeRaw(String s);

	String getText();

	void writeLine(String s);
}
