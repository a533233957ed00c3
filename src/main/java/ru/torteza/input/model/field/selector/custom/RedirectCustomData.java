/*
 * A CustomData whose payload is a service number held in the inherited `data` field. It also
 * carries an optional list of string parameters, which stays null unless it is given to the
 * constructor.
 */
package ru.torteza.input.model.field.selector.custom;

import java.util.List;

public class RedirectCustomData extends CustomData<Short> {

	private List<String> params;

	public RedirectCustomData() {
		super();
	}

	public RedirectCustomData(Short service) {
		this.data = service;
	}

	public RedirectCustomData(Short service, List<String> params) {
		this.data = service;
		this.params = params;
	}

	/**
	 * Reads the inherited `data` field, so it is null after the no-argument constructor until
	 * setService is called.
	 */
	public Short getService() {
		return this.data;
	}

	public List<String> getParams() {
		return params;
	}

	public void setService(Short service) {
		this.data = service;
	}

}
