package app.keys;

public class TextBuilder {
    private final StringBuilder text = new StringBuilder();

    public TextBuilder appendPair(String table, String alias) {
        text.append(table).append(' ').append(alias);
        return this;
    }

    public TextBuilder appendLine(String table, String alias) {
        text.append(" LEFT OUTER JOIN ").append(table).append(' ').append(alias);
        return this;
    }

    public TextBuilder appendSections(String leftAlias, String leftColumn, String rightAlias, String rightColumn) {
        text.append(" ON ").append(leftAlias).append('.').append(leftColumn)
                .append(" = ").append(rightAlias).append('.').append(rightColumn);
        return this;
    }

    public String build() {
        return text.toString();
    }
}
