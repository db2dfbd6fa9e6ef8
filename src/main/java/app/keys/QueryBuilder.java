package app.keys;

public class QueryBuilder {

    private final StringBuilder tables = new StringBuilder();

    public QueryBuilder appendPair(String table, String alias) {
        tables.append(table).append(' ').append(alias);
        return this;
    }

    public QueryBuilder appendLine(String table, String alias) {
        tables.append(" JOIN ").append(table).append(' ').append(alias);
        return this;
    }

    public QueryBuilder appendSections(String leftAlias, String leftColumn, String rightAlias, String rightColumn) {
        tables.append(" ON ").append(leftAlias).append('.').append(leftColumn)
                .append(" = ").append(rightAlias).append('.').append(rightColumn);
        return this;
    }

    public String build() {
        return tables.toString();
    }
}
