/*
 * Issues the next number from a named, file-backed counter into the action context, then runs a
 * follow-up action. execute resolves start and end through getLongValue and fetches the shared
 * Sequence from SequenceManager. It picks a value in start..end inclusive and stores it as an
 * InputElement under resultKey. Then it runs the "success" action, if the actionMap has one.
 * Failures before the number is stored go to the environment's error handler and the "error"
 * action; failures after it are rethrown.
 */
package ru.torteza.input.model.advanced.actions.validator.sequence;

import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.actions.validator.sequence.util.Sequence;
import ru.torteza.input.model.advanced.actions.validator.sequence.util.SequenceManager;

public class SimpleSequenceGenerator implements SequenceGenerator {
	public static final long serialVersionUID = 0;

	private String name;
	private String start;
	private String end;
	/**
	 * When true, passing end wraps back to start; when false, reaching end raises an error.
	 */
	private boolean loop;
	private String resultKey;
	private String resultTitle;
	private ActionMap actionMap;
	/**
	 * When true, the value is computed but the counter is neither advanced nor reset, so repeated
	 * calls give the same number.
	 */
	private boolean noIncrement;
	
	public String getName() {
		return name;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public boolean isLoop() {
		return loop;
	}

	public String getResultKey() {
		return resultKey;
	}

	public String getResultTitle() {
		return resultTitle;
	}

	public ActionMap getActionMap() {
		return actionMap;
	}
	
	public boolean isNoIncrement() {
		return noIncrement;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setResultKey(String resultKey) {
		this.resultKey = resultKey;
	}

	public void setResultTitle(String resultTitle) {
		this.resultTitle = resultTitle;
	}

	public void setActionMap(ActionMap actionMap) {
		this.actionMap = actionMap;
	}	
	
	public void setNoIncrement(boolean noIncrement) {
		this.noIncrement = noIncrement;
	}	
	
	@Override
	public void execute(ActionContext context) throws ExecuteException {
		Map<String, String> pointParams = context.getEnvironment().getPointParams();
		// Resolved outside the try, so a bad start or end reaches the caller directly and the
		// error action does not run.
		long s = getLongValue(start, pointParams, context);
		long e = getLongValue(end, pointParams, context);
		boolean issued = false;
		try {
			Sequence seq = SequenceManager.getInstance().getSequence(name);
			long current = seq.getCurrent();
			long value;
			// Example with start 1 and end 5: current 3 gives next() = 4, current 4 gives 5, and
			// current 5 wraps to 1 (or fails without loop). A current above 5 or below 1 also
			// resets to 1, as does a fresh file at 0.
			if (current >= e) {
				if (current == e) {
					if (loop) {
						// reset sequence
						value = s;
						if(!noIncrement) {
							seq.setCurrent(value);
						}
					} else {
						// Thrown inside the try while issued is still false, so the error branch
						// below handles it.
						throw new ExecuteException(String.format("The sequence ended. Current %s Max %s", current, e));
					}
				} else {
					// reset sequence
					value = s;
					if(!noIncrement) {
						seq.setCurrent(value);
					}
				}
			}
			else {
				if(current < s) {
					// reset sequence
					value = s;
					if(!noIncrement) {
						seq.setCurrent(value);
					}
				}
				else {
					if(noIncrement) {
						// Gives the number next() would return, without writing it to the file.
						value = current+1;
					}
					else{
						value = seq.next();
					}
				}
			}
			context.put(resultKey, new InputElement(resultKey, resultTitle, Long.toString(value)));
			issued = true;
			Action action = actionMap != null ? actionMap.getActionByType("success") : null;
			if (action != null) {
				ActionContext local = new ActionContext("SimpleSequence:" + value, context, action.getSequence());
				local.execute();
			} else {
				context.execute();
				context.cancelScript();
			}
		} catch (Exception ex) {
			// Once the number is issued, only the branches run, and those throw nothing checked:
			// their failure is not the sequence's.
			if (issued) {
				throw (RuntimeException) ex;
			}
			context.getEnvironment().handleError(ex);
			// call error action
			Action action = actionMap != null ? actionMap.getActionByType("error") : null;
			if (action != null) {
				ActionContext local = new ActionContext("SimpleSequence", context, action.getSequence());
				local.execute();
			} else {
				context.execute();
				context.cancelScript();
			}
		}
	}

	/**
	 * Text starting with a letter, # or $ is a name; anything else is parsed as a long literal
	 * such as "10" or "-3". "$max" reads the point parameter "max", and a missing parameter makes
	 * parseLong fail. Other names must hold an InputElement in the context whose value parses as a
	 * long. Every failure becomes an ExecuteException.
	 */
	private long getLongValue(String value, Map<String, String> pointParams, ActionContext context) throws ExecuteException {
		if (value == null || value.isEmpty()) {
			throw new ExecuteException("Value not set");
		}
		if (value.matches("^[a-zA-Z#$].*$")) {
			if (value.startsWith("$")) {
				try {
					return Long.parseLong(pointParams.get(value.substring(1)));
				} catch (Exception ex) {
					throw new ExecuteException("An error occurred while converting the variable" + value, ex);
				}
			} else {
				Object o = context.get(value);
				if (o == null) {
					throw new ExecuteException("Variable named" + value + "not found");
				}
				if (o instanceof InputElement == false) {
					throw new ExecuteException("Variable named" + value + "has wrong type" + o.getClass().getSimpleName());
				}
				InputElement ie = (InputElement) o;
				try {
					return Long.parseLong(ie.getValue());
				} catch (Exception ex) {
					throw new ExecuteException("An error occurred while converting the variable" + value, ex);
				}
			}
		}
		try {
			return Long.parseLong(value);
		} catch (Exception ex) {
			throw new ExecuteException("Ошибка при конвертации переменной " + value, ex);
		}
	}
}
