package MiveRo;

import java.util.regex.Pattern;

/**
 * <p>
 * Compiles a regular expression with java.util.regex and creates RegexMatcher instances for it.
 * </p>
 *
 */
class RegexMatcherFactory {

  private int flags = 0;
  private Pattern pattern = null;


  /**
   * @param in_regexp
   * The regular expression String to compile
   */
  public RegexMatcherFactory(String in_regexp) {
    this(in_regexp, 0);
  }

  /**
   * <p>
   * The option parameter is a bit mask: 1 lets '.' match line terminators, 2 enables multiline mode
   * (only when 1 is not set) and 4 enables case-insensitive matching.
   * </p>
   */
  public RegexMatcherFactory(String in_regexp, int option) {
    this.flags = 0;

    if ((option & 1)
      == 1) {
      this.flags |= Pattern.DOTALL;
    }

    else if ((option & 2)
      == 2) {
      this.flags |= Pattern.MULTILINE;
    }

    if ((option & 4)
      == 4) {
      this.flags |= Pattern.CASE_INSENSITIVE;
    }

    this.pattern = Pattern.compile(in_regexp, this.flags);
  }

  /**
   * Creates a RegexMatcher for a target char sequence.
   *
   * @param text
   * @return
   * @see RegexMatcher
   */
  public MatchCursor matcher(String text) {
    return new MatchCursor(text, pattern.matcher(text));
  }

}
