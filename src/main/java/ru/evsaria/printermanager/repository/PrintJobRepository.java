/*
 * Gives MongoDB access to print jobs; the derived finder returns the jobs whose printerToken
 * equals the given value.
 */
package ru.evsaria.printermanager.repository;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

import ru.evsaria.printermanager.model.entity.PrintJobEntity;

public interface PrintJobRepository extends MongoRepository<PrintJobEntity, String> {

    List<PrintJobEntity> findByPrinterToken(String printerToken);
}
