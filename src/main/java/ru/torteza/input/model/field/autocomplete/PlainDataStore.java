/*
 * Serves auto-complete elements read from a text file in the runtime data-source directory, one
 * row per line and one block per ';' part. init resolves the file and collects filter values from
 * the environment. It reloads rows only when the file path or the filter values give a new hash.
 * getElements takes, from each row whose leading blocks equal the filter values, the block right
 * after them. It keeps those matching the phrase, drops duplicate values, sorts them with
 * InputElementComparator and hands them to the DataPartial to cut down. init must run before
 * getElements or getDefaultElement.
 */
package ru.torteza.input.model.field.autocomplete;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.utils.FileUtil;

public class PlainDataStore implements DataStore {
    private final String fileName;
    private final String defaultElement;
    private final DataPartial partial;
    private final String[] filters;
    /**
     * Environment values of the configured filters, in filters order. Entries that are not
     * InputElement are skipped, so the list can be shorter than filters. Its size is the index of
     * the candidate block in each row.
     */
    private List<InputElement> filterList;
    /**
     * One row per non-empty file line, one wrapper per ';'-separated block.
     */
    private List<List<InputElementRateWrapper>> elements;
    /**
     * Hash of the source path and filter values from the last init; 0 before the first one.
     */
    private int hash;
    private boolean change;
    private final AutoCompleteOrderType orderType;
    // Value with an optional trailing rate, e.g. "name[10]"
    private final Pattern valuePattern;

    public PlainDataStore(String fileName, String defaultElement, DataPartial partial, String[] filters) {
        // find is used with no end anchor, and the greedy group 1 takes everything before the last
        // bracketed number. So "a[5]b" gives value "a" and rate 5, and the text after the bracket
        // is dropped.
        this.valuePattern = Pattern.compile("(.*)\\[(-?\\d{1,3})\\]");
        this.fileName = fileName;
        this.defaultElement = defaultElement;
        this.partial = partial;
        this.filters = filters;
        this.orderType = AutoCompleteOrderType.NAME;
    }

    public PlainDataStore(String fileName, String defaultElement, DataPartial partial, String[] filters, AutoCompleteOrderType orderType) {
        this.valuePattern = Pattern.compile("(.*)\\[(-?\\d{1,3})\\]");
        this.fileName = fileName;
        this.defaultElement = defaultElement;
        this.partial = partial;
        this.filters = filters;
        this.orderType = orderType;
    }

    public String getFileName() {
        return this.fileName;
    }

    public DataPartial getPartial() {
        return this.partial;
    }

    public String[] getFilters() {
        return this.filters;
    }

    public boolean elementsIsChange() {
        return this.change;
    }

    public InputElement getDefaultElement() {
        // Unlike getElements, rows are not checked against the filter values here.
        if(this.defaultElement != null && !this.defaultElement.isEmpty()) {
            // The candidate for each row is the block at index filterList.size(). The first row
            // whose value equals defaultElement wins. Rows with too few blocks are skipped, as in
            // getElements.
            for(List<InputElementRateWrapper> row : this.elements) {
                if(this.filterList.size() < row.size()) {
                    InputElementRateWrapper ie = row.get(this.filterList.size());
                    if(this.defaultElement.equals(ie.getValue())) {
                        return ie;
                    }
                }
            }
        }

        return null;
    }

    public List<InputElement> getElements(String phrase, int maxItems) {
        // size is the candidate index. With two filters, row "ru;msk;Moscow" offers its block
        // "Moscow" only when the values of its blocks ru and msk equal the two filter values.
        int size = this.filterList.size();
        List<InputElementRateWrapper> result = new ArrayList<>();
        for(List<InputElementRateWrapper> row : this.elements) {
            if(size < row.size()) {
                InputElementRateWrapper ie = row.get(size);
                if(this.partial.isMatch(phrase, ie) && this.filter(row, this.filterList)) {
                    result.add(ie);
                }
            }
        }

        // Duplicates by value keep their first occurrence, which comes from the earlier file row.
        // This happens before sorting, so the sort order plays no part in which one is kept.
        List<InputElementRateWrapper> list = this.uniqueList(result);
        Collections.sort(list, new InputElementComparator(phrase, this.orderType));
        return this.partial.filter(list, phrase, maxItems);
    }

    public void init(ModelEnvironment environment) throws InitException {
        // The data-source directory comes from the RuntimeConfiguration singleton.
        File dsDir = RuntimeConfiguration.getInstance().getDsPath();
        if(dsDir == null) {
            throw new InitException("RuntimeConfiguration is not inited, you must set-up data-source dir");
        } else {
            File source = new File(dsDir, this.fileName);
            // If fileName is not a readable file, it is used as a key into environment data, and
            // an InputElement found there supplies the file name through its value.
            if(!source.exists() || !source.canRead()) {
                Object element = environment.getData().get(this.fileName);
                if(element instanceof InputElement) {
                    source = new File(dsDir, ((InputElement)element).getValue());
                }

                if(!source.exists() || !source.canRead()) {
                    throw new InitException("Auto complete file does not exist or can not be read: " + source.getAbsolutePath());
                }
            }

            // Rebuilt on every init, so filter values chosen since the last init take effect.
            this.filterList = new ArrayList<>();
            if(this.filters != null) {
                Map<String, Object> data = environment.getData();

                for(String filter : this.filters) {
                    Object object = data.get(filter);
                    if(object instanceof InputElement) {
                        this.filterList.add((InputElement)object);
                    }
                }
            }

            // Rows are reloaded only when the path or the filter values give a new hash. On the
            // first init hash is still 0, so any nonzero new hash triggers loading. change is then
            // reset to false below, so the initial load is not reported as a change.
            this.change = this.calculateHashCode(source.getAbsolutePath(), this.filterList) != this.hash;
            if(this.change) {
                this.elements = new ArrayList<>();
                BufferedReader reader = null;

                // An IOException ends reading without failing init; the rows read before it stay
                // in elements.
                try {
                    reader = new BufferedReader(new FileReader(source));
                    String line;

                    while((line = reader.readLine()) != null) {
                        if(!line.isEmpty()) {
                            this.elements.add(this.createInputElement(source.getAbsolutePath(), line));
                        }
                    }
                } catch (IOException e) {
                } finally {
                    FileUtil.close(reader);
                }
            }

            if(this.hash == 0) {
                this.change = false;
            }

            // Stored after the reset above, so the next init compares against this call's path and
            // filters.
            this.hash = this.calculateHashCode(source.getAbsolutePath(), this.filterList);
        }
    }

