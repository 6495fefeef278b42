package ru.evsaria.printermanager.exception;

/**
 * Unchecked exception for an unknown printer token; its message ends with that token.
 */
public class PrinterNotFoundException extends RuntimeException {
    public PrinterNotFoundException(String token) {
        super("Принтер не найден: " + token);
    }
}
