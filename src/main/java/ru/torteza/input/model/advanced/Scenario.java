/*
 * Holds a scenario's entry screen names, its screens keyed by id, payment parameters, prefill
 * items and feature masks. Jackson builds it through the annotated eleven-argument constructor,
 * and each longer overload delegates to the next shorter one before setting one more field.
 * Screens come from two sources: those passed in or added through addScreen, and those supplied
 * later by an optional SlaveScenarioParser. The first getScreenById call runs loadSlave, which
 * merges the parsed screens into the same map and marks the scenario loaded whether or not parsing
 * succeeded.
 */
package ru.torteza.input.model.advanced;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.PrefillItem;
import ru.torteza.input.model.RowParams;

/**
 * Класс, описывающий состояние сценария
 */
public class Scenario implements Serializable {

    private final String begin;
    private final String beginProcess;
    private final String beginEdit;
    private final String cardHandler;
    private final String changeNumber;
    /**
     * Keys are screen ids. A non-null map passed in is stored as is, so a caller holding it sees
     * screens added by addScreen and loadSlave.
     */
    private final Map<String, AdvancedScreenDescription> screens;
    private final PaymentParams paymentParams;
    private final Map<String, PrefillItem> prefillItem;
    private final int features;
    private final int checkFeatures;
    private final SlaveScenarioParser screenParser;
    /**
     * Set in the finally block of loadSlave, so getScreenById calls loadSlave at most once, even
     * after a failed parse; a direct loadSlave call still parses again.
     */
    private volatile boolean loaded;
    /**
     * These three fields are not part of the JSON creator; they are filled by the longer
     * constructors or by the setters.
     */
    private String beginTemplate;
    private String beginTemplateEdit;
    private Map<String, RowParams> rowParams;

    public static final long serialVersionUID = 0L;

    @JsonCreator
    public Scenario(@JsonProperty("begin") String begin,
                    @JsonProperty("beginProcess") String beginProcess,
                    @JsonProperty("beginEdit") String beginEdit,
                    @JsonProperty("cardHandler") String cardHandler,
                    @JsonProperty("changeNumber") String changeNumber,
                    @JsonProperty("screens") Map<String, AdvancedScreenDescription> screens,
                    @JsonProperty("paymentParams") PaymentParams paymentParams,
                    @JsonProperty("prefillItem") Map<String, PrefillItem> prefillItem,
                    @JsonProperty("features") int features,
                    @JsonProperty("checkFeatures") int checkFeatures,
                    @JsonProperty("screenParser") SlaveScenarioParser screenParser) {
        this.begin = begin;
        this.beginProcess = beginProcess;
        this.beginEdit = beginEdit;
        this.cardHandler = cardHandler;
        this.changeNumber = changeNumber;
        this.paymentParams = paymentParams;
        this.prefillItem = prefillItem;
        this.features = features;
        this.checkFeatures = checkFeatures;
        this.screenParser = screenParser;
        // A null screens argument becomes an empty HashMap, so addScreen and loadSlave always have
        // a map to write into.
        if (screens != null)
            this.screens = screens;
        else
            this.screens = new HashMap<String, AdvancedScreenDescription>();
    }

    /**
     * Конструктор сценария
     *
     * @param begin точка входа в сценарий
     * @param screens список экранов сценария
     */
    public Scenario(String begin, String beginProcess, String beginEdit, String cardHandler, String changeNumber, Map<String, AdvancedScreenDescription> screens,
                    PaymentParams paymentParams, Map<String, PrefillItem> prefillItem, int features, int checkFeatures, SlaveScenarioParser screenParser, String beginTemplate) {
        this(begin, beginProcess, beginEdit, cardHandler, changeNumber, screens, paymentParams, prefillItem, features, checkFeatures, screenParser);
        this.beginTemplate = beginTemplate;
    }

    /**
     * Конструктор сценария
     *
     * @param begin точка входа в сценарий
     * @param screens список экранов сценария
     */
    public Scenario(String begin, String beginProcess, String beginEdit, String cardHandler, String changeNumber, Map<String, AdvancedScreenDescription> screens,
                    PaymentParams paymentParams, Map<String, PrefillItem> prefillItem, int features, int checkFeatures, SlaveScenarioParser screenParser, String beginTemplate, Map<String, RowParams> rowParams) {
        this(begin, beginProcess, beginEdit, cardHandler, changeNumber, screens, paymentParams, prefillItem, features, checkFeatures, screenParser, beginTemplate);
        this.rowParams = rowParams;
    }