    /**
     * "ru:Russia;msk[7]:Moscow:Moskva" gives two blocks. The first has value ru, title Russia and
     * rate 0. The second has value msk, rate 7, title Moscow and alternative Moskva. A block
     * without ':' uses its value, with the rate suffix stripped, as its title.
     */
    private List<InputElementRateWrapper> createInputElement(String fileName, String line) {
        String[] blocks = line.split(";");
        List<InputElementRateWrapper> result = new ArrayList<>();

        for(String block : blocks) {
            String[] elems = block.split(":");
            InputElementRateWrapper ie = new InputElementRateWrapper();
            // Length 0 occurs only for a block made entirely of colons such as ":". An empty block
            // between two semicolons gives one empty value instead.
            if(elems.length == 0) {
                throw new RuntimeException("Bad input element. File: " + fileName + " line: " + line);
            }

            String value = elems[0];
            Matcher matcher = this.valuePattern.matcher(value);
            if(matcher.find()) {
                String strRate = matcher.group(2);
                ie.setRate(Integer.parseInt(strRate));
                value = matcher.group(1);
            }

            if(elems.length != 1) {
                ie.setValue(value);
                ie.setOriginalValue(value);
                ie.setValueTitle(elems[1]);
                ie.getAlternatives().addAll(Arrays.asList(elems).subList(2, elems.length));
            } else {
                ie.setValue(value);
                ie.setOriginalValue(value);
                ie.setValueTitle(value);
            }

            result.add(ie);
        }

        return result;
    }

    private List<InputElementRateWrapper> uniqueList(List<InputElementRateWrapper> list) {
        LinkedList<InputElementRateWrapper> result = new LinkedList<>();

        for(InputElementRateWrapper element : list) {
            boolean unique = true;

            for(InputElement ie : result) {
                if(ie.getValue().equals(element.getValue())) {
                    unique = false;
                    break;
                }
            }

            if(unique) {
                result.add(element);
            }
        }

        return result;
    }

    /**
     * Positional compare of a row's first blocks with the filter values. Callers check that the
     * row is longer than filters, so get(i) stays in range.
     */
    private boolean filter(List<InputElementRateWrapper> list, List<InputElement> filters) {
        for(int i = 0; i < filters.size(); ++i) {
            if(!list.get(i).getValue().equals(filters.get(i).getValue())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Order-independent sum of the filter values' hash codes plus the path's hash; int overflow
     * wraps.
     */
    private int calculateHashCode(String fileName, List<InputElement> list) {
        int hashCode = 0;

        for(InputElement ie : list) {
            hashCode += ie.getValue().hashCode();
        }

        hashCode += fileName.hashCode();
        return hashCode;
    }

    /**
     * Adds the rate parsed from a "[n]" suffix; it stays 0 when there is none.
     */
    private class InputElementRateWrapper extends InputElement {
        private static final long serialVersionUID = 1L;
        private int rate;

        private InputElementRateWrapper() {
        }

        public int getRate() {
            return this.rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }

    private static class InputElementComparator implements Comparator<InputElementRateWrapper>, Serializable {
        static final long serialVersionUID = 0L;
        private final String phrase;
        private final AutoCompleteOrderType orderType;

        public InputElementComparator(String phrase, AutoCompleteOrderType orderType) {
            this.phrase = phrase.toLowerCase();
            this.orderType = orderType;
        }

        /**
         * With phrase "mo", Moscow[9], Monaco[5] and Kimovsk[20]: RATE gives Moscow, Monaco,
         * Kimovsk, and NAME gives Monaco, Moscow, Kimovsk. Kimovsk comes last either way because
         * it lacks the prefix.
         */
        public int compare(InputElementRateWrapper o1, InputElementRateWrapper o2) {
            boolean r1 = o1.getValueTitle().toLowerCase().startsWith(this.phrase);
            boolean r2 = o2.getValueTitle().toLowerCase().startsWith(this.phrase);
            // Titles starting with the phrase come first. Within each group, with RATE, a higher
            // rate comes first. Ties fall back to the lower-cased title.
            return r1 != r2 ? (r1 ? -1 : 1) : (o1.getRate() != o2.getRate() && AutoCompleteOrderType.RATE.equals(this.orderType) ? (o1.getRate() > o2.getRate() ? -1 : 1) : o1.getValueTitle().toLowerCase().compareTo(o2.getValueTitle().toLowerCase()));
        }
    }
}
