package ru.evsaria.printermanager.exception;

/**
 * Unchecked exception for an overfilled tray, whose message ends with the tray capacity number.
 */
public class TrayCapacityExceededException extends RuntimeException {
    public TrayCapacityExceededException(int trayCapacity) {
        super("Превышена вместимость лотка. Вместимость: " + trayCapacity);
    }
}
