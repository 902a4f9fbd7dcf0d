/*
 * Spring Data queries over options: a filtered, paged search and the full list of one group in id
 * order.
 */
package com.belrotro.ekyc.core.repository;

import com.belrotro.ekyc.core.model.entity.Option;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface IOptionRepository extends JpaRepository<Option, Long> {

    /**
     * A null group or query drops that condition, so with both null every option matches. query is
     * matched as a case-insensitive substring of code or name, e.g. "pre" matches the name
     * "Prepaid", and an empty query matches everything.
     */
    @Query("SELECT o FROM Option o WHERE (:group IS NULL OR o.group = :group) AND (:query IS NULL OR " +
            "LOWER(o.code) LIKE LOWER(CONCAT('%', :query, '%')) OR LOWER(o.name) LIKE LOWER(CONCAT('%', :query, '%')))")
    Page<Option> findAllBy(String group, String query, Pageable pageable);

    List<Option> findAllByGroupOrderByIdAsc(String group);
}