    /**
     * Конструктор сценария
     *
     * @param begin точка входа в сценарий
     * @param screens список экранов сценария
     */
    public Scenario(String begin, String beginProcess, String beginEdit, String cardHandler, String changeNumber, Map<String, AdvancedScreenDescription> screens,
                    PaymentParams paymentParams, Map<String, PrefillItem> prefillItem, int features, int checkFeatures, SlaveScenarioParser screenParser, String beginTemplate, Map<String, RowParams> rowParams, String beginTemplateEdit) {
        // Through this chain, beginTemplate and rowParams are set by the two shorter overloads,
        // and beginTemplateEdit is set last, here.
        this(begin, beginProcess, beginEdit, cardHandler, changeNumber, screens, paymentParams, prefillItem, features, checkFeatures, screenParser, beginTemplate, rowParams);
        this.beginTemplateEdit = beginTemplateEdit;
    }

    /**
     * Добавление экрана к сценарию
     *
     * @param screen {@link AdvancedScreenDescription}
     */
    public void addScreen(AdvancedScreenDescription screen) {
        // A screen whose id is already present replaces the earlier entry. A null screen is
        // ignored, but a screen with a null description throws NullPointerException.
        if (screen != null)
            screens.put(screen.getDescription().getId(), screen);
    }

    /**
     * Получить экран по идетификатору
     *
     * @param id идентификатор экрана
     * @return {@link AdvancedScreenDescription}
     */
    public synchronized AdvancedScreenDescription getScreenById(String id) {
        // Slave screens are loaded lazily on the first lookup. Because both methods synchronize on
        // this, concurrent first lookups parse only once.
        if (!loaded) {
            loadSlave();
        }
        return screens.get(id);
    }

    public String getBegin() {
        return begin;
    }

    public String getBeginEdit() {
        return beginEdit;
    }

    public String getBeginProcess() {
        return beginProcess;
    }

    /**
     * A read-only view over the live map, so screens merged later by loadSlave show through it.
     * This getter does not trigger loadSlave itself.
     */
    public Map<String, AdvancedScreenDescription> getScreens() {
        return Collections.unmodifiableMap(screens);
    }

    public PaymentParams getPaymentParams() {
        return paymentParams;
    }

    public Map<String, PrefillItem> getPrefillItem() {
        return prefillItem;
    }

    public String getCardHandler() {
        return cardHandler;
    }

    public String getChangeNumber() {
        return changeNumber;
    }

    public int getFeatures() {
        return features;
    }

    public int getCheckFeatures() {
        return checkFeatures;
    }

    public String getBeginTemplate() {
        return beginTemplate;
    }

    public String getBeginTemplateEdit() {
        return beginTemplateEdit;
    }

    public void setBeginTemplateEdit(String beginTemplateEdit) {
        this.beginTemplateEdit = beginTemplateEdit;
    }

    public void setBeginTemplate(String beginTemplate) {
        this.beginTemplate = beginTemplate;
    }

    public synchronized void loadSlave() {
        try {
            if (screenParser != null) {
                // putAll means a parsed screen replaces an existing one with the same id. A null
                // result adds nothing.
                final Map<String, AdvancedScreenDescription> screensMap = screenParser.parse();
                if (screensMap != null) {
                    screens.putAll(screensMap);
                }
            }
        } catch (SlaveScenarioException e) {
            return;
        } finally {
            loaded = true;
        }
    }

    public Map<String, RowParams> getRowParams() {
        return rowParams;
    }
    public void setRowParams(Map<String, RowParams> rowParams) {
        this.rowParams = rowParams;
    }

    @Override
    public String toString() {
        // Card handler, change number, prefill items, feature masks, templates and row params are
        // not printed.
        return "Scenario{" +
                "begin=" + begin +
                ", beginProcess=" + beginProcess +
                ", beginEdit=" + beginEdit +
                ", screens=" + screens +
                ", paymentParams=" + paymentParams +
                '}';
    }
}
