package ru.torteza.input.model.advanced;

import java.io.Serializable;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.cardmodule.CardModuleRequestListener;
import ru.torteza.input.model.advanced.actions.cardmodule.CardOperation;
import ru.torteza.input.model.advanced.actions.dialog.DialogAction;
import ru.torteza.input.model.advanced.actions.request.CardRequestListener;
import ru.torteza.input.model.advanced.actions.request.ServerConnector;

/**
 * Host services a scenario calls into. Implementations return null or do nothing where a platform
 * lacks a feature, so callers check results.
 */
public interface Environment extends Serializable {

    /**
     * The data map is handed to the next screen together with its id.
     */
    void showScreen(String nextScreen, Map<String, Object> data);

    /**
     * Показать модальное диалоговое окно
     *
     * @param action описание диалога
     */
    void showDialog(DialogAction action);

    /**
     * Показать окно сообщения об ошибке
     *
     * @param ex исключение, вызвавшее ошибку
     */
    void showError(Exception ex);

    /**
     * Выполнить задачу <code>AsyncTask</code> в отдельном потоке
     *
     * @param aTask - задача для выполнения
     */
    void execute(AsyncTask aTask);

    /**
     * Открыть сеанс обслуживания
     *
     * @param actionId       идентификатор действия
     * @param serviceContext словарь
     */
    void openService(short actionId, Map<String, Object> serviceContext);

    /**
     * Обработчик серверных запросов.
     *
     * @return - обработчик серверных запросов.
     */
    ServerConnector getConnector();

    /**
     * Возвращает api для взаимодействия с оборудованием
     *
     * @return api для взаимодействия с оборудованием
     */
    AdvancedHardwareApi getHardwareApi();

    /**
     * Доступ к значению элемента сценария
     *
     * @param path путь, имя таблицы, имя поля
     * @return элемент
     */
    InputElement getValue(String path);

    /**
     * Получить содержимое файла оферты.
     *
     * @param offerDescription описание оферты.
     * @return содержимое файла оферты.
     */
    String getOffer(String offerDescription);

    /**
     * Получить параметры точки приема платежей.
     *
     * @return параметры точки приема платежей.
     */
    Map<String, String> getPointParams();

    /**
     * Получить код провайдера мобильной связи.
     *
     * @param phoneNumber - номер телефона для получения кода мобильного провайдера.
     * @return код мобильного провайдера.
     */
    Short getOperator(String phoneNumber);

    /**
     * Обработать исключение.
     *
     * @param exception - исключение, подлежащее обработке.
     */
    void handleError(Exception exception);

    /**
     * Возвращает обработчик расчетов с учетом округлений.
     *
     * @return обработчик расчетов с учетом округлений. <br/>
     * <code>null</code> - на платформах, для которых этот функционал не доступен.
     */
    AdvancedCommissionCalculator getCommissionCalculator();

    /**
     * Открыть ссылку во внешнем приложении
     *
     * @param url - адрес ссылки
     * @param target - флаг открытия внешней ссылки
     * @param methodType - тип http метода
     * @param contentType - тип тела запроса
     * @param params - параметры запроса
     */
    void openUrl(String url, OpenUrlTarget target, MethodType methodType, String contentType, Map<String, String> params);

    /**
     * Получить данные с карты
     *
     * @param track              (2 - второй трек, 3 - третий трек)
     * @param cardRequestListener - обработчик чтения с карты
     */
    void getCardTrack(int track, CardRequestListener cardRequestListener);

    /**
     * Сыграть связанный звуковой файл
     *
     * @param code код успешности или ошибки
     */
    void play(String code);

    /**
     * Выполняет операции с картридером мобильного устройства
     *
     * @param operation         Действие, которое нужно вполнить
     * @param isRejectCard      Забирать карту после выполнения операции
     * @param cardRequestListener Обработчик данных
     */
    void executeCardModuleTask(CardOperation operation, boolean isRejectCard, CardModuleRequestListener cardRequestListener);
}
