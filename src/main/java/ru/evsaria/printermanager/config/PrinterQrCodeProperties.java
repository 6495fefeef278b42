/*
 * Binds the printer.qr-code configuration prefix so its queueUrl setting is available as an
 * injectable Spring bean.
 */
package ru.evsaria.printermanager.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "printer.qr-code")
public class PrinterQrCodeProperties {
    private String queueUrl;
}
