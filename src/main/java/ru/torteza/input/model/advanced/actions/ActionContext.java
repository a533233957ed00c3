/*
 * Holds a script's variables and its list of action elements, and runs those elements one at a
 * time while linking nested scopes into a chain of parents. A root context is built with an
 * Environment and a cancel listener, and it owns the environment, the service id and the listener;
 * child contexts built from a name and a parent look those up through the chain. Each execute call
 * runs the next element of this context. When a child's list is used up, its variables are copied
 * into the parent unless the child is transparent, then cleared, and the parent resumes.
 * finishScript and cancelScript also climb to the root, which shows the next screen or runs the
 * cancel listener.
 */
package ru.torteza.input.model.advanced.actions;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.advanced.Environment;

/**
 * Fields holding null, such as parent on a root or environment on a child, are left out when
 * Jackson serializes the context.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ActionContext implements Serializable {

    public static final long serialVersionUID = 0L;

    /**
     * These keys start with '#', which ContextHelper.isCorrectName accepts as a variable name, so
     * parameters can refer to them directly.
     */
    public static final String SUM = "#sum";
    public static final String SUM_MIN = "#sum-min";
    public static final String SUM_MAX = "#sum-max";
    public static final String SUM_DEPOSIT_MAX = "#sum-deposit-max";
    public static final String SUM_MIN_WITH_NOTE_LIMIT = "#sum-min-limit";
    public static final String SUM_DONATE = "#sum-donate";
    public static final String FROM = "#from";
    public static final String FEE_SUM = "#fee-sum";

    /**
     * Set only on a root; on a child it stays null and getEnvironment climbs to the root instead.
     */
    private Environment environment;
    /**
     * A null parent marks the root of the chain.
     */
    private ActionContext parent;
    /**
     * Variables of this scope only; a child starts with an empty map and sees ancestor values
     * through get.
     */
    private Map<String, Object> data;
    private List<ActionElement> actions;
    /**
     * Position of the next element to run; nothing shown resets it, so each context walks its list
     * once.
     */
    private int index;
    private String name;
    /**
     * When true, this child's variables are dropped on exit instead of being copied into the
     * parent.
     */
    private boolean transparent;
    private boolean alwaysShowScreen;
    /**
     * Transient, so after Java deserialization it is null and cancelScript does nothing at the
     * root.
     */
    private transient Runnable cancelListener;
    /**
     * Read only on the root; children keep the default 0 and getIdService climbs.
     */
    private short idService; // УИД услуги данной транзакции

    public ActionContext() {
    }

    /**
     * Root constructor: environment, actions and data must be non-null, while cancelListener may
     * be null; the given data map is stored by reference, so later puts change the caller's map.
     */
    public ActionContext(Environment environment, Runnable cancelListener, List<ActionElement> actions, Map<String, Object> data, short idService, boolean alwaysShowScreen) {

        if (environment == null) {
            throw new NullPointerException("Environment not set");
        }

        if (actions == null) {
            throw new NullPointerException("ActionElement list not set");
        }

        if (data == null) {
            throw new NullPointerException("Data not set");
        }

        this.name = "global";
        this.environment = environment;
        this.cancelListener = cancelListener;
        this.actions = actions;
        this.data = data;
        this.idService = idService;
        this.alwaysShowScreen = alwaysShowScreen;
    }

    public ActionContext(Environment environment, Runnable cancelListener, List<ActionElement> actions, Map<String, Object> data, short idService) {
        this(environment, cancelListener, actions, data, idService, false);
    }

    /**
     * Child constructor; name is not checked and may be null.
     */
    public ActionContext(String name, ActionContext parent, List<ActionElement> actions) {

        if (parent == null) {
            throw new NullPointerException("Parent actionContext not set");
        }

        if (actions == null) {
            throw new NullPointerException("ActionElement list not set");
        }

        this.name = name;
        this.parent = parent;
        this.actions = actions;
        this.data = new HashMap<>();
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public String getName() {
        return name;
    }

    /**
     * Writes only to this scope, so a key that also exists in an ancestor is hidden from get until
     * the child exits.
     */
    public void put(String key, Object value) {
        data.put(key, value);
    }

    public void putAll(Map<String, Object> data) {
        this.data.putAll(data);
    }

    /**
     * Builds a fresh map from the root downward, with nearer scopes overriding: parent {a=1,b=2}
     * and child {b=3} give {a=1,b=3}; changing the result changes no context.
     */
    public Map<String, Object> getData() {
        if (parent != null) {
            Map<String, Object> result = parent.getData();
            result.putAll(data);
            return result;
        } else {
            return new HashMap<>(data);
        }
    }

    /**
     * A key mapped to null here is treated as absent and the lookup moves on to the parent.
     */
    public Object get(String key) {
        Object object = data.get(key);
        if (object != null) {
            return object;
        } else {
            if (parent != null) {
                return parent.get(key);
            }
        }
        return null;
    }

    /**
     * Removes only from the nearest scope holding a non-null value: if both child and parent hold
     * "x", the parent's "x" is left and get then returns it.
     */
    public Object remove(String key) {
        Object object = data.remove(key);
        if (object != null) {
            return object;
        } else {
            if (parent != null) {
                return parent.remove(key);
            }
        }
        return null;
    }

    public void execute() {
        if (index < actions.size()) {
            try {
                // The index is advanced before the element runs, so if the element calls execute
                // again it moves on to the following element instead of repeating itself.
                actions.get(index++).execute(this);
            } catch (ExecuteException ex) {
                // Only ExecuteException is handled here, by reporting through the root environment
                // and cancelling the whole chain; unchecked exceptions pass to the caller.
                this.getEnvironment().showError(ex);
                cancelScript();
            }
        } else {
            if (parent != null) {
                if (!transparent) {
                    parent.data.putAll(data);
                }
                // Clearing runs even when transparent, so a finished child keeps no variables.
                data.clear();
                parent.execute();
            } else if (alwaysShowScreen) {
                environment.showScreen(null, data);
            }
        }
    }

    /**
     * Pushes data up to the root without running anything: with grandchild(transparent), child,
     * root, the grandchild's data is dropped while the child's data reaches the root.
     */
    public void merge() {
        if (this.parent != null) {
            if (!transparent) {
                parent.data.putAll(data);
            }
            data.clear();
            this.parent.merge();
        }
    }

    public Environment getEnvironment() {
        if (parent != null) {
            return parent.getEnvironment();
        } else {
            return environment;
        }
    }

    public short getIdService() {
        if (parent != null) {
            return parent.getIdService();
        } else {
            return idService;
        }
    }

    /**
     * Merges each level the same way as an exhausted list, then the root passes its own live data
     * map, not a copy, to showScreen.
     */
    public void finishScript(String nextScreen) {
        if (parent != null) {
            if (!transparent) {
                parent.data.putAll(data);
            }
            data.clear();
            parent.finishScript(nextScreen);
        } else {
            environment.showScreen(nextScreen, data);
        }
    }

    /**
     * Unlike finishScript, this copies no data; it only runs the root's listener, if one is set.
     */
    public void cancelScript() {
        if (parent != null) {
            parent.cancelScript();
        } else {
            if (cancelListener != null) {
                cancelListener.run();
            }
        }
    }
}
