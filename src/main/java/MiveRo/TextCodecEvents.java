package MiveRo;

/**
 * Events of the text codec engine; it fires none.
 */
interface TextCodecEvents {
}
