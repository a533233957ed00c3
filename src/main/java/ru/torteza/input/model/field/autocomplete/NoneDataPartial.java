/*
 * Matches a phrase case-insensitively as a substring of an element's title or, failing that, of
 * any alternative. Lists longer than maxItem are cut down to their leading prefix matches.
 */
package ru.torteza.input.model.field.autocomplete;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.InputElement;

public class NoneDataPartial implements DataPartial {
    static final long serialVersionUID = 0L;

    @Override
    public boolean isMatch(String phrase, InputElement verifiable) {
        boolean result = verifiable.getValueTitle().toLowerCase().contains(phrase.toLowerCase());
        if(!result) {
            for (String verif : verifiable.getAlternatives()) {
                result= verif.toLowerCase().contains(phrase.toLowerCase());
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public List<InputElement> filter(List<? extends InputElement> elements, String phrase, final int maxItem) {
        List<InputElement> result= new LinkedList<>();
        if(elements.size()<=maxItem){
            result.addAll(elements);
        }
        else {
            // The list is expected to be sorted with titles starting with the phrase first, so the
            // first count elements are those prefix matches. With maxItem 5 and 8 elements, 3
            // prefix matches give those 3, while 6 give an empty list.
            long count= elements.stream().filter(ie2 -> startWithPhrase(ie2, phrase)).count();

            if (count<=maxItem){
                for (int i= 0; i < count; ++i) {
                    result.add(elements.get(i));
                }
            }
        }
        return result;
    }

    private boolean startWithPhrase(InputElement ie, String phrase) {
        return ie.getValueTitle().toLowerCase().startsWith(phrase.toLowerCase());
    }
}
