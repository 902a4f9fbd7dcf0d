/*
 * Base class for services that reads the caller from Spring Security's thread-bound context. It
 * loads the signed-in User, checks a named authority, turns a 1-based filter into a PageRequest
 * and writes action lines to the log. Every method reads the current Authentication afresh, so
 * results follow the request thread that calls them.
 */
package com.belrotro.ekyc.core.base;

import com.belrotro.ekyc.core.model.dto.filter.BaseFilter;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.core.repository.IUserRepository;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.logging.log4j.LogManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public abstract class BaseService {

    @Autowired
    private IUserRepository userRepository;

    @Autowired
    private ObjectMapper mapper;

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    protected User getCurrentUser() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return authentication == null ? null : userRepository.findByUsername(authentication.getName());
    }

    protected boolean hasPermission(String permission) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Authorities are compared as exact, case-sensitive strings, and a missing authentication
        // gives false instead of throwing.
        return authentication != null && authentication.getAuthorities().stream()
                .anyMatch(authority -> permission.equals(authority.getAuthority()));
    }

    protected PageRequest handlePaging(BaseFilter filter, Sort sort) {
        // Spring pages are 0-based, so page 1 becomes index 0. Page 0 gives -1, and that or a
        // limit below 1 makes PageRequest.of throw IllegalArgumentException.
        return PageRequest.of(filter.getPage() - 1, filter.getLimit(), sort);
    }

    /**
     * Logs an action through the caller's logger; objects are written as JSON.
     */
    protected void writeLog(String action, String description, Object content, int type,
                            Object oldValue, Object newValue, Object extra, Class<?> caller) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Each object goes through toJson, so a null argument shows as the JSON text null and the
        // caller's name is null when nobody is signed in.
        LogManager.getLogger(caller).info("{} [{}] type={} by={} content={} old={} new={} extra={}", action, description, type,
                authentication == null ? null : authentication.getName(), toJson(content), toJson(oldValue), toJson(newValue), toJson(extra));
    }

    private String toJson(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // An object that cannot be serialized logs the exception message in its place, so one
            // bad argument does not stop the log line.
            return String.valueOf(e.getMessage());
        }
    }
}
