/*
 * Spring Data MongoDB derives each query from its method name; the two ContainingIgnoreCase
 * methods match a case-insensitive substring anywhere in the field.
 */
package ru.evsaria.printermanager.repository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.mongodb.repository.MongoRepository;

import ru.evsaria.printermanager.model.entity.PrinterEntity;

public interface PrinterRepository extends MongoRepository<PrinterEntity, String> {

    Optional<PrinterEntity> findByToken(String token);

    List<PrinterEntity> findByNameContainingIgnoreCase(String name);

    List<PrinterEntity> findByLocationContainingIgnoreCase(String location);
}
