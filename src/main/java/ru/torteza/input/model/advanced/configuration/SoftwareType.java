/*
 * Kinds of software a RuntimeConfiguration can be set to.
 */
package ru.torteza.input.model.advanced.configuration;

public enum SoftwareType {

	Any,
	Terminal,
	RMA,
	Keeper,
	Keeper_Android,
	Keeper_Ios,
	Keeper_Web,
	Mobile_Android,
	Mobile_Ios
	
}
