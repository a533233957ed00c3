/*
 * An option for a selector that can hold nested child options of the same type, which makes it a
 * tree. The child list is stored as given, so later changes to that list show through.
 */
package ru.torteza.input.model.field.selector.dependent;

import java.util.List;

import ru.torteza.input.model.field.selector.SelectorItem;

public class HierarchySelectorItem extends SelectorItem {

	public static final long serialVersionUID = 0;

	private List<HierarchySelectorItem> items;

	/**
	 * Leaves both the child list and the inherited fields unset, so getItems returns null until
	 * setItems is called.
	 */
	public HierarchySelectorItem() {
	}

	public HierarchySelectorItem(String title, String value, List<HierarchySelectorItem> items) {
		super(title, value);
		this.items = items;
	}

	public HierarchySelectorItem(String title, String titleId, String value, String image, boolean enable, List<HierarchySelectorItem> items) {
		super(title, titleId, value, image, enable);
		this.items = items;
	}

	public List<HierarchySelectorItem> getItems() {
		return items;
	}

	public void setItems(List<HierarchySelectorItem> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "HierarhySelectorItem{" + "items=" + items + '}';
	}

}
