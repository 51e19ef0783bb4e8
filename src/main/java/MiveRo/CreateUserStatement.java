/*
 * Parses a statement that starts at the USER keyword, with an optional IF NOT EXISTS, then a user
 * name and host, then IDENTIFIED BY and a password. It keeps the parsed parts in fields that clone
 * copies to a new instance.
 */
package MiveRo;

final class CreateUserStatement
  extends SqlStatement {

  private String userName;
  private String password;
  private boolean ifNotExists = false;
  private String host;

  public CreateUserStatement(SqlParser parser)
    throws Exception {
    super(null);

    parser.expect("USER");

    SqlToken token = parser.peek();

    if (token.is("IF")) {
      parser.next();
      parser.expect("NOT");
      parser.expect("EXISTS");
      // The token is peeked again after the clause is consumed, so the end check below sees the
      // token after EXISTS.
      token = parser.peek();

      ifNotExists = true;
    }

    // Reaching the end where a user name is expected raises a parse error with the token text and
    // the parser position.
    if (token.isEnd())
      throw parser.error
        (Messages.get
          ("Unknown token {0} encountered during parsing at position {1}",
          token.text, parser.getPosition()));
    UserNameParser
      target = new UserNameParser(parser);

    target.parse();

    userName = target.getName();
    host = target.getHost();

    parser.expect("IDENTIFIED");
    parser.expect("BY");

    // The password is the text of whatever token comes next, with no check of its kind.
    password = parser.next().text;
  }

  public CreateUserStatement() {
    super(null);
  }

  public String getUserName() {
    return userName;
  }

  public boolean getIfNotExists() {
    return ifNotExists;
  }

  @Override
  public void accept(SqlVisitor v)
    throws Exception {
  }

  @Override
  public Object clone() {
    // The no-argument constructor gives an empty instance, which then gets every parsed field.
    CreateUserStatement cust = new CreateUserStatement();

    cust.userName = userName;
    cust.password = password;
    cust.ifNotExists = ifNotExists;
    cust.host = host;

    return cust;
  }
}
