/*
 * A DependentSelector field that holds a list of ids and a tree of HierarchySelectorItem options.
 * Its two lists are created once and filled from the constructor arguments. init does nothing, so
 * the content is fixed at construction.
 */
package ru.torteza.input.model.field.selector.dependent;

import java.util.ArrayList;
import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.selector.SelectorItem;

public class DependentSelectorField extends IdentityField {

	public static final long serialVersionUID = 0;

	private final List<String> ids;
	private final List<HierarchySelectorItem> items;

	public DependentSelectorField() {
		super();
		setType(FieldType.DependentSelector);
		items = new ArrayList<>();
		ids = new ArrayList<>();
	}

	public DependentSelectorField(List<String> ids, List<HierarchySelectorItem> items) {
		// Runs the no-argument constructor first, so the type is set and both lists exist before
		// the given elements are copied in.
		this();
		this.items.addAll(items);
		this.ids.addAll(ids);
	}

	/**
	 * Returns the internal list itself, not a copy; the wildcard type only stops callers from
	 * adding items.
	 */
	public List<? extends SelectorItem> getItems() {
		return items;
	}

	public List<String> getIds() {
		return ids;
	}

	@Override
	public void init(ModelEnvironment environment) {
	}

}
