package MiveRo;

final class CreateUserSqlBuilder extends StatementFormatter {

  public String toSql() {
    if (!(target instanceof CreateUserStatement))
    {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    CreateUserStatement statement = (CreateUserStatement) target;

    sb.append("CREATE USER ");
    if (statement.getIfNotExists())
    {
      sb.append("IF NOT EXISTS ");
    }
    sb.append(statement.getUserName());
    sb.append(" IDENTIFIED BY '*****'");

    return sb.toString();
  }

}
