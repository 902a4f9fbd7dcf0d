/*
 * Reads users through Spring Data JPA: by exact username, as a filtered and paged list, and to
 * check another user's name or email for a clash.
 */
package com.belrotro.ekyc.core.repository;

import com.belrotro.ekyc.core.model.entity.User;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface IUserRepository extends JpaRepository<User, Long> {

    /**
     * Derived query on username that returns null when no user matches.
     */
    User findByUsername(String name);

    /**
     * Leaves out root admins and users whose channelId is not 0; a null username matches everyone,
     * otherwise the match is a case-insensitive substring, so "ann" finds "Joanna".
     */
    @Query("SELECT u FROM User u WHERE (u.isAdminRoot = false OR u.isAdminRoot IS NULL) AND u.channelId = 0 AND " +
            "(:username IS NULL OR LOWER(u.username) LIKE LOWER(CONCAT('%', :username, '%')))")
    Page<User> findAllUser(@Param("username") String username, Pageable pageable);


    /**
     * Skips the user with the given id, so an edit does not clash with itself; a username or email
     * equal to another user's, ignoring case, counts as taken.
     */
    @Query("SELECT u FROM User u WHERE u.id != :id AND (LOWER(u.username) = LOWER(:username) OR LOWER(u.merchantInfo.email) = LOWER(:email))")
    List<User> isExistByEmailOrUserName(@Param("id") Long id, @Param("email") String email, @Param("username") String username);
}
