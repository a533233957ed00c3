/*
 * Expands a template list of InputElements once for each record of a nested data list held in the
 * context, then resumes the context. Each record's elements are turned into a map by key, and
 * records that fail the filter produce nothing. For the other records, every template field has
 * its ${data-count} and ${real-data-count} counters and its ${name} placeholders filled from that
 * record. Both counters start at startCounterIndex: data-count advances for every record, and
 * real-data-count only for records that pass the filter.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommunalPrepare implements ActionElement {

    public static final long serialVersionUID = 0L;
    /**
     * Both constants are regular expressions that match the literal placeholder text, with "$",
     * "{" and "}" escaped.
     */
    private static final String DATA_COUNT = "\\$\\{data-count\\}";
    private static final String REAL_DATA_COUNT = "\\$\\{real-data-count\\}";
    private int startCounterIndex = 0;

    private String inputData;
    private String filter;
    private List<InputElement> elements;

    public List<InputElement> getElements() {
        return elements;
    }

    public String getFilter() {
        return filter;
    }

    public String getInputData() {
        return inputData;
    }

    public void setElements(List<InputElement> elements) {
        this.elements = elements;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setInputData(String inputData) {
        this.inputData = inputData;
    }

    public int getStartCounterIndex() {
        return startCounterIndex;
    }

    public void setStartCounterIndex(int startCounterIndex) {
        this.startCounterIndex = startCounterIndex;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if (elements == null) {
            throw new ExecuteException("Template not set");
        }

        if (inputData == null) {
            throw new ExecuteException("InputData not set");
        }

        // The named entry must be a List; its items are cast to Data unchecked, so an item of
        // another type fails inside the loop with a ClassCastException.
        Object data = context.getData().get(inputData);
        if (data instanceof List == false) {
            throw new ExecuteException("" + data + " is not NestedData");
        }

        // With a start of 1 and records A (passes), B (filtered out) and C (passes), A gets data 1
        // and real 1, B is skipped, and C gets data 3 and real 2.
        int dataCount = startCounterIndex;
        int realDataCount = startCounterIndex;

        List<Data> nd = (List) data;
        for (Data d : nd) {

            Map<String, InputElement> map = StoreHelper.convert(d.getElements());

            if (isFilterCorrect(map) == false) {
                // This increment is needed because continue skips the one at the end of the loop.
                dataCount++;
                continue;
            }

            if (elements != null) {
                for (InputElement ie : elements) {
                    InputElement nie = new InputElement();
                    String strDataCount = String.valueOf(dataCount);
                    String strRealDataCount = String.valueOf(realDataCount);
                    /* 
                     * Заменяем data/real-data - count в первую очередь, т.к ключи напремер такого вида data_{data/count}-{input_element_key} 
                     * Вид после замены data_1-{input_element_key}, а если сначала заменяем другие инпут элементы, то это будет data_{1}-{input_element_key}
                     * и value элементы не смогут определиться.
                     */
                    if(ie.getKey() == null) ie.setKey("");
                    
                    // Null template fields are first set to "" on the template element itself, so
                    // the shared template is changed in place.
                    nie.setKey(ie.getKey().replaceAll(DATA_COUNT, strDataCount));
                    nie.setKey(nie.getKey().replaceAll(REAL_DATA_COUNT, strRealDataCount));

                    // Each name found by StoreHelper.parceTemplate that exists in the record is
                    // replaced by that element's display value. Names missing from the record stay
                    // as literal ${name} text.
                    Set<String> keys = StoreHelper.parceTemplate(nie.getKey());
                    for (String key : keys) {
                        InputElement ieByKey = map.get(key);
                        if (ieByKey != null) {
                            String value = getValueFromIe(map, ieByKey);
                            // The key is used as a regex, so keys with regex metacharacters may
                            // fail to match. The value is inserted literally.
                            nie.setKey(nie.getKey().replaceAll("\\$\\{" + key + "\\}", Matcher.quoteReplacement(value)));
                        }                        
                    }                    
                    
                    // The key title gets the same counter and placeholder steps as the key.
                    if(ie.getKeyTitle() == null) ie.setKeyTitle("");
                    nie.setKeyTitle(ie.getKeyTitle().replaceAll(DATA_COUNT, strDataCount));
                    nie.setKeyTitle(nie.getKeyTitle().replaceAll(REAL_DATA_COUNT, strRealDataCount));
                    
                    keys = StoreHelper.parceTemplate(nie.getKeyTitle());
                    for (String key : keys) {
                        InputElement ieByKey = map.get(key);
                        if (ieByKey != null) {
                            String value = getValueFromIe(map, ieByKey);
                            nie.setKeyTitle(nie.getKeyTitle().replaceAll("\\$\\{" + key + "\\}", Matcher.quoteReplacement(value)));
                        }                        
                    }
                         
                    if(ie.getValue() == null) ie.setValue("");
                    nie.setValue(ie.getValue().replaceAll(DATA_COUNT, strDataCount));
                    nie.setValue(nie.getValue().replaceAll(REAL_DATA_COUNT, strRealDataCount));

                    keys = StoreHelper.parceTemplate(nie.getValue());
                    // Becomes true only when at least one value placeholder matched an element of
                    // this record.
                    boolean replaced = false;
                    for (String key : keys) {
                        InputElement ieByKey = map.get(key);
                        if (ieByKey != null) {
                            replaced = true;
                            String value = getValueFromIe(map, ieByKey);
                            nie.setValue(nie.getValue().replaceAll("\\$\\{" + key + "\\}", Matcher.quoteReplacement(value)));
                        }                        
                    } 
                    
                    // No element is produced when the value template matched nothing in this
                    // record. A template whose value is a constant, or refers only to absent
                    // names, is never stored.
                    if(!replaced) continue;
                    
                    if(ie.getValueTitle() == null) ie.setValueTitle("");
                    nie.setValueTitle(ie.getValueTitle().replaceAll(DATA_COUNT, strDataCount));
                    nie.setValueTitle(nie.getValueTitle().replaceAll(REAL_DATA_COUNT, strRealDataCount));
                    
                    keys = StoreHelper.parceTemplate(nie.getValueTitle());
                    for (String key : keys) {
                        InputElement ieByKey = map.get(key);
                        if (ieByKey != null) {
                            String value = getValueFromIe(map, ieByKey);
                            nie.setValueTitle(nie.getValueTitle().replaceAll("\\$\\{" + key + "\\}", Matcher.quoteReplacement(value)));
                        }                        
                    }  
                    
                    // Unlike the other fields, originalValue takes the record element's
                    // originalValue when it is non-blank, and falls back to its plain value.
                    if(ie.getOriginalValue()== null) ie.setOriginalValue("");
                    nie.setOriginalValue(ie.getOriginalValue().replaceAll(DATA_COUNT, Integer.toString(dataCount)));
                    nie.setOriginalValue(nie.getOriginalValue().replaceAll(REAL_DATA_COUNT, Integer.toString(realDataCount)));
                    
                    keys = StoreHelper.parceTemplate(nie.getOriginalValue());
                    for (String key : keys) {
                        if (map.get(key) != null) {
                            InputElement sie = map.get(key);
                            String value;
                            if (sie.getOriginalValue()!= null && !sie.getOriginalValue().trim().isEmpty()){
                                value = "" + sie.getOriginalValue();
                            } else {
                                value = "" + sie.getValue();
                            }
                            nie.setOriginalValue(nie.getOriginalValue().replaceAll("\\$\\{" + key + "\\}", Matcher.quoteReplacement(value)));
                        }                        
                    }
                    
                    // A key template with no counter or record placeholder expands to the same key
                    // for every record, so every record puts under that one key.
                    context.put(nie.getKey(), nie);
                }
                // Counts every record that passed the filter, whether or not it produced any
                // element.
                realDataCount++;
            }
            dataCount++;
        }

        context.execute();
    }

    /**
     * Prefers a non-blank valueTitle and otherwise uses value; a null value becomes the text
     * "null" through the string concatenation.
     */
    private String getValueFromIe(Map<String, InputElement> map, InputElement sie) {
        String value;
        String valueTitle = sie.getValueTitle();
        if (valueTitle != null && !valueTitle.trim().isEmpty()) {
            value = valueTitle;
        } else {
            value = "" + sie.getValue();
        }
        return value;
    }

    /**
     * Conditions are separated by ";" and all must hold, while a blank filter accepts every
     * record. "name=v" needs the value to equal v, and "name!=v" needs it to differ. "name" or
     * "name=" needs a non-null blank value, and "name!=" needs a non-blank value. A name absent
     * from the record always fails, so "type=1;sum!=" keeps records whose type is "1" and whose
     * sum is non-blank.
     */
    private boolean isFilterCorrect(Map<String, InputElement> map) {
        String localFilter = filter;

        if (localFilter == null || localFilter.trim().isEmpty()) {
            return true;
        }

        String[] split = localFilter.split("\\;");
        for (String s : split) {

            // At "!" the "=" branch fails and "!=" matches, so "a!=b" splits into "a" and "b" just
            // as "a=b" does. A trailing empty part is dropped, so "a=" and "a!=" leave only "a",
            // and contains("!=") tells the two cases apart.
            String[] split1 = s.split("=|(!=)");
            if (map.get(split1[0]) == null) {
                return false;
            }

            if (split1.length == 1) {
                if (s.contains("!=")) {
                    if (map.get(split1[0]).getValue() == null || map.get(split1[0]).getValue().trim().isEmpty()) {
                        return false;
                    }
                } else {
                    if (map.get(split1[0]).getValue() == null || !map.get(split1[0]).getValue().trim().isEmpty()) {
                        return false;
                    }
                }
            } else if (split1.length == 2) {
                if (s.contains("!=")) {
                    if (split1[1].equals(map.get(split1[0]).getValue())) {
                        return false;
                    }
                } else {
                    if (!split1[1].equals(map.get(split1[0]).getValue())) {
                        return false;
                    }
                }
            }
        }

        return true;
    }
}
