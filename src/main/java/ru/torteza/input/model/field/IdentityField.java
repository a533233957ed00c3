package ru.torteza.input.model.field;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.advanced.configuration.SoftwareType;

/**
 * Абстрактный класс поля, которые отображает данные (поля, с которым взаимодействует пользователь)
 */
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public abstract class IdentityField extends Field {
    /**
     * Подсказка для терминала
     */
    public static final int HELP_TERMINAL       = 0x0001;
    /**
     * Подсказка для РМА
     */
    public static final int HELP_RMA            = 0x0002;
    /**
     * Подсказка для приложении Хранитель
     */
    public static final int HELP_KEEPER         = 0x0004;

    /**
     * Platform-specific Keeper bits; getHelpBySoftwareType falls back from these platforms to the
     * general Keeper help.
     */
    public static final int HELP_KEEPER_ANDROID = 0x0008;
    public static final int HELP_KEEPER_IOS     = 0x0010;
    public static final int HELP_KEEPER_WEB     = 0x0020;

    /**
     * Подсказка для мобильного приложения Android
     */
    public static final int HELP_MOBILE_ANDROID = 0x0040;

    /**
     * Подсказка для мобильного приложения IOS
     */
    public static final int HELP_MOBILE_IOS     = 0x0080;

    /**
     * Наименование
     */
    protected String title;
    /**
     * Наименование на иностранном языке
     */
    protected String titleId;
    /**
     * Сообщение в окне поля
     */
    protected String message;
    /**
     * Сообщение в окне ("placeholder") на иностранном языке
     */
    protected String messageId;
    /**
     * Подсказка
     */
    protected String help;
    /**
     * Подсказка на иностранном языке
     */
    protected String helpId;
    /**
     * сообщение об ошибке
     */
    protected String errorMessage;
    /**
     * сообщение об ошибке на иностранном языке
     */
    protected String errorMessageId;
    /**
     * Значение onTop
     */
    protected String onTop;
    /**
     * Группировка полей
     */
    protected int groupId;

    /**
     * Per-platform help text. The SoftwareType.Any entry mirrors the help field, and both setters
     * keep that pairing.
     */
    protected Map<SoftwareType, String> helpBySoftwareType;
    /**
     * Доп. атрибуты поля для фронта
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    protected Map<String, String> attrs;
    /**
     * Установить подсказку для любого типа ПО
     *
     * @param help
     */
    public void setHelp(String help) {
        this.help = help;
        // Replaces the whole map, so help set earlier for specific platforms is lost.
        Map<SoftwareType, String> map = new HashMap<>();
        map.put(SoftwareType.Any, help);

        this.helpBySoftwareType = map;
    }

    /**
     * Получить подсказку
     * @return
     */
    public String getHelp() {
        return help;
    }


    /**
     * Lookup order is the exact type, then Keeper for the three Keeper platforms, then Any.
     * Returns null when no map has been set.
     */
    public String getHelpBySoftwareType(SoftwareType softwareType) {
        if (helpBySoftwareType == null)
            return null;

        String help = helpBySoftwareType.get(softwareType);

        if (help == null && (softwareType == SoftwareType.Keeper_Android
                || softwareType == SoftwareType.Keeper_Ios
                || softwareType == SoftwareType.Keeper_Web)) {
            help = helpBySoftwareType.get(SoftwareType.Keeper);
        }

        // A type with no entry of its own gets the Any text.
        return help != null ? help : helpBySoftwareType.get(SoftwareType.Any);
    }

    public Map<SoftwareType, String> getHelpBySoftwareType() {
        return helpBySoftwareType;
    }

    /**
     * The name differs from the getter, so Jackson may not pair them as one property. A map
     * without an Any entry sets help to null.
     */
    public void setHelpSoftwareTypeMap(Map<SoftwareType, String> helpBySoftwareType) {
        if (helpBySoftwareType != null) {
            // Keeps help in step with the Any entry; a null map leaves help unchanged.
            this.help = helpBySoftwareType.get(SoftwareType.Any);
        }

        this.helpBySoftwareType = helpBySoftwareType;
    }

    /**
     * Получить наименование
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * Установить наименование
     * @param title
     */
    public void setTitle(String title) {this.title = title;

    }

    /**
     * Получить сообщение об ошибке
     * @return
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Установить сообщение об ошибке
     * @param errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Получить наименование на иностранном языке
     * @return
     */
    public String getTitleId() {
        return titleId;
    }

    /**
     * Установить наименование на иностранном языке
     * @param titleId
     */
    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    /**
     * Получить подсказку на иностранном языке
     * @return
     */
    public String getHelpId() {
        return helpId;
    }

    /**
     * Установить подсказку на иностранном языке
     * @param helpId
     */
    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    /**
     * Получить сообщение об ошибке на иностранном языке
     * @return
     */
    public String getErrorMessageId() {
        return errorMessageId;
    }

    /**
     * Установить сообщение об ошибке на иностранном языке
     * @param errorMessageId
     */
    public void setErrorMessageId(String errorMessageId) {
        this.errorMessageId = errorMessageId;
    }

    /**
     * Получить значение onTop
     * @return
     */
    public String getOnTop() {
        return onTop;
    }

    /**
     * Установить значение onTop
     * @param onTop
     */
    public void setOnTop(String onTop) {
        this.onTop = onTop;
    }

    /**
     * Получить Id группы полей
     * @return
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * Установить Id группы полей
     * @param groupId
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * сообщение в окне поля
     * @return
     */
    public String getMessage() {
        return message;
    }

    /**
     * Установить Сообщение в окне поля
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * сообщение в окне ("placeholder") на иностранном языке
     * @return
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * сообщение в окне ("placeholder") на иностранном языке
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Map<String, String> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, String> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String toString() {
        return "IdentityField{" +
               "title='" + title + '\'' +
               ", titleId='" + titleId + '\'' +
               ", message='" + message + '\'' +
               ", messageId='" + messageId + '\'' +
               ", help='" + help + '\'' +
               ", helpId='" + helpId + '\'' +
               ", errorMessage='" + errorMessage + '\'' +
               ", errorMessageId='" + errorMessageId + '\'' +
               ", flags=" + flags +
               ", onTop='" + onTop + '\'' +
               ", groupId=" + groupId +
               ", attrs=" + attrs +
               '}';
    }

}
