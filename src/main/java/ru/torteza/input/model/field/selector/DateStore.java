/*
 * Generates selector items for a run of consecutive dates counted from the current moment. On the
 * first getItems it shifts now by offset periods of the chosen type. It then emits the absolute
 * value of count items, moving one period forward or backward between them, each with a title and
 * a key formatted from the same instant. The list is cached until init clears it, so setters and
 * the passing of time have no effect until init is called again.
 */
package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import ru.torteza.input.model.ModelEnvironment;

/**
 * Класс для хранения значений для списка выбора. Значения формируются из дат относительно текущей.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DateStore implements ItemsStore {

    final static long serialVersionUID = 0L;
    private DateStoreType type;
    private String keyFormat;
    private String titleFormat;
    private int offset;
    private int count;
    private List<SelectorItem> result;

    @JsonCreator
    public DateStore(@JsonProperty("type") DateStoreType type,
                     @JsonProperty("keyFormat") String keyFormat,
                     @JsonProperty("titleFormat") String titleFormat,
                     @JsonProperty("offset") int offset,
                     @JsonProperty("count") int count) {
        this.type = type;
        this.keyFormat = keyFormat;
        this.titleFormat = titleFormat;
        this.offset = offset;
        this.count = count;
    }

    /**
     * Возвращает список значений для элементов для отображения в списке выбора.
     *
     * @return Список значений
     */
    @Override
    public List<SelectorItem> getItems() {
        if (result == null) {
            List<SelectorItem> items = new ArrayList<>();
            // The calendar starts at the current time in the default time zone, so the items
            // depend on when getItems first runs after init.
            Calendar cal = new GregorianCalendar();
            // The patterns are parsed only here, so a null or invalid keyFormat or titleFormat
            // fails on the first getItems rather than at construction.
            SimpleDateFormat key = new SimpleDateFormat(keyFormat);
            SimpleDateFormat title = new SimpleDateFormat(titleFormat);
            // For example, with type Month, offset -1 and a current date in March, the first item
            // is February. A count of 3 then gives February, March, April, while -3 gives
            // February, January, December.
            cal.add(type.getPeriod(), offset);
            int step = 1;
            int cnt = count;
            // A zero count caches an empty list. For Integer.MIN_VALUE, negation leaves cnt
            // negative, so the loop also produces nothing.
            if (cnt < 0) {
                step = -1;
                cnt = -cnt;
            }
            for (int i = 0; i < cnt; i++) {
                items.add(new SelectorItem(title.format(cal.getTime()), key.format(cal.getTime())));
                cal.add(type.getPeriod(), step);
            }
            result = items;
        }

        return result;
    }

    @Override
    public void init(ModelEnvironment environment) {
        // Only the cache is dropped; the next getItems recomputes from the then-current date and
        // settings.
        result = null;
    }


    public void setType(DateStoreType type) {
        this.type = type;
    }

    public void setKeyFormat(String keyFormat) {
        this.keyFormat = keyFormat;
    }

    public void setTitleFormat(String titleFormat) {
        this.titleFormat = titleFormat;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setResult(List<SelectorItem> result) {
        this.result = result;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public DateStoreType getType() {
        return type;
    }

    public String getKeyFormat() {
        return keyFormat;
    }

    public String getTitleFormat() {
        return titleFormat;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public List<SelectorItem> getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "DateStore{" +
                "type=" + type +
                ", keyFormat='" + keyFormat + '\'' +
                ", titleFormat='" + titleFormat + '\'' +
                ", offset=" + offset +
                ", count=" + count +
                ", result=" + result +
                '}';
    }
}
