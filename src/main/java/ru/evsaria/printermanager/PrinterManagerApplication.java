/*
 * Starts the Spring Boot application; auto-configuration scans this package and its subpackages
 * for components.
 */
package ru.evsaria.printermanager;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class PrinterManagerApplication {

    public static void main(String[] args) {
        SpringApplication.run(PrinterManagerApplication.class, args);
    }
}
