/*
 * Abstract base that holds DayItem items through BaseItemHolder and adds no members.
 */
package app.keys;

public abstract class AbstractRequest extends BaseItemHolder<DayItem> {
}
